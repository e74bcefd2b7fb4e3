/*
 * Binds the ID text and the title text of an article list item from a root inflated by the caller.
 * bind checks the ID view first and then the title, throwing on the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvirio.pgceditor.R;

@SuppressWarnings("ALL")
public final class SelectArticleItemBinding {
  @NonNull
  public final TextView selectArticleListsItemNewsid;

  @NonNull
  public final TextView selectArticleListsItemTitle;

  /**
   * Keeps only the two text views; the root argument must be a LinearLayout for the call in bind
   * to succeed.
   */
  public SelectArticleItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectArticleListsItemNewsid,
      @NonNull TextView selectArticleListsItemTitle) {
    this.selectArticleListsItemNewsid = selectArticleListsItemNewsid;
    this.selectArticleListsItemTitle = selectArticleListsItemTitle;
  }

  @NonNull
  public static SelectArticleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.select_article_lists_item_newsid;
      TextView selectArticleListsItemNewsid = rootView.findViewById(id);
      if (selectArticleListsItemNewsid == null) {
        break missingId;
      }

      id = R.id.select_article_lists_item_title;
      TextView selectArticleListsItemTitle = rootView.findViewById(id);
      if (selectArticleListsItemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the item's root is not a LinearLayout, even when both text
      // views were found.
      return new SelectArticleItemBinding((LinearLayout) rootView, selectArticleListsItemNewsid,
          selectArticleListsItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
