/*
 * Gives typed access to the views of the thumbnail selection layout: a navigation bar, a preview
 * image in a frame, a recycler list, and groups of views prefixed local and take, each with a
 * layout, text and line. inflate builds the tree from its layout resource and hands the root to
 * bind. bind checks seventeen ids in a fixed order and casts each found view to its expected
 * class. It builds the binding only if all are present; otherwise the first missing id is named in
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public final class ThumbSelectBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomTips;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final ImageView localImage;

  @NonNull
  public final RelativeLayout localLayout;

  /**
   * Declared as plain View, and bind does not cast it, so any widget class under this id is
   * accepted.
   */
  @NonNull
  public final View localLine;

  @NonNull
  public final TextView localText;

  @NonNull
  public final RelativeLayout localUploadLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Unlike the two line views, this one is cast to ImageView in bind, so the layout must give it
   * that class.
   */
  @NonNull
  public final ImageView recyclerLine;

  @NonNull
  public final RelativeLayout takeLayout;

  /**
   * Like localLine, typed as plain View with no cast in bind.
   */
  @NonNull
  public final View takeLine;

  @NonNull
  public final TextView takeText;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * Takes eighteen positional arguments in bind's lookup order, with the root first. Each field
   * that is set takes its parameter's name, except bottomTips, which comes from
   * fragmentThumbSelectBottomTips.
   */
  public ThumbSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentThumbSelectBottomLayout,
      @NonNull TextView fragmentThumbSelectBottomTips,
      @NonNull LinearLayout fragmentThumbSelectCenterLayout, @NonNull ImageView thumbImage,
      @NonNull FrameLayout thumbLayout, @NonNull ImageView localImage,
      @NonNull RelativeLayout localLayout, @NonNull View localLine, @NonNull TextView localText,
      @NonNull RelativeLayout localUploadLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView recyclerLine, @NonNull RelativeLayout takeLayout,
      @NonNull View takeLine, @NonNull TextView takeText,
      @NonNull ConstraintLayout fragmentThumbSelectTopLayout,
      @NonNull NavigationBar navigationBar) {
    this.rootView = rootView;
    this.bottomTips = fragmentThumbSelectBottomTips;
    this.thumbImage = thumbImage;
    this.localImage = localImage;
    this.localLayout = localLayout;
    this.localLine = localLine;
    this.localText = localText;
    this.localUploadLayout = localUploadLayout;
    this.recyclerView = recyclerView;
    this.recyclerLine = recyclerLine;
    this.takeLayout = takeLayout;
    this.takeLine = takeLine;
    this.takeText = takeText;
    this.navigationBar = navigationBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only derives the root's layout params from it; when
    // attachToParent is true, parent must be non-null because addView is called on it next.
    View root = inflater.inflate(R.layout.fragment_thumb_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.fragment_thumb_select_bottom_layout;
      // Lookups start with the bottom layout. Because the first failure ends the block, a layout
      // missing several views reports only the earliest one in this order.
      ConstraintLayout fragmentThumbSelectBottomLayout = (ConstraintLayout) rootView.findViewById(id);
      if (fragmentThumbSelectBottomLayout == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_bottom_tips;
      TextView fragmentThumbSelectBottomTips = (TextView) rootView.findViewById(id);
      if (fragmentThumbSelectBottomTips == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_center_layout;
      LinearLayout fragmentThumbSelectCenterLayout = (LinearLayout) rootView.findViewById(id);
      if (fragmentThumbSelectCenterLayout == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_img;
      ImageView thumbImage = (ImageView) rootView.findViewById(id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_layout;
      // The thumbnail frame must be a FrameLayout; another class under this id raises
      // ClassCastException here instead of the missing-view error.
      FrameLayout thumbLayout = (FrameLayout) rootView.findViewById(id);
      if (thumbLayout == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_local_img;
      ImageView localImage = (ImageView) rootView.findViewById(id);
      if (localImage == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_local_layout;
      RelativeLayout localLayout = (RelativeLayout) rootView.findViewById(id);
      if (localLayout == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_local_line;
      View localLine = rootView.findViewById(id);
      if (localLine == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_local_text;
      TextView localText = (TextView) rootView.findViewById(id);
      if (localText == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_local_upload_layout;
      RelativeLayout localUploadLayout = (RelativeLayout) rootView.findViewById(id);
      if (localUploadLayout == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_recycler;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_recycler_line;
      ImageView recyclerLine = (ImageView) rootView.findViewById(id);
      if (recyclerLine == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_take_layout;
      RelativeLayout takeLayout = (RelativeLayout) rootView.findViewById(id);
      if (takeLayout == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_take_line;
      View takeLine = rootView.findViewById(id);
      if (takeLine == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_take_text;
      TextView takeText = (TextView) rootView.findViewById(id);
      if (takeText == null) {
        break missingId;
      }

      id = R.id.fragment_thumb_select_top_layout;
      ConstraintLayout fragmentThumbSelectTopLayout = (ConstraintLayout) rootView.findViewById(id);
      if (fragmentThumbSelectTopLayout == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // Checked last, so a missing navigation bar is reported only after all sixteen
      // fragment_thumb_select views were found.
      NavigationBar navigationBar = (NavigationBar) rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      // Several arguments share a type, such as the three RelativeLayouts and the two line views,
      // so a swap still compiles but fills the wrong fields; this list must match the
      // constructor's parameter order.
      return new ThumbSelectBinding((ConstraintLayout) rootView, fragmentThumbSelectBottomLayout,
          fragmentThumbSelectBottomTips, fragmentThumbSelectCenterLayout, thumbImage, thumbLayout,
          localImage, localLayout, localLine, localText, localUploadLayout, recyclerView,
          recyclerLine, takeLayout, takeLine, takeText, fragmentThumbSelectTopLayout, navigationBar);
    }
    // id names the lookup that failed. If only the take text is absent, the message ends in
    // id/fragment_thumb_select_take_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
