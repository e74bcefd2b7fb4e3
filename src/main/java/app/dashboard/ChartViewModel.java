package app.dashboard;

import android.text.TextUtils;
import android.util.SparseArray;

import b.o.p_2;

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
import common.context.AppContext;
import core.rx.AppSchedulers;

import j.a.a.c.i_2;
import j.a.a.f.b_2;
import j.a.a.f.c_2;
import j.a.a.f.j_2;
import j.a.a.f.k_2;
import j.a.a.f.m_2;

import java.util.ArrayList;
import java.util.List;

public class ChartViewModel extends BaseViewModel {

    private final p_2<List<DailyIncomeBean>> items = new p_2<>();
    private final p_2<CommentRequest> itemsError = new p_2<>();
    private final SparseArray<k_2> charts = new SparseArray<>();
    private final p_2<CommentRequest> channelError = new p_2<>();
    private final p_2<ChannelData> channel = new p_2<>();
    private final StatsRepository repository = new StatsRepository();

    public void loadItems() {
        repository.getLineChart().subscribeOn(e.a.g0.a_2.c()).observeOn(e.a.x.b.a_2.a()).subscribe(new CallbackObserver<List<DailyIncomeBean>>(mCompositeDisposable) {
            @Override
            public void onSuccess(List<DailyIncomeBean> result) {
                items.l(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                itemsError.l(new CommentRequest(-1, code, msg));
            }
        });
    }

    public p_2<List<DailyIncomeBean>> getItems() {
        return items;
    }

    public p_2<ChannelData> getChannel() {
        return channel;
    }

    public void loadChannel() {
        repository.getChannelData().subscribeOn(e.a.g0.a_2.c()).observeOn(AppSchedulers.mainThread()).subscribe(new CallbackObserver<ChannelData>(mCompositeDisposable) {
            @Override
            public void onSuccess(ChannelData result) {
                final String revenue = DensityUtils.dealIncome(result.revenue);
                result.revenue = TextUtils.isEmpty(result.revenue) ? "$0" : revenue;
                channel.l(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                channelError.l(new CommentRequest(-1, code, msg));
            }
        });
    }

    public k_2 buildChart(int type) {
        List<c_2> xAxisValues = new ArrayList<>();
        List<m_2> values  = new ArrayList<>();
        List<DailyIncomeBean> list = items.f();
        if (Check.hasData(list)) {
            for (int i = 0; i < list.size(); i++) {
                values.add(new m_2(i, 0));
                c_2 ax = new c_2(i);
                ax.c("");
                xAxisValues.add(ax);
            }
        }
        j_2 line = new j_2(values);
        line.s(AppUtils.getColor2(R.color.colorPrimary));
        line.v(2);
        line.u(true);
        if (type == 4) {
            line.t(new i_2(2));
        }
        List<j_2> lines = new ArrayList<>();
        lines.add(line);
        k_2 data = new k_2(lines);
        b_2 axisX = new b_2(xAxisValues);
        axisX.q(5);
        axisX.o(true);
        axisX.p(true);
        data.m(axisX);
        b_2 axisY = new b_2();
        axisY.o(true);
        axisY.q(4);
        switch (type) {
            case 2:
                axisY.r(AppContext.getContext().getResources().getString(R.string.line_chart_view_number_click));
                break;
            case 4:
                axisY.r(AppContext.getContext().getResources().getString(R.string.line_chart_view_number_readtime));
                axisY.n(new ScaledXFormatter(1, 0, 2));
                break;
        }
        data.n(axisY);
        charts.append(type, data);
        return data;
    }

    public void updateChart(int type) {
        k_2 data = charts.get(type);
        if (data == null || items.f() == null) {
            return;
        }
        b_2 axisX = data.i();
        List<j_2> lines = data.q();
        float val;
        for (j_2 line : lines) {
            val = 0.0f;
            List<DailyIncomeBean> list = items.f();
            for (int i = 0; i < line.k().size(); i++) {
                switch (type) {
                    case 2:
                        val = list.get(i).clickCount;
                        break;
                    case 4:
                        val = DensityUtils.decimals(list.get(i).readTime, 2);
                        break;
                }
                c_2 value = axisX.h().get(i);
                String date = list.get(i).date;
                if (date.length() > 5) {
                    date = date.substring(5);
                }
                value.c(date);
                m_2 lineVal = line.k().get(i);
                lineVal.f(lineVal.c(), val);
            }
        }
    }

    public void loadItemsByType(int type) {
        repository.getSingleLineChart(type).subscribeOn(e.a.g0.a_2.c()).observeOn(e.a.x.b.a_2.a()).subscribe(new CallbackObserver<List<DailyIncomeBean>>(mCompositeDisposable) {
            @Override
            public void onSuccess(List<DailyIncomeBean> result) {
                items.l(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                itemsError.l(new CommentRequest(-1, code, msg));
            }
        });
    }

    public void setItems(List<DailyIncomeBean> list) {
        items.n(list);
    }
}
