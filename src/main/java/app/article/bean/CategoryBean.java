/*
 * Serializable category entry read from JSON and compared by both its cTag id and its name, so
 * equal entries collapse in hashed collections.
 */
package app.article.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    @JSONField(name = "cTag")
    public int id;

    @JSONField(name = "categoryName")
    public String name;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof CategoryBean) {
            CategoryBean bean = (CategoryBean) obj;
            return name.equals(bean.name) && id == bean.id;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields equals compares, so equal beans share a hash; a null name adds
        // 0.
        return 31 * id + (name == null ? 0 : name.hashCode());
    }
}
