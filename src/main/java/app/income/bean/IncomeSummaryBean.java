/*
 * Holds the income summary as a list of monthly entries read from the totalDate key.
 */
package app.income.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class IncomeSummaryBean {
    @JSONField(name = "totalDate")
    public List<MonthlyIncomeBean> totalDate;
}
