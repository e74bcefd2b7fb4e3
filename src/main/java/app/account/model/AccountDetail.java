/*
 * Account response body decoded by fastjson, where each annotation maps a JSON key onto a field;
 * for example the key username fills userName.
 */
package app.account.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AccountDetail {
    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "username")
    public String userName;

    @JSONField(name = "nickname")
    public String nickName;

    @JSONField(name = "email")
    public String email;

    @JSONField(name = "telephone")
    public String telephone;

    @JSONField(name = "country")
    public String country;

    @JSONField(name = "language")
    public String language;

    @JSONField(name = "token")
    public String token;

    @JSONField(name = "profile")
    public String profile;

    /**
     * Kept as a String, whereas Account stores part_time as an int.
     */
    @JSONField(name = "appParttimeType")
    public String appPartTimeType;

    /**
     * May hold several entries, while Account holds a single pgcId, pgcSid and pgcName.
     */
    @JSONField(name = "pgcList")
    public List<PgcInfo> pgcList;

    @JSONField(name = "perfectPgcState")
    public int perfectPgcState;

    @JSONField(name = "topicNum")
    public int topicNum;

    @JSONField(name = "userType")
    public int userType;

    @JSONField(name = "status")
    public int status;
}
