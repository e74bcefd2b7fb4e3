/*
 * Article model filled from feed data and then expanded by build() or buildImage(). Both read
 * newsContentStyle to turn imageUrl, or the JSON in newsContent, into the newsImages list. For
 * video styles build() also creates a BaseVideoInfo. Both mutate the object and return it, so they
 * chain after api(). isMarkImp and isReportImp form a one-way impression state: markImp records a
 * first impression, imp reports whether it still awaits reporting, and markImpReport closes it.
 */
package com.velvirio.kernel.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.ParseUtil;

import lib.json.core.JsonObject;
import lib.json.core.JsonUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@Keep
public class BaseNewsInfo {

    public String newsId; // 文章Id
    public int isHot; // 是否为热点推荐文章
    public String newsTitle; // 文章标题
    public String imageUrl; // 图片路径
    public String newsContent; // 文章文本内容
    public String newsCategory; // 文章类别
    public String newsUploadTime;
    public String newsPublishedTime;
    public String showPublishTime;
    public String newsLanguage; // 文本语言
    public NewsDetail newsDetailInfo; // 详情
    public int newsContentType; // 文章类型
    public int newsContentStyle; // 文章样式
    public String newsSource; // 文章来源
    public String newsContentSource; // 图片或视频来源
    public BaseAuthorInfo authorInfo; // 文章作者
    public int newsCommentNum; // 评论数
    public int newsViewNum; // 阅读数
    public int newsDislikeNum; // 踩的数量
    public int newsLikeNum; // 赞的数量
    public double newsPopularity; // 文章热度
    public List<NewsImage> newsImages; // 图片集
    public List<Object> hashTagInfoList; // hash tag 标签
    public int newsShareNum; // 分享数
    public long newsPublishDate; // 文章发布时间
    public String newsUrl; // 文章链接
    public String jsonUrl;
    public String hashId;
    public String idna;
    public int recOrigin;
    public int sourceAttr;
    public String realFlag;

    public boolean isNewsLike;
    /** 收藏状态 */
    public boolean isNewsCollect;
    /** 视频点击状态 */
    public boolean isVideoClick;
    /** 视频点击状态, 本地有效性 */
    public boolean isVideoClickValid;
    public JsonObject track;
    public boolean isWeakNet;

    public String newsDescription; // 介绍
    public int imgShowType; // 图片展现风格
    public String newsImageSize; // 图片尺寸
    public String originalUrl;
    public int newsTagType;
    public int width;
    public int height;
    public BaseVideoInfo videoInfo;
    public BaseAudioInfo audioInfo;
    public BaseADInfo newsAdConfig;
    public int pictureCount;
    public String deepLink;

    /**
     * 详情页的评论
     */
    public BaseCommentInfo hotComment;

    public boolean isOffline; // 是否是离线数据

    /**
     * api defaults to OTHER until api(int) is called. NewsFeedAPI is a plain source-retention
     * annotation, so any int can still be stored here.
     */
    @NewsFeedAPI
    public int api = NewsFeedAPI.OTHER;

    /**
     * isMarkImp is set by markImp and isReportImp by markImpReport. Nothing in this class clears
     * either flag.
     */
    public boolean isMarkImp = false;
    public boolean isReportImp = false;

    /**
     * Source retention drops the annotation after compiling; the constants are ordinary ints used
     * as api values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NewsFeedAPI {
        // 默认是其他接口
        int OTHER = 0;
        // NewsFeed接口
        int NEWSLIST = 1;
        // 体育接口
        int FOOTBALL = 2;
        // 头条接口
        int HEADLINES = 3;
        // 热文接口
        int MOMENT = 4;
        // 关注接口
        int FOLLOW = 5;
        // 视频接口
        int VIDEO = 6;
        // 暗色视频接口
        int VIDEODARK = 7;
        // 大V账号接口
        int AUTHOR = 8;
        // 大V账号视频接口
        int AUTHOR_VIDEO = 9;
        // 病毒视频列表接口
        int VIDEOVIRAL = 10;
        // hash标签聚合页接口
        int HASH_TAG = 11;
    }

    public boolean isMarkImp() {
        return isMarkImp;
    }

    /**
     * This marks only once, and never after a report. On a fresh item it returns true, a second
     * call returns false, and after markImpReport every call returns false.
     */
    public boolean markImp() {
        if (isReportImp) {
            return false;
        }
        if (isMarkImp) {
            return false;
        }
        isMarkImp = true;
        return true;
    }

    /**
     * This is true only between markImp and markImpReport: false on a fresh item, true after
     * markImp, then false again after markImpReport.
     */
    public boolean imp() {
        return !isReportImp && isMarkImp;
    }

    public void markImpReport() {
        isReportImp = true;
    }

    /**
     * Chainable setter, for example info.api(NewsFeedAPI.VIDEO).build().
     */
    public BaseNewsInfo api(int val) {
        api = val;
        return this;
    }

    public boolean isHotNews() {
        return isHot == 1;
    }

    /**
     * 根据文章样式解析图片和视频信息
     */
    public BaseNewsInfo build() {
        // Each style family is handled differently. Styles 2 and 8 yield one video image and a
        // BaseVideoInfo. Styles 3 and 6 yield one image read from JSON. Styles 1, 4, 5 and 13
        // yield a comma-split image list, and style 9 a JSON image list. Any other style leaves
        // every field unchanged.
        switch (newsContentStyle) {
            case 2:
            case 8:
                // Without content the existing newsImages list stays as it was. With content it is
                // replaced by a single entry whose thumbnail is imageUrl.
                if (!TextUtils.isEmpty(newsContent)) {
                    newsImages = new ArrayList<>();
                    NewsImage newsImage = new NewsImage();
                    newsImage.thumbnail = imageUrl;
                    newsImage.url = ParseUtil.videoContentJsonParseToUrl(newsContent);
                    String[] videoSize = ParseUtil.videoSizeParse(newsImage.url);
                    // The size is applied only when the parse yields exactly two parts. A
                    // non-numeric part is caught and leaves width and height at 0.
                    if (videoSize != null && videoSize.length == 2) {
                        try {
                            int width = Integer.parseInt(videoSize[0]);
                            int height = Integer.parseInt(videoSize[1]);
                            newsImage.width = width;
                            newsImage.height = height;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // YouTube links get kind "5", Instagram links "6" and anything else "4";
                    // isVideo accepts all three.
                    if (ParseUtil.isYouTube(newsImage.url)) {
                        newsImage.kind = "5";
                    }
                    else if (ParseUtil.isInstagram(newsImage.url)) {
                        newsImage.kind = "6";
                    }
                    else {
                        // mp4
                        newsImage.kind = "4";
                    }
                    // The image keeps the duration as text, while videoInfo below takes the int
                    // form parsed from the same content.
                    newsImage.duration = ParseUtil.videoContentJsonParseToDuration(newsContent);
                    newsImages.add(newsImage);
                }
                // An existing videoInfo is kept as it is. Otherwise one is built from newsContent
                // with caching on, expire 0 and empty playUrls, which makes its cacheable() true.
                if (videoInfo == null) {
                  BaseVideoInfo videoInfo = new BaseVideoInfo();
                  videoInfo.doCache = true;
                  videoInfo.duration = ParseUtil.videoContentJsonParseToDurationInt(newsContent);
                  videoInfo.expire = 0;
                  videoInfo.originUrl = ParseUtil.videoContentJsonParseToUrl(newsContent);
                  videoInfo.playUrls = new ArrayList<>();
                  videoInfo.archiveUrls = new ArrayList<>();
                  if (newsContentStyle == 2 ||
                      newsContentStyle == 8) {
                    JsonObject r = ParseUtil.videoContentJsonParse(newsContent);
                    if (r != null) {
                      JsonObject link;
                      // Archive links are added in the order origin, high, low, one for each key
                      // present. Content holding only "high" and "low" gives two entries, with
                      // high first.
                      if (r.containsKey("origin")) {
                        link = r.getObject("origin");
                        videoInfo.archiveUrls.add(createPlayLink(link));
                      }
                      if (r.containsKey("high")) {
                        link = r.getObject("high");
                        videoInfo.archiveUrls.add(createPlayLink(link));
                      }
                      if (r.containsKey("low")) {
                        link = r.getObject("low");
                        videoInfo.archiveUrls.add(createPlayLink(link));
                      }
                    }
                  }
                  // The local variable shadows the field, so this. is needed. The field is set
                  // only after all links have been gathered.
                  this.videoInfo = videoInfo;
                }
                break;
            case 3:
            case 6:
                if (!TextUtils.isEmpty(newsContent)) {
                    NewsImage newsImage = new NewsImage();
                    try {
                        // This reads width, height and the "gif" URL, and kind comes out as "2".
                        // The list is created only after every read succeeds, so a caught parse
                        // failure leaves newsImages unchanged.
                        JsonObject json = JsonUtil.parseObject(newsContent);
                        newsImage.width = json.getInteger("width");
                        newsImage.height = json.getInteger("height");
                        newsImage.url = json.getString("gif");
                        newsImage.thumbnail = imageUrl;
                        newsImage.kind = getImageKindWithContentStyle();
                        newsImages = new ArrayList<>();
                        newsImages.add(newsImage);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
            case 4:
            case 5:
            case 13:
                if(!TextUtils.isEmpty(imageUrl))
                {
                    newsImages = new ArrayList<>();
                    // Each comma-separated part becomes one image with the same thumbnail and url
                    // and kind "1", so "a.jpg,b.jpg" gives two entries. String.split drops
                    // trailing empty parts, so "a.jpg," gives one. Style 13 gets kind "1" here but
                    // "7" from buildImage.
                    String[] images = imageUrl.split(",");
                    for(String imgUrl:images){
                        NewsImage newsImage = new NewsImage();
                        newsImage.thumbnail = imgUrl;
                        newsImage.url = imgUrl;
                        newsImage.kind = "1";
                        newsImages.add(newsImage);
                    }
                }
                break;
            case 9:
                if (!TextUtils.isEmpty(newsContent)) {
                    try {
                        // Unlike the style 3/6 branch, this creates the list before parsing. A
                        // failure midway therefore leaves it empty or holding only the images
                        // added so far.
                        newsImages = new ArrayList<>();
                        JsonObject object = JsonUtil.parseObject(newsContent);
                        String str = object.getString("images");
                        // The "images" value is read as a string and parsed again as an array
                        // whose items carry thumbnail, url, w, h, kind and text.
                        List<JsonObject> imgObjs = JsonUtil.parseArray(str, JsonObject.class);
                        for (JsonObject imgObj :imgObjs) {
                            NewsImage newsImage = new NewsImage();
                            newsImage.thumbnail = imgObj.getString("thumbnail");
                            newsImage.url = imgObj.getString("url");
                            newsImage.width = imgObj.getInt("w");
                            newsImage.height = imgObj.getInt("h");
                            newsImage.kind = imgObj.getString("kind");
                            newsImage.text = imgObj.getString("text");
                            newsImages.add(newsImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
        return this;
    }

    /**
     * Styles 3 and 6 give "2", which isGIF accepts. Styles 2 and 8 give "4", which isVideo
     * accepts. Style 13 gives "7", which isAUDIO accepts. All other styles give "1".
     */
    private String getImageKindWithContentStyle() {
        switch (newsContentStyle) {
            case 3:
            case 6:
                return "2";
            case 2:
            case 8:
                return "4";
            case 13:
                return "7";
            default:
                return "1";
        }
    }

    /**
     * This is the same comma split as the image branch of build, but the kind comes from the style
     * and any style is accepted. Style 13 with imageUrl "x" gives one entry of kind "7". An empty
     * imageUrl leaves the list untouched.
     */
    public BaseNewsInfo buildImage(){
        if(!TextUtils.isEmpty(imageUrl))
        {
            newsImages = new ArrayList<>();
            String[] images = imageUrl.split(",");
            for(String imgUrl:images){
                NewsImage newsImage = new NewsImage();
                newsImage.thumbnail = imgUrl;
                newsImage.url = imgUrl;
                newsImage.kind = getImageKindWithContentStyle();
                newsImages.add(newsImage);
            }
        }
        return this;
    }

    public boolean cacheable() {
        // All three conditions must hold: a NewsDetail exists, its doCache is set and its address
        // is non-empty.
        return newsDetailInfo != null && newsDetailInfo.doCache && !TextUtils.isEmpty(newsDetailInfo.address);
    }

    public int countImage() {
        if (newsImages == null) {
            return 0;
        }
        return newsImages.size();
    }

    /**
     * Returns null instead of throwing, both for a missing list and for an index outside
     * 0..size−1.
     */
    public NewsImage getImage(int idx) {
        if (newsImages == null) {
            return null;
        }
        if (idx >= 0 && idx < newsImages.size()) {
            return newsImages.get(idx);
        }
        return null;
    }

    public boolean isSpicyNews() {
        return newsTagType == 1;
    }

    /**
     * Only newsId is checked; other fields may still be empty.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(newsId);
    }

    /**
     * doCache and address together decide cacheable() on the outer news item. showHead and
     * addressNoHead are not read in this class.
     */
    @Keep
    public static class NewsDetail {
        public boolean doCache;
        // 是否展示作者信息
        public boolean showHead;
        public String address;
        public String addressNoHead;
    }

    /**
     * A single media entry. kind is a numeric string: the checks below accept "2", "3", "4" to "6"
     * and "7", and build and buildImage also produce "1".
     */
    @Keep
    public static class NewsImage {
        public String thumbnail;
        public String url;
        public String text;
        public int width;
        public int height;
        public String duration;
        /**
         * 1-原图,2-动图
         */
        public String kind;

        /**
         * Compares height with DeviceUtil.getScreenHeightForNoNavigation() and is true only when
         * height is strictly larger.
         */
        public boolean isLong() {
            return DeviceUtil.getScreenHeightForNoNavigation() < height;
        }

        /**
         * 是否为视频类型
         */
        public boolean isVideo() {
            return !TextUtils.isEmpty(kind) && (TextUtils.equals("4", kind)
                    || TextUtils.equals("5", kind)
                    || TextUtils.equals("6",kind));
        }

        public boolean isAUDIO() {
            return !TextUtils.isEmpty(kind) && "7".equals(kind);
        }

        public boolean isGIF() {
            return !TextUtils.isEmpty(kind) && "2".equals(kind);
        }

        public boolean isGIFMP4() {
            return !TextUtils.isEmpty(kind) && "3".equals(kind);
        }

        public boolean validThumbnail() {
            return !TextUtils.isEmpty(thumbnail);
        }

        public boolean validUrl() {
            return !TextUtils.isEmpty(url);
        }
    }

    /**
     * Only width, height and url come from the JSON. size is 0, type is an empty string and
     * quality stays 0, the value of VideoQuality.AUTO.
     */
    private BaseVideoInfo.PlayLink createPlayLink( JsonObject r) {
      BaseVideoInfo.PlayLink link = new BaseVideoInfo.PlayLink();
      link.size = 0;
      link.type = "";
      link.width = r.getInt("width");
      link.height = r.getInt("height");
      link.url = r.getString("url");
      return link;
    }
}
