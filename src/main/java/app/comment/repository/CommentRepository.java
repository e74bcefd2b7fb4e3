/*
 * Wraps CommentApi so callers pass only ids, page and text, while each method adds the session
 * token, the device gaid and android_id, and the session user's pgcSid. The token and user are
 * read from UserSession at call time; with no user, pgcSid is sent as an empty string. Paged loads
 * fix the page size at 20, and each method returns the Retrofit Observable unchanged, so nothing
 * is sent until a caller subscribes.
 */
package app.comment.repository;

import com.velvirio.pgceditor.data.comment.bean.CommentBean;

import app.device.DeviceInfo;
import app.network.response.ApiConfig;
import app.network.response.ApiResponse;
import app.session.UserSession;
import app.comment.model.ReplyInfo;
import app.comment.api.CommentApi;

import io.reactivex.Observable;

public class CommentRepository {
    /**
     * Created once per repository instance from the shared ApiConfig singleton.
     */
    public final CommentApi api = ApiConfig.getInstance().create(CommentApi.class);

    /**
     * Arguments follow the order CommentApi declares, newsId before replyId, which is the reverse
     * of this method's parameter order.
     */
    public Observable<ApiResponse<Object>> deleteReply(int replyId, int newsId) {
        return api.deleteReply(UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(), UserSession.getInstance().getUser() != null ?
                        UserSession
                                .getInstance()
                                .getUser().pgcSid : "", newsId,replyId);
    }

    /**
     * Page size is fixed at 20 and page is passed through unchanged.
     */
    public Observable<ApiResponse<CommentBean>> loadComments(int page, int pgcSid) {
        return api.getCommentList(UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(), UserSession.getInstance().getUser() != null ?
                        UserSession
                                .getInstance()
                                .getUser().pgcSid : "", pgcSid, page, 20);
    }

    public Observable<ApiResponse<CommentBean>> loadReplies(int replyId, int pgcSid, int page) {
        return api.getReplyList(UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(), UserSession.getInstance().getUser() != null ?
                        UserSession
                                .getInstance()
                                .getUser().pgcSid : "", pgcSid, replyId, page, 20);
    }

    /**
     * Read from the session on each call, so a login or logout between calls changes the token and
     * pgcSid sent.
     */
    public Observable<ApiResponse<Object>> voteReply(int replyId, int pgcSid, boolean isLike){
        // Maps the flag to the action code: isLike true sends 1, false sends 2.
        int action = isLike ? 1 : 2;
        return api.postReplyAction(UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(), UserSession.getInstance().getUser() != null ?
                        UserSession
                                .getInstance()
                                .getUser().pgcSid : "",
                pgcSid,
                replyId,
                action);
    }

    /**
     * Sends root and parent as 0, unlike addReply, which takes both from its arguments.
     */
    public Observable<ApiResponse<ReplyInfo>> addComment(int pgcSid, String content) {
        return api.postComment(UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(), UserSession.getInstance().getUser() != null ?
                        UserSession
                                .getInstance()
                                .getUser().pgcSid : "", pgcSid, 0,
                0, content);
    }

    /**
     * Goes to the same add endpoint as addComment, through postReply.
     */
    public Observable<ApiResponse<ReplyInfo>> addReply(int pgcSid, int commentId, int replyId, String content) {
        return api.postReply(UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(), UserSession.getInstance().getUser() != null ?
                        UserSession
                                .getInstance()
                                .getUser().pgcSid : "", replyId, pgcSid,
                commentId, content);
    }

}
