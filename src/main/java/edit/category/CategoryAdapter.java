package edit.category;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;

import app.article.bean.CategoryBean;
import b.i.f.b_2;

import java.util.List;

public class CategoryAdapter extends d.d.a.a.a.b_2<CategoryBean, BaseViewHolder> {
    public CategoryBean selectedCategory;

    public CategoryAdapter(@Nullable List<CategoryBean> data) {
        super(R.layout.item_edit_category, data);
    }

    @Override
    public void i(@NonNull BaseViewHolder helper, CategoryBean item) {
        helper.setText(R.id.tv_name, item.name);
        if (selectedCategory != null && item.id == selectedCategory.id) {
            helper.setImageDrawable(R.id.iv_select, b_2.f(p(), R.drawable.single_select));
        } else {
            helper.setImageDrawable(R.id.iv_select, b_2.f(p(), R.drawable.single_unselect));
        }
    }

    public void setSelectedCategory(CategoryBean selectedCategory) {
        this.selectedCategory = selectedCategory;
    }
}
