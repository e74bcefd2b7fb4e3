/*
 * Shows a read-only page of account and device details and lets the user copy them to the
 * clipboard as one text block. The layout binding is created first, and `initView` then fills each
 * label from the signed-in user, fixed version literals and device and network helpers. The copy
 * handler rebuilds the text at click time: country and language come from the labels already
 * shown, while every other value is fetched again from the helpers. It needs the clipboard
 * service, which is looked up only when the fragment has an activity.
 */
package app.dashboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;

import app.base.BaseLoadingFragment;
import app.device.DeviceInfo;
import app.session.UserSession;
import app.ui.binding.AppInfoBinding;
import app.ui.click.SafeClickListener;

import java.util.Locale;

public class AboutFragment extends BaseLoadingFragment {

    /**
     * Stays null if `initView` runs without an attached activity; the copy handler then does
     * nothing.
     */
    private ClipboardManager clipboardManager;

    private AppInfoBinding binding;

    public static AboutFragment newInstance(){
        return new AboutFragment();
    }

    @Override
    public View useLayoutView() {
        // The binding is kept in a field so `initView` and the copy click handler can reach the
        // content labels.
        binding = AppInfoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initView() {
        if (getActivity() != null) {
            clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        }

        // The navigation bar's left button pops this page off the fragment stack.
        binding.navigationBar.setOnLeftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pop();
            }
        });

        // With no signed-in user, country and language show as empty strings rather than failing
        // on a null account.
        binding.countryCodeContent.setText(UserSession.getInstance().getUser() == null ? "": UserSession.getInstance().getUser().country);
        binding.languageContent.setText(UserSession.getInstance().getUser() == null ? "": UserSession.getInstance().getUser().language);
        // Version name and code are fixed literals here, unlike the copied text, which asks
        // `DeviceInfo` for them.
        binding.versionNameContent.setText("V1.9.109");
        binding.versionCodeContent.setText(String.valueOf(19109));
        binding.androidIdContent.setText(DeviceInfo.getAndroidId());
        binding.useragentContent.setText(DeviceUtil.getDeviceInfo());
        binding.gaidContent.setText(DeviceInfo.peekGadId());
        binding.uuidContent.setText(DeviceInfo.getUuid());
        binding.networkTypeContent.setText(NetworkUtil.getNetworkType());

        binding.checkUpdateCopy.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Without a clipboard service, the click is ignored and no toast is shown.
                if (clipboardManager == null) {
                    return;
                }
                // Each line is "key: value" and the last line has no trailing newline. The whole
                // text is upper-cased with `Locale.ENGLISH` so the result does not depend on the
                // device's locale rules.
                ClipData clipData = ClipData.newPlainText(
                        null,
                        new StringBuilder()
                                .append("countryCode").append(": ").append(binding.countryCodeContent.getText().toString()).append("\n")
                                .append("language").append(": ").append(binding.languageContent.getText().toString()).append("\n")
                                .append("VersionName").append(": ").append(DeviceInfo.getVersionName()).append("\n")
                                .append("VersionCode").append(": ").append(DeviceInfo.getVersionCode()).append("\n")
                                .append("NetWrokType").append(": ").append(NetworkUtil.getNetworkType()).append("\n")
                                .append("android_id").append(": ").append(DeviceInfo.getAndroidId()).append("\n")
                                .append("gaid").append(": ").append(DeviceInfo.peekGadId()).append("\n")
                                .append("uuid").append(": ").append(DeviceInfo.getUuid()).append("\n")
                                .append("useragent").append(": ").append(DeviceUtil.getDeviceInfo())
                                .toString().toUpperCase(Locale.ENGLISH)
                );
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getContext(), R.string.copy_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This page needs no view model and no start-up loading, so both hooks are empty.
     */
    @Override
    public void initViewModel() {

    }

    @Override
    public void start() {

    }
}
