package app.dashboard;

import j.a.a.c.f_2;

public class ScaledXFormatter  extends f_2 {


    private float mOffset;
    private float mScale;
    private int decimals;

    public ScaledXFormatter(float scale, float offset, int decimals) {
        mScale = scale;
        mOffset = offset;
        this.decimals = decimals;
    }

    // Shifts and scales the value, then formats it with the fixed number of decimals
    @Override
    public int b(char[] out, float value, int append) {
        return super.b(out, (value + mOffset) / mScale, decimals);
    }
}
