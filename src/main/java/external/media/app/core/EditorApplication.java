package external.media.app.core;

import android.app.Application;

import app.session.UserSession;
import app.util.locale.LocaleManager;

import com.velvirio.core.app.AppContext;

/**
 * The app: holds the context for the code that has none, applies the saved language and restores
 * the signed-in account.
 */
public class EditorApplication extends Application {

    private static EditorApplication instance;

    public static EditorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        LocaleManager.init(this);
        LocaleManager.applySavedLanguage(this);
        UserSession.getInstance().fetchUser();
    }
}
