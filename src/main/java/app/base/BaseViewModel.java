/*
 * View model that collects Rx subscriptions in one container and disposes of them all when the
 * model is cleared.
 */
package app.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    public final io.reactivex.disposables.CompositeDisposable mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCleared() {
        super.onCleared();
        mCompositeDisposable.dispose();
    }

}
