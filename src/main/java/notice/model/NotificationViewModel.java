package notice.model;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.comment.params.CommentPage;
import app.network.response.CallbackObserver;
import app.notice.network.NoticeRepository;

import com.velvirio.core.util.Check;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.notice.message.bean.NoticeMessageWrapperBean;
import com.velvirio.pgceditor.notice.message.bean.NotificationBean;
import com.velvirio.pgceditor.stats.StatsManager;

import common.rx.AppSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 */
public class NotificationViewModel extends BaseViewModel {
    public int page = 1;

    /**
     * 通知列表
     */
    public final List<NotificationBean> notifications = new ArrayList<>();

    /**
     * 请求状态变化
     */
    public final MutableLiveData<CommentPage> responseChange = new MutableLiveData<>();

    /**
     * 未读数
     */
    public final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();

    /**
     * 消息仓库
     */
    public NoticeRepository repository;

    public NotificationViewModel() {
        repository = new NoticeRepository();
    }

    public List<NotificationBean> getNotificationList() {
        return notifications;
    }

    public int getNotificationCount() {
        return notifications.size();
    }

    public MutableLiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public MutableLiveData<CommentPage> getResponseChange() {
        return responseChange;
    }


    public void loadNextPage() {
        page++;
        loadNotifications();
    }

    public void refresh() {
        page = 1;
        loadNotifications();
    }

    public final void loadNotifications() {
        repository.getNotifications(page).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AppSchedulers.mainThread()).subscribe(new CallbackObserver<NoticeMessageWrapperBean>(this.mCompositeDisposable) {
            @Override
            public void onSuccess(NoticeMessageWrapperBean data) {
                if (page == 1) {
                    unreadCount.postValue(data.unreadNotificationCount);
                }
                if (page == 1 && Check.hasData(notifications)) {
                    notifications.clear();
                }
                notifications.addAll(data.notificationList);
                // 1: 刷新, 2: 加载更多
                int type;
                if (page == 1) {
                    type = 1;
                } else {
                    type = 2;
                }
                boolean isLastPage = notifications.size() >= data.total;
                //上报通知数据
                for (NotificationBean bean : data.notificationList) {
                    StatsManager statsManager = StatsManager.getInstance();
                    StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                    builder.setEventId("notice_message_notification_imp");
                    builder.addParam("network_type", NetworkUtil.getNetworkType());
                    builder.addParam("message_id", bean.id);
                    statsManager.report(builder.build());
                }
                //刷新请求状态
                responseChange.postValue(new CommentPage(type, isLastPage ? 1 : 0));
            }

            @Override
            public void onFailure(int code, String desc) {
                int type;
                if (page == 1) {
                    type = 1;
                } else {
                    type = 2;
                    page--;// 失败后回退页码, 下次重新加载此页
                }
                //刷新请求状态
                responseChange.postValue(new CommentPage(type, -1, code, desc));
            }
        });
    }

}
