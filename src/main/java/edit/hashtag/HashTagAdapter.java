/*
 * Binds hash tag rows: the name, an optional description passed through StringUtil.StringFilter,
 * and a selection marker driven by item.isSelect.
 */
package edit.hashtag;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.utils.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class HashTagAdapter extends BaseQuickAdapter<HashTagBean, BaseViewHolder> {

    public HashTagAdapter(@Nullable List<HashTagBean> data) {
        super(R.layout.item_hashtag, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HashTagBean item) {
        helper.setText(R.id.item_hashtag_name, item.name);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.item_hashtag_name).getLayoutParams();
        // Both branches set the description's visibility and the name's top margin because rows
        // are recycled; without the reset, a row would keep the previous item's hidden description
        // or margin. Without a description the name sits 18dp from the top; with one it sits at
        // 12dp.
        if(TextUtils.isEmpty(item.description)){
            helper.getView(R.id.item_hashtag_description).setVisibility(View.GONE);
            layoutParams.topMargin = DensityUtils.dp2px(18f);
            helper.getView(R.id.item_hashtag_name).setLayoutParams(layoutParams);
        }else{
            helper.getView(R.id.item_hashtag_description).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_hashtag_description, StringUtil.StringFilter(item.description));
            layoutParams.topMargin = DensityUtils.dp2px(12f);
            helper.getView(R.id.item_hashtag_name).setLayoutParams(layoutParams);
        }
        helper.getView(R.id.item_hashtag_select).setSelected(item.isSelect);
    }
}
