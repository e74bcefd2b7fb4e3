package com.galviza;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import androidx.annotation.Nullable;

import com.galviza.filter.StickerFilter;
import com.galviza.filter.VideoFilter;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * *
 * Video editor interface exposing the lower level logic.
 */

public interface IEditor {
    /*----------------------------------------------------------------------------------------------------------*/
    /*--------- initialization and clip management -------------------------------------*/
    /**
     * 初始化渲染引擎.
     *
     * @param surfaceView 渲染视图
     * @return 是否初始化成功
     */
    int init(GLSurfaceView surfaceView);

    /**
     * 释放渲染
     */
    void onDestroy();

    /**
     * 将SurfaceTexture 附着到VskitPlayer对象上。
     *
     * @param surfaceTexture SurfaceTexture
     * @param surfaceWidth   Surface宽
     * @param surfaceHeight  Surface高
     * @return 是否成功
     */
    int attachToPlayer(SurfaceTexture surfaceTexture, int surfaceWidth, int surfaceHeight);

    /**
     * 将SurfaceTexture从VskitPlayer对象上取消附着。
     * @param surfaceTexture SurfaceTexture
     * @return 是否成功
     */
    int detachFromPlayer(@Nullable SurfaceTexture surfaceTexture);

    /**
     * 获得所有视频Clip
     *
     * @return Clip[]
     */
    Clip[] getAllClips();

    /*--------------------- play action-----------------------------------------------------------------------*/

    /**
     * 开始播放.
     *
     * @return 是否成功
     */
    int play();

    /**
     * 暂停播放.
     *
     * @return 是否成功
     */
    int pause();

    /**
     * 发送恢复命令.
     *
     * @return 是否成功
     */
    int resume();

    /**
     * 发送停止命令.
     *
     * @return 是否成功
     */
    int stop();

    /**
     * 是否正在播放.
     *
     * @return 是否正在播放
     */
    boolean isPlaying();

    /**
     * seek到指定位置.
     *
     * @param position 位置
     * @param index    视频Clip Index
     * @return 是否成功
     */
    int seek(long position, int index);

    /**
     * 返回播放总时长.
     *
     * @return 播放总时长
     */
    long getDuration();

    /**
     * 返回当前Clip播放时长.
     *
     * @param index index
     * @return 当前Clip播放时长
     */
    long getClipPlayDuration(int index);

    /**
     * seek到指定位置.
     *
     * @param position 位置
     * @return 是否成功
     */
    int seek(long position);

    /**
     * 返回当前播放 index.
     *
     * @return 当前播放 index
     */
    int getCurrentWindowIndex();

    /**
     * 返回当前播放position.
     *
     * @return 当前播放 position
     */
    long getCurrentPlayPosition();

    /**
     * 返回当前播放时长.
     *
     * @return 当前播放时长
     */
    long getCurrentPlayTime();

    /**
     * 当前预览界面状态截屏.
     *
     * @return 当前预览界面状态
     */
    Future<Bitmap> getCurrentFrame() throws ExecutionException, InterruptedException;

    /*--------------------------Global setting action ------------------------------------------------------*/

    /**
     * 设置背景（含模糊）.
     *
     * @param filePath 文件路径
     * @return 是否成功
     */
    int setBackgroundBitmap(String filePath);

    /**
     * 设置背景(模糊).
     *
     * @param filePath 文件路径
     * @param blur     是否模糊
     * @param smooth   是否平滑图像
     * @return 是否成功
     */
    int setBackgroundBitmap(String filePath, boolean blur, boolean smooth);

    /**
     * 开启背景是否模糊。
     *
     * @param blur 是否模糊
     * @return 是否成功
     */
    int enableBackgroundBlur(boolean blur);

    /**
     * 开启背景是否模糊。
     *
     * @param blur   是否模糊
     * @param smooth 是否平滑图像
     * @return 是否成功
     */
    int enableBackgroundBlur(boolean blur, boolean smooth);

    /**
     * 设置画面宽高.
     *
     * @param width  宽
     * @param height 高
     * @return 是否成功
     */
    int setBackgroundSize(int width, int height);

    /**
     * 设置画面宽高.
     *
     * @param width  宽
     * @param height 高
     * @param reset  是否重置
     * @return 是否成功
     */
    int setBackgroundSize(int width, int height, boolean reset);

    /**
     * 设置背景图。
     *
     * @param path 路径
     * @return 是否成功
     */
    int setAnimatedBackground(String path);

    /*------------------Video Clip setting action  --------------------------------------------------------*/

    /**
     * Add the video Clip, the video clip contains video file resources, image file resources.
     *
     * @param videoClip 视频文件
     * @param index     指定位置添加
     * @return 是否成功
     */
    int addClip(Clip videoClip, int index);

    /**
     * Clip removal
     *
     * @param index clip位置
     * @return 删除多少
     */
    int removeClip(int index);

    /**
     * 把指定位置的Clip移动到新的位置
     *
     * @param from 需要移动的Clip位置
     * @param to   Clip 需要移动到的位置
     * @return 是否成功
     */
    int moveClip(int from, int to);

    /**
     * 裁剪.
     *
     * @param startTime 开始裁切
     * @param endTime   结束时间裁剪
     * @param index     播放索引
     * @return 是否成功
     */
    int modifyClip(long startTime, long endTime, int index);

    /**
     * 设置视频段缩放比值.
     *
     * @param scale 缩放比例
     * @return 是否成功
     */
    int setScale(float scale);

    /**
     * 指定横纵向偏移(0,1).
     *
     * @param translateX 横向偏移，从0到1
     * @param translateY 纵向偏移，从0到1
     * @return 是否成功
     */
    int setTranslate(float translateX, float translateY);

    /**
     * 指定横纵向偏移(0,1).
     *
     * @param translateX 横向偏移，从0到1
     * @param translateY 纵向偏移，从0到1
     * @param flag       附加开关
     * @return 是否成功
     */
    int setTranslate(float translateX, float translateY, boolean flag);

    /**
     * 设置指定视频Clip的播放速率，1 (原速) >1 (快镜头)
     *
     * @param index 指定视频段
     * @param speed 指定的播放速率
     * @return 指定视频段的播放速率
     */
    int setSpeed(int index, float speed);

    /**
     * 添加转场特效
     *
     * @param clipIndex 当前位置
     * @param transName 转场类型
     * @param position  转场位置
     * @param duration  转场时长
     * @return int
     */
    int addTransitionFilter(int clipIndex, String transName, int position, long duration);

    /**
     * 删除转场特效
     *
     * @param clipIndex 当前位置
     * @param transName 转场类型
     * @return int
     */
    int removeTransitionFilter(int clipIndex, String transName);

    /**
     * 设置视频Clip旋转角度.
     *
     * @param index    视频Clip Index
     * @param rotation 视频旋转角度
     * @return 是否成功
     */
    int setRotation(int index, float rotation);

    /*------------------ Audio match setting    --------------------------------------------------------*/

    /**
     * 设置所有原声音量.
     *
     * @param volume 原声音量
     * @return 是否成功
     */
    int setVolume(float volume);

    /**
     * 设置背景音乐.
     *
     * @param musicSource 音乐路径
     * @param startTime   开始时间
     * @param musicId     音乐id
     */
    void setBGMusic(String musicSource, long startTime, String musicId);

    /**
     * 设置背景音乐音量.
     *
     * @param vol 音量
     * @return 是否成功
     */
    int setBGMVolume(float vol);

    /**
     * 获得当前背景音乐地址.
     *
     * @return 当前背景音乐地址
     */
    String getBGMusic();

    /**
     * 播放背景音乐.
     */
    void startMusicPlayer();

    /**
     * 播放背景音乐.
     *
     * @param startTime 开始时间
     */
    void startMusicPlayer(long startTime);

    /**
     * 暂停播放背景音乐.
     *
     * @return 是否.
     */
    int pauseMusicPlayer();

    /**
     * 恢复播放背景音乐.
     *
     * @return 是否.
     */
    int resumeMusicPlayer();

    /**
     * 停止背景音乐.
     *
     * @return 是否.
     */
    int stopMusicPlayer();
    /*------------------ Secondary editing -------------------------------------------------------*/

    /**
     * 设置画面特效
     *
     * @param filter 滤镜
     * @param start  开始时间
     * @param end    结束时间
     * @return 是否成功
     */
    int setSticker(StickerFilter filter, long start, long end);

    /**
     * 在指定时间段增加滤镜.
     *
     * @param filter 滤镜
     * @param start  开始时间
     * @param end    结束时间
     * @return 是否成功
     */
    int addVideoFilterAtTime(VideoFilter filter, long start, long end);

    /**
     * 获取滤镜特效.
     *
     * @param index 位置
     * @return 视频滤镜实体
     */
    VideoFilter selectAnimationFilter(int index);


    /**
     * 移除滤镜.
     *
     * @param index       位置
     * @param videoFilter 滤镜
     */
    void removeFilter(int index, VideoFilter videoFilter);

    /**
     * 视频结束主题特效
     *
     * @param edited 滤镜
     * @return 当前播放，-1为不在主题时间轴内
     */
    int stopAnimationFilter(VideoFilter edited);

    /**
     * 选择滤镜.
     *
     * @param filterFilePath 路径
     * @return 是否成功
     */
    int selectColorFilter(String filterFilePath);

    /**
     * 选择转场特效.
     *
     * @param i        位置
     * @param duration 时长
     * @return 是否成功
     */
    @Deprecated
    int selectTransitionFilter(int i, long duration);


    /*------------------------------ Clip splitting-------------------------------------------------------*/

    /**
     * 切割视频时间.
     *
     * @param position 切割视频时间
     * @param index    视频位置
     * @return Clip 位置
     */
    int addSplit(int index, long position);

    /**
     * 删除分割
     *
     * @param index      视频位置
     * @param splitIndex 分割位置
     * @return 移除多少
     */
    int removeSplit(int index, int splitIndex);

    /*------------------Export export   ---------------------------------------------------------------*/

    /**
     * 导出 Json.
     *
     * @return json string
     */
    String exportToJson();

    /**
     * 导出Json文件.
     * @param outFile 文件路径
     * @throws IOException IO异常
     */
    void exportToJsonFile(String outFile) throws IOException;

    /**
     * 导出 Json-配置文件.
     * @param jsonFile json文件路径
     * @param config  配置文件
     * @throws IOException IO异常
     */
    void exportToJsonFile(String jsonFile, @Nullable VskitEditorConfig config) throws IOException;

    /*------------------------------advance setting-------------------------------------------------------*/

    /**
     * 设置全局回放速度.
     *
     * @param speed 回放速度
     */
    void setSpeed(final float speed);

    /**
     * 设置编辑工程宽高.
     *
     * @param outputWidth  宽
     * @param outputHeight 高
     */
    void setOutputSize(int outputWidth, int outputHeight);

    /**
     * 设置监听.
     *
     * @param listeners 编辑器监听
     */
    void setTransitionListener(TransitionListener listeners);

    /**
     * 获取当前Clip播放速度.
     *
     * @param index 索引
     * @return 播放速率 (float)
     */
    float getClipSpeed(int index);

    /**
     * 获取当前播放速度.
     *
     * @return 播放速率（float）
     */
    float getSpeed();

    /**
     * 获取版本号.
     * @return version
     */
    String version();

    /**
     * 设置视频播放最大时长
     * @param duration 时长
     * @return 处理之后的结果
     */
    int setMaxPlayDuration(long duration);

}
