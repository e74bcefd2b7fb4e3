/*
 * Lists integer status codes 100 to 109 for an account user. @IntDef lets lint check that only
 * these constants are passed where the annotation is used. With SOURCE retention the annotation is
 * dropped at compile time, so at run time the values are plain ints.
 */
package com.velvirio.pgceditor.data.account.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
@IntDef(value = {AccountUserStatus.Normal, AccountUserStatus.AlterPWD,
        AccountUserStatus.Protocol,AccountUserStatus.ToCheck,
        AccountUserStatus.Close,AccountUserStatus.AddDetail,
        AccountUserStatus.Rejected,AccountUserStatus.AddInfo,AccountUserStatus.AddID})
@Retention(RetentionPolicy.SOURCE)
public @interface AccountUserStatus {
    int Normal = 100;
    int AlterPWD = 101;
    int Protocol = 102;
    int ToCheck = 103;
    int Close = 104;
    int AddDetail = 105;
    int Rejected = 106;
    int CheckPhone = 107;
    int AddInfo = 108;
    int AddID = 109;
}
