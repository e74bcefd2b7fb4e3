/*
 * fastjson maps the add response's root and parent keys onto rootId and parentId, alongside
 * replyId.
 */
package app.comment.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ReplyInfo {
    @JSONField(name = "root")
    public int rootId;
    @JSONField(name = "parent")
    public int parentId;
    @JSONField(name = "replyId")
    public int replyId;
}
