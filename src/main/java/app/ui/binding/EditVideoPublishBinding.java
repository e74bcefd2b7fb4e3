/*
 * Wraps the views of the fragment_edit_video_publish layout in final, non-null fields so callers
 * can reach them without their own lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up each required id in a fixed order and builds the object only
 * when all of them are found; otherwise it throws, naming the first id it could not find. An
 * instance only holds references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public final class EditVideoPublishBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds a nested binding made from the included layout found under fragment_edit_base_include,
   * rather than a single view.
   */
  @NonNull
  public final EditInfoBinding editBase;

  @NonNull
  public final ImageView videoThumbImg;

  @NonNull
  public final FrameLayout fragmentEditVideoThumbLayout;

  @NonNull
  public final TextView fragmentEditVideoThumbSelect;

  @NonNull
  public final EditText videoTitle;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * Called by bind, which passes arguments in its lookup order. Each view is stored under a
   * shorter field name; for example, fragmentEditVideoThumbImg becomes videoThumbImg.
   */
  public EditVideoPublishBinding(@NonNull LinearLayout rootView,
      @NonNull EditInfoBinding fragmentEditBaseInclude,
      @NonNull ImageView fragmentEditVideoThumbImg,
      @NonNull FrameLayout fragmentEditVideoThumbLayout,
      @NonNull TextView fragmentEditVideoThumbSelect, @NonNull EditText fragmentEditVideoTitle,
      @NonNull NavigationBar navigationBar) {
    this.rootView = rootView;
    this.editBase = fragmentEditBaseInclude;
    this.videoThumbImg = fragmentEditVideoThumbImg;
    this.fragmentEditVideoThumbLayout = fragmentEditVideoThumbLayout;
    this.fragmentEditVideoThumbSelect = fragmentEditVideoThumbSelect;
    this.videoTitle = fragmentEditVideoTitle;
    this.navigationBar = navigationBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditVideoPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the XML root are ignored, because there is no
    // container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditVideoPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, and the root is added by hand.
    // inflate with true would return the parent rather than the layout root that bind needs.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_video_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditVideoPublishBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block, leaving id at the id that failed. Reaching the
    // return means every view was found.
    missingId: {
      id = R.id.fragment_edit_base_include;
      View fragmentEditBaseInclude = rootView.findViewById(id);
      if (fragmentEditBaseInclude == null) {
        break missingId;
      }
      EditInfoBinding binding_fragmentEditBaseInclude = EditInfoBinding.bind(fragmentEditBaseInclude);

      id = R.id.fragment_edit_video_thumb_img;
      ImageView fragmentEditVideoThumbImg = rootView.findViewById(id);
      if (fragmentEditVideoThumbImg == null) {
        break missingId;
      }

      id = R.id.fragment_edit_video_thumb_layout;
      FrameLayout fragmentEditVideoThumbLayout = rootView.findViewById(id);
      if (fragmentEditVideoThumbLayout == null) {
        break missingId;
      }

      id = R.id.fragment_edit_video_thumb_select;
      TextView fragmentEditVideoThumbSelect = rootView.findViewById(id);
      if (fragmentEditVideoThumbSelect == null) {
        break missingId;
      }

      id = R.id.fragment_edit_video_title;
      EditText fragmentEditVideoTitle = rootView.findViewById(id);
      if (fragmentEditVideoTitle == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      return new EditVideoPublishBinding((LinearLayout) rootView, binding_fragmentEditBaseInclude,
          fragmentEditVideoThumbImg, fragmentEditVideoThumbLayout, fragmentEditVideoThumbSelect,
          fragmentEditVideoTitle, navigationBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
