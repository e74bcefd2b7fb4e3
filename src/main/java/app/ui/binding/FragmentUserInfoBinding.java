/*
 * Wraps the fragment_user_info tree. Inflate creates it detached and hands the root to bind, which
 * resolves sixteen ids in a fixed order. Among them are two EditTexts, a Button, a Space and a
 * custom ShapedImageView. Bind throws a NullPointerException naming the first id that is absent.
 * On success the object exposes the root and eight of the found views as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.image.ShapedImageView;

public final class FragmentUserInfoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout categoryLayout;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView descNumber;

  @NonNull
  public final EditText descEdit;

  @NonNull
  public final ShapedImageView headImage;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView nameNumber;

  @NonNull
  public final Button nextButton;

  /**
   * Parameters follow the order in which bind looks up the ids. Several share the TextView or
   * ConstraintLayout type, so swapping two arguments still compiles but silently binds the wrong
   * view; change both sides together.
   */
  public FragmentUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout categoryLayout, @NonNull ImageView categorySelectImg,
      @NonNull TextView categoryText, @NonNull TextView descNumber, @NonNull EditText descEdit,
      @NonNull TextView descText, @NonNull ConstraintLayout editLayout,
      @NonNull ConstraintLayout headCard, @NonNull ShapedImageView headImage,
      @NonNull EditText nameEdit, @NonNull TextView nameNumber, @NonNull TextView nameText,
      @NonNull Button nextButton, @NonNull Space space, @NonNull TextView title,
      @NonNull TextView titleDesc) {
    this.rootView = rootView;
    this.categoryLayout = categoryLayout;
    this.categoryText = categoryText;
    this.descNumber = descNumber;
    this.descEdit = descEdit;
    this.headImage = headImage;
    this.nameEdit = nameEdit;
    this.nameNumber = nameNumber;
    this.nextButton = nextButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the returned view is the fragment layout's own root, not parent,
    // before bind inspects it.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If user_info_category_layout is absent, the block exits on this first check before any
      // other lookup, and the message names it even if later ids are missing too.
      id = R.id.user_info_category_layout;
      RelativeLayout categoryLayout = rootView.findViewById(id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.user_info_category_select_img;
      ImageView categorySelectImg = rootView.findViewById(id);
      if (categorySelectImg == null) {
        break missingId;
      }

      id = R.id.user_info_category_text;
      TextView categoryText = rootView.findViewById(id);
      if (categoryText == null) {
        break missingId;
      }

      // Field names don't mirror the ids: descNumber comes from user_info_desc_edit_number and
      // descEdit from user_info_description_edit.
      id = R.id.user_info_desc_edit_number;
      TextView descNumber = rootView.findViewById(id);
      if (descNumber == null) {
        break missingId;
      }

      id = R.id.user_info_description_edit;
      EditText descEdit = rootView.findViewById(id);
      if (descEdit == null) {
        break missingId;
      }

      id = R.id.user_info_description_text;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      // Container views are required as well, so a layout that drops user_info_edit_layout fails
      // to bind even if its children remain.
      id = R.id.user_info_edit_layout;
      ConstraintLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.user_info_head_card;
      ConstraintLayout headCard = rootView.findViewById(id);
      if (headCard == null) {
        break missingId;
      }

      // headImage must be the custom ShapedImageView; a plain ImageView with this id fails the
      // cast on assignment with ClassCastException.
      id = R.id.user_info_head_img;
      ShapedImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.user_info_name_edit;
      EditText nameEdit = rootView.findViewById(id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.user_info_name_edit_number;
      TextView nameNumber = rootView.findViewById(id);
      if (nameNumber == null) {
        break missingId;
      }

      id = R.id.user_info_name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.user_info_next_btn;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // The Space is checked like any other view, so removing it from the layout makes binding
      // throw.
      id = R.id.user_info_space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.user_info_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The view with id user_info_title_dec is kept in titleDec and passed as the constructor's
      // titleDesc.
      id = R.id.user_info_title_dec;
      TextView titleDec = rootView.findViewById(id);
      if (titleDec == null) {
        break missingId;
      }

      // The cast requires the top-level view to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentUserInfoBinding((ConstraintLayout) rootView, categoryLayout,
          categorySelectImg, categoryText, descNumber, descEdit, descText, editLayout, headCard,
          headImage, nameEdit, nameNumber, nameText, nextButton, space, title, titleDec);
    }
    // id still holds the value of the lookup that failed, so the message names exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
