package com.galviza;

/**
 * type declaration:VIDEO EDITING LISTENER INTERFACE
 */

public interface IEditorListener {

    /**
     * *
     * Callback play error event
     *
     * @param index video index
     */
    void onPlayError(int index);

    /**
     * *
     * Callback playback preparation complete
     */
    void onPlayPrepared();

    /**
     * *
     * Callback end play event
     *
     * @param index video index
     */
    void onPlayEnd(int index);

    /**
     * *
     * Callback start play event
     *
     * @param index video index
     */
    void onPlayStart(int index);

    /**
     * *
     * Callback playing state event
     *
     * @param isPlaying true if the callback playback event status
     */
    void onPlayState(boolean isPlaying);

    /**
     * *
     * 回调播放进度事件
     *
     * @param currentPos  播放当前时间
     * @param totalPos 播放上限时间
     */
    void onPlayProgress(long currentPos, long totalPos);

    /**
     * get a transition start event
     *
     * @param transition clip instance
     * @param window     video window
     */
    void onTransitionStart(Clip transition, int window);

    /**
     * get a transition end event
     *
     * @param transition clip instance
     * @param window     video window
     */
    void onTransitionEnd(Clip transition, int window);

    /**
     * 当视频Seek完成之后的回调
     */
    void onSeekCompleted();
}
