/*
 * Non-instantiable holder for TabListener; pages implement onTabSelected, while reselect, unselect
 * and lazyLoad default to no-ops.
 */
package com.velvirio.pgceditor.post.view;

/**
 * 标签页: 各个标签页的 Fragment 通过 {@link TabListener} 接收选中/离开的通知
 */
public final class EagleTabLayout {

    private EagleTabLayout() {
    }

    public interface TabListener {
        void onTabSelected(int position);

        default void onTabReselected() {
        }

        default void onTabUnselected() {
        }

        default void lazyLoad() {
        }
    }
}
