/*
 * Loads an article's detail like the article screen's view model, reporting -2, -1 or 0 on
 * articleState. When newsType is not 1 it also builds a VideoDetailBean from the article, reading
 * playback metadata from the content JSON and picking an output size from the width-to-height
 * ratio. loadVideo then sends the appeal request for the loaded article's postId and reports on
 * videoState with the same -2, -1 and 0 codes. loadVideo reads article, so it needs a successful
 * loadArticle before it is called.
 */
package app.article.detail;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;
import app.network.response.CallbackObserver;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import common.rx.AppSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

public class ArticleVideoViewModel extends BaseViewModel {
    public final ArticleRepository repository;
    public final MutableLiveData<CommentRequest> articleState = new MutableLiveData<>();
    public final MutableLiveData<CommentRequest> videoState = new MutableLiveData<>();
    public ArticleDetailBean article;
    public VideoDetailBean video;

    public ArticleVideoViewModel() {
        repository = new ArticleRepository();
    }

    public MutableLiveData<CommentRequest> getVideoState() {
        return videoState;
    }

    public ArticleDetailBean getArticle() {
        return article;
    }

    public MutableLiveData<CommentRequest> getArticleState() {
        return articleState;
    }

    public VideoDetailBean getVideoDetailBean(){
        return video;
    }

    public void loadArticle(String postId) {
        // The loading state is posted before the request, so observers can show progress first.
        articleState.postValue(new CommentRequest(-2));
        repository.fetchArticleDetail(postId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable){

                    @Override
                    public void onFailure(int responseCode, String responseMsg) throws Exception {
                        articleState.postValue(new CommentRequest(-1,responseCode,responseMsg));
                    }

                    @Override
                    public void onSuccess(ArticleDetailBean articleDetailBean) throws Exception {
                        // On a null result neither article nor video is replaced, yet 0 is still
                        // posted, so earlier values remain visible to readers.
                        if (articleDetailBean != null) {
                            article = articleDetailBean;
                            if(article.newsType ==1){
                                if(article.thumb.length ==1){
                                    article.imgType =ArticleDetailBean.IMG_TYPE.ONE; //单图
                                }else {
                                    article.imgType =ArticleDetailBean.IMG_TYPE.THREE; //多图
                                }
                            }else {
                                // Any newsType other than 1 is treated as a video, and each such
                                // load replaces video with a new bean.
                                video = new VideoDetailBean();
                                // An empty or null category id maps to 0. A non-numeric id makes
                                // parseInt throw out of onSuccess, so the 0 state below is never
                                // posted.
                                video.categoryId = TextUtils.isEmpty(articleDetailBean.newCategoryId)?0: Integer.parseInt(articleDetailBean.newCategoryId);
                                video.categoryName = articleDetailBean.newCategoryName;
                                video.categoryType = articleDetailBean.categoryType;
                                video.feedback = articleDetailBean.feedback;
                                video.hashTagList = articleDetailBean.hashTagList;
                                video.newsType = articleDetailBean.newsType;
                                video.postId = articleDetailBean.postId;
                                video.postStatus = articleDetailBean.postStatus;
                                video.rejectType = articleDetailBean.rejectType;
                                video.taskId = articleDetailBean.taskId;
                                video.taskName = articleDetailBean.taskName;
                                video.title = articleDetailBean.title;
                                video.topicId = articleDetailBean.topicId;
                                video.topicName = articleDetailBean.topicName;
                                video.thumb = articleDetailBean.thumb;
                                video.contentUrl = articleDetailBean.contentUrl;
                                video.pgcId = articleDetailBean.pgcId;
                                video.newsId = articleDetailBean.newsId;

                                // Content holds a JSON object with the keys read below. A missing
                                // key makes the getter throw JSONException, which skips the 0
                                // state as well.
                                if(!TextUtils.isEmpty(articleDetailBean.content)){
                                    JSONObject jsonObject = new JSONObject(articleDetailBean.content);
                                    video.videoBitrate  = jsonObject.getString("bitrate");
                                    // The stored duration is multiplied by 1000, so 12 becomes
                                    // 12000.
                                    video.duration  = jsonObject.getLong("duration")*1000;
                                    video.exportJsonPath  = jsonObject.getString("exportJsonPath");
                                    video.videoFormat  = jsonObject.getString("format");
                                    video.videoFps  = jsonObject.getString("fps");
                                    video.videoHeigh = jsonObject.getInt("h");
                                    video.videoWidth = jsonObject.getInt("w");
                                    video.videoSize = jsonObject.getLong("s");
                                    video.playUrl  = jsonObject.getString("url");
                                    // The video's ratio is compared with fixed pairs using exact
                                    // double equality. Only a width and height that
                                    // DensityUtils.scale maps to the identical value as a pair
                                    // below set outPutSize.
                                    double scale = DensityUtils.scale(video.videoWidth,video.videoHeigh); //获取视频宽高比例
                                    double scale16_9 = DensityUtils.scale(16,9);
                                    double scale1_1 = DensityUtils.scale(1,1);
                                    double scale5_4 = DensityUtils.scale(5,4);
                                    double scale4_5 = DensityUtils.scale(4,5);
                                    double scale9_6 = DensityUtils.scale(9,6);
                                    // 16:9 gives 0, 1:1 gives 1, 5:4 gives 2, 4:5 gives 3 and 9:6
                                    // gives 4. Any other ratio leaves outPutSize at whatever the
                                    // new bean holds.
                                    if(scale == scale16_9){ //视频宽高比例确定视频输出尺寸
                                        video.outPutSize = 0;
                                    }else if(scale == scale1_1){
                                        video.outPutSize = 1;
                                    }else if(scale == scale5_4){
                                        video.outPutSize = 2;
                                    }else if(scale == scale4_5){
                                        video.outPutSize = 3;
                                    }else if(scale == scale9_6){
                                        video.outPutSize = 4;
                                    }
                                }else {
                                    // Without JSON content the duration comes from the article
                                    // bean, also multiplied by 1000, so 30 becomes 30000.
                                    video.duration = articleDetailBean.duration*1000;
                                }
                            }
                        }
                        // Posted after either branch, so article and video are already assigned
                        // when observers react to 0.
                        articleState.postValue(new CommentRequest(0));
                    }
                });
    }

    public void loadVideo(){
        // Reads article.postId below, so calling this before an article has loaded throws
        // NullPointerException.
        videoState.postValue(new CommentRequest(-2));
        //查询文章当前状态
        repository.appealPost(article.postId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AppSchedulers.main())
                .subscribe(new CallbackObserver<Object>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int responseCode, String responseMsg) throws Exception {
                        videoState.postValue(new CommentRequest(-1,responseCode,responseMsg));
                    }

                    @Override
                    public void onSuccess(Object draftNumResult) throws Exception {
                        // The response body is ignored; only success or failure is reported.
                        videoState.postValue(new CommentRequest(0));
                    }
                });
    }

}
