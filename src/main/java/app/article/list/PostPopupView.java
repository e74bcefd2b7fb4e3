package app.article.list;

import android.content.Context;
import android.view.View;

import com.velvirio.pgceditor.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup window whose content is the popup_post layout, set once in the constructor.
 */
public class PostPopupView extends BasePopupWindow {
    public PostPopupView(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    // BasePopup 2.x called onCreateContentView(); 3.x (the served one) takes the view in setContentView above
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.popup_post);
        return contentView;
    }
}
