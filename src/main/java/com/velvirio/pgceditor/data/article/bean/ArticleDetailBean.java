/*
 * Holds one article's draft or publish data in a single object that is both a Room row in the
 * article_detail table and a fastjson payload, with each field's JSON key and column name set
 * separately and often differing. Room cannot store the hash-tag list or the thumbnail array
 * directly, so the two nested converters turn them into single text columns on every write and
 * back on every read. Two beans count as equal when draft id and title match, and the hash follows
 * the same two fields.
 */
package com.velvirio.pgceditor.data.article.bean;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import common.json.util.JsonUtil;

/**
 * 文章保存，发布时的文章信息
 */
@Entity(tableName = "article_detail")
@TypeConverters({ArticleDetailBean.HashTagListConverter.class, ArticleDetailBean.ThumbArrayConverter.class})
public class ArticleDetailBean implements Serializable {

    // The server key "id" maps to this field, while the Room column is named draftId; the local
    // primary key is local_id, not this value.
    @JSONField(name = "id")
    @ColumnInfo(name = "draftId")
    // 草稿 Id
    public int draftId;

    @JSONField(name = "articleId")
    @ColumnInfo(name = "article_id")
    public int articleId;

    @JSONField(name = "newsId")
    @ColumnInfo(name = "newsId")
    public String newsId;

    // With autoGenerate on a primitive int, Room treats 0 as unset and assigns the next row id on
    // insert, so a new bean should leave this at 0.
    @NonNull
    @ColumnInfo(name = "local_id")
    @PrimaryKey(autoGenerate = true)
    //本地id
    public int local_id;

    @JSONField(name = "is_depth")
    @ColumnInfo(name = "isDepth")
    //是否深度文章标记
    public int isDepth;

    @JSONField(name = "topicId")
    @ColumnInfo(name = "topic_id")
    public String topicId;

    //关联观点
    @JSONField(name = "viewpointId")
    @ColumnInfo(name = "viewpoint_id")
    public String viewpointId;

    @JSONField(name = "contentUrl")
    @ColumnInfo(name = "contentUrl")
    public String contentUrl;

    @JSONField(name = "newsType")
    @ColumnInfo(name = "news_type")
    //文章type
    public int newsType;

    @JSONField(name = "title")
    @ColumnInfo(name = "title")
    //文章标题
    public String title;

    // Stored in the thumb column as one comma-joined string through ThumbArrayConverter, while the
    // JSON key is thumbnail.
    @JSONField(name = "thumbnail")
    @ColumnInfo(name = "thumb")
    public String[] thumb;

    @JSONField(name = "content")
    @ColumnInfo(name = "content")
    //文章全部内容
    public String content;

    //图片类型
    @ColumnInfo(name = "img_type")
    public int imgType;

    //文章发布时间
    @ColumnInfo(name = "post_date")
    public String publishTime;

    @ColumnInfo(name = "topicName")
    public String topicName;

    @JSONField(name = "categoryName")
    @ColumnInfo(name = "category_name")
    //新文章分类类
    public String newCategoryName;

    @JSONField(name = "cTag")
    @ColumnInfo(name = "category_id")
    //新文章分类Id
    public String newCategoryId;

    @JSONField(name = "oldCategory")
    @ColumnInfo(name = "topic_category")
    //老版本文章分类
    public String oldCategory;

    @ColumnInfo(name = "url")
    public String url;

    @JSONField(name = "postId")
    @ColumnInfo(name = "postId")
    //文章同步发布 id
    public int postId;

    @JSONField(name = "userId")
    @ColumnInfo(name = "userId")
    public String userId;

    @JSONField(name = "planName")
    @ColumnInfo(name = "planName")
    public String planName;

    @JSONField(name = "postVersion")
    @ColumnInfo(name = "postVersion")
    public long postVersion;

    @JSONField(name = "duration")
    @ColumnInfo(name = "duration")
    //视频时长
    public int duration;

    // Stored as JSON text in the hashTags column through HashTagListConverter.
    @JSONField(name = "hashTag")
    @ColumnInfo(name = "hashTags")
    //话题列表
    public List<HashTagBean> hashTagList;

    @JSONField(name = "planId")
    @ColumnInfo(name = "plan_id")
    public String planId;

    @JSONField(name = "postStatus")
    @ColumnInfo(name = "postStatus")
    // 文章状态
    public int postStatus;

    @ColumnInfo(name = "articleFromType")
    // 文章来源
    public int articleFromType;

    @JSONField(name = "review_comment")
    @ColumnInfo(name = "reviewComment")
    //拒绝批注comment
    public String reviewComment;

    @JSONField(name = "review_status")
    @ColumnInfo(name = "reviewStatus")
    //审核状态
    public int reviewStatus;

    // The JSON key sid, the column pgcSid and the field name pgcId all refer to this one value.
    @JSONField(name = "sid")
    @ColumnInfo(name = "pgcSid")
    public String pgcId;

    @JSONField(name = "categoryType")
    @ColumnInfo(name = "category_type")
    public int categoryType;

    @JSONField(name = "smallThumbnail")
    @ColumnInfo(name = "smallThumbnail")
    // 小封面图

    public String smallThumbnail;

    @JSONField(name = "taskId")
    @ColumnInfo(name = "taskId")
    // 任务id
    public String taskId;

    @JSONField(name = "rejectType")
    @ColumnInfo(name = "rejectType")
    public int rejectType;

    @JSONField(name = "taskName")
    @ColumnInfo(name = "taskName")
    public String taskName;

    @JSONField(name = "taskDeadline")
    @ColumnInfo(name = "taskDeadline")
    public String taskDeadline;

    @JSONField(name = "taskPrice")
    @ColumnInfo(name = "taskPrice")
    public String taskPrice;

    @JSONField(name = "feedback")
    @ColumnInfo(name = "feedback")
    // 反馈
    public String feedback;

    // Source retention means these constants are checked only at compile time; THREE is 2, so a
    // three-image article writes 2 to img_type, not 3.
    @IntDef({IMG_TYPE.ONE, IMG_TYPE.THREE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IMG_TYPE {
        int ONE = 1;
        int THREE = 2;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ArticleDetailBean) {
            ArticleDetailBean tempBean = (ArticleDetailBean) obj;
            // Only draftId and title are compared, so beans with different local_id or content
            // still count as equal; TextUtils.equals treats two null titles as equal.
            return draftId == tempBean.draftId && TextUtils.equals(title, tempBean.title);
        }
        // Reached only when obj is null or another type, so the identity check in Object returns
        // false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so equal beans share a hash; for example draftId 2
        // with a null title gives 31 * 2 + 0 = 62.
        return 31 * draftId + (title == null ? 0 : title.hashCode());
    }

    public static class HashTagListConverter {

        /**
         * convert HashTagBean list to string
         */
        @TypeConverter
        public String serializeTags(List<HashTagBean> hashTagBeans) {
            return JsonUtil.toJsonString(hashTagBeans);
        }

        /**
         * convert string to HashTagBean list
         */
        @TypeConverter
        public List<HashTagBean> deserializeTags(@Nullable String tags) {
            // A NULL column becomes an empty list, so callers can iterate the result without a
            // null check.
            if (tags == null) {
                return new ArrayList<>();
            }
            return JsonUtil.parseArray(tags, HashTagBean.class);
        }
    }

    public static class ThumbArrayConverter {

        /**
         * convert string array to string
         */
        @TypeConverter
        public String joinThumbs(String[] array) {
            // Null stays null so the column stays NULL rather than an empty string, which
            // splitThumbs would read back as a three-slot array.
            if (array == null) {
                return null;
            }
            StringBuilder thumbBuilder = new StringBuilder();
            // Commas go only between elements, so ["a", null, "c"] becomes "a,,c" and ["a"]
            // becomes "a".
            for (int i = 0; i < array.length; i++) {
                // an empty place stays empty, not the text "null"
                thumbBuilder.append(array[i] == null ? "" : array[i]);
                if (i < array.length - 1) {
                    thumbBuilder.append(",");
                }
            }
            return thumbBuilder.toString();
        }

        /**
         * convert string to string array
         */
        @TypeConverter
        public String[] splitThumbs(@Nullable String thumbStr) {
            // Null or empty text yields three null slots, so an empty array written as "" by
            // joinThumbs reads back as a String[3] of nulls.
            if (TextUtils.isEmpty(thumbStr)) {
                return new String[3];
            }
            // The limit -1 keeps trailing empty pieces, so "a,," splits into three pieces rather
            // than one; each empty piece then turns back into null, giving ["a", null, null] and
            // undoing the null-to-empty step in joinThumbs.
            String[] thumbs = thumbStr.toString().split(",", -1);
            for (int i = 0; i < thumbs.length; i++) {
                if (thumbs[i].isEmpty()) {
                    thumbs[i] = null;
                }
            }
            return thumbs;
        }

    }
}
