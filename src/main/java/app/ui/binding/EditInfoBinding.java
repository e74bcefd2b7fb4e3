/*
 * Wraps an existing view tree holding the ll_edit_info_* sections, two radio buttons with their
 * RadioGroup, and a TaskDetailKeywordViewGroup for hashtags. bind is the only way to build it: it
 * checks sixteen IDs in a fixed order, throws a NullPointerException naming the first one it
 * cannot find, and otherwise passes all of them to the constructor. The constructor publishes them
 * as final fields, several under names unlike their IDs, so a maintainer should go by the
 * assignments rather than the field names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.task.TaskDetailKeywordViewGroup;

public final class EditInfoBinding {
  @NonNull
  public final LinearLayout editInfoCategory;

  /**
   * Bound to ll_edit_info_hashtag, which is a ConstraintLayout despite the ll prefix in its ID.
   */
  @NonNull
  public final ConstraintLayout hashTagLayout;

  @NonNull
  public final LinearLayout editInfoTask;

  @NonNull
  public final RadioButton radioGlobal;

  @NonNull
  public final RadioButton radioLocal;

  @NonNull
  public final RadioGroup areaGroup;

  @NonNull
  public final TextView articleTypeName;

  @NonNull
  public final TextView category;

  /**
   * Holds the TextView with ID tv_hashtag_select.
   */
  @NonNull
  public final TextView hashTagHint;

  /**
   * Must be a TaskDetailKeywordViewGroup; a plain view with this ID makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final TaskDetailKeywordViewGroup hashtagSelectedName;

  /**
   * Holds tv_hashtag_selected_name_layout, a LinearLayout despite the tv prefix in its ID.
   */
  @NonNull
  public final LinearLayout hashTagContent;

  /**
   * Holds the TextView with ID tv_task.
   */
  @NonNull
  public final TextView relatedName;

  /**
   * Holds the ImageView with ID tv_task_select_img.
   */
  @NonNull
  public final ImageView relatedArrow;

  /**
   * Parameters follow the lookup order in bind; neighbouring parameters of the same type mean a
   * swapped argument would still compile but would wire the wrong view.
   */
  public EditInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout editInfoArea,
      @NonNull LinearLayout editInfoCategory, @NonNull ConstraintLayout editInfoHashtag,
      @NonNull LinearLayout editInfoTask, @NonNull RadioButton radioGlobal,
      @NonNull RadioButton radioLocal, @NonNull RadioGroup areaGroup,
      @NonNull TextView articleTypeName, @NonNull TextView category,
      @NonNull TextView hashtagSelect, @NonNull ImageView hashtagSelectImg,
      @NonNull TextView hashtagSelectTitle, @NonNull TaskDetailKeywordViewGroup hashtagSelectedName,
      @NonNull LinearLayout hashtagSelectedNameLayout, @NonNull TextView task,
      @NonNull ImageView taskSelectImg) {
    this.editInfoCategory = editInfoCategory;
    this.hashTagLayout = editInfoHashtag;
    this.editInfoTask = editInfoTask;
    this.radioGlobal = radioGlobal;
    this.radioLocal = radioLocal;
    this.areaGroup = areaGroup;
    this.articleTypeName = articleTypeName;
    this.category = category;
    this.hashTagHint = hashtagSelect;
    this.hashtagSelectedName = hashtagSelectedName;
    this.hashTagContent = hashtagSelectedNameLayout;
    this.relatedName = task;
    this.relatedArrow = taskSelectImg;
  }

  /**
   * Callers pass a view whose tree already contains all sixteen IDs and whose root is a
   * LinearLayout; a different root type throws ClassCastException at the cast in the return
   * statement.
   */
  @NonNull
  public static EditInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id on the missing
    // view and later lookups never run.
    missingId: {
      id = R.id.ll_edit_info_area;
      LinearLayout editInfoArea = rootView.findViewById(id);
      if (editInfoArea == null) {
        break missingId;
      }

      id = R.id.ll_edit_info_category;
      LinearLayout editInfoCategory = rootView.findViewById(id);
      if (editInfoCategory == null) {
        break missingId;
      }

      id = R.id.ll_edit_info_hashtag;
      ConstraintLayout editInfoHashtag = rootView.findViewById(id);
      if (editInfoHashtag == null) {
        break missingId;
      }

      id = R.id.ll_edit_info_task;
      LinearLayout editInfoTask = rootView.findViewById(id);
      if (editInfoTask == null) {
        break missingId;
      }

      // The radio buttons are checked before their group, so if both radio_local and rg_area are
      // absent, the message names radio_local.
      id = R.id.radio_global;
      RadioButton radioGlobal = rootView.findViewById(id);
      if (radioGlobal == null) {
        break missingId;
      }

      id = R.id.radio_local;
      RadioButton radioLocal = rootView.findViewById(id);
      if (radioLocal == null) {
        break missingId;
      }

      id = R.id.rg_area;
      RadioGroup areaGroup = rootView.findViewById(id);
      if (areaGroup == null) {
        break missingId;
      }

      id = R.id.tv_article_type_name;
      TextView articleTypeName = rootView.findViewById(id);
      if (articleTypeName == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView category = rootView.findViewById(id);
      if (category == null) {
        break missingId;
      }

      id = R.id.tv_hashtag_select;
      TextView hashtagSelect = rootView.findViewById(id);
      if (hashtagSelect == null) {
        break missingId;
      }

      id = R.id.tv_hashtag_select_img;
      ImageView hashtagSelectImg = rootView.findViewById(id);
      if (hashtagSelectImg == null) {
        break missingId;
      }

      id = R.id.tv_hashtag_select_title;
      TextView hashtagSelectTitle = rootView.findViewById(id);
      if (hashtagSelectTitle == null) {
        break missingId;
      }

      id = R.id.tv_hashtag_selected_name;
      TaskDetailKeywordViewGroup hashtagSelectedName = rootView.findViewById(id);
      if (hashtagSelectedName == null) {
        break missingId;
      }

      id = R.id.tv_hashtag_selected_name_layout;
      LinearLayout hashtagSelectedNameLayout = rootView.findViewById(id);
      if (hashtagSelectedNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_task;
      TextView task = rootView.findViewById(id);
      if (task == null) {
        break missingId;
      }

      id = R.id.tv_task_select_img;
      ImageView taskSelectImg = rootView.findViewById(id);
      if (taskSelectImg == null) {
        break missingId;
      }

      return new EditInfoBinding((LinearLayout) rootView, editInfoArea, editInfoCategory,
          editInfoHashtag, editInfoTask, radioGlobal, radioLocal, areaGroup, articleTypeName,
          category, hashtagSelect, hashtagSelectImg, hashtagSelectTitle, hashtagSelectedName,
          hashtagSelectedNameLayout, task, taskSelectImg);
    }
    // The message reads "Missing required view with ID: " followed by the resource name, such as
    // package:id/tv_task when that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
