package notice.model;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.comment.params.CommentPage;
import app.network.response.CallbackObserver;
import app.notice.network.NoticeRepository;

import com.velvirio.core.util.Check;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.notice.message.bean.ArticleDyanmicBean;
import com.velvirio.pgceditor.notice.message.bean.NoticeMessageWrapperBean;
import com.velvirio.pgceditor.stats.StatsManager;

import common.rx.AppSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章播报
 */
public class ArticleDynamicViewModel extends BaseViewModel {

    public int page = 1;

    /**
     * 文章播报列表
     */
    public final List<ArticleDyanmicBean> articles = new ArrayList<>();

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
    public final NoticeRepository repository;

    public ArticleDynamicViewModel() {
        super();
        repository = new NoticeRepository();
    }

    public List<ArticleDyanmicBean> getArticleList() {
        return articles;
    }

    public int getArticleCount() {
        return articles.size();
    }

    public MutableLiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public MutableLiveData<CommentPage> getResponseChange() {
        return responseChange;
    }

    public void loadNextPage() {
        page++;
        loadArticles();
    }

    public void refresh() {
        page = 1;
        loadArticles();
    }

    public final void loadArticles() {
        repository.getDynamicMessages(page).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AppSchedulers.mainThread()).subscribe(new CallbackObserver<NoticeMessageWrapperBean>(this.mCompositeDisposable) {

            @Override
            public void onSuccess(NoticeMessageWrapperBean data) {
                if (page == 1) {
                    unreadCount.postValue(data.unreadDynamicMsgCount);
                }
                if (page == 1 && Check.hasData(articles)) {
                    articles.clear();
                }
                articles.addAll(data.dynamicMsgList);
                // 1: 刷新, 2: 加载更多
                int type;
                if (page == 1) {
                    type = 1;
                } else {
                    type = 2;
                }
                boolean isLastPage = articles.size() >= data.total;
                //上报文章播报数据
                for (ArticleDyanmicBean bean : data.dynamicMsgList) {
                    StatsManager statsManager = StatsManager.getInstance();
                    StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                    builder.setEventId("notice_message_article_dyanmic_imp");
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
