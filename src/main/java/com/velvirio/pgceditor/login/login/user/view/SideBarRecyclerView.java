/*
 * A list that scrolls to the first country whose first letter matches the letter picked on a
 * sidebar. When it is attached to a window, it finds the sidebar by id in the hosting activity and
 * registers itself as a listener. On detach it unregisters, so selections reach it only while it
 * is on screen.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.login.login.user.bean.CountryBean;

import app.login.country.CountryAdapter;

import java.util.List;

public class SideBarRecyclerView extends RecyclerView implements SidebarView.OnLetterSelectedListener {
    public SidebarView sidebarView;

    public SideBarRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLetterSelected(String letter) {
        // Returns false for a null letter, which the sidebar sends when the finger lifts, and for
        // a letter that no country starts with. The sidebar redraws during a move only when this
        // returns true.
        if (letter == null || getPositionForLetter(letter) == -1)
            return false;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager != null)
            layoutManager.scrollToPositionWithOffset(getPositionForLetter(letter), 0);
        return true;
    }

    public final int getPositionForLetter(String letter) {
        CountryAdapter listAdapter = (CountryAdapter) getAdapter();
        if (listAdapter == null)
            return -1;
        List<CountryBean> list = listAdapter.getCountries();
        for (int i = 0; i < list.size(); ++i) {
            CountryBean bean = list.get(i);
            // Linear scan over the adapter's countries with the letter upper-cased, so "c" finds
            // the first bean whose firstLetter is "C". The result is -1 when nothing matches or
            // there is no adapter.
            if (bean.firstLetter.equals(letter.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getContext() must be an Activity here, or the cast throws.
        sidebarView = (SidebarView) ((Activity) getContext()).findViewById(R.id.sidebar_view);
        if (sidebarView != null) {
            sidebarView.addListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sidebarView != null) {
            sidebarView.removeListener(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
