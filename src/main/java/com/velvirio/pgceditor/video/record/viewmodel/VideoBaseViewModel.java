/*
 * Shared base for the video view models; its filter-click hook does nothing unless a subclass
 * overrides it.
 */
package com.velvirio.pgceditor.video.record.viewmodel;

import com.velvirio.pgceditor.video.record.constant.TidalPatFilterType;

import app.base.BaseViewModel;

public abstract class VideoBaseViewModel extends BaseViewModel {

    public void onFilterItemClick(TidalPatFilterType type, int typePosition) {
    }
}
