/*
 * One daily chart point: the JSON click key fills clicks, plus date text and reading time.
 */
package app.income.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class DailyIncomeBean {
    @JSONField(name = "click")
    public int clicks;

    @JSONField(name = "date")
    public String date;

    @JSONField(name = "readingTime")
    public float readingTime;
}
