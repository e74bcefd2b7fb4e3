/*
 * One entry of AccountDetail.pgcList as fastjson decodes it, with each JSON key mapped onto the
 * field of the same name.
 */
package app.account.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PgcInfo {

    @JSONField(name = "pgcId")
    public int pgcId;

    @JSONField(name = "pgcSid")
    public String pgcSid;

    @JSONField(name = "pgcName")
    public String pgcName;

    @JSONField(name = "profile")
    public String profile;

    @JSONField(name = "status")
    public int status;
}
