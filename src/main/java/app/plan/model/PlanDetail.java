/*
 * Holds one plan as fastjson parses it from the detail response or from each list entry. After the
 * annotated fields come client-side fields without @JSONField. Serializable lets a whole instance
 * go through Java serialization.
 */
package app.plan.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情，返回的实体类
 */
public class PlanDetail implements Serializable   {
    /*************************************** 接口返回的参数 ***************************************/
    @JSONField(name = "planId")
    public String planId;
    /**
     * Several fields take names that differ from their JSON keys, for example deadline fills
     * planDeadline and postNum fills totalPost.
     */
    @JSONField(name = "deadline")
    public String planDeadline;
    @JSONField(name = "state")
    public int planState;
    @JSONField(name = "topicName")
    public String topicName;
    @JSONField(name = "keywords")
    public String keywords;
    @JSONField(name = "notes")
    public String notes;
    @JSONField(name = "planArticleNum")
    public int articleNum;
    @JSONField(name = "singleArticleRevenue")
    public float revenue;
    @JSONField(name = "totalPay")
    public float totalPay;
    @JSONField(name = "planName")
    public String planName;
    @JSONField(name = "postNum")
    public int totalPost;
    @JSONField(name = "expire")
    public int expire;
    @JSONField(name = "taskState")
    public int taskState;
    @JSONField(name = "price")
    public String price;
    /**
     * The children array is typed only as Object elements, so callers must cast or convert each
     * entry themselves.
     */
    @JSONField(name = "children")
    public List<Object> topics;


    /*************************************** 自定义参数 ***************************************/
    public List<String> categoryList;

    public int status;

    // 任务详情类型
    public int articleFromType;

    // 任务所属类型
    public String category;

    // 兴趣选题 ID
    public String topicId;

    // 兴趣选题 名字
    public String topic;

}
