/*
 * Collects the views of the fragment_edit_clip_video layout into one holder rooted at a
 * ConstraintLayout. Among them are a VskitFilterDoubleGLSurfaceView, a thumbnail RecyclerView, a
 * NavigationBar, and five layout/text pairs whose IDs carry the ratios 1:1, 16:9, 4:5, 5:4 and
 * 9:16. inflate creates the tree and passes its root to bind, which looks up thirty-two IDs in a
 * fixed order and, if all exist, passes them to the constructor. The constructor copies them into
 * public final fields, several under names that differ from their layout IDs. A missing ID stops
 * bind with a NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galviza.view.VskitFilterDoubleGLSurfaceView;

public final class EditClipVideoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the RelativeLayout with ID clip_edit_layout; the views whose IDs mention delete are in
   * clipVideoEditDeleteImg and clipVideoEditDeleteLayout.
   */
  @NonNull
  public final RelativeLayout deleteVideo;

  @NonNull
  public final ImageView clipOperationDetailCancel;

  /**
   * Bound to the ConstraintLayout with ID clip_operation_detail_layout.
   */
  @NonNull
  public final ConstraintLayout ll;

  /**
   * Holds the RelativeLayout with ID clip_radio_layout; the views whose IDs mention split are
   * clipVideoEditSplitImg and tvSplit.
   */
  @NonNull
  public final RelativeLayout splitVideo;

  /**
   * Bound to the ImageView with ID clip_video_add_source.
   */
  @NonNull
  public final ImageView bottomImage;

  /**
   * Bound to clip_video_edit_again, while revoke holds clip_video_edit_revoke.
   */
  @NonNull
  public final ImageView reRevoke;

  @NonNull
  public final ImageView clipVideoEditDeleteImg;

  @NonNull
  public final RelativeLayout clipVideoEditDeleteLayout;

  /**
   * Despite the prefix, this is the LinearLayout with ID clip_video_edit_detail_layout, not an
   * ImageView.
   */
  @NonNull
  public final LinearLayout ivSelectClip;

  @NonNull
  public final ImageView revoke;

  @NonNull
  public final ImageView clipVideoEditSplitImg;

  /**
   * A RelativeLayout with ID clip_video_edit_split_layout, not a TextView.
   */
  @NonNull
  public final RelativeLayout tvSplit;

  /**
   * Bound to clip_video_play_cenduration; the total duration label is clipVideoPlayTotalDuration.
   */
  @NonNull
  public final TextView tvPlayTime;

  /**
   * Bound to the ImageView with ID clip_video_play_status.
   */
  @NonNull
  public final ImageView ib;

  @NonNull
  public final TextView clipVideoPlayTotalDuration;

  /**
   * Each tvRadio field is a RelativeLayout with an ID of the form clip_video_radio_W_H_layout,
   * paired with the TextView in the matching clipVideoRadio...Text field; for example, tvRadio169
   * goes with clipVideoRadio169Text.
   */
  @NonNull
  public final RelativeLayout tvRadio11;

  @NonNull
  public final TextView clipVideoRadio11Text;

  @NonNull
  public final RelativeLayout tvRadio169;

  @NonNull
  public final TextView clipVideoRadio169Text;

  @NonNull
  public final RelativeLayout tvRadio45;

  @NonNull
  public final TextView clipVideoRadio45Text;

  @NonNull
  public final RelativeLayout tvRadio54;

  @NonNull
  public final TextView clipVideoRadio54Text;

  @NonNull
  public final RelativeLayout tvRadio916;

  @NonNull
  public final TextView clipVideoRadio916Text;

  /**
   * Bound to clip_video_radio_detail_layout, an ID from the ratio group, although the field name
   * says split.
   */
  @NonNull
  public final LinearLayout splitLayout;

  /**
   * Bound to the RecyclerView with ID clip_video_thumb_recycler.
   */
  @NonNull
  public final RecyclerView rlvThumbs;

  /**
   * Filled from the ID spelled edit_clip_vidoe_player_view, so the layout must keep that spelling.
   */
  @NonNull
  public final VskitFilterDoubleGLSurfaceView editClipVideoPlayerView;

  /**
   * Bound to the view with ID navigation_bar.
   */
  @NonNull
  public final NavigationBar headerview;

  /**
   * Parameters follow the lookup order in bind, and each stored one goes to the field noted above.
   * Many neighbouring parameters share a type, so swapping two arguments in bind would still
   * compile but would wire the wrong views into the fields.
   */
  public EditClipVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clipEditBottomLayout, @NonNull RelativeLayout clipEditLayout,
      @NonNull ImageView clipOperationDetailCancel,
      @NonNull ConstraintLayout clipOperationDetailLayout,
      @NonNull RelativeLayout clipRadioLayout, @NonNull ImageView clipVideoAddSource,
      @NonNull ImageView clipVideoEditAgain, @NonNull ImageView clipVideoEditDeleteImg,
      @NonNull RelativeLayout clipVideoEditDeleteLayout,
      @NonNull LinearLayout clipVideoEditDetailLayout, @NonNull ImageView clipVideoEditRevoke,
      @NonNull ImageView clipVideoEditSplitImg,
      @NonNull RelativeLayout clipVideoEditSplitLayout, @NonNull TextView clipVideoPlayCenduration,
      @NonNull ImageView clipVideoPlayStatus, @NonNull TextView clipVideoPlayTotalDuration,
      @NonNull RelativeLayout clipVideoRadio11Layout,
      @NonNull TextView clipVideoRadio11Text, @NonNull RelativeLayout clipVideoRadio169Layout,
      @NonNull TextView clipVideoRadio169Text, @NonNull RelativeLayout clipVideoRadio45Layout,
      @NonNull TextView clipVideoRadio45Text, @NonNull RelativeLayout clipVideoRadio54Layout,
      @NonNull TextView clipVideoRadio54Text, @NonNull RelativeLayout clipVideoRadio916Layout,
      @NonNull TextView clipVideoRadio916Text,
      @NonNull LinearLayout clipVideoRadioDetailLayout,
      @NonNull RecyclerView clipVideoThumbRecycler, @NonNull ConstraintLayout editClipVideoControlLayout,
      @NonNull VskitFilterDoubleGLSurfaceView editClipVideoPlayerView,
      @NonNull RelativeLayout editClipVideoPlayerViewLayout,
      @NonNull NavigationBar navigationBar) {
    this.rootView = rootView;
    this.deleteVideo = clipEditLayout;
    this.clipOperationDetailCancel = clipOperationDetailCancel;
    this.ll = clipOperationDetailLayout;
    this.splitVideo = clipRadioLayout;
    this.bottomImage = clipVideoAddSource;
    this.reRevoke = clipVideoEditAgain;
    this.clipVideoEditDeleteImg = clipVideoEditDeleteImg;
    this.clipVideoEditDeleteLayout = clipVideoEditDeleteLayout;
    this.ivSelectClip = clipVideoEditDetailLayout;
    this.revoke = clipVideoEditRevoke;
    this.clipVideoEditSplitImg = clipVideoEditSplitImg;
    this.tvSplit = clipVideoEditSplitLayout;
    this.tvPlayTime = clipVideoPlayCenduration;
    this.ib = clipVideoPlayStatus;
    this.clipVideoPlayTotalDuration = clipVideoPlayTotalDuration;
    this.tvRadio11 = clipVideoRadio11Layout;
    this.clipVideoRadio11Text = clipVideoRadio11Text;
    this.tvRadio169 = clipVideoRadio169Layout;
    this.clipVideoRadio169Text = clipVideoRadio169Text;
    this.tvRadio45 = clipVideoRadio45Layout;
    this.clipVideoRadio45Text = clipVideoRadio45Text;
    this.tvRadio54 = clipVideoRadio54Layout;
    this.clipVideoRadio54Text = clipVideoRadio54Text;
    this.tvRadio916 = clipVideoRadio916Layout;
    this.clipVideoRadio916Text = clipVideoRadio916Text;
    this.splitLayout = clipVideoRadioDetailLayout;
    this.rlvThumbs = clipVideoThumbRecycler;
    this.editClipVideoPlayerView = editClipVideoPlayerView;
    this.headerview = navigationBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditClipVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditClipVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the returned view is the layout root, which bind needs; the
    // parent is used only for layout params until addView below.
    View root = inflater.inflate(R.layout.fragment_edit_clip_video, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditClipVideoBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run inside a labelled block; the first null breaks out with id still holding
    // that lookup's ID, so later IDs are not searched and only the first missing one is reported.
    missingId: {
      id = R.id.clip_edit_bottom_layout;
      // findViewById is generic, so a view with this ID but of another class throws
      // ClassCastException on assignment instead of reaching the null check.
      LinearLayout clipEditBottomLayout = rootView.findViewById(id);
      if (clipEditBottomLayout == null) {
        break missingId;
      }

      id = R.id.clip_edit_layout;
      RelativeLayout clipEditLayout = rootView.findViewById(id);
      if (clipEditLayout == null) {
        break missingId;
      }

      id = R.id.clip_operation_detail_cancel;
      ImageView clipOperationDetailCancel = rootView.findViewById(id);
      if (clipOperationDetailCancel == null) {
        break missingId;
      }

      id = R.id.clip_operation_detail_layout;
      ConstraintLayout clipOperationDetailLayout = rootView.findViewById(id);
      if (clipOperationDetailLayout == null) {
        break missingId;
      }

      id = R.id.clip_radio_layout;
      RelativeLayout clipRadioLayout = rootView.findViewById(id);
      if (clipRadioLayout == null) {
        break missingId;
      }

      id = R.id.clip_video_add_source;
      ImageView clipVideoAddSource = rootView.findViewById(id);
      if (clipVideoAddSource == null) {
        break missingId;
      }

      id = R.id.clip_video_edit_again;
      ImageView clipVideoEditAgain = rootView.findViewById(id);
      if (clipVideoEditAgain == null) {
        break missingId;
      }

      id = R.id.clip_video_edit_delete_img;
      ImageView clipVideoEditDeleteImg = rootView.findViewById(id);
      if (clipVideoEditDeleteImg == null) {
        break missingId;
      }

      id = R.id.clip_video_edit_delete_layout;
      RelativeLayout clipVideoEditDeleteLayout = rootView.findViewById(id);
      if (clipVideoEditDeleteLayout == null) {
        break missingId;
      }

      id = R.id.clip_video_edit_detail_layout;
      LinearLayout clipVideoEditDetailLayout = rootView.findViewById(id);
      if (clipVideoEditDetailLayout == null) {
        break missingId;
      }

      id = R.id.clip_video_edit_revoke;
      ImageView clipVideoEditRevoke = rootView.findViewById(id);
      if (clipVideoEditRevoke == null) {
        break missingId;
      }

      id = R.id.clip_video_edit_split_img;
      ImageView clipVideoEditSplitImg = rootView.findViewById(id);
      if (clipVideoEditSplitImg == null) {
        break missingId;
      }

      id = R.id.clip_video_edit_split_layout;
      RelativeLayout clipVideoEditSplitLayout = rootView.findViewById(id);
      if (clipVideoEditSplitLayout == null) {
        break missingId;
      }

      id = R.id.clip_video_play_cenduration;
      TextView clipVideoPlayCenduration = rootView.findViewById(id);
      if (clipVideoPlayCenduration == null) {
        break missingId;
      }

      id = R.id.clip_video_play_status;
      ImageView clipVideoPlayStatus = rootView.findViewById(id);
      if (clipVideoPlayStatus == null) {
        break missingId;
      }

      id = R.id.clip_video_play_total_duration;
      TextView clipVideoPlayTotalDuration = rootView.findViewById(id);
      if (clipVideoPlayTotalDuration == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_1_1_layout;
      RelativeLayout clipVideoRadio11Layout = rootView.findViewById(id);
      if (clipVideoRadio11Layout == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_1_1_text;
      TextView clipVideoRadio11Text = rootView.findViewById(id);
      if (clipVideoRadio11Text == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_16_9_layout;
      RelativeLayout clipVideoRadio169Layout = rootView.findViewById(id);
      if (clipVideoRadio169Layout == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_16_9_text;
      TextView clipVideoRadio169Text = rootView.findViewById(id);
      if (clipVideoRadio169Text == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_4_5_layout;
      RelativeLayout clipVideoRadio45Layout = rootView.findViewById(id);
      if (clipVideoRadio45Layout == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_4_5_text;
      TextView clipVideoRadio45Text = rootView.findViewById(id);
      if (clipVideoRadio45Text == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_5_4_layout;
      RelativeLayout clipVideoRadio54Layout = rootView.findViewById(id);
      if (clipVideoRadio54Layout == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_5_4_text;
      TextView clipVideoRadio54Text = rootView.findViewById(id);
      if (clipVideoRadio54Text == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_9_16_layout;
      RelativeLayout clipVideoRadio916Layout = rootView.findViewById(id);
      if (clipVideoRadio916Layout == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_9_16_text;
      TextView clipVideoRadio916Text = rootView.findViewById(id);
      if (clipVideoRadio916Text == null) {
        break missingId;
      }

      id = R.id.clip_video_radio_detail_layout;
      LinearLayout clipVideoRadioDetailLayout = rootView.findViewById(id);
      if (clipVideoRadioDetailLayout == null) {
        break missingId;
      }

      id = R.id.clip_video_thumb_recycler;
      RecyclerView clipVideoThumbRecycler = rootView.findViewById(id);
      if (clipVideoThumbRecycler == null) {
        break missingId;
      }

      id = R.id.edit_clip_video_control_layout;
      ConstraintLayout editClipVideoControlLayout = rootView.findViewById(id);
      if (editClipVideoControlLayout == null) {
        break missingId;
      }

      // The R.id name uses the vidoe spelling, so renaming the ID in the layout alone would leave
      // this reference unresolved at compile time.
      id = R.id.edit_clip_vidoe_player_view;
      VskitFilterDoubleGLSurfaceView editClipVidoePlayerView = rootView.findViewById(id);
      if (editClipVidoePlayerView == null) {
        break missingId;
      }

      id = R.id.edit_clip_vidoe_player_view_layout;
      RelativeLayout editClipVidoePlayerViewLayout = rootView.findViewById(id);
      if (editClipVidoePlayerViewLayout == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      // Argument positions must match the constructor; for example, clipEditLayout lands in
      // deleteVideo and clipRadioLayout in splitVideo. The cast requires a ConstraintLayout root
      // and otherwise throws ClassCastException.
      return new EditClipVideoBinding((ConstraintLayout) rootView, clipEditBottomLayout,
          clipEditLayout, clipOperationDetailCancel, clipOperationDetailLayout, clipRadioLayout,
          clipVideoAddSource, clipVideoEditAgain, clipVideoEditDeleteImg, clipVideoEditDeleteLayout,
          clipVideoEditDetailLayout, clipVideoEditRevoke, clipVideoEditSplitImg,
          clipVideoEditSplitLayout, clipVideoPlayCenduration, clipVideoPlayStatus,
          clipVideoPlayTotalDuration, clipVideoRadio11Layout, clipVideoRadio11Text,
          clipVideoRadio169Layout, clipVideoRadio169Text, clipVideoRadio45Layout,
          clipVideoRadio45Text, clipVideoRadio54Layout, clipVideoRadio54Text,
          clipVideoRadio916Layout, clipVideoRadio916Text, clipVideoRadioDetailLayout,
          clipVideoThumbRecycler, editClipVideoControlLayout, editClipVidoePlayerView,
          editClipVidoePlayerViewLayout, navigationBar);
    }
    // getResourceName gives the full package:type/entry name of the ID that failed, so the
    // exception message tells which view the layout is lacking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
