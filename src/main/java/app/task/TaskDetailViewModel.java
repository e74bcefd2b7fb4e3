/*
 * Loads a single plan by id and publishes it through taskLiveData. Both a failed request and a
 * null result post null, so observers read null as "no plan available".
 */
package app.task;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.network.response.CallbackObserver;
import app.plan.model.PlanDetail;
import app.plan.repository.PlanRepository;

public class TaskDetailViewModel extends BaseViewModel {
    public MutableLiveData<PlanDetail> taskLiveData = new MutableLiveData<>();
    public final PlanRepository repository = new PlanRepository();

    public MutableLiveData<PlanDetail> getTaskLiveData() {
        return taskLiveData;
    }

    public void loadTask(int planId) {
        repository.loadPlanDetail(planId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<PlanDetail>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int code, String msg) throws Exception {

                        // The error code and message are dropped here. Observers only see null.
                        taskLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(PlanDetail planDetail) throws Exception {

                        if (planDetail != null) {
                            taskLiveData.postValue(planDetail);
                        } else {
                            taskLiveData.postValue(null);
                        }
                    }
                });
    }
}
