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

public class TextFadeCrossRefreshFooter extends LinearLayout implements f_2 {
    public TextFadeCrossView textFadeCrossView;
    public TextFadeCrossRefreshFooter(Context context, int stringId) {
        super(context);
        initView(context);
        textFadeCrossView.setString(stringId);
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
        textFadeCrossView.startAnimation();
        textFadeCrossView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean d(boolean success) {
        return false;
    }

    @Override
    public void f(float percent, int offset, int height) {

    }

    @Override
    public void j(j_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void n(i_2 kernel, int footerHeight, int extendHeight) {
        textFadeCrossView.stopAnimation();
        textFadeCrossView.setVisibility(View.GONE);
    }

    @Override
    public void o(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public int h(@NonNull j_2 refreshLayout, boolean success) {
        textFadeCrossView.stopAnimation();
        textFadeCrossView.setVisibility(View.GONE);
        return 0;
    }

    @Override
    public boolean i() {
        return false;
    }

    public TextFadeCrossRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextFadeCrossRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        if(context != null){
            View view = inflate(context, R.layout.fade_cross_refresh_footer, this);
            textFadeCrossView = view.findViewById(R.id.text_fade_cross_view);
        }
    }

}
