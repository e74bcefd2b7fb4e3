/*
 * Holds one page of plans from the list endpoint: the total count plus that page's entries.
 */
package app.plan.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PlanListResult   {
    @JSONField(name = "total")
    public int total;
    @JSONField(name = "taskList")
    public List<PlanDetail> taskList;

}
