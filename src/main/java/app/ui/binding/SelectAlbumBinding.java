/*
 * Gives typed access to the views of the album selection layout: a navigation bar, a next button,
 * two groups of tip texts, a progress bar and two recycler lists. inflate creates the tree from
 * its layout resource and hands the root to bind. bind checks fourteen child ids in a fixed order
 * and casts each found view to its expected widget class. It builds the binding only when every
 * view is present, so every field is non-null; otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public final class SelectAlbumBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final ConstraintLayout selectTipsLayout;

  @NonNull
  public final TextView selectTipsThree;

  @NonNull
  public final TextView selectTipsTwo;

  @NonNull
  public final ConstraintLayout unselectTipsLayout;

  @NonNull
  public final TextView unselectTipsTwo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView videoRecyclerView;

  @NonNull
  public final RecyclerView selectedVideoRecyclerView;

  /**
   * Some parameter names differ from field names: selectNextButton is stored as nextButton,
   * pickRecycler as videoRecyclerView and selectRecycler as selectedVideoRecyclerView.
   */
  public SelectAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationBar navigationBar, @NonNull TextView selectNextButton,
      @NonNull ConstraintLayout selectTipsLayout, @NonNull TextView selectTipsOne,
      @NonNull TextView selectTipsThree, @NonNull TextView selectTipsTwo,
      @NonNull ConstraintLayout unselectTipsLayout, @NonNull TextView unselectTipsOne,
      @NonNull TextView unselectTipsThree, @NonNull TextView unselectTipsTwo,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView pickRecycler,
      @NonNull RecyclerView selectRecycler, @NonNull LinearLayout selectRecyclerLayout) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.nextButton = selectNextButton;
    this.selectTipsLayout = selectTipsLayout;
    this.selectTipsThree = selectTipsThree;
    this.selectTipsTwo = selectTipsTwo;
    this.unselectTipsLayout = unselectTipsLayout;
    this.unselectTipsTwo = unselectTipsTwo;
    this.progressBar = progressBar;
    this.videoRecyclerView = pickRecycler;
    this.selectedVideoRecyclerView = selectRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, but passing parent still lets the inflater build the
    // root's layout params against it. When attachToParent is true, parent must be non-null
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_select_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAlbumBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.navigation_bar;
      // Lookups run in the order written, so when several views are absent only the first one is
      // reported, starting with the navigation bar.
      NavigationBar navigationBar = (NavigationBar) rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.select_video_next_button;
      // A view found under this id but of another class raises ClassCastException here, not the
      // missing-view exception below.
      TextView selectNextButton = (TextView) rootView.findViewById(id);
      if (selectNextButton == null) {
        break missingId;
      }

      id = R.id.select_video_tips_layout;
      ConstraintLayout selectTipsLayout = (ConstraintLayout) rootView.findViewById(id);
      if (selectTipsLayout == null) {
        break missingId;
      }

      id = R.id.select_video_tips_one;
      TextView selectTipsOne = (TextView) rootView.findViewById(id);
      if (selectTipsOne == null) {
        break missingId;
      }

      // The tip texts are looked up in the order one, three, two, and the constructor takes them
      // in that same order, so both must be kept in step when a view is added or moved.
      id = R.id.select_video_tips_three;
      TextView selectTipsThree = (TextView) rootView.findViewById(id);
      if (selectTipsThree == null) {
        break missingId;
      }

      id = R.id.select_video_tips_two;
      TextView selectTipsTwo = (TextView) rootView.findViewById(id);
      if (selectTipsTwo == null) {
        break missingId;
      }

      id = R.id.unselect_video_tips_layout;
      ConstraintLayout unselectTipsLayout = (ConstraintLayout) rootView.findViewById(id);
      if (unselectTipsLayout == null) {
        break missingId;
      }

      id = R.id.unselect_video_tips_one;
      TextView unselectTipsOne = (TextView) rootView.findViewById(id);
      if (unselectTipsOne == null) {
        break missingId;
      }

      id = R.id.unselect_video_tips_three;
      TextView unselectTipsThree = (TextView) rootView.findViewById(id);
      if (unselectTipsThree == null) {
        break missingId;
      }

      id = R.id.unselect_video_tips_two;
      TextView unselectTipsTwo = (TextView) rootView.findViewById(id);
      if (unselectTipsTwo == null) {
        break missingId;
      }

      id = R.id.video_pick_progress;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.video_pick_recycler;
      RecyclerView pickRecycler = (RecyclerView) rootView.findViewById(id);
      if (pickRecycler == null) {
        break missingId;
      }

      id = R.id.video_select_recycler_video;
      RecyclerView selectRecycler = (RecyclerView) rootView.findViewById(id);
      if (selectRecycler == null) {
        break missingId;
      }

      id = R.id.video_select_recycler_video_layout;
      // This final lookup must also succeed before any binding is built; if it fails, every view
      // found so far is discarded.
      LinearLayout selectRecyclerLayout = (LinearLayout) rootView.findViewById(id);
      if (selectRecyclerLayout == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, so swapping selectTipsThree and
      // selectTipsTwo, or the two RecyclerViews, would still compile but fill the wrong fields.
      return new SelectAlbumBinding((ConstraintLayout) rootView, navigationBar, selectNextButton,
          selectTipsLayout, selectTipsOne, selectTipsThree, selectTipsTwo, unselectTipsLayout,
          unselectTipsOne, unselectTipsThree, unselectTipsTwo, progressBar, pickRecycler,
          selectRecycler, selectRecyclerLayout);
    }
    // id holds the lookup that failed, and getResourceName returns the package:type/entry form.
    // For example, a missing progress bar gives a message ending in id/video_pick_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
