/*
 * Holds the fixed list of notice tab keys that the pager adapter reads by index, and sends
 * mark-read requests through NoticeRepository. Tabs are built once in the constructor in order:
 * index 0 "notification", index 1 "article_dynamic".
 */
package notice.model;

import app.base.BaseViewModel;
import app.network.response.CallbackObserver;
import app.notice.network.NoticeRepository;

import common.rx.AppSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息指示器model
 */
public class NoticeTabModel extends BaseViewModel {

    public List<String> tabs;
    public NoticeRepository repository;

    public NoticeTabModel() {
        super();
        repository = new NoticeRepository();
        tabs = createTabs();
    }

    /**
     * Out-of-range indexes, e.g. -1 or 2 with two tabs, return "" instead of throwing.
     */
    public String getTabKey(int index) {
        if (index >= 0 && index < getTabCount() && tabs != null) {
            return tabs.get(index);
        }
        return "";
    }

    public int getTabCount() {
        return tabs != null ? tabs.size() : 0;
    }


    public List<String> createTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add("notification");
        tabs.add("article_dynamic");
        return tabs;
    }

    /**
     * 标记消息为已读，结果忽略
     */
    public void markRead(int messageId, int messageType) {
        // The request runs on the IO scheduler and the callback on the main thread, and the
        // observer gets the model's mCompositeDisposable.
        repository.markMessageRead(messageId, messageType).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AppSchedulers.mainThread()).subscribe(new CallbackObserver<Object>(mCompositeDisposable) {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(int code, String desc) {

            }
        });
    }
}
