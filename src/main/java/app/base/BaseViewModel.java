package app.base;

import b.o.v;

public class BaseViewModel extends v {

    public final e.a.z.a_2 mCompositeDisposable = new e.a.z.a_2();

    @Override
    public void onCleared() {
        super.onCleared();
        mCompositeDisposable.d();
    }

}
