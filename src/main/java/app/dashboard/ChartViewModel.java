/*
 * Loads daily statistics and channel totals from `StatsRepository` and exposes them as LiveData,
 * and builds line-chart models from the loaded daily list. A chart for a metric type is built
 * first with one zero-valued point and blank label per daily entry, and is cached by type.
 * `updateChart` later writes each point's target value and date label from the current list. Types
 * 2 and 4 get a named Y axis and per-point values; other types keep every point at zero. Request
 * failures go to separate error LiveData.
 */
package app.dashboard;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.home.bean.ChannelData;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.base.BaseViewModel;
import app.comment.params.CommentRequest;
import app.income.bean.DailyIncomeBean;
import app.network.response.CallbackObserver;
import app.stats.repository.StatsRepository;
import app.ui.click.AppUtils;
import com.velvirio.core.app.AppContext;
import common.rx.AppSchedulers;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;

import java.util.ArrayList;
import java.util.List;

public class ChartViewModel extends BaseViewModel {

    /**
     * Written by `loadItems`, `loadItemsByType` and `setItems`, so the most recent of these sets
     * the data both chart methods read.
     */
    private final MutableLiveData<List<DailyIncomeBean>> items = new MutableLiveData<>();
    private final MutableLiveData<CommentRequest> itemsError = new MutableLiveData<>();
    /**
     * Chart models keyed by type; each entry is put there by `buildChart` and read by
     * `updateChart`.
     */
    private final SparseArray<LineChartData> charts = new SparseArray<>();
    private final MutableLiveData<CommentRequest> channelError = new MutableLiveData<>();
    private final MutableLiveData<ChannelData> channel = new MutableLiveData<>();
    private final StatsRepository repository = new StatsRepository();

    public void loadItems() {
        repository.getLineChart().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CallbackObserver<List<DailyIncomeBean>>(mCompositeDisposable) {
            @Override
            public void onSuccess(List<DailyIncomeBean> result) {
                items.postValue(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                itemsError.postValue(new CommentRequest(-1, code, msg));
            }
        });
    }

    public MutableLiveData<List<DailyIncomeBean>> getItems() {
        return items;
    }

    public MutableLiveData<ChannelData> getChannel() {
        return channel;
    }

    public void loadChannel() {
        repository.getChannelData().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AppSchedulers.mainThread()).subscribe(new CallbackObserver<ChannelData>(mCompositeDisposable) {
            @Override
            public void onSuccess(ChannelData result) {
                // `dealIncome` runs on the raw revenue first; if the raw value is empty, the shown
                // revenue becomes "$0" instead of that result.
                final String revenue = DensityUtils.dealIncome(result.revenue);
                result.revenue = TextUtils.isEmpty(result.revenue) ? "$0" : revenue;
                channel.postValue(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                channelError.postValue(new CommentRequest(-1, code, msg));
            }
        });
    }

    /**
     * Points and axis labels come from the current list's length only. Actual values and dates are
     * filled later by `updateChart`. With no data, the line and X axis are empty.
     */
    public LineChartData buildChart(int type) {
        List<AxisValue> xAxisValues = new ArrayList<>();
        List<PointValue> values  = new ArrayList<>();
        List<DailyIncomeBean> list = items.getValue();
        if (Check.hasData(list)) {
            for (int i = 0; i < list.size(); i++) {
                values.add(new PointValue(i, 0));
                AxisValue ax = new AxisValue(i);
                ax.setLabel("");
                xAxisValues.add(ax);
            }
        }
        Line line = new Line(values);
        line.setColor(AppUtils.getColor(R.color.colorPrimary));
        line.setStrokeWidth(2);
        line.setHasLabels(true);
        if (type == 4) {
            // For the read-time chart (type 4), point labels show two decimals, matching the
            // two-decimal rounding in `updateChart`.
            line.setFormatter(new SimpleLineChartValueFormatter(2));
        }
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        LineChartData data = new LineChartData(lines);
        Axis axisX = new Axis(xAxisValues);
        axisX.setMaxLabelChars(5);
        axisX.setHasLines(true);
        axisX.setHasTiltedLabels(true);
        data.setAxisXBottom(axisX);
        Axis axisY = new Axis();
        axisY.setHasLines(true);
        axisY.setMaxLabelChars(4);
        // Only types 2 and 4 get an axis name; any other type leaves the Y axis unnamed and
        // unformatted.
        switch (type) {
            case 2:
                axisY.setName(AppContext.getContext().getResources().getString(R.string.line_chart_view_number_click));
                break;
            case 4:
                axisY.setName(AppContext.getContext().getResources().getString(R.string.line_chart_view_number_readtime));
                axisY.setFormatter(new ScaledXFormatter(1, 0, 2));
                break;
        }
        data.setAxisYLeft(axisY);
        // Building the same type again replaces the cached model, so `updateChart` then changes
        // only the newest one.
        charts.append(type, data);
        return data;
    }

    public void updateChart(int type) {
        LineChartData data = charts.get(type);
        // Does nothing unless `buildChart` has already run for this type and a list is loaded. The
        // list is assumed to have at least as many entries as when the chart was built, since it
        // is read by point index.
        if (data == null || items.getValue() == null) {
            return;
        }
        Axis axisX = data.getAxisXBottom();
        List<Line> lines = data.getLines();
        float val;
        for (Line line : lines) {
            // `val` is reset per line and is set only for types 2 and 4, so other types write zero
            // to every point.
            val = 0.0f;
            List<DailyIncomeBean> list = items.getValue();
            for (int i = 0; i < line.getValues().size(); i++) {
                switch (type) {
                    case 2:
                        val = list.get(i).clicks;
                        break;
                    case 4:
                        val = DensityUtils.decimals(list.get(i).readingTime, 2);
                        break;
                }
                AxisValue value = axisX.getValues().get(i);
                String date = list.get(i).date;
                // A ten-character "yyyy-MM-dd" value keeps its last five characters "MM-dd".
                // Values of five characters or fewer are used unchanged.
                if (date.length() > 5) {
                    date = date.substring(5);
                }
                value.setLabel(date);
                PointValue lineVal = line.getValues().get(i);
                // Keeps the point's x and sets the new y as its target.
                lineVal.setTarget(lineVal.getX(), val);
            }
        }
    }

    public void loadItemsByType(int type) {
        repository.getSingleLineChart(type).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CallbackObserver<List<DailyIncomeBean>>(mCompositeDisposable) {
            @Override
            public void onSuccess(List<DailyIncomeBean> result) {
                items.postValue(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                itemsError.postValue(new CommentRequest(-1, code, msg));
            }
        });
    }

    /**
     * Uses `setValue`, which LiveData allows only on the main thread; the loaders post instead.
     */
    public void setItems(List<DailyIncomeBean> list) {
        items.setValue(list);
    }
}
