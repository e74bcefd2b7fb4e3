/*
 * Lists categories by name and shows a selected icon on the row equal to selectedCategory and an
 * unselected icon on every other row. The owner must refresh the adapter after changing the
 * selection.
 */
package edit.category;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;

import app.article.bean.CategoryBean;
import androidx.core.content.ContextCompat;

import java.util.List;

public class CategoryAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<CategoryBean, BaseViewHolder> {
    public CategoryBean selectedCategory;

    public CategoryAdapter(@Nullable List<CategoryBean> data) {
        super(R.layout.item_edit_category, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CategoryBean item) {
        helper.setText(R.id.tv_name, item.name);
        // Matching is by id rather than by reference, so a copy of the category rebuilt from JSON
        // still shows as selected.
        if (selectedCategory != null && item.id == selectedCategory.id) {
            helper.setImageDrawable(R.id.iv_select, ContextCompat.getDrawable(getContext(), R.drawable.single_select));
        } else {
            helper.setImageDrawable(R.id.iv_select, ContextCompat.getDrawable(getContext(), R.drawable.single_unselect));
        }
    }

    public void setSelectedCategory(CategoryBean selectedCategory) {
        this.selectedCategory = selectedCategory;
    }
}
