/*
 * Gives typed access to the views of the article selection layout: an empty-state layout, a
 * divider container, an article list, and a search box with its button. inflate builds the tree
 * and hands its root to bind. bind casts the root to ConstraintLayout first, then checks eight
 * child ids in order and throws a NullPointerException naming the first one that is absent. The
 * root is passed to the constructor twice, once as rootView and once as the parent layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;

public final class SelectArticleBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RelativeLayout articleLine;

  @NonNull
  public final RecyclerView articleRecycler;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final EditText searchEdit;

  /**
   * bind passes the same object as rootView and as selectArticleParentLayout.
   */
  public SelectArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout selectArticleParentLayout, @NonNull LinearLayout emptyLayout,
      @NonNull RelativeLayout articleLine,
      @NonNull ConstraintLayout selectArticleParentLayout2, @NonNull RecyclerView articleRecycler,
      @NonNull ImageView searchButton, @NonNull EditText searchEdit,
      @NonNull RelativeLayout searchLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.articleLine = articleLine;
    this.articleRecycler = articleRecycler;
    this.searchButton = searchButton;
    this.searchEdit = searchEdit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only gives the root layout params from the parent;
    // when attachToParent is true, parent must be non-null because addView is called on it below.
    View root = inflater.inflate(R.layout.fragment_select_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectArticleBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root that is not a ConstraintLayout raises
      // ClassCastException even when children are missing.
      ConstraintLayout selectArticleParentLayout = (ConstraintLayout) rootView;

      id = R.id.select_article_empty_layout;
      LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.select_article_line;
      RelativeLayout articleLine = (RelativeLayout) rootView.findViewById(id);
      if (articleLine == null) {
        break missingId;
      }

      id = R.id.select_article_parent_layout;
      // findViewById also matches the view it is called on. If the root itself carries this id,
      // the lookup returns the root, and selectArticleParentLayout2 is then the same object as
      // selectArticleParentLayout.
      ConstraintLayout selectArticleParentLayout2 = (ConstraintLayout) rootView.findViewById(id);
      if (selectArticleParentLayout2 == null) {
        break missingId;
      }

      id = R.id.select_article_recycler;
      RecyclerView articleRecycler = (RecyclerView) rootView.findViewById(id);
      if (articleRecycler == null) {
        break missingId;
      }

      id = R.id.select_article_search_btn;
      ImageView searchButton = (ImageView) rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.select_article_search_edit;
      // The search field must be an EditText; a plain TextView under this id raises
      // ClassCastException rather than the missing-view error.
      EditText searchEdit = (EditText) rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.select_article_search_layout;
      RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.select_article_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new SelectArticleBinding(selectArticleParentLayout, selectArticleParentLayout,
          emptyLayout, articleLine, selectArticleParentLayout2, articleRecycler, searchButton,
          searchEdit, searchLayout, title);
    }
    // Reached only by a break. For example, if every view exists except the title, id still equals
    // R.id.select_article_title and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
