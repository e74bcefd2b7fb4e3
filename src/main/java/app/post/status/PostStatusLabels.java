/*
 * Maps post status codes to string resource ids in a static SparseArray filled once when the class
 * loads, so callers look up a label by its code.
 */
package app.post.status;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.velvirio.pgceditor.R;

public class PostStatusLabels {
    @SuppressLint("UseSparseArrays")
    public static final SparseArray<Integer> statusLabels = new SparseArray<>();

    static {
        // Put order is free: SparseArray keeps keys sorted, and it also accepts the negative key
        // -2.
        statusLabels.put(0, R.string.post_all);
        statusLabels.put(1, R.string.post_published);
        statusLabels.put(4, R.string.post_rejected);
        statusLabels.put(2, R.string.post_tocheck);
        statusLabels.put(3, R.string.post_draft);
        statusLabels.put(5, R.string.post_torevised);
        statusLabels.put(-2, R.string.post_draft_local);
    }

}
