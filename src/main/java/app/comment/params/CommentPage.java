/*
 * Holds a comment id, page number and text; the two-argument constructor fills content with an
 * empty string.
 */
package app.comment.params;

public class CommentPage {
    public int commentId;
    public int pageNo;
    public String content;

    public CommentPage(int commentId, int pageNo) {
        this(commentId, pageNo, 0, "");
    }

    public CommentPage(int commentId, int pageNo, int currentNum, String content) {
        this.commentId = commentId;
        this.pageNo = pageNo;
        this.content = content;
    }


}
