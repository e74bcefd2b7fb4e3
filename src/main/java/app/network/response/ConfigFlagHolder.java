/*
 * Implements RequestConfig; the constructor ignores its noLogin argument and stores nothing.
 */
package app.network.response;

import app.core.framework.config.RequestConfig;

public class ConfigFlagHolder implements RequestConfig {

    public ConfigFlagHolder(boolean noLogin) {
    }

}
