package com.velvirio.kernel.network.response;

/**
 * Called only when a response should count as success but carries no data.
 */
public interface EmptyDataCreator<T> {

    /**
     * 没有数据时创建默认数据
     *
     * @return T
     */
    T create();
}
