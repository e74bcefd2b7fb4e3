/*
 * Holds the recording screen's observable state, namely the beauty toggle and the chosen filter
 * with its list position, and prepares the folders and fonts on disk that the video tools read.
 * The screen observes the three LiveData fields through the getters. Filter clicks arrive through
 * the base class hook, and they and beauty toggles update the fields with postValue, so these
 * methods can be called from any thread. createSDFile and copyTtf touch only the file system and
 * preferences, and copyTtf writes into the font folder that createSDFile creates.
 */
package com.velvirio.pgceditor.video.record.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.record.constant.TidalPatFilterType;
import com.velvirio.pgceditor.video.utils.FileUtils;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;

import java.io.File;

public class RecordVideoViewModel extends VideoBaseViewModel {
    public final MutableLiveData<Boolean> isBeauty = new MutableLiveData<>();
    public MutableLiveData<TidalPatFilterType> mFilterType = new MutableLiveData<>();
    public MutableLiveData<Integer> mFilterTypePosition = new MutableLiveData<>();


    /**
     * Type and position are posted as two separate values, so an observer of one may briefly see
     * the other still holding the previous selection.
     */
    @Override
    public void onFilterItemClick(TidalPatFilterType type, int position) {
        mFilterType.postValue(type);
        mFilterTypePosition.postValue(position);
    }

    /**
     * Creates each working folder that is missing. mkdirs also builds missing parents, and its
     * result is ignored, so a folder that cannot be made is skipped silently.
     */
    public void createSDFile() {
        File filedraft = new File(StaticFinalValues.VIDEOTEMP_DRAFT);
        if (!filedraft.exists()) {
            filedraft.mkdirs();
        }
        File file = new File(StaticFinalValues.VIDEOTEMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        File filepath = new File(StaticFinalValues.VIDEOTEMP_PATH);
        if (!filepath.exists()) {
            filepath.mkdirs();
        }
        File filettf = new File(StaticFinalValues.VIDEOTEMP_TTF);
        if (!filettf.exists()) {
            filettf.mkdirs();
        }
        File filemusic = new File(StaticFinalValues.VIDEOTEMP_MUSIC);
        if (!filemusic.exists()) {
            filemusic.mkdirs();
        }
        File filetexttoimg = new File(StaticFinalValues.VIDEOTEMP_TEXTTOIMG);
        if (!filetexttoimg.exists()) {
            filetexttoimg.mkdirs();
        }
        File videoBreakPath = new File(StaticFinalValues.VIDEO_BREAK_PATH);
        if (!videoBreakPath.exists()) {
            videoBreakPath.mkdirs();
        }
        File videoBgMusicPath = new File(StaticFinalValues.VIDEOTEMP_SP_MUSIC);
        if (!videoBgMusicPath.exists()) {
            videoBgMusicPath.mkdirs();
        }
        File moreVideoPath = new File(StaticFinalValues.VIDEOTEMP_MORE_VIDEO_PATH);
        if (!moreVideoPath.exists()) {
            moreVideoPath.mkdirs();
        }
    }

    /**
     * Posts the opposite of the stored beauty_status, which defaults to true, so a fresh install
     * posts false. The preference is not written here, so repeated calls post the same value until
     * something else stores a new one.
     */
    public void changeBeautyType() {
        boolean beautyStatus = SharedPrefsUtil.getBoolean("pgceditor_SharedPreferences_file", "beauty_status", true);
        isBeauty.postValue(!beautyStatus);
    }

    public MutableLiveData<Boolean> getBeautyStatus() {
        return isBeauty;
    }

    public MutableLiveData<TidalPatFilterType> getFilterType() {
        return mFilterType;
    }

    public MutableLiveData<Integer> getFilterTypePosition() {
        return mFilterTypePosition;
    }

    public void copyTtf(Context context, boolean isCopy, int ttfVersion) {
        //isCopy为false时先清空ttf目录，再从assets复制字体
        if (isCopy) {
            // Both branches store the new version before the fonts asset folder is copied.
            SharedPrefsUtil.putInt("pgceditor_SharedPreferences_file", "ttf_version", ttfVersion);
            FileUtils.copyFilesFassets(context, "fonts", StaticFinalValues.VIDEOTEMP_TTF);
        } else {
            FileUtils.delAllFile(StaticFinalValues.VIDEOTEMP_TTF);
            SharedPrefsUtil.putInt("pgceditor_SharedPreferences_file", "ttf_version", ttfVersion);
            FileUtils.copyFilesFassets(context, "fonts", StaticFinalValues.VIDEOTEMP_TTF);
        }
    }

}
