/*
 * Wraps NoticeApi for the message box. Each call reads the session token and both device
 * identifiers at call time and passes them along with its own arguments. The list calls fix the
 * page size at 10, so callers give only the page. The returned Observables are Retrofit calls that
 * send their request only when subscribed.
 */
package app.notice.network;

import com.velvirio.pgceditor.notice.message.bean.NoticeMessageWrapperBean;

import app.device.DeviceInfo;
import app.network.response.ApiConfig;
import app.network.response.ApiResponse;
import app.session.UserSession;

import io.reactivex.Observable;

public class NoticeRepository {

    public final NoticeApi api;

    public NoticeRepository() {
        // The Retrofit proxy is created once per repository from the shared ApiConfig instance.
        api = ApiConfig.getInstance().create(NoticeApi.class);
    }

    public Observable<ApiResponse<NoticeMessageWrapperBean>> getUnreadMessages() {
        return api.fetchUnreadMessages(UserSession.getInstance().getToken(), DeviceInfo.getGadId(), DeviceInfo.getAndroidId());
    }

    public Observable<ApiResponse<Object>> markMessageRead(int msgType, int msgId) {
        return api.markMessageRead(UserSession.getInstance().getToken(), DeviceInfo.getGadId(), DeviceInfo.getAndroidId(), msgType, msgId);
    }

    public Observable<ApiResponse<NoticeMessageWrapperBean>> getDynamicMessages(int page) {
        return api.fetchDynamicMessages(UserSession.getInstance().getToken(), DeviceInfo.getGadId(), DeviceInfo.getAndroidId(), page, 10);
    }

    public Observable<ApiResponse<NoticeMessageWrapperBean>> getNotifications(int page) {
        return api.fetchNotifications(UserSession.getInstance().getToken(), DeviceInfo.getGadId(), DeviceInfo.getAndroidId(), page, 10);
    }
}
