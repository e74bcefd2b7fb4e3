/*
 * Binds plan rows for one task list. The status given to the constructor applies to every row: 1
 * shows a countdown to the deadline in green, 2 shows the completed label in white on solid green,
 * and 3 shows the expired label in light grey. Each row then shows the plan name, a fee block and
 * an article-count block. In both blocks the label sits on its own line and the value below it is
 * bold, 12sp and dark. It also shows the posted-over-total article counts, which take the status
 * colour.
 */
package app.task;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvirio.core.app.AppContext;
import app.plan.model.PlanDetail;
import app.util.date.DateFormatter;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description 任务列表适配器
 *
 */
public class TaskAdapter extends BaseQuickAdapter<PlanDetail, BaseViewHolder> {

    /**
     * Fixed for the adapter's life. Values other than 1, 2 or 3 leave the deadline views and
     * colours as the layout or a recycled row left them.
     */
    public int status;

    public TaskAdapter(@Nullable List<PlanDetail> data,int status) {
        super(R.layout.item_task, data);
        this.status = status;
    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, PlanDetail item) {

        if (1 == status) {
            long time = 0;
            // A null parse result leaves time at 0, so the row shows "0 day(s) 0 hour(s)".
            Date endDate = DateFormatter.parseDate(item.planDeadline);

            Date today = new Date(System.currentTimeMillis());
            if (null != endDate) {
                time = endDate.getTime() - today.getTime();
            } else {
                time = 0;
            }

            helper.setGone(R.id.iv_plan_deadline,false);
            // Whole days come from integer division, and hours from the remainder. Example:
            // 90,000,000 ms gives 90,000,000 / 86,400,000 = 1 day, and the remainder 3,600,000 /
            // 3,600,000 = 1 hour. A deadline in the past gives negative numbers.
            helper.setText(R.id.tv_plan_deadline,time / (1000 * 60 * 60 * 24) + " day(s) "+  time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)+" hour(s)");//plan截止日期-距离耗时

            helper.setTextColor(R.id.tv_plan_deadline, Color.parseColor("#FF309A35"));
            helper.setTextColor(R.id.tv_plan_article_total_num, Color.parseColor("#FF309A35"));
            helper.setTextColor(R.id.tv_plan_num_split, Color.parseColor("#FF309A35"));
            helper.setTextColor(R.id.tv_plan_article_num, Color.parseColor("#FF309A35"));

            // The cast requires item_task_ll's background to be a GradientDrawable, or binding
            // throws ClassCastException. Only its fill colour changes, here to green at 0x40
            // alpha.
            GradientDrawable drawable_ongoing = (GradientDrawable) helper.getView(R.id.item_task_ll).getBackground();
            drawable_ongoing.setColor(Color.parseColor("#40309A35"));
        } else if (2 == status) {
            helper.setGone(R.id.iv_plan_deadline,true);
            helper.setText(R.id.tv_plan_deadline, AppContext.getInstance().getString(R.string.task_list_status_completed));

            helper.setTextColor(R.id.tv_plan_deadline, Color.parseColor("#FFFFFFFF"));
            helper.setTextColor(R.id.tv_plan_article_total_num, Color.parseColor("#FFFFFFFF"));
            helper.setTextColor(R.id.tv_plan_num_split, Color.parseColor("#FFFFFFFF"));
            helper.setTextColor(R.id.tv_plan_article_num, Color.parseColor("#FFFFFFFF"));

            GradientDrawable drawable_completed = (GradientDrawable) helper.getView(R.id.item_task_ll).getBackground();
            // Solid green, which the white text from the lines above sits on.
            drawable_completed.setColor(Color.parseColor("#FF309A35"));
        } else if (3 == status) {
            helper.setGone(R.id.iv_plan_deadline,true);
            helper.setText(R.id.tv_plan_deadline, AppContext.getInstance().getString(R.string.task_list_status_expired));

            helper.setTextColor(R.id.tv_plan_deadline, Color.parseColor("#FFBDBDBD"));
            helper.setTextColor(R.id.tv_plan_article_total_num, Color.parseColor("#FFBDBDBD"));
            helper.setTextColor(R.id.tv_plan_num_split, Color.parseColor("#FFBDBDBD"));
            helper.setTextColor(R.id.tv_plan_article_num, Color.parseColor("#FFBDBDBD"));

            GradientDrawable drawable_canceled = (GradientDrawable) helper.getView(R.id.item_task_ll).getBackground();
            // Grey at 0x40 alpha, matching the expired text colour.
            drawable_canceled.setColor(Color.parseColor("#40BDBDBD"));
        }

        helper.setText(R.id.tv_plan_title, item.planName);


        //Plan fee Price format
        String targetLanguage = Locale.getDefault().getLanguage();
        String curency_unit;
        // The unit is added after the price, so a price of 5 shows "5USD" under a French locale
        // and "5$" under any other.
        if("fr".equals(targetLanguage)){//French
            curency_unit = "USD";
        }else{//other
            curency_unit = "$";
        }
        // The spans start at the label's length, so they cover the newline and the value but not
        // the label. Example: label length 4, price 5, unit "$" gives length 7 and spans over
        // 4..7.
        SpannableString planFeeSpan = new SpannableString(getContext().getResources().getString(R.string.tasks_list_item_fee_artice) + "\n" + item.price + curency_unit);
        planFeeSpan.setSpan(
                new StyleSpan(Typeface.BOLD),
                getContext().getResources().getString(R.string.tasks_list_item_fee_artice).length(),
                planFeeSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        planFeeSpan.setSpan(
                new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12)),
                getContext().getResources().getString(R.string.tasks_list_item_fee_artice).length(),
                planFeeSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        planFeeSpan.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF222222")),
                getContext().getResources().getString(R.string.tasks_list_item_fee_artice).length(),
                planFeeSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_plan_fee, planFeeSpan);


        //Plan article amount Price format
        SpannableString planArticleNumSpan = new SpannableString(getContext().getResources().getString(R.string.tasks_list_item_number_artice) + "\n" + item.articleNum);
        planArticleNumSpan.setSpan(
                new StyleSpan(Typeface.BOLD),
                getContext().getResources().getString(R.string.tasks_list_item_number_artice).length(),
                planArticleNumSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        planArticleNumSpan.setSpan(
                new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12)),
                getContext().getResources().getString(R.string.tasks_list_item_number_artice).length(),
                planArticleNumSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        planArticleNumSpan.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF222222")),
                getContext().getResources().getString(R.string.tasks_list_item_number_artice).length(),
                planArticleNumSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_plan_number, planArticleNumSpan);

        //Plan posted articles
        helper.setText(R.id.tv_plan_article_num,String.valueOf(item.totalPost));

        //plan总文章数
        helper.setText(R.id.tv_plan_article_total_num,String.valueOf(item.articleNum));

    }
}
