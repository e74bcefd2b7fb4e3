package app.dashboard;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.home.bean.AppDeskInfoBean;
import com.velvirio.pgceditor.home.bean.AppPostBean;
import com.velvirio.pgceditor.home.bean.BannerInfoBean;
import com.velvirio.pgceditor.home.bean.ChannelData;
import com.velvirio.pgceditor.home.bean.DeskTaskBean;
import com.velvirio.pgceditor.notice.message.bean.NoticeMessageWrapperBean;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.base.BaseViewModel;
import app.comment.params.CommentRequest;
import app.income.bean.DailyIncomeBean;
import app.network.response.CallbackObserver;
import app.notice.network.NoticeRepository;
import app.stats.repository.StatsRepository;
import app.util.date.DateFormatter;
import common.rx.AppSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Results are delivered through postValue, so when several are posted before the main thread runs,
 * observers get only the last one. Failures go to the matching error LiveData, except for unread
 * count and feed.
 */
public class HomeViewModel extends BaseViewModel {

    private final MutableLiveData<CommentRequest> channelError = new MutableLiveData<>();
    private final MutableLiveData<CommentRequest> bannerError = new MutableLiveData<>();
    private final MutableLiveData<CommentRequest> deskError = new MutableLiveData<>();
    private final MutableLiveData<CommentRequest> postError = new MutableLiveData<>();
    private final MutableLiveData<List<BannerInfoBean>> bannerList = new MutableLiveData<>();
    private final MutableLiveData<DeskTaskBean> deskTask = new MutableLiveData<>();
    private final MutableLiveData<Integer> taskTotalCount = new MutableLiveData<>();
    private final MutableLiveData<AppPostBean> appPost = new MutableLiveData<>();
    private final MutableLiveData<ChannelData> channelData = new MutableLiveData<>();
    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> postTotalCount = new MutableLiveData<>();
    private ChannelData currentChannel;
    private final List<DailyIncomeBean> feedList = new ArrayList<>();
    private final StatsRepository repository = new StatsRepository();
    final NoticeRepository noticeRepository = new NoticeRepository();

    public MutableLiveData<CommentRequest> getChannelError() {
        return channelError;
    }

    public MutableLiveData<CommentRequest> getBannerError() {
        return bannerError;
    }

    public MutableLiveData<CommentRequest> getDeskError() {
        return deskError;
    }

    public MutableLiveData<CommentRequest> getPostError() {
        return postError;
    }

    public void loadDeskTask() {
        repository.getPlanList(1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CallbackObserver<AppDeskInfoBean>(mCompositeDisposable) {
            @Override
            public void onSuccess(AppDeskInfoBean result) {
                // The total is posted before the list check, so it updates even when no task comes
                // back. An empty list then posts a null task.
                taskTotalCount.postValue(result.taskTotalCount);
                if (Check.noData(result.deskTaskBeanList)) {
                    deskTask.postValue(null);
                } else {
                    DeskTaskBean task = result.deskTaskBeanList.get(0);
                    Date deadline = DateFormatter.parseDate(task.deadline);
                    Date now = new Date(System.currentTimeMillis());
                    long duration = 0L;
                    if (deadline != null) {
                        duration = deadline.getTime() - now.getTime();
                    }
                    // Gives whole days, then the leftover whole hours; minutes are dropped.
                    // 90,000,000 ms gives "1 day(s) 1 hour(s)". An unparsable deadline gives "0
                    // day(s) 0 hour(s)". A past deadline gives negative parts, so -90,000,000 ms
                    // gives "-1 day(s) -1 hour(s)".
                    task.dealDeadline = duration / 86400000L + " day(s) " + (duration % 86400000L) / 3600000L + " hour(s)";
                    deskTask.postValue(task);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                deskError.postValue(new CommentRequest(-1, code, msg));
            }
        });
    }

    public MutableLiveData<Integer> getTaskTotalCount() {
        return taskTotalCount;
    }

    public void loadUnreadCount() {
        noticeRepository.getUnreadMessages().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new CallbackObserver<NoticeMessageWrapperBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(NoticeMessageWrapperBean result) {
                        int unread = result.unreadCount;
                        // A negative count shows as 0, and a failed request also posts 0 instead
                        // of an error.
                        unreadCount.postValue(unread > 0 ? unread : 0);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        unreadCount.postValue(0);
                    }
                });
    }

    /**
     * feedList is a plain list, not LiveData. Callers holding the list from getFeedList() see it
     * cleared and refilled in place, with no notification. On failure the previous contents stay.
     * addAll needs a non-null result.
     */
    public void loadFeed() {
        repository.getLineChart().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CallbackObserver<List<DailyIncomeBean>>(mCompositeDisposable) {
            @Override
            public void onSuccess(List<DailyIncomeBean> result) {
                if (Check.hasData(feedList)) {
                    feedList.clear();
                }
                feedList.addAll(result);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public List<DailyIncomeBean> getFeedList() {
        return feedList;
    }

    public MutableLiveData<AppPostBean> getAppPost() {
        return appPost;
    }

    public MutableLiveData<List<BannerInfoBean>> getBannerList() {
        return bannerList;
    }

    public void loadBanners() {
        repository.getBanners().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AppSchedulers.mainThread()).subscribe(new CallbackObserver<AppDeskInfoBean>(mCompositeDisposable) {
            @Override
            public void onSuccess(AppDeskInfoBean result) {
                bannerList.postValue(result.bannerList);
            }

            @Override
            public void onFailure(int code, String msg) {
                bannerError.postValue(new CommentRequest(-1, code, msg));
            }
        });
    }

    public MutableLiveData<ChannelData> getChannelData() {
        return channelData;
    }

    public ChannelData getCurrentChannel() {
        return currentChannel;
    }

    public void loadChannel() {
        repository.getChannelData().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AppSchedulers.mainThread()).subscribe(new CallbackObserver<ChannelData>(mCompositeDisposable) {
            @Override
            public void onSuccess(ChannelData result) {
                final String revenue = DensityUtils.dealIncome(result.revenue);
                // An empty revenue becomes "$0.00"; otherwise the value from dealIncome is used.
                result.revenue = TextUtils.isEmpty(result.revenue) ? "$0.00" : revenue;
                // Set directly so that getCurrentChannel returns the new data right away, before
                // postValue reaches observers.
                currentChannel = result;
                channelData.postValue(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                channelError.postValue(new CommentRequest(-1, code, msg));
            }
        });
    }

    public MutableLiveData<DeskTaskBean> getDeskTask() {
        return deskTask;
    }

    public void loadLatestPost() {
        repository.getPostList(String.valueOf(1)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CallbackObserver<AppDeskInfoBean>(mCompositeDisposable) {
            @Override
            public void onSuccess(AppDeskInfoBean result) {
                // The total is posted before the list check, so it updates even when no post comes
                // back; appPost is then posted as null.
                postTotalCount.postValue(result.postTotalCount);
                if (Check.hasData(result.appPostBeanList)) {
                    AppPostBean post = result.appPostBeanList.get(0);
                    // A missing publish time and one that cannot be parsed both end as an empty
                    // string, not null.
                    if (!TextUtils.isEmpty(post.publishTime)) {
                        Date date = DateFormatter.parseDate(post.publishTime);
                        if (date != null) {
                            post.dealPublishTime = DateFormatter.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                        } else {
                            post.dealPublishTime = "";
                        }
                    } else {
                        post.dealPublishTime = "";
                    }
                    // A null postData leaves the read time empty instead of failing.
                    post.dealReadTime = post.postData != null ? DensityUtils.dealReadTime(post.postData.readingTime) : "";
                    if (!TextUtils.isEmpty(post.coverImg)) {
                        // The cover holds comma-separated entries. "a,,b" gives ["a", "", "b"],
                        // but trailing empties are dropped, so "a,b," gives ["a", "b"].
                        // Arrays.asList returns a fixed-size list, so adding to or removing from
                        // thumbnailList throws.
                        post.thumbnailList = Arrays.asList(post.coverImg.split(","));
                    } else {
                        post.thumbnailList = new ArrayList<>();
                    }
                    appPost.postValue(post);
                } else {
                    appPost.postValue(null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                postError.postValue(new CommentRequest(-1, code, msg));
            }
        });
    }

    public MutableLiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public MutableLiveData<Integer> getPostTotalCount() {
        return postTotalCount;
    }
}
