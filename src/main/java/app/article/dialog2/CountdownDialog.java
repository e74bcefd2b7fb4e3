/*
 * Shows a centred confirm/cancel dialog whose confirm button stays disabled while a five-second
 * countdown runs on its label, then becomes enabled. onCreate inflates the binding and starts the
 * countdown. An Rx interval observed on the main thread calls updateCountdown each second and
 * resetConfirmButton when it completes. Both buttons dispose that interval before handing the
 * dialog to the ConfirmListener, which decides what happens next.
 */
package app.article.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.binding.SelectTopicWarnDialogBinding;
import app.ui.click.AppUtils;
import app.ui.click.SafeClickListener;

import common.rx.AppSchedulers;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountdownDialog extends Dialog {


    public final ConfirmListener listener;
    public SelectTopicWarnDialogBinding binding;

    /**
     * The listener may be null; in that case neither button reacts to clicks.
     */
    public CountdownDialog(@NonNull Context context, @Nullable ConfirmListener listener) {
        super(context, R.style.TaskDetailCreateDialog);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SelectTopicWarnDialogBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is the screen width in pixels minus 64 dp converted to pixels, which
            // leaves a margin on both sides.
            params.width = AppUtils.getDisplayMetrics(getContext()).widthPixels - DensityUtils.dpToPx(64);
        }

        // 初始化并启动倒计时
        showCountdown();
    }

    // 处理倒计时更新
    private void updateCountdown(Long countdown) throws Exception {
        // The label is rebuilt from the resource string on every tick. The interval emits 0 to 5,
        // so the suffix counts down (5), (4) … (0); for example, tick 2 shows (3).
        String text = getContext().getResources().getString(R.string.edit_pop_positive);
        text += "(" + (5 - countdown) + ")";
        binding.confirmButton.setText(text);
    }

    // 倒计时结束时恢复按钮状态
    private void resetConfirmButton() throws Exception {
        // Runs once on completion, after the (0) tick, and restores the plain label, the opaque
        // colour and clickability.
        binding.confirmButton.setText(getContext().getResources().getString(R.string.edit_pop_positive));
        binding.confirmButton.setTextColor(Color.parseColor("#FF309A35"));
        binding.confirmButton.setEnabled(true);
    }

    public Disposable disposable;

    /**
     * Reads binding, so it can only run after onCreate has inflated it.
     */
    public final void showCountdown() {
        // 禁用确认按钮并设置半透明文本
        binding.confirmButton.setTextColor(Color.parseColor("#4D309A35"));
        binding.confirmButton.setEnabled(false);

        // 启动倒计时
        startCountdown();
    }

    public final void startCountdown() {
        // intervalRange(0, 6, 0, 1, SECONDS) emits 0 immediately and then one value per second up
        // to 5, completing about five seconds in. The handle is kept so that either button can
        // stop it.
        disposable = Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AppSchedulers.mainThread()) // 在主线程更新 UI
                .doOnNext(aLong -> updateCountdown(aLong))
                .doOnComplete(()->resetConfirmButton())
                .subscribe();



        // 确认按钮点击事件
        binding.confirmButton.setOnClickListener(new SafeClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    // Disposing stops further ticks and the completion reset, so the timer no
                    // longer writes to the button once the user has chosen.
                    if(disposable!=null){
                        disposable.dispose();
                    }
                    listener.onConfirm(CountdownDialog.this);
                }
            }
        });

        // 取消按钮点击事件
        binding.cancelButton.setOnClickListener(new SafeClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    if(disposable!=null){
                        disposable.dispose();
                    }
                    listener.cancel(CountdownDialog.this);
                }
            }
        });
    }

    /**
     * On these clicks the dialog never dismisses itself. Dismissing is left to the implementer,
     * who receives the dialog as the argument.
     */
    public interface ConfirmListener {
        void onConfirm(Dialog dialog);

        void cancel(Dialog dialog);
    }
}
