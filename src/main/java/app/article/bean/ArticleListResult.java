/*
 * Receives an article-list response through fastjson, keeping two separate counts, total and
 * totalCount, beside the post entries and an offline list of another bean type.
 */
package app.article.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvirio.pgceditor.data.article.bean.ArticleListBean;
import com.velvirio.pgceditor.post.bean.ArticleOffLineBean;

import java.util.List;

public class ArticleListResult {
    @JSONField(name = "total")
    public int total;

    @JSONField(name = "totalCount")
    public int totalCount;

    @JSONField(name = "postList")
    public List<ArticleListBean> postList;

    @JSONField(name = "offlineList")
    public List<ArticleOffLineBean> offlineList;
}
