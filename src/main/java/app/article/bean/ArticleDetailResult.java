/*
 * Holds one article-detail response as fastjson maps it: a total count, a category list, the
 * article detail entries and hash tags, each bound by its JSON key.
 */
package app.article.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;

import java.util.List;

public class ArticleDetailResult {
    @JSONField(name = "total")
    public int total;

    @JSONField(name = "categoryList")
    public List<CategoryBean> categoryList;

    @JSONField(name = "data")
    public List<ArticleDetailBean> data;

    @JSONField(name = "hashTags")
    public List<HashTagBean> hashTags;
}
