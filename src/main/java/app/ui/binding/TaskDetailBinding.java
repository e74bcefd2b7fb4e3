/*
 * Binds an already inflated task-detail view, offering only bind, so callers inflate the layout
 * themselves and pass its root in. bind resolves eight child views in order and stops with a
 * NullPointerException naming the first absent id. Partway through, bind casts the root to
 * ConstraintLayout and later passes that root both as the first argument and as the rootView
 * argument.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.task.TaskDetailKeywordViewGroup;

/**
 * A view binding class for the task detail layout.
 */
public final class TaskDetailBinding {
  @NonNull
  public final RelativeLayout createRl;

  @NonNull
  public final TextView deadline;

  @NonNull
  public final TextView fee;

  @NonNull
  public final TextView notes;

  @NonNull
  public final TextView numberArticle;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TaskDetailKeywordViewGroup planTag;

  @NonNull
  public final TextView topicName;

  @NonNull
  public final TextView tvTitle;

  /**
   * The rootView field comes from the seventh argument. bind passes the same cast root in the
   * first position as well, so both positions hold one object.
   */
  public TaskDetailBinding(@NonNull ConstraintLayout root, @NonNull RelativeLayout createRl,
      @NonNull TextView deadline, @NonNull TextView fee, @NonNull TextView notes,
      @NonNull TextView numberArticle, @NonNull ConstraintLayout rootView,
      @NonNull TaskDetailKeywordViewGroup planTag, @NonNull TextView topicName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.createRl = createRl;
    this.deadline = deadline;
    this.fee = fee;
    this.notes = notes;
    this.numberArticle = numberArticle;
    this.planTag = planTag;
    this.topicName = topicName;
    this.tvTitle = tvTitle;
  }

  /**
   * rootView must be a ConstraintLayout whose subtree holds the eight task-detail ids.
   */
  @NonNull
  public static TaskDetailBinding bind(@NonNull View rootView) {
    // Each id is remembered before its lookup, so a missing view can be reported by name.
    int id;
    // For example, if task_detail_fee is absent, the create and deadline lookups succeed, id holds
    // R.id.task_detail_fee, and the message names that entry.
    missingId: {
      id = R.id.task_detail_create_rl;
      RelativeLayout createRl = rootView.findViewById(R.id.task_detail_create_rl);
      if (createRl == null) {
        break missingId;
      }

      id = R.id.task_detail_deadline;
      TextView deadline = rootView.findViewById(R.id.task_detail_deadline);
      if (deadline == null) {
        break missingId;
      }

      id = R.id.task_detail_fee;
      TextView fee = rootView.findViewById(R.id.task_detail_fee);
      if (fee == null) {
        break missingId;
      }

      id = R.id.task_detail_notes;
      TextView notes = rootView.findViewById(R.id.task_detail_notes);
      if (notes == null) {
        break missingId;
      }

      id = R.id.task_detail_number_article;
      TextView numberArticle = rootView.findViewById(R.id.task_detail_number_article);
      if (numberArticle == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before plan_tag, topicname and tv_title are checked, and an absence
      // among those is then never reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.task_detail_plan_tag;
      TaskDetailKeywordViewGroup planTag = rootView.findViewById(R.id.task_detail_plan_tag);
      if (planTag == null) {
        break missingId;
      }

      id = R.id.task_detail_topicname;
      TextView topicName = rootView.findViewById(R.id.task_detail_topicname);
      if (topicName == null) {
        break missingId;
      }

      id = R.id.task_detail_tv_title;
      TextView tvTitle = rootView.findViewById(R.id.task_detail_tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // root is reused for both ConstraintLayout parameters, so no second cast or lookup is
      // needed.
      return new TaskDetailBinding(root, createRl, deadline, fee, notes,
          numberArticle, root, planTag, topicName, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
