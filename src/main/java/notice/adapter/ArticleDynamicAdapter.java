/*
 * Binds each article broadcast bean to one row of item_article_dyanmic. The list library inflates
 * the constructor's layout and calls convert for every row, which fills text fields and toggles
 * the unread marker and the detail views.
 */
package notice.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.notice.message.bean.ArticleDyanmicBean;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 文章播报
 */
public class ArticleDynamicAdapter extends BaseQuickAdapter<ArticleDyanmicBean, BaseViewHolder> {

    public ArticleDynamicAdapter(@Nullable List<ArticleDyanmicBean> data) {
        super(R.layout.item_article_dyanmic, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ArticleDyanmicBean item) {
        helper.setText(R.id.item_article_dyanmic_title, item.msgTitle);
        helper.setText(R.id.item_article_dyanmic_content, item.msgContent);
        helper.setText(R.id.item_article_dyanmic_time, DensityUtils.dealNoticeTime(item.sendTime));
        // The unread marker is shown only when readstatus is exactly 1; any other value hides it.
        helper.setVisible(R.id.item_article_dyanmic_unread, item.readstatus == 1);

        //如果没有跳转链接，则看不到详情箭头
        helper.getView(R.id.item_article_dyanmic_detail_text).setVisibility(TextUtils.isEmpty(item.msgLink) ? View.INVISIBLE : View.VISIBLE);
        // The image follows the same link test as the text, so the two always hide or show
        // together, and INVISIBLE keeps their space so the row layout does not shift.
        helper.getView(R.id.item_article_dyanmic_detail_img).setVisibility(TextUtils.isEmpty(item.msgLink) ? View.INVISIBLE : View.VISIBLE);
    }
}
