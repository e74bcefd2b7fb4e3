package com.velvirio.pgceditor.base.widget.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;

import d.l.a.a.e.f_2;
import d.l.a.a.e.i_2;
import d.l.a.a.e.j_2;
import d.l.a.a.f.b_2;
import d.l.a.a.f.c_2;

public class SmartRefreshFooter extends LinearLayout implements f_2 {
    public SmartRefreshFooter(Context context) {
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

    }

    @Override
    public void b(j_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void o(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean d(boolean isSuccess) {
        return false;
    }

    @Override
    public void f(float percent, int offset, int footerHeight) {

    }

    @Override
    public int h(@NonNull j_2 refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void j(j_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void n(i_2 kernel, int height, int maxDragHeight) {

    }
    public final void initView(Context context) {
        if (context == null) {
            return;
        }
        View.inflate(context, R.layout.smart_refresh_footer, this);
    }

    public SmartRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    @Override
    public boolean i() {
        return false;
    }

}
