package app.task;

import b.o.p_2;

import app.base.BaseViewModel;
import app.network.response.CallbackObserver;
import app.plan.model.PlanDetail;
import app.plan.repository.PlanRepository;

public class TaskDetailViewModel extends BaseViewModel {
    public p_2<PlanDetail> taskLiveData = new p_2<>();
    public final PlanRepository repository = new PlanRepository();

    public p_2<PlanDetail> getTaskLiveData() {
        return taskLiveData;
    }

    public void loadTask(int planId) {
        repository.loadPlanDetail(planId)
                .subscribeOn(e.a.g0.a_2.c())
                .observeOn(e.a.x.b.a_2.a())
                .subscribe(new CallbackObserver<PlanDetail>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int code, String msg) throws Exception {

                        taskLiveData.l(null);
                    }

                    @Override
                    public void onSuccess(PlanDetail planDetail) throws Exception {

                        if (planDetail != null) {
                            taskLiveData.l(planDetail);
                        } else {
                            taskLiveData.l(null);
                        }
                    }
                });
    }
}
