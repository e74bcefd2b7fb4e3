/*
 * Unwraps a reply into its data inside an RxJava map step. On success it returns the data, or the
 * creator's default when the data is null. A 2701 reply yields the default only when 2701 is
 * accepted and a creator exists. Any other reply throws, with token codes raising
 * InvalidTokenException so callers can tell them apart.
 */
package com.velvirio.kernel.network.response;

import io.reactivex.functions.Function;

/**
 * 处理服务器返回的data数据
 *
 * @param <T> 响应中data的类型
 */
public class ResponseDataProcessor<T> implements Function<EagleeeResponse<T>, T> {

    private boolean considerNoDataSuccess = true;

    private EmptyDataCreator<T> mEmptyDataCreator;

    public ResponseDataProcessor() {
        // Rejects 2701 and has no creator, so a successful reply with null data is returned as
        // null.
        this(false, null);
    }

    public static <T> ResponseDataProcessor<T> create(EmptyDataCreator<T> creator) {
        // Accepts 2701 as success, and the creator supplies its result.
        return new ResponseDataProcessor<>(true, creator);
    }


    public ResponseDataProcessor(boolean considerNoDataSuccess, EmptyDataCreator<T> creator) {
        this.considerNoDataSuccess = considerNoDataSuccess;
        this.mEmptyDataCreator = creator;
    }

    @Override
    public T apply(EagleeeResponse<T> response) throws Exception {
        if (response.isSuccessful()) {
            //如果返回的数据是成功的，但是数据为空，需要创建默认的数据
            if (response.getData() == null) {
                if (mEmptyDataCreator != null) {
                    return mEmptyDataCreator.create();
                }
            }
            //返回成功，直接返回数据
            return response.getData();
        }

        //后端返回code 2701 在考虑为无数据成功的情况下
        if (response.getCode() == EagleeeResponse.ServerCode.NO_DATA && considerNoDataSuccess) {
            // With no creator, a 2701 reply falls through to the checks below and ends as a plain
            // ResponseException.
            if (mEmptyDataCreator != null) {
                return mEmptyDataCreator.create();
            }
        }

        // The access and refresh codes are disjoint, so this order never changes which exception
        // is thrown.
        if (response.isAccessTokenInvalid()) {
            throw new InvalidTokenException(response, InvalidTokenException.Type.ACCESS_TOKEN);
        }
        if (response.isRefreshTokenInvalid()) {
            throw new InvalidTokenException(response, InvalidTokenException.Type.REFRESH_TOKEN);
        }
        throw new ResponseException(response);
    }
}
