/*
 * Feeds a RecyclerView with one header row followed by one row per article. Row 0 is always the
 * header view type, and row n maps to articles index n - 1 both for the text and for click
 * reports, so the listener receives list indexes rather than adapter positions. replaceArticles
 * changes the contents without notifying, so the caller must refresh the view afterwards.
 */
package app.article.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.analytics.bean.SearchArticleBean;

import app.ui.binding.SelectArticleItemBinding;
import app.ui.click.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getArticles returns this same list, so callers index exactly the data the rows are drawn
     * from.
     */
    public final List<SearchArticleBean> articles = new ArrayList<>();
    public interface OnItemSelectListener{
        void onItemClick(int position);
    }
    public OnItemSelectListener itemListener;

    public List<SearchArticleBean> getArticles(){
        return articles;
    }

    /**
     * Clears and refills the same list object in place, with no notify call here. The argument
     * must be non-null, since addAll of null throws.
     */
    public void replaceArticles(List<SearchArticleBean> articles) {
        if(Check.hasData(this.articles)){
            this.articles.clear();
        }
        this.articles.addAll(articles);
    }

    public void setItemListener(OnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * An empty list yields zero rows, so the header is hidden too. With 3 articles the count is 4.
     */
    @Override
    public int getItemCount() {
        // one extra row for the header when there is data
        return Check.hasData(articles) ? articles.size() + 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // Subtracts one to skip the header, so position 2 shows articles.get(1).
            SearchArticleBean article = articles.get(position - 1);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.binding.selectArticleListsItemNewsid.setText(String.valueOf(article.newsId));
            itemViewHolder.binding.selectArticleListsItemTitle.setText(article.title);
            // The click reports the position captured at bind time minus one, which matches the
            // index used for the text above.
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if(itemListener != null)
                        itemListener.onItemClick(position - 1);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.select_article_header_item, parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.select_article_lists_item, parent, false);
            return new ItemViewHolder(itemView);
        }
        // Only reached for a view type other than 0 or 1, and getItemViewType returns neither.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // 设定第1个位置为“header”视图
        if (position == 0) {
            return 0;
        }
        // 其他位置为“常规”数据视图
        return 1;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View headerView) {
            super(headerView);
        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public SelectArticleItemBinding binding;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is created once per holder and reused on every rebind.
            binding = SelectArticleItemBinding.bind(itemView);
        }

    }

}
