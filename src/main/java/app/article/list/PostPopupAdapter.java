package app.article.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;

import d.d.a.a.a.b_2;

import java.util.List;

public class PostPopupAdapter extends b_2<String, BaseViewHolder> {
    public PostPopupAdapter(@Nullable List<String> data) {
        super(R.layout.item_post_popup, data);
    }

    @Override
    public void i(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_post_popup, item);
    }
}
