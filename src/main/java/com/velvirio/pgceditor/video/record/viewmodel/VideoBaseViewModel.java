package com.velvirio.pgceditor.video.record.viewmodel;

import com.velvirio.pgceditor.video.record.constant.TidalPatFilterType;

import shared.kit.mvvm.presentation.viewmodel.BaseViewModel;

public abstract class VideoBaseViewModel extends BaseViewModel {

    public void onFilterItemClick(TidalPatFilterType type, int typePosition) {
    }
}
