/*
 * Static view helpers. getCardElevation combines two per-axis helpers that share the same
 * corner-radius term. The keyboard helpers look up the input method service from the given
 * context. The EditText toggle switches between two input-type values and keeps the font and
 * cursor as they were.
 */
package com.velvirio.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ViewUtil {

    /**
     * 获取合适的 Card 的阴影大小
     *
     * @param cardElevation 设置的 Card 的阴影大小
     * @param cardRadius 设置的 Card 的圆角半径
     * @return 第一个元素是水平阴影大小，第二个元素是垂直阴影大小
     */
    public static int[] getCardElevation(int cardElevation, int cardRadius) {
        // Each axis uses its helper below, so elevation 4 with radius 10 gives {6, 8}.
        int shadowHorizontal = getCardHorizontalElevation(cardElevation, cardRadius);
        int shadowVertical = getCardVerticalElevation(cardElevation, cardRadius);
        return new int[]{shadowHorizontal, shadowVertical};
    }

    /**
     * 为了 Card 有好的效果，通常垂直和水平摆放的 Card 的 Elevation 应该不同，
     * 我们使用这个方法来获取合适的水平方向的 Elevation
     *
     * @param  cardElevation 我们设置的 Elevation
     * @param cardRadius 设置的圆角半径
     *
     * @return 合适的水平方向的 Card 阴影大小
     */
    public static int getCardHorizontalElevation(int cardElevation,
                                                 int cardRadius)
    {
        // The corner adds radius × (1 − cos 45°), about 0.293 × radius. The (int) cast truncates,
        // so elevation 4 and radius 10 give 4 + 2.93 = 6.93, which becomes 6.
        double cos45 = Math.cos(Math.toRadians(45));
        return (int) (cardElevation + (1 - cos45) * cardRadius);
    }

    /**
     * 为了 Card 有好的效果，通常垂直和水平摆放的 Card 的 Elevation 应该不同，
     * 我们使用这个方法来获取合适的垂直方向的 Elevation
     *
     * @param cardElevation 我们设置的的 Elevation
     * @param cardRadius 设置的圆角半径
     *
     * @return 合适的垂直方向的 Card 阴影大小
     */
    public static int getCardVerticalElevation(int cardElevation,
                                               int cardRadius)
    {
        double cos45 = Math.cos(Math.toRadians(45));
        // This uses the same corner term but weights elevation by 1.5. Elevation 4 with radius 10
        // gives 6 + 2.93 = 8.93, which becomes 8. For non-negative inputs the vertical value is
        // never below the horizontal one.
        return (int) (1.5 * cardElevation + (1 - cos45) * cardRadius);
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyboard(Activity context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when nothing in the activity has focus. The resulting
            // exception is caught below and only printed, so the call then does nothing.
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImageViewAlpha(ImageView imageView, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // alpha is expected in 0..1 and is scaled to 0..255 with truncation, so 0.5 becomes
            // 127. The older branch sets the alpha of the whole view rather than of the image
            // only.
            imageView.setImageAlpha((int) (255f * alpha));
        } else {
            imageView.setAlpha(alpha);
        }
    }

    /**
     * 弹出输入法
     */
    public static void showKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        // A null view returns early and a missing service is skipped. SHOW_IMPLICIT requests the
        // keyboard without forcing it.
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean showOrHide(EditText editText) {
        boolean result;
        // The typeface and selection start are captured before setInputType and reapplied after
        // it, so switching the input type leaves the font and cursor position unchanged.
        Typeface typeface = editText.getTypeface();

        int start = editText.getSelectionStart();

        // The double negation means getInputType() == 129. In that case the type becomes 145 and
        // the method returns true. Any other value, including 145, becomes 129 and returns false.
        if (!(editText.getInputType() != 129)) {
            editText.setInputType(145);
            result = true;
        } else {
            editText.setInputType(129);
            result = false;
        }

        editText.setTypeface(typeface);
        editText.setSelection(start);
        return result;
    }
}
