/*
 * A screen either returns a view from useLayoutView, which wins when it is not null, or gives a
 * layout id through getLayoutId or useLayoutId. It then implements three hooks, and these run once
 * each, in a fixed order, after the views are bound. The ActivityStack entry pushed in onCreate is
 * taken out again in onDestroy.
 */
package com.velvirio.pgceditor.base.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.session.ActivityStack;
import app.util.locale.LocaleManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity base: the saved language, the layout from {@link #getLayoutId()} (older screens name it
 * {@link #useLayoutId()}, view-binding screens give {@link #useLayoutView()}), ButterKnife, and the
 * activity stack; then initViewModel, initView, start.
 */
public abstract class BaseActivity extends SupportActivity {

    public Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate and before any layout is inflated.
        LocaleManager.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        View layoutView = useLayoutView();
        if (layoutView != null) {
            setContentView(layoutView);
        } else {
            setContentView(getLayoutId());
        }
        // Must follow setContentView, because ButterKnife looks up the annotated views in the
        // content that has just been set.
        unbinder = ButterKnife.bind(this);
        initViewModel();
        initView();
        start();
    }

    public int getLayoutId() {
        return useLayoutId();
    }

    public int useLayoutId() {
        return 0;
    }

    public View useLayoutView() {
        return null;
    }

    public abstract void initView();

    public abstract void initViewModel();

    public abstract void start();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the stack and then releases its ButterKnife bindings, undoing
        // both steps of onCreate.
        ActivityStack.getInstance().remove(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
