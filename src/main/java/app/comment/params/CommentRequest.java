/*
 * Plain holder of comment request values; each constructor sets only some fields, and any field it
 * skips keeps Java's default, 0 for ints and null for content.
 */
package app.comment.params;

public class CommentRequest {
    public int newsId;
    public int rootId;
    public int action;
    public int pageNo;
    public String content;

    public CommentRequest(int newsId, int rootId, int pageNo, String content) {
        this.newsId = newsId;
        this.pageNo = pageNo;
        this.content = content;
        this.rootId = rootId;
    }

    /**
     * Delegates to the three-argument form, so pageNo is 0, content is empty, and rootId and
     * action stay 0.
     */
    public CommentRequest(int newsId) {
        this(newsId, 0, "");
    }

    public CommentRequest(int newsId, int pageNo, String content) {
        this.newsId = newsId;
        this.pageNo = pageNo;
        this.content = content;
    }

    public CommentRequest(int newsId, int rootId) {
        this.newsId = newsId;
        this.rootId = rootId;
    }

    public CommentRequest(int newsId, int rootId, int action) {
        this.newsId = newsId;
        this.rootId = rootId;
        this.action = action;
    }
}
