package comment.reply.viewmodel;

import b.o.p_2;

import app.news.common.rx.AppSchedulers;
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

import e.a.g0.a_2;

import java.util.ArrayList;
import java.util.List;

// 请求状态: -2 加载中, -1 失败, 0 成功; 分页操作: 1 刷新, 2 加载更多; 分页结果 1 表示没有更多数据
public class CommentDetailViewModel extends BaseViewModel {
    public final List<CommentRepliesBean> replies = new ArrayList<>();
    public int page = 1;
    public final p_2<CommentRequest> likeState = new p_2<>();
    public final p_2<CommentPage> pageState = new p_2<>();
    public final p_2<CommentRequest> loadState = new p_2<>();
    public final p_2<CommentRequest> postState = new p_2<>();
    public p_2<Integer> totalCount = new p_2<>();
    public CommentRepliesBean currentReply;
    public final CommentRepository repository = new CommentRepository();

    public void loadReplies(final int rootId, final int pid, final int position) {
        loadState.l(new CommentRequest(-2));
        repository.deleteReply(rootId, pid)
                  .subscribeOn(a_2.c())
                  .observeOn(AppSchedulers.mainThread())
                  .subscribe(new CallbackObserver<Object>(mCompositeDisposable) {
                      @Override
                      public void onFailure(int code, String e) {
                          loadState.l(new CommentRequest(-1, 5500, e));
                      }

                      @Override
                      public void onSuccess(Object data) {
                          loadState.l(new CommentRequest(0, position));
                      }
                  });
    }

    public List<CommentRepliesBean> getReplies() {
        return replies;
    }

    public int getReplyCount() {
        return replies.size();
    }

    public p_2<CommentRequest> getLoadState() {
        return loadState;
    }

    public CommentRepliesBean getCurrentReply() {
        return currentReply;
    }

    public p_2<CommentRequest> getLikeState() {
        return likeState;
    }

    public p_2<CommentPage> getPageState() {
        return pageState;
    }

    public p_2<Integer> getTotalCount() {
        return totalCount;
    }

    public p_2<CommentRequest> getPostState() {
        return postState;
    }

    public void toggleLike(final int rootId, final int pid, final int position, final int status) {
        repository.voteReply(rootId, pid, status == 1)
                  .subscribeOn(a_2.c())
                  .observeOn(AppSchedulers.mainThread())
                  .subscribe(new CallbackObserver<Object>(mCompositeDisposable) {
                      @Override
                      public void onFailure(int code, String e) {
                          // 请求失败, 还原列表中的点赞状态
                          if (Check.hasData(replies) && replies.size() > position) {
                              if (replies.get(position).likeStatus == 1) {
                                  replies.get(position).likeStatus = 0;
                                  replies.get(position).like = replies.get(position).like - 1;
                              } else {
                                  replies.get(position).likeStatus = 1;
                                  replies.get(position).like = replies.get(position).like + 1;
                              }
                          }
                          likeState.l(new CommentRequest(-1, position, 5500, e));
                      }

                      @Override
                      public void onSuccess(Object data) {
                          likeState.l(new CommentRequest(0, position));
                      }
                  });
    }

    public void loadNextPage() {
        page++;
        fetchReplyPage();
    }

    private void fetchReplyPage() {
        repository.loadReplies(currentReply.replyId, currentReply.newsId, page)
                  .subscribeOn(a_2.c())
                  .observeOn(AppSchedulers.mainThread())
                  .subscribe(new CallbackObserver<CommentBean>(mCompositeDisposable) {
                      @Override
                      public void onFailure(int code, String e) {
                          int op;
                          if (page == 1) {
                              op = 1;
                          } else {
                              op = 2;
                              if (page > 1) {
                                  page--;// 失败后回退页码, 下次重新加载此页
                              }
                          }
                          pageState.l(new CommentPage(op, -1, code, e));
                      }

                      @Override
                      public void onSuccess(CommentBean data) {
                          if (data.total > 0) {
                              totalCount.l(data.total);
                          }
                          if (page == 1) {//第一页的时候清空列表
                              if (Check.hasData(replies)) {
                                  replies.clear();
                              }
                          }
                          replies.addAll(data.mCommentRepliesBean);
                          int op = page == 1 ? 1 : 2;
                          int status = Check.noData(data.mCommentRepliesBean) ? 1 : 0;
                          pageState.l(new CommentPage(op, status));
                      }
                  });
    }

    public void refreshReplies() {
        page = 1;
        fetchReplyPage();
    }


    public void postReply(final CommentFeedBean feedBean) {
        postState.l(new CommentRequest(-2));
        int newsId = feedBean.mCommentRepliesBean.mCommentReplySuperiorBean.newsId;
        int root = feedBean.mCommentRepliesBean.root;
        int parent = feedBean.mCommentRepliesBean.parent;
        String message = feedBean.mCommentRepliesBean.message;
        repository.addReply(root, parent, newsId, message)
                  .subscribeOn(a_2.c())
                  .observeOn(AppSchedulers.mainThread())
                  .subscribe(new CallbackObserver<ReplyInfo>(mCompositeDisposable) {
                      @Override
                      public void onFailure(int code, String msg) {
                          postState.l(new CommentRequest(-1, code, msg));
                      }

                      @Override
                      public void onSuccess(ReplyInfo data) {
                          feedBean.mCommentRepliesBean.replyId = data.replyId;
                          feedBean.mCommentRepliesBean.root = data.rootId;
                          feedBean.mCommentRepliesBean.parent = data.parentId;
                          replies.add(0, feedBean.mCommentRepliesBean);
                          postState.l(new CommentRequest(0));
                      }
                  });
    }

    public void setCurrentReply(CommentRepliesBean currentReply) {
        this.currentReply = currentReply;
    }


}
