/*
 * Pages through the plan list for the filter `choose`, adding each page to tasks, which is shared
 * with the list screen. The outcome is posted as CommentPage(type, state). type is 1 for the first
 * page and 2 for later pages. state is 0 when more pages remain, 1 when the end is reached and -1
 * on failure. refresh resets the paging, and loadMore continues from the next page.
 */
package app.task;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.comment.params.CommentPage;
import app.network.response.CallbackObserver;
import app.plan.model.PlanDetail;
import app.plan.model.PlanListResult;
import app.plan.repository.PlanRepository;

import java.util.ArrayList;
import java.util.List;

public class TaskListViewModel extends BaseViewModel {


    public final List<PlanDetail> tasks = new ArrayList<>();
    public final MutableLiveData<CommentPage> uiState = new MutableLiveData<>();
    /**
     * The next page to request. It only advances after a success, so after a failure loadMore asks
     * for the same page again.
     */
    public int page = 1;
    public final PlanRepository repository = new PlanRepository();

    public MutableLiveData<CommentPage> getUiState() {
        return uiState;
    }

    public List<PlanDetail> getTasks() {
        return tasks;
    }

    public final void loadTasks(int choose) {
        repository.loadPlanList(choose, page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<PlanListResult>(mCompositeDisposable) {

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        int type = page == 1 ? 1 : 2;
                        uiState.postValue(new CommentPage(type, -1, code, msg));
                    }


                    @Override
                    public void onSuccess(PlanListResult planListResult) throws Exception {
                        if (page == 1) {
                            tasks.clear();
                        }
                        tasks.addAll(planListResult.taskList);
                        int type = page == 1 ? 1 : 2;
                        // The end is reached once the loaded count matches the server total.
                        // Example: total 25 with 10 per page gives 10, 20, then 25, and the third
                        // page posts state 1.
                        boolean isEnd = tasks.size() >= planListResult.total ? true : false;
                        page++;
                        uiState.postValue(new CommentPage(type, isEnd ? 1 : 0));
                    }
                });
    }


    public void loadMore(int choose) {
        loadTasks(choose);
    }


    public void refresh(int defaultChoose) {
        // With page back at 1, onSuccess clears the old rows before adding new ones.
        page = 1;
        loadTasks(defaultChoose);
    }

}
