/*
 * Binds each string of a popup list to the single text view of the item_post_popup row.
 */
package app.article.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class PostPopupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PostPopupAdapter(@Nullable List<String> data) {
        super(R.layout.item_post_popup, data);
    }

    /**
     * Runs once per row and shows the item string unchanged.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_post_popup, item);
    }
}
