/*
 * Video draft record that is both a Room entity in the video_draft table, keyed by localId, and a
 * fastjson-mapped object. It holds the title, description, URLs, local paths, category, status,
 * size, format, task, topic and hash-tag data. For some fields the JSON key differs from the
 * column name, such as c_tag and categoryId, sid and pgcSid, or hashTag and hashTags, so renaming
 * either side changes a different format. The two nested converters registered with
 * @TypeConverters let Room store the thumbnail array and the hash-tag list as single text columns.
 */
package com.velvirio.pgceditor.video.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;

import common.json.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
@Entity(tableName = "video_draft")
@TypeConverters(value = {VideoDetailBean.HashTagBeanConverter.class, VideoDetailBean.ThumbnailStringConverter.class})
public class VideoDetailBean implements Serializable {

    // Stored through ThumbnailStringConverter as one comma-joined column.
    @JSONField(name = "thumbnail")
    @ColumnInfo(name = "thumbnail")
    public String[] thumb;

    @JSONField(name = "title")
    @ColumnInfo(name = "title")
    public String title;

    // Without autoGenerate, the caller must give each draft its own localId before inserting it.
    // The field has no @JSONField, so fastjson uses the field name as the key.
    @PrimaryKey
    @ColumnInfo(name = "localId")
    public long localId;

    @JSONField(name = "content")
    @ColumnInfo(name = "content")
    public String content; //视频描述

    @JSONField(name = "duration")
    @ColumnInfo(name = "duration")
    public long duration;

    @JSONField(name = "contentUrl")
    @ColumnInfo(name = "contentUrl")
    public String contentUrl;


    //视频播放地址
    @JSONField(name = "playUrl")
    @ColumnInfo(name = "playUrl")
    public String playUrl;


    @JSONField(name = "localUrl")
    @ColumnInfo(name = "localUrl")
    public String localUrl;


    @JSONField(name = "localthumbnail")
    @ColumnInfo(name = "localthumbnail")
    public String localthumbnail;

    @JSONField(name = "c_tag")
    @ColumnInfo(name = "categoryId")
    public int categoryId;

    @JSONField(name = "categoryName")
    @ColumnInfo(name = "categoryName")
    public String categoryName;

    @JSONField(name = "updateTime")
    @ColumnInfo(name = "updateTime")
    public long updateTime;

    @JSONField(name = "articleStatus")
    @ColumnInfo(name = "articleStatus")
    public int articleStatus;

    @JSONField(name = "articleFromType")
    @ColumnInfo(name = "articleFromType")
    public int articleFromType;

    @JSONField(name = "size")
    @ColumnInfo(name = "size")
    public long videoSize;

    @JSONField(name = "categoryType")
    @ColumnInfo(name = "categoryType")
    public int categoryType;

   @JSONField(name = "newsId")
   @ColumnInfo(name = "newsId")
    public String newsId;

   @JSONField(name = "postStatus")
   @ColumnInfo(name = "postStatus")
    public int postStatus;

   @JSONField(name = "feedback")
   @ColumnInfo(name = "feedback")
    public String feedback;

   @JSONField(name = "rejectType")
   @ColumnInfo(name = "rejectType")
    public int rejectType;

   @JSONField(name = "postId")
   @ColumnInfo(name = "postId")
    public int postId;

   // Stored through HashTagBeanConverter as a JSON array string.
   @JSONField(name = "hashTag")
   @ColumnInfo(name = "hashTags")
    public List<HashTagBean> hashTagList;

   @JSONField(name = "taskId")
   @ColumnInfo(name = "taskId")
    public String taskId;
   @JSONField(name = "taskName")
   @ColumnInfo(name = "taskName")
    public String taskName;
   @JSONField(name = "topicId")
   @ColumnInfo(name = "topicId")
    public String topicId;
   @JSONField(name = "topicName")
   @ColumnInfo(name = "topicName")
    public String topicName;

    @JSONField(name = "newsType")
    @ColumnInfo(name = "newsType")
    public int newsType;

    @JSONField(name = "outPutSize")
    @ColumnInfo(name = "outPutSize")
    public int outPutSize;

    @JSONField(name = "width")
    @ColumnInfo(name = "width")
    public int videoWidth;

    @JSONField(name = "heigh")
    @ColumnInfo(name = "heigh")
    public int videoHeigh;

    @JSONField(name = "fps")
    @ColumnInfo(name = "fps")
    public String videoFps;

    @JSONField(name = "format")
    @ColumnInfo(name = "format")
    public String videoFormat;

    @JSONField(name = "bitrate")
    @ColumnInfo(name = "bitrate")
    public String videoBitrate;

    /**
     * 視頻類型
     */
    @JSONField(name = "videoType")
    @ColumnInfo(name = "videoType")
    public int videoType = 0;
    // The key and column are named exportJson, but the value held is the path of the exported
    // file.
    @JSONField(name = "exportJson")
    @ColumnInfo(name = "exportJson")
    public String exportJsonPath;//导出文件路径



    @JSONField(name = "sid")
    @ColumnInfo(name = "pgcSid")
    public String pgcId;

    // Converts the thumbnail array to one comma-separated string and back. Entries must not
    // contain commas, because reading splits on every comma, so {"a","b"} is stored as "a,b" and
    // read back as {"a","b"}.
    public static class ThumbnailStringConverter {
        @TypeConverter
        public String objectList2StringJson(String[] bitmaps) {
            // A null array is stored as null, and an empty array is stored as "". Both read back
            // as a three-slot array of nulls, not as they were written.
            if (bitmaps == null) {
                return null;
            }
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < bitmaps.length; i++) {
                row.append(bitmaps[i]);
                // The separator goes only between entries, so a one-entry array is stored with no
                // comma. A null entry is appended as the text "null".
                if (i < bitmaps.length - 1)
                    row.append(",");
            }

            return row.toString();
        }

        @TypeConverter
        public String[] stringJson2ObjectList(@Nullable String bitmaps) {
            // A null or empty column yields a fresh String[3] of nulls rather than null or a
            // zero-length array.
            if (TextUtils.isEmpty(bitmaps)) {
                return new String[3];
            }

            // String.split drops trailing empty strings, so "a,b,," reads back as two entries. An
            // empty middle entry, as in "a,,b", is kept as "".
            String[] bitmapBeanList = bitmaps.toString().split(",");
            return bitmapBeanList;
        }
    }

    public static class HashTagBeanConverter {
        @TypeConverter
        public String objectList2StringJson(List<HashTagBean> hashTagBeans) {
            return JsonUtil.toJson(hashTagBeans);
        }

        @TypeConverter
        public List<HashTagBean> stringJson2ObjectList(@Nullable String hashTagBeans) {
            // Only null is checked here, so a null column becomes an empty mutable list. An empty
            // string is still passed to JsonUtil.parseArray.
            if (hashTagBeans == null)
                return new ArrayList<HashTagBean>();
            return JsonUtil.parseArray(hashTagBeans, HashTagBean.class);
        }
    }
}
