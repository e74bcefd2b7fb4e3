package com.velvirio.kernel.network.response;

/**
 * 自定义的响应数据接口
 */
public interface IResponse<T> {
    /**
     * 获取服务器返回的code码
     *
     * @return int
     */

    int getCode();

    /**
     * 获取用户数据
     *
     * @return T
     */

    T getData();

    /**
     * 获取信息
     *
     * @return String
     */

    String getMessage();

    /**
     * 是否成功 注意：成功是自定义的，一般成功时才会处理业务
     */
    boolean isSuccessful();

}
