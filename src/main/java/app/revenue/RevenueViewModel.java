/*
 * Fetches the income summary and flattens it into one list for the revenue screen: each month
 * becomes a header row, followed by one row per article in it. It then rebuilds headerPositions
 * from that list and posts pageNo 0. A failure posts pageNo -1 with the error code and message.
 * RevenueFragment and its adapter read items and headerPositions directly, so the callbacks update
 * these lists in place instead of replacing them.
 */
package app.revenue;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;

import app.base.BaseViewModel;
import app.comment.params.CommentPage;
import app.income.bean.ApiResult;
import app.income.bean.ArticleIncomeBean;
import app.income.bean.IncomeSummaryBean;
import app.income.bean.MonthlyIncomeBean;
import app.network.response.CallbackObserver;
import app.stats.repository.StatsRepository;

import java.util.ArrayList;
import java.util.List;

public class RevenueViewModel extends BaseViewModel {


    /**
     * The same list instance the adapter displays. The callbacks are observed on the main thread,
     * so it is changed there.
     */
    public final List<ApiResult> items = new ArrayList<>();

    /**
     * Indexes in items of the header rows, in ascending order. RevenueFragment.refreshStickyBar
     * looks up the header before the current one here.
     */
    public List<Integer> headerPositions = new ArrayList<>();

    public final MutableLiveData<CommentPage> uiState = new MutableLiveData<>();

    public final StatsRepository repository = new StatsRepository();



    public List<Integer> getHeaderPositions() {
        return headerPositions;
    }

    public MutableLiveData<CommentPage> getUiState() {
        return uiState;
    }

    public List<ApiResult> getItems() {
        return items;
    }


    public void loadRevenue() {
        repository.getIncome()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<IncomeSummaryBean>(mCompositeDisposable) {

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        uiState.postValue(new CommentPage(1, -1, code, msg));
                    }

                    @Override
                    public void onSuccess(IncomeSummaryBean incomeSummaryBean) throws Exception {
                        // Clearing first makes each load replace the rows instead of adding to
                        // them. If totalDate is empty, the list stays empty.
                        items.clear();
                        if (Check.hasData(incomeSummaryBean.totalDate)) {
                            for (MonthlyIncomeBean monthlyIncomeBean : incomeSummaryBean.totalDate) {
                                ApiResult header = new ApiResult(true, monthlyIncomeBean);
                                items.add(header);
                                if (Check.hasData(monthlyIncomeBean.articleList)) {
                                    for (ArticleIncomeBean articleIncomeBean : monthlyIncomeBean.articleList) {
                                        ApiResult itemResult = new ApiResult(false, articleIncomeBean);
                                        items.add(itemResult);
                                    }
                                }
                            }
                        }
                        // Example: two months with 2 and 1 articles give items [H, A, A, H, A], so
                        // headerPositions becomes [0, 3].
                        headerPositions.clear();
                        for (int index = 0; index < items.size(); index++) {
                            if (items.get(index).isHeader()) {
                                headerPositions.add(index);
                            }
                        }
                        uiState.postValue(new CommentPage(1, 0));
                    }
                });
    }

}
