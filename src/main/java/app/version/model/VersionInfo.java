/*
 * fastjson model of the version response; the JSON key updateMsg is read into updateMessage.
 */
package app.version.model;

import com.alibaba.fastjson.annotation.JSONField;

public class VersionInfo {
    @JSONField(name = "version")
    public int version;

    @JSONField(name = "updateMsg")
    public String updateMessage;

    @JSONField(name = "updateStatus")
    public int updateStatus;
}
