package com.velvirio.pgceditor.base.base;

import app.base.BaseFragment;

/**
 * Fragment base whose subclasses name their layout {@link #useLayoutId()}.
 */
public abstract class BaseViewModelFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return useLayoutId();
    }

    public abstract int useLayoutId();
}
