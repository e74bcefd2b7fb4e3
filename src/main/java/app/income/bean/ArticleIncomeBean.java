/*
 * One article's income entry from JSON: title, publish time as text, a type code, a float
 * settlement amount, an update count and a reason string.
 */
package app.income.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ArticleIncomeBean {
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "publishTime")
    public String publishTime;

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "settlement")
    public float settlement;

    @JSONField(name = "updateCount")
    public int updateCount;

    @JSONField(name = "reason")
    public String reason;
}
