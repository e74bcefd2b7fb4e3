/*
 * Room entity for the account table, mapping each public field to the column named in its
 * annotation. The DAO implementation reads and writes these exact column names, so renaming a
 * column means changing both.
 */
package app.account.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "account")
public class Account {
    /**
     * The key that INSERT OR REPLACE and delete match on. Saving another Account with the same
     * userId replaces the stored row rather than adding a second.
     */
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    @NonNull
    public String userId;

    @ColumnInfo(name = "user_name")
    public String userName;

    @ColumnInfo(name = "nick_name")
    public String nickName;

    @ColumnInfo(name = "email")
    public String email;

    @ColumnInfo(name = "telephone")
    public String telephone;

    @ColumnInfo(name = "country")
    public String country;

    @ColumnInfo(name = "language")
    public String language;

    @ColumnInfo(name = "token")
    public String token;

    @ColumnInfo(name = "profile")
    public String profile;

    @ColumnInfo(name = "part_time")
    public int partTime;

    @ColumnInfo(name = "pgc_id")
    public int pgcId;

    @ColumnInfo(name = "pgcSid")
    public String pgcSid;

    @ColumnInfo(name = "pgc_name")
    public String pgcName;

    @ColumnInfo(name = "perfectPgcState")
    public int perfectPgcState;

    @ColumnInfo(name = "topicNum")
    public int topicNum;

    @ColumnInfo(name = "userType")
    public int userType;

    /** The account's status from the last login (AccountUserStatus); not stored. */
    @Ignore
    public int status;

}
