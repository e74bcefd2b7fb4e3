/*
 * Generic server envelope that fastjson fills from the "message", "code" and "data" keys. Success
 * and login-required states are derived only from the numeric code.
 */
package app.network.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvirio.kernel.network.response.EagleeeResponse;
import com.velvirio.kernel.network.response.IResponse;

public class ApiResponse<T> implements IResponse<T> {

    @JSONField(name = "message")
    public String message;
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "data")
    public T data;

    /**
     * A response built without arguments holds code 0 and a placeholder message until fields are
     * assigned.
     */
    public ApiResponse() {
        this(0, "Default message.");
    }

    public ApiResponse(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public T getData() {
        return this.data;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public boolean isSuccessful() {
        return this.code == EagleeeResponse.ServerCode.SUCCESS;
    }

    public boolean needsLogin() {
        // Codes 1003 and 1004 both count as needing login, and the observers redirect on either
        // one after calling onFailure.
        return this.code == 1003 || this.code == 1004;
    }

}
