/*
 * Binds the reject-detail layout, whose RelativeLayout root holds an Aztec rich-text editor, its
 * source view and formatting toolbar, a nested scroll view, an empty-state block, a title and a
 * navigation bar. The inflate overloads create the tree and call bind. bind resolves ten views in
 * order and throws with the resource name of the first absent one. The frame, the blank image and
 * the blank text must be present for bind to succeed but are not stored, so code that needs them
 * must look them up from getRoot(); the other seven views are stored as fields.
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
import androidx.core.widget.NestedScrollView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.source.SourceViewEditText;
import org.wordpress.aztec.toolbar.AztecToolbar;

/**
 * A view binding class for the layout resource {@code R.layout.fragment_detail_reject}.
 */
public final class DetailRejectBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AztecText aztec;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout emptyBlank;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final AztecToolbar formattingToolbar;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final SourceViewEditText sourceView;

  /**
   * Parameter order follows the lookup order in bind. Swapping two views of the same type, such as
   * articleTitle and blankText, would still compile and bind the wrong view.
   */
  public DetailRejectBinding(@NonNull RelativeLayout rootView, @NonNull AztecText aztec,
      @NonNull FrameLayout aztecFrame, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout emptyBlank, @NonNull TextView articleTitle,
      @NonNull AztecToolbar formattingToolbar, @NonNull ImageView blankImage,
      @NonNull TextView blankText, @NonNull NavigationBar navigationBar,
      @NonNull SourceViewEditText sourceView) {
    this.rootView = rootView;
    this.aztec = aztec;
    this.scrollView = scrollView;
    this.emptyBlank = emptyBlank;
    this.articleTitle = articleTitle;
    this.formattingToolbar = formattingToolbar;
    this.navigationBar = navigationBar;
    this.sourceView = sourceView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailRejectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so container layout params are applied only once the
    // caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail_reject, parent, false);
    // attachToParent true requires a non-null parent. Attaching is done here rather than by the
    // inflater, so that root remains the inflated RelativeLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root may be any view whose subtree contains all ten ids, but construction later requires
   * that root to be a RelativeLayout.
   */
  @NonNull
  public static DetailRejectBinding bind(@NonNull View rootView) {
    // Each id is remembered before its lookup, so a missing view can be reported by name.
    int id;
    // If the title view is absent, the four lookups before it succeed, id holds
    // R.id.et_article_title, and the exception message names that entry.
    missingId: {
      id = R.id.aztec;
      AztecText aztec = rootView.findViewById(R.id.aztec);
      if (aztec == null) {
        break missingId;
      }

      id = R.id.aztec_fl;
      // The frame must exist for bind to succeed even though no field keeps it. Removing it from
      // the layout makes every bind of this layout throw.
      FrameLayout aztecFrame = rootView.findViewById(R.id.aztec_fl);
      if (aztecFrame == null) {
        break missingId;
      }

      id = R.id.content_scrollview;
      NestedScrollView scrollView = rootView.findViewById(R.id.content_scrollview);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.empty_blank;
      LinearLayout emptyBlank = rootView.findViewById(R.id.empty_blank);
      if (emptyBlank == null) {
        break missingId;
      }

      id = R.id.et_article_title;
      TextView articleTitle = rootView.findViewById(R.id.et_article_title);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.formatting_toolbar;
      AztecToolbar formattingToolbar = rootView.findViewById(R.id.formatting_toolbar);
      if (formattingToolbar == null) {
        break missingId;
      }

      id = R.id.iv_blank;
      ImageView blankImage = rootView.findViewById(R.id.iv_blank);
      if (blankImage == null) {
        break missingId;
      }

      id = R.id.iv_text;
      TextView blankText = rootView.findViewById(R.id.iv_text);
      if (blankText == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(R.id.navigation_bar);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.source;
      SourceViewEditText sourceView = rootView.findViewById(R.id.source);
      if (sourceView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all ten views are found.
      return new DetailRejectBinding((RelativeLayout) rootView, aztec, aztecFrame, scrollView,
          emptyBlank, articleTitle, formattingToolbar, blankImage, blankText, navigationBar,
          sourceView);
    }
    // Only the first missing view is reported, so fixing a layout with several absent ids may take
    // several runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
