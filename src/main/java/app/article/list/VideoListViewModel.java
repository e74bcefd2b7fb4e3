/*
 * Loads local video drafts from the repository and delivers them on the main scheduler. Each
 * success replaces videos and posts CommentPage(1, 0), and each error posts command 1 with state
 * -1, code 5500 and the error message. The subscription is kept in mCompositeDisposable, and no
 * subscribeOn is applied here.
 */
package app.article.list;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import app.base.BaseViewModel;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentPage;

import common.rx.AppSchedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoListViewModel extends BaseViewModel {
    public final ArticleRepository repository;
    public final List<VideoDetailBean> videos = new ArrayList<>();
    public final MutableLiveData<CommentPage> responseChange = new MutableLiveData<>();

    public VideoListViewModel() {
        repository = new ArticleRepository();
    }

    public List<VideoDetailBean> getVideos() {
        return videos;
    }

    public void loadVideos() {
        mCompositeDisposable.add(repository.getLocalVideosObservable()
                .observeOn(AppSchedulers.main())
                .subscribe(this::onVideosLoaded,
                        this::onLoadError));
    }

    private void onVideosLoaded(List<VideoDetailBean> videoDraftBeans) throws Exception {
        // Each load clears and refills the list, so reloading never duplicates entries.
        if (Check.hasData(videos)) {
            videos.clear();
        }
        videos.addAll(videoDraftBeans);
        responseChange.postValue(new CommentPage(1, 0));
    }

    private void onLoadError(Throwable throwable) throws Exception {
        // Every load error uses the fixed code 5500, and the message may be null when the
        // throwable has none.
        responseChange.postValue(new CommentPage(1, -1, 5500, throwable.getMessage()));
    }

    public MutableLiveData<CommentPage> getResponseChange() {
        return responseChange;
    }
}
