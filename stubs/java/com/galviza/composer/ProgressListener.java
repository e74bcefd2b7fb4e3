// Stands in for the vskit MediaCodec + GL composer (decode, render, encode, mux; no codec or GPU on the host): it composes through ffmpeg instead.
package com.galviza.composer;

/**
 * Progress of a composition: onProgress 0..1, then exactly one of onFinish(0), onError, onCancel.
 */
public interface ProgressListener {
    void onProgress(double progress);

    void onFinish(int result);

    void onError(Throwable throwable);

    void onCancel();
}
