// Stands in for the support library's ViewCompat (support-v4 23, which hellocharts 1.5.8 needs and
// no registry serves as a jar); written from hellocharts' calls.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
