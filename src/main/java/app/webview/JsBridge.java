/*
 * Exposes two methods to page JavaScript: doAndroidAction parses the param JSON into a
 * BridgeCommon and dispatches on the action name, and finish closes the held activity. Handlers
 * for user token, device info and network status build a JSON reply and hand it with a JS method
 * name to the JsResponder, which delivers it back to the page; the toast handler only shows a
 * message. The responder and activity are set in a constructor and shared by all handlers.
 */
package app.webview;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.velvirio.core.app.AppContext;
import app.device.DeviceInfo;
import app.session.UserSession;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.webview.bean.BridgeCommon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.crashlytics.internal.common.CommonUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class JsBridge {
    /**
     * Receives each reply; when null the reply handlers do nothing.
     */
    public JsResponder responder;
    public SupportActivity activity;

    public JsBridge(SupportActivity activity, JsResponder responder) {
        this.activity = activity;
        this.responder = responder;
    }

    public JsBridge(FragmentActivity Activity, JsResponder responder) {
        this.responder = responder;
    }

    @JavascriptInterface
    public void doAndroidAction(int requestCode, String action, String param) {
        // Methods marked @JavascriptInterface run on a WebView thread rather than the main thread;
        // a null parse result ends the call, and unknown actions are ignored.
        BridgeCommon bridge = JSON.parseObject(param, BridgeCommon.class);
        if (null == bridge)
            return;

        if ("userToken".equals(action)) {
            handleUserToken(bridge);
        } else if ("deviceInfo".equals(action)) {
            handleDeviceInfo(bridge);
        } else if ("showToast".equals(action)) {
            handleToast(bridge);
        } else if ("obtainNetWorkStatus".equals(action)) {
            handleNetworkStatus(bridge);
        }
    }

    @JavascriptInterface
    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Replies with code 1000 and message success, a device object of identifiers, hardware,
     * locale, network, root and emulator flags, and a postnow object with the app version and
     * package name. The reply goes to the JS function named in mBridgeJsCommon.method.
     */
    public final void handleDeviceInfo(BridgeCommon bridge) {
        if (responder != null && bridge.mBridgeJsCommon != null) {
            JSONObject res = new JSONObject();

            JSONObject device = new JSONObject();
            device.put("gaid", DeviceInfo.peekGadId());
            device.put("dpid", DeviceInfo.getAndroidId());
            device.put("uuid", DeviceInfo.getUuid());
            device.put("brand", DeviceUtil.getSystemBrand());
            device.put("model", DeviceUtil.getSystemModel());
            device.put("name", DeviceUtil.getSystemDisplay());
            device.put("resolution", DeviceUtil.getResolution());
            device.put("systemVersionCode", DeviceUtil.getAndroidVersion());
            device.put("systemVersionName", DeviceUtil.getAndroidName());
            device.put("timeZone", DeviceUtil.getTimeZone());
            device.put("systemLanguage", DeviceUtil.getSystemLanguage());
            device.put("systemCountry", DeviceUtil.getSystemCountry());
            device.put("networkType", NetworkUtil.getNetworkType());
            device.put("mccMnc", DeviceUtil.getSimOperator());
            device.put("isRooted", CommonUtils.isRooted(AppContext.getContext()));
            device.put("isEmulator", DeviceUtil.isEmulator(AppContext.getContext()));


            JSONObject postnow = new JSONObject();
            postnow.put("clientVersionName", DeviceInfo.getVersionName());
            postnow.put("clientVersionCode", String.valueOf(DeviceInfo.getVersionCode()));
            postnow.put("packageName", DeviceInfo.getPackageName());

            res.put("code", 1000);
            res.put("message", "success");
            res.put("device", device);
            res.put("postnow", postnow);


            responder.respond(bridge.mBridgeJsCommon.method, res.toString());
        }
    }

    /**
     * Without a logged-in user the reply is code 5400, message token is null and an empty token;
     * otherwise code 1000, success and the user's token.
     */
    public final void handleUserToken(BridgeCommon bridge) {
        if (responder != null && bridge.mBridgeJsCommon != null) {
            JSONObject res = new JSONObject();
            JSONObject result = new JSONObject();
            res.put("code", UserSession.getInstance().getUser() != null ? 1000 : 5400);
            res.put("message", UserSession.getInstance().getUser() != null ? "success" : "token is null");
            result.put("token", UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().token : "");
            res.put("data", result);
            responder.respond(bridge.mBridgeJsCommon.method, res.toString());
        }
    }

    /**
     * get network status
     */
    public final void handleNetworkStatus(BridgeCommon bridge) {
        // The reply is the flat JSON of network type, availability and Wi-Fi RSSI, with no code or
        // message wrapper.
        if (responder != null && bridge.mBridgeJsCommon != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("networkType", NetworkUtil.getNetworkType());
            jsonObject.put("available", NetworkUtil.isNetworkAvailable());
            jsonObject.put("wifi_rssi", NetworkUtil.getWifiRssi());
            // Escape single quotes for the JS string literal
            String params = jsonObject.toJSONString();
            // callback to js
            responder.respond(bridge.method, params);
        }
    }

    /**
     * show toast
     */
    public final void handleToast(BridgeCommon bridge) {
        // Needs no responder; the text comes from mBridgeJsCommon.contentMsg.
        if (bridge.mBridgeJsCommon != null) {
            ToastUtil.show(AppContext.getContext(), bridge.mBridgeJsCommon.contentMsg);
        }
    }

    /**
     * Implementations get the JS function name and the reply as a JSON string.
     */
    public interface JsResponder {
        void respond(String method, String value);
    }
}
