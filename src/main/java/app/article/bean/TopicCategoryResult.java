/*
 * Maps a topic-category response: the change_status key parsed as a boolean flag plus the list of
 * topic category entries.
 */
package app.article.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;

import java.util.List;

public class TopicCategoryResult {
    @JSONField(name = "change_status")
    public boolean changeStatus;

    @JSONField(name = "categoryList")
    public List<TopicCategoryBean> categoryList;
}
