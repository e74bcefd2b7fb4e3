/*
 * Binds the flattened revenue list built by RevenueViewModel as a sectioned list. Header rows,
 * which carry a MonthlyIncomeBean, use the header layout and convertHeader. All other rows carry
 * an ArticleIncomeBean and use the item layout and convert. BaseSectionQuickAdapter chooses
 * between the two from each ApiResult. The header binding mirrors RevenueFragment.showStickyBar,
 * so the sticky bar and the in-list header look the same.
 */
package app.revenue;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import app.income.bean.ApiResult;
import app.income.bean.ArticleIncomeBean;
import app.income.bean.MonthlyIncomeBean;
import app.util.date.DateFormatter;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description Revénue management Adapter
 *
 */
public class RevenueListAdapter extends BaseSectionQuickAdapter<ApiResult, BaseViewHolder> {


    public RevenueListAdapter(@Nullable List<ApiResult> data) {
        super(R.layout.item_revenue_list_header,
                R.layout.item_revenue_list, data);
    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, ApiResult item) {
        // The cast depends on RevenueViewModel storing ArticleIncomeBean in every non-header row.
        ArticleIncomeBean bean = (ArticleIncomeBean) item.getData();
        helper.setText(R.id.tv_title, bean.title);
        Date date = DateFormatter.parseDate(bean.publishTime);
        if (date != null) {
            // The date text has the form "MM-dd". Characters 0–1 are turned into a short month
            // name, and characters 3–5 are parsed as an int to drop any leading zero, so a day of
            // "09" is shown as "9". If the publish time cannot be parsed, the date is left blank.
            String dateText = DateFormatter.formatDate(date, "MM-dd");
            String month = DateFormatter.getShortMonthName(dateText.substring(0, 2));
            String day = "";
            try {
                day = String.format(Locale.getDefault(), "%d", Integer.parseInt(dateText.substring(3, 5)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.tv_date, month + " " + day);
        } else {
            helper.setText(R.id.tv_date, "");
        }
        // A positive updateCount shows the plus sign and the amount in gold. Otherwise both use
        // dark grey. Both branches set the colour, so a recycled row never keeps the old one.
        if (bean.updateCount > 0) {
            helper.setTextColor(R.id.tv_plus, Color.parseColor("#FFFFBA0E"));
            helper.setTextColor(R.id.tv_article_revenue, Color.parseColor("#FFFFBA0E"));
        } else {
            helper.setTextColor(R.id.tv_plus, Color.parseColor("#FF393939"));
            helper.setTextColor(R.id.tv_article_revenue, Color.parseColor("#FF393939"));
        }
        helper.setText(R.id.tv_article_revenue, DensityUtils.dealIncome(String.valueOf(bean.settlement)));
        // Rows are recycled, so reason_plus is hidden here when there is no reason and shown again
        // further down when there is one.
        if (TextUtils.isEmpty(bean.reason)) {
            helper.setGone(R.id.reason_plus, true);
            return;
        }
        // Type 1 shows the reason as it is, in gold. Type 2 wraps it in the revenue_reason_plus
        // string, in grey.
        if (bean.type == 1) {
            helper.setTextColor(R.id.reason_plus, Color.parseColor("#FFFFBA0E"));
            helper.setText(R.id.reason_plus, bean.reason);
        } else if (bean.type == 2) {
            helper.setTextColor(R.id.reason_plus, Color.parseColor("#CC737373"));
            helper.setText(R.id.reason_plus, getContext().getString(R.string.revenue_reason_plus, bean.reason));
        }
        helper.setVisible(R.id.reason_plus, true);
    }



    @Override
    public void convertHeader(@NotNull BaseViewHolder helper, @NotNull ApiResult item) {
        MonthlyIncomeBean bean = (MonthlyIncomeBean) item.getData();
        // Month and year are only filled in for a 7-character month value. The total is set either
        // way.
        if (bean.month.length() == 7) {
            helper.setText(R.id.tv_month, DateFormatter.getFullMonthName(bean.month));
            try {
                helper.setText(R.id.tv_year, String.format(Locale.getDefault(), "%d", Integer.parseInt(bean.month.substring(0, 4))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        helper.setText(R.id.tv_total_revenue, DensityUtils.dealIncome(String.valueOf(bean.monthIncome)));
    }


}
