package com.velvirio.pgceditor.base.widget.pullrefreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;

import d.l.a.a.e.g_2;
import d.l.a.a.e.i_2;
import d.l.a.a.e.j_2;
import d.l.a.a.f.b_2;
import d.l.a.a.f.c_2;

public class SmartRefreshHeader extends LinearLayout implements g_2 {
    public ImageView refreshIcon;
    public TextView titleText;
    public AnimationDrawable animationDrawable;
    public SmartRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public c_2 getSpinnerStyle() {
        return c_2.d;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a(j_2 refreshLayout, b_2 oldState, b_2 newState) {
        switch (newState) {
            case PullDownToRefresh:
                titleText.setText(R.string.state_drag);
                refreshIcon.setImageResource(R.drawable.smart_refresh_icon);
                break;
            case ReleaseToRefresh:
                titleText.setText(R.string.state_release);
                break;
            case Refreshing:
                titleText.setText(R.string.state_loading);
                refreshIcon.setImageResource(R.drawable.smart_refresh_icon);
                animationDrawable = (AnimationDrawable) refreshIcon.getDrawable();
                animationDrawable.start();
                break;
            case RefreshFinish:
                titleText.setText(R.string.state_loading_finish);
                if(animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                break;
            default:
        }
    }

    @Override
    public void b(j_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void f(float percent, int offset, int footerHeight) {

    }

    @Override
    public void j(j_2 refreshLayout, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void n(i_2 kernel, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void o(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public int h(j_2 refreshLayout, boolean success) {
        if(animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        return 0;
    }

    @Override
    public boolean i() {
        return false;
    }

    public final void initView(Context context){
        if(context == null){
            return;
        }
        View view = inflate(context, R.layout.smart_refresh_header, this);
        titleText = view.findViewById(R.id.refresh_status_txt);
        refreshIcon = view.findViewById(R.id.refresh_icon);
        refreshIcon.setImageResource(R.drawable.smart_refresh_icon);
    }

    public SmartRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
