/*
 * Calls the fragment's selectImage with the clicked view once the base class's debouncing lets the
 * click through.
 */
package app.editor.module.edit.info;

import android.view.View;
import android.widget.ImageView;

import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The cover's click (ButterKnife's @OnClick(R.id.iv_thumb)): picks the cover.
 */
public class ThumbClickListener extends DebouncingOnClickListener {
    private final EditInfoVideoFragment target;

    public ThumbClickListener(EditInfoVideoFragment_ViewBinding binding, EditInfoVideoFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // The cast holds only while this listener is set on an ImageView.
        target.selectImage((ImageView) v);
    }
}
