/*
 * Connects EditInfoArticleFragment's annotated fields to views found by id in the source view,
 * after the base binding has done its part. It routes clicks on the four thumbnail image views to
 * selectImage through debounced listeners. unbind() reverses this: it clears the fragment's fields
 * and the stored clickable views, and it is allowed to run once.
 */
package com.velvirio.pgceditor.edit.editinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;

/**
 * Binding object for one fragment instance. It holds the target and the clickable views until
 * unbind() is called.
 */
public class EditInfoArticleFragment_ViewBinding extends BaseEditInfoFragment_ViewBinding {
    public EditInfoArticleFragment target;

    /**
     * Clickable views kept so that unbind() can detach their listeners.
     */
    public View viewThumbOneImage;
    public View viewThumbThreeImageOne;
    public View viewThumbThreeImageTwo;
    public View viewThumbThreeImageThree;

    /**
     * Must run on the main thread. Each required lookup fails at once if the id is missing or the
     * view has the wrong type, so a layout change shows up here rather than as a later null.
     */
    @UiThread
    public EditInfoArticleFragment_ViewBinding(EditInfoArticleFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mImageTypeRg = Utils.findRequiredViewAsType(source, R.id.rg_image_type, "field 'mImageTypeRg'", RadioGroup.class);
        target.mThumbOne = Utils.findRequiredViewAsType(source, R.id.ll_thumb_one, "field 'mThumbOne'", ConstraintLayout.class);
        target.mThumbOneTitle = Utils.findRequiredViewAsType(source, R.id.thumb_one_title, "field 'mThumbOneTitle'", TextView.class);
        target.mThumbThree = Utils.findRequiredViewAsType(source, R.id.ll_thumb_three, "field 'mThumbThree'", ConstraintLayout.class);
        target.mThumbThreeTitle = Utils.findRequiredViewAsType(source, R.id.thumb_three_title, "field 'mThumbThreeTitle'", TextView.class);

        // This view is both a bound field and a click source. The lookup is done once, then cast
        // for the field and stored for unbind().
        View viewOne = Utils.findRequiredView(source, R.id.thumb_one_image, "field 'mThumbOneImage' and method 'selectImage'");
        target.mThumbOneImage = Utils.castView(viewOne, R.id.thumb_one_image, "field 'mThumbOneImage'", ImageView.class);
        viewThumbOneImage = viewOne;
        // DebouncingOnClickListener drops rapid repeat clicks, so two taps in quick succession
        // open only one picker. castParam passes the clicked view to selectImage as an ImageView.
        viewOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectImage(Utils.castParam(v, "doClick", 0, "selectImage", 0, ImageView.class));
            }
        });

        View viewThreeOne = Utils.findRequiredView(source, R.id.thumb_three_image_one, "field 'mThumbThreeImageOne' and method 'selectImage'");
        target.mThumbThreeImageOne = Utils.castView(viewThreeOne, R.id.thumb_three_image_one, "field 'mThumbThreeImageOne'", ImageView.class);
        viewThumbThreeImageOne = viewThreeOne;
        viewThumbThreeImageOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectImage(Utils.castParam(v, "doClick", 0, "selectImage", 0, ImageView.class));
            }
        });

        View viewThreeTwo = Utils.findRequiredView(source, R.id.thumb_three_image_two, "field 'mThumbThreeImageTwo' and method 'selectImage'");
        target.mThumbThreeImageTwo = Utils.castView(viewThreeTwo, R.id.thumb_three_image_two, "field 'mThumbThreeImageTwo'", ImageView.class);
        viewThumbThreeImageTwo = viewThreeTwo;
        viewThumbThreeImageTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectImage(Utils.castParam(v, "doClick", 0, "selectImage", 0, ImageView.class));
            }
        });

        View viewThreeThree = Utils.findRequiredView(source, R.id.thumb_three_image_three, "field 'mThumbThreeImageThree' and method 'selectImage'");
        target.mThumbThreeImageThree = Utils.castView(viewThreeThree, R.id.thumb_three_image_three, "field 'mThumbThreeImageThree'", ImageView.class);
        viewThumbThreeImageThree = viewThreeThree;
        viewThumbThreeImageThree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectImage(Utils.castParam(v, "doClick", 0, "selectImage", 0, ImageView.class));
            }
        });
    }

    /**
     * Calling it a second time throws, because target is cleared first. The fragment's fields are
     * nulled, the listeners are removed and the view references are dropped, and the base binding
     * is unbound last.
     */
    @Override
    public void unbind() {
        EditInfoArticleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageTypeRg = null;
        target.mThumbOne = null;
        target.mThumbOneTitle = null;
        target.mThumbThree = null;
        target.mThumbThreeTitle = null;
        target.mThumbOneImage = null;
        target.mThumbThreeImageOne = null;
        target.mThumbThreeImageTwo = null;
        target.mThumbThreeImageThree = null;

        viewThumbOneImage.setOnClickListener(null);
        viewThumbOneImage = null;
        viewThumbThreeImageOne.setOnClickListener(null);
        viewThumbThreeImageOne = null;
        viewThumbThreeImageTwo.setOnClickListener(null);
        viewThumbThreeImageTwo = null;
        viewThumbThreeImageThree.setOnClickListener(null);
        viewThumbThreeImageThree = null;

        super.unbind();
    }
}
