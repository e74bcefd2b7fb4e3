/*
 * Wraps a success flag and an untyped payload as an entity for a sectioned list adapter.
 */
package app.income.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class ApiResult extends JSectionEntity {
    public boolean success;
    public Object data;

    public ApiResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    /**
     * The adapter draws successful results as section headers and failed ones as ordinary items.
     */
    @Override
    public boolean isHeader() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
