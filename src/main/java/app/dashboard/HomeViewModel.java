package app.dashboard;

import android.text.TextUtils;

import b.o.p_2;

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
import core.rx.AppSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HomeViewModel extends BaseViewModel {

    private final p_2<CommentRequest> channelError = new p_2<>();
    private final p_2<CommentRequest> bannerError = new p_2<>();
    private final p_2<CommentRequest> deskError = new p_2<>();
    private final p_2<CommentRequest> postError = new p_2<>();
    private final p_2<List<BannerInfoBean>> bannerList = new p_2<>();
    private final p_2<DeskTaskBean> deskTask = new p_2<>();
    private final p_2<Integer> taskTotalCount = new p_2<>();
    private final p_2<AppPostBean> appPost = new p_2<>();
    private final p_2<ChannelData> channelData = new p_2<>();
    private final p_2<Integer> unreadCount = new p_2<>();
    private final p_2<Integer> postTotalCount = new p_2<>();
    private ChannelData currentChannel;
    private final List<DailyIncomeBean> feedList = new ArrayList<>();
    private final StatsRepository repository = new StatsRepository();
    final NoticeRepository noticeRepository = new NoticeRepository();

    public p_2<CommentRequest> getChannelError() {
        return channelError;
    }

    public p_2<CommentRequest> getBannerError() {
        return bannerError;
    }

    public p_2<CommentRequest> getDeskError() {
        return deskError;
    }

    public p_2<CommentRequest> getPostError() {
        return postError;
    }

    public void loadDeskTask() {
        repository.getPlanList(1).subscribeOn(e.a.g0.a_2.c()).observeOn(e.a.x.b.a_2.a()).subscribe(new CallbackObserver<AppDeskInfoBean>(mCompositeDisposable) {
            @Override
            public void onSuccess(AppDeskInfoBean result) {
                taskTotalCount.l(result.taskTotalCount);
                if (Check.noData(result.deskTaskBeanList)) {
                    deskTask.l(null);
                } else {
                    DeskTaskBean task = result.deskTaskBeanList.get(0);
                    Date deadline = DateFormatter.parseDate(task.deadline);
                    Date now = new Date(System.currentTimeMillis());
                    long duration = 0L;
                    if (deadline != null) {
                        duration = deadline.getTime() - now.getTime();
                    }
                    task.dealDeadline = duration / 86400000L + " day(s) " + (duration % 86400000L) / 3600000L + " hour(s)";
                    deskTask.l(task);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                deskError.l(new CommentRequest(-1, code, msg));
            }
        });
    }

    public p_2<Integer> getTaskTotalCount() {
        return taskTotalCount;
    }

    public void loadUnreadCount() {
        noticeRepository.getUnreadMessages().subscribeOn(e.a.g0.a_2.c())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new CallbackObserver<NoticeMessageWrapperBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(NoticeMessageWrapperBean result) {
                        int unread = result.unreadCount;
                        unreadCount.l(unread > 0 ? unread : 0);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        unreadCount.l(0);
                    }
                });
    }

    public void loadFeed() {
        repository.getLineChart().subscribeOn(e.a.g0.a_2.c()).observeOn(e.a.x.b.a_2.a()).subscribe(new CallbackObserver<List<DailyIncomeBean>>(mCompositeDisposable) {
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

    public p_2<AppPostBean> getAppPost() {
        return appPost;
    }

    public p_2<List<BannerInfoBean>> getBannerList() {
        return bannerList;
    }

    public void loadBanners() {
        repository.getBanners().subscribeOn(e.a.g0.a_2.c()).observeOn(AppSchedulers.mainThread()).subscribe(new CallbackObserver<AppDeskInfoBean>(mCompositeDisposable) {
            @Override
            public void onSuccess(AppDeskInfoBean result) {
                bannerList.l(result.bannerList);
            }

            @Override
            public void onFailure(int code, String msg) {
                bannerError.l(new CommentRequest(-1, code, msg));
            }
        });
    }

    public p_2<ChannelData> getChannelData() {
        return channelData;
    }

    public ChannelData getCurrentChannel() {
        return currentChannel;
    }

    public void loadChannel() {
        repository.getChannelData().subscribeOn(e.a.g0.a_2.c()).observeOn(AppSchedulers.mainThread()).subscribe(new CallbackObserver<ChannelData>(mCompositeDisposable) {
            @Override
            public void onSuccess(ChannelData result) {
                final String revenue = DensityUtils.dealIncome(result.revenue);
                result.revenue = TextUtils.isEmpty(result.revenue) ? "$0.00" : revenue;
                currentChannel = result;
                channelData.l(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                channelError.l(new CommentRequest(-1, code, msg));
            }
        });
    }

    public p_2<DeskTaskBean> getDeskTask() {
        return deskTask;
    }

    public void loadLatestPost() {
        repository.searchArticles(String.valueOf(1)).subscribeOn(e.a.g0.a_2.c()).observeOn(e.a.x.b.a_2.a()).subscribe(new CallbackObserver<AppDeskInfoBean>(mCompositeDisposable) {
            @Override
            public void onSuccess(AppDeskInfoBean result) {
                postTotalCount.l(result.postTotalCount);
                if (Check.hasData(result.appPostBeanList)) {
                    AppPostBean post = result.appPostBeanList.get(0);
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
                    post.dealReadTime = DensityUtils.dealReadTime(post.postData.readingTime);
                    if (!TextUtils.isEmpty(post.coverImg)) {
                        post.thumbnailList = Arrays.asList(post.coverImg.split(","));
                    } else {
                        post.thumbnailList = new ArrayList<>();
                    }
                    appPost.l(post);
                } else {
                    appPost.l(null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                postError.l(new CommentRequest(-1, code, msg));
            }
        });
    }

    public p_2<Integer> getUnreadCount() {
        return unreadCount;
    }

    public p_2<Integer> getPostTotalCount() {
        return postTotalCount;
    }
}
