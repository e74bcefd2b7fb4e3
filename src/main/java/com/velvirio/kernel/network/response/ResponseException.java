/*
 * Signals a reply whose code was not accepted. It keeps the whole reply and uses its desc as the
 * message.
 */
package com.velvirio.kernel.network.response;

import java.io.IOException;

/**
 * 返回结果失败的自定义异常
 */
public class ResponseException extends IOException {
    public EagleeeResponse mResponse;

    public ResponseException(EagleeeResponse response) {
        super(response.getMessage());
        this.mResponse = response;
    }
}
