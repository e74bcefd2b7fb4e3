/*
 * Marks a failed reply caused by a token, recording whether the access or the refresh token was
 * rejected.
 */
package com.velvirio.kernel.network.response;

public class InvalidTokenException extends ResponseException {
    private Type mExceptionType;
    public InvalidTokenException(EagleeeResponse response,Type type) {
        super(response);
        mExceptionType = type;
    }

    public enum Type {
        REFRESH_TOKEN,
        ACCESS_TOKEN,
    }

    /**
     * The type is set once in the constructor. A null type makes both checks false.
     */
    public boolean isAccessTokenException(){
        return mExceptionType == Type.ACCESS_TOKEN;
    }
    public boolean isRefreshTokenException(){
        return mExceptionType == Type.REFRESH_TOKEN;
    }
}
