package com.velvirio.pgceditor.webview.bean;

/**
 * A call from a page through JsBridge: the callback to answer, and the call's own data.
 */
public class BridgeCommon {
    public String method;
    public BridgeJsCommon mBridgeJsCommon;

    public static class BridgeJsCommon {
        public String method;
        public String contentMsg;
    }
}
