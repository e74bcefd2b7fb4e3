package app.base;

public class BasePageFragment extends d.n.a.b.a.a_2 {

    public void goBack() {
        super.B();
    }
}
