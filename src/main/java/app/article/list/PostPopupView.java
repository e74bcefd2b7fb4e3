package app.article.list;

import android.content.Context;
import android.view.View;

import com.velvirio.pgceditor.R;

import q.a.e_2;

public class PostPopupView extends e_2 {
    public PostPopupView(Context context) {
        super(context);
    }

    @Override
    public View b() {
        View contentView = y(R.layout.popup_post);
        return contentView;
    }
}
