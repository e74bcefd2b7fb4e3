/*
 * One month of income: the month label, the month's total and its per-article entries.
 */
package app.income.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MonthlyIncomeBean {
    @JSONField(name = "month")
    public String month;
    /**
     * The JSON key is capitalised MonthIncome, unlike the field name.
     */
    @JSONField(name = "MonthIncome")
    public float monthIncome;
    @JSONField(name = "articleList")
    public List<ArticleIncomeBean> articleList;
}
