/*
 * Applies the same acceptance rules as ResponseDataProcessor but passes on the whole reply rather
 * than its data, so later steps still see the code and message.
 */
package com.velvirio.kernel.network.response;

import io.reactivex.functions.Function;

/**
 * 过滤结果，返回需要的的数据
 */
public class ResponseProcessor<T> implements Function<EagleeeResponse<T>, EagleeeResponse<T>> {

    private boolean considerNoDataSuccess = true;

    public ResponseProcessor() {
        // Accepts 2701 by default, unlike the no-arg ResponseDataProcessor.
        this(true);
    }

    public ResponseProcessor(boolean considerNoDataSuccess) {
        this.considerNoDataSuccess = considerNoDataSuccess;
    }

    @Override
    public EagleeeResponse<T> apply(EagleeeResponse<T> response) throws Exception {
        if (response.isSuccessful()) {
            return response;
        }

        // The reply passed on here has code 2701, so its isSuccessful() is false and its data may
        // be null.
        if (considerNoDataSuccess && response.getCode() == EagleeeResponse.ServerCode.NO_DATA) {
            //如果设置数据为空算是成功，服务器端返回2701,则返回EagleeeResponse
            return response;
        }

        if (response.isAccessTokenInvalid()) {
            throw new InvalidTokenException(response, InvalidTokenException.Type.ACCESS_TOKEN);
        }
        if (response.isRefreshTokenInvalid()) {
            throw new InvalidTokenException(response, InvalidTokenException.Type.REFRESH_TOKEN);
        }
        throw new ResponseException(response);
    }
}
