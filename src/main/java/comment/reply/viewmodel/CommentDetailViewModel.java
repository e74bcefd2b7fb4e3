/*
 * Holds the reply list for one selected reply thread and drives its network calls through
 * CommentRepository: paging replies, sending like votes, posting a new reply, and a deleteReply
 * request made with a root and parent id. Each request runs on the IO scheduler, is observed on
 * the main thread, and is bound to mCompositeDisposable. Results go out through the
 * MutableLiveData fields, using the status codes in the class comment. The replies list and page
 * counter are shared state that the callbacks change before they post the matching state.
 * setCurrentReply must come before refreshReplies or loadNextPage, because fetching a page reads
 * that reply's ids.
 */
package comment.reply.viewmodel;

import androidx.lifecycle.MutableLiveData;

import common.rx.AppSchedulers;
import app.base.BaseViewModel;
import app.network.response.CallbackObserver;
import app.comment.model.ReplyInfo;
import app.comment.repository.CommentRepository;
import app.comment.params.CommentPage;
import app.comment.params.CommentRequest;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.data.comment.bean.CommentBean;
import com.velvirio.pgceditor.data.comment.bean.CommentRepliesBean;
import com.velvirio.pgceditor.post.bean.CommentFeedBean;
import com.velvirio.pgceditor.post.comments.constant.LikeStatus;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

// 请求状态: -2 加载中, -1 失败, 0 成功; 分页操作: 1 刷新, 2 加载更多; 分页结果 1 表示没有更多数据
public class CommentDetailViewModel extends BaseViewModel {
    /**
     * Cleared on a page-1 success, appended for later pages, and prepended by postReply. Callbacks
     * touch it on the main thread because of observeOn.
     */
    public final List<CommentRepliesBean> replies = new ArrayList<>();
    /**
     * 1-based number of the last requested page. loadNextPage raises it before fetching, and a
     * failed later page lowers it back.
     */
    public int page = 1;
    public final MutableLiveData<CommentRequest> likeState = new MutableLiveData<>();
    public final MutableLiveData<CommentPage> pageState = new MutableLiveData<>();
    public final MutableLiveData<CommentRequest> loadState = new MutableLiveData<>();
    public final MutableLiveData<CommentRequest> postState = new MutableLiveData<>();
    /**
     * Posted only when the server total is above zero, so a zero total leaves the previous value
     * in place.
     */
    public MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    /**
     * Reply whose thread is paged. fetchReplyPage reads its replyId and newsId, so it must be set
     * first.
     */
    public CommentRepliesBean currentReply;
    public final CommentRepository repository = new CommentRepository();

    /**
     * Posts loading, then calls the repository's deleteReply with rootId and pid. On success the
     * given position is echoed back so the observer can match the result to a row. On failure a
     * fixed 5500 code is posted in place of the received one.
     */
    public void loadReplies(final int rootId, final int pid, final int position) {
        loadState.postValue(new CommentRequest(-2));
        repository.deleteReply(rootId, pid)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AppSchedulers.mainThread())
                  .subscribe(new CallbackObserver<Object>(mCompositeDisposable) {
                      @Override
                      public void onFailure(int code, String e) {
                          loadState.postValue(new CommentRequest(-1, 5500, e));
                      }

                      @Override
                      public void onSuccess(Object data) {
                          loadState.postValue(new CommentRequest(0, position));
                      }
                  });
    }

    public List<CommentRepliesBean> getReplies() {
        return replies;
    }

    public int getReplyCount() {
        return replies.size();
    }

    public MutableLiveData<CommentRequest> getLoadState() {
        return loadState;
    }

    public CommentRepliesBean getCurrentReply() {
        return currentReply;
    }

    public MutableLiveData<CommentRequest> getLikeState() {
        return likeState;
    }

    public MutableLiveData<CommentPage> getPageState() {
        return pageState;
    }

    public MutableLiveData<Integer> getTotalCount() {
        return totalCount;
    }

    public MutableLiveData<CommentRequest> getPostState() {
        return postState;
    }

    /**
     * Sends the vote, with like set when status equals LikeStatus.LIKE. The list is not changed
     * before the request; only a failure touches the entry at position.
     */
    public void toggleLike(final int rootId, final int pid, final int position, final int status) {
        repository.voteReply(rootId, pid, status == LikeStatus.LIKE)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AppSchedulers.mainThread())
                  .subscribe(new CallbackObserver<Object>(mCompositeDisposable) {
                      @Override
                      public void onFailure(int code, String e) {
                          // 请求失败, 还原列表中的点赞状态
                          if (Check.hasData(replies) && replies.size() > position) {
                              // The rollback flips whatever the entry holds now: LIKE with like 8
                              // becomes UNLIKE with 7, and UNLIKE with 7 becomes LIKE with 8. The
                              // size check skips the rollback when position lies beyond the list,
                              // but the failure is still posted.
                              if (replies.get(position).likeStatus == LikeStatus.LIKE) {
                                  replies.get(position).likeStatus = LikeStatus.UNLIKE;
                                  replies.get(position).like = replies.get(position).like - 1;
                              } else {
                                  replies.get(position).likeStatus = LikeStatus.LIKE;
                                  replies.get(position).like = replies.get(position).like + 1;
                              }
                          }
                          likeState.postValue(new CommentRequest(-1, position, 5500, e));
                      }

                      @Override
                      public void onSuccess(Object data) {
                          likeState.postValue(new CommentRequest(0, position));
                      }
                  });
    }

    /**
     * Increments page before fetching, so a failure has to undo the increment; fetchReplyPage does
     * that.
     */
    public void loadNextPage() {
        page++;
        fetchReplyPage();
    }

    private void fetchReplyPage() {
        repository.loadReplies(currentReply.replyId, currentReply.newsId, page)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AppSchedulers.mainThread())
                  .subscribe(new CallbackObserver<CommentBean>(mCompositeDisposable) {
                      @Override
                      public void onFailure(int code, String e) {
                          int op;
                          // A page-1 failure is reported as refresh (1); any other failure is
                          // reported as load-more (2) and rolls page back. For example, if loading
                          // page 3 fails, page returns to 2 and the next loadNextPage asks for 3
                          // again.
                          if (page == 1) {
                              op = 1;
                          } else {
                              op = 2;
                              if (page > 1) {
                                  page--;// 失败后回退页码, 下次重新加载此页
                              }
                          }
                          pageState.postValue(new CommentPage(op, -1, code, e));
                      }

                      @Override
                      public void onSuccess(CommentBean data) {
                          if (data.total > 0) {
                              totalCount.postValue(data.total);
                          }
                          // Page 1 replaces the list so that a refresh does not repeat entries
                          // already loaded.
                          if (page == 1) {//第一页的时候清空列表
                              if (Check.hasData(replies)) {
                                  replies.clear();
                              }
                          }
                          if (data.mCommentRepliesBean != null) {
                              replies.addAll(data.mCommentRepliesBean);
                          }
                          int op = page == 1 ? 1 : 2;
                          // No more data (1) is reported only when the page came back null or
                          // empty. Unlike the list view model, the total is not compared here.
                          int status = Check.noData(data.mCommentRepliesBean) ? 1 : 0;
                          pageState.postValue(new CommentPage(op, status));
                      }
                  });
    }

    public void refreshReplies() {
        page = 1;
        fetchReplyPage();
    }


    /**
     * Posts loading, then sends the reply using the news id from the superior bean and the root,
     * parent and message already set on feedBean. On success the server ids are written back into
     * that same bean, which is inserted at index 0. A failure leaves the list untouched.
     */
    public void postReply(final CommentFeedBean feedBean) {
        postState.postValue(new CommentRequest(-2));
        int newsId = feedBean.mCommentRepliesBean.mCommentReplySuperiorBean.newsId;
        int root = feedBean.mCommentRepliesBean.root;
        int parent = feedBean.mCommentRepliesBean.parent;
        String message = feedBean.mCommentRepliesBean.message;
        repository.addReply(root, parent, newsId, message)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AppSchedulers.mainThread())
                  .subscribe(new CallbackObserver<ReplyInfo>(mCompositeDisposable) {
                      @Override
                      public void onFailure(int code, String msg) {
                          postState.postValue(new CommentRequest(-1, code, msg));
                      }

                      @Override
                      public void onSuccess(ReplyInfo data) {
                          feedBean.mCommentRepliesBean.replyId = data.replyId;
                          feedBean.mCommentRepliesBean.root = data.rootId;
                          feedBean.mCommentRepliesBean.parent = data.parentId;
                          replies.add(0, feedBean.mCommentRepliesBean);
                          postState.postValue(new CommentRequest(0));
                      }
                  });
    }

    /**
     * Replacing the current reply does not reset page or replies, so a refreshReplies call is
     * needed to start the new thread from page 1.
     */
    public void setCurrentReply(CommentRepliesBean currentReply) {
        this.currentReply = currentReply;
    }


}
