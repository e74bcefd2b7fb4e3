package app.income.bean;

import d.d.a.a.a.e.a_2;

public class ApiResult extends a_2 {
    public boolean success;
    public Object data;

    public ApiResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    @Override
    public boolean b() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
