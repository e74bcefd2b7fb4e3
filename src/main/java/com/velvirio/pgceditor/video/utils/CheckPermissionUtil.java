/*
 * Checks microphone access by actually recording. It opens a 44.1 kHz mono 16-bit AudioRecord,
 * starts it and reads up to 1024 bytes. It returns true only when recording starts and the read
 * returns data. The recorder is released on every return path.
 */
package com.velvirio.pgceditor.video.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 录音权限检测
 */
public class CheckPermissionUtil {
    public static boolean isHasAudioPermission(Context context) {
        int bufferSizeInBytes = 0;
        // The minimum buffer size for this format is used as the recorder's buffer.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
        try {
            // A failed start is caught here, so the state checks below decide the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING
                && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.release();
            return false;
        }
        // A stopped state at this point means the start did not take effect.
        if (AudioRecord.RECORDSTATE_STOPPED == audioRecord.getRecordingState()) {
            audioRecord.release();
            return false;
        }
        //根据开始录音判断是否有录音权限
        int readSize = audioRecord.read(new byte[1024], 0, 1024);
        // A read of zero bytes or any error code is treated as having no permission.
        if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0) {
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }
}
