// Stands in for the vskit MediaCodec + GL composer (decode, render, encode, mux; no codec or GPU on the host): it composes through ffmpeg instead.
package com.galviza.composer.callback;

import androidx.annotation.NonNull;

import com.galviza.composer.media.FrameInfo;

/**
 * Told when the composer moves on to another frame (video frame, audio frame).
 */
public class ComposerCallback {

    /**
     * @return whether to go on composing
     */
    public boolean onFrameChanged(@NonNull FrameInfo videoFrame, @NonNull FrameInfo audioFrame) {
        return true;
    }
}
