/*
 * Gives typed access to a dialog layout with two matching rows, album and storage, each having an
 * image, name, tips, selection text and container, plus a title, two divider lines and cancel and
 * open-all buttons. inflate creates the layout and passes its root to bind. bind requires all
 * sixteen child IDs to be present, checking them in alphabetical order. The binding then exposes
 * the root and six of the found views as final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;

@SuppressWarnings("ALL")
public final class PermissionCheckDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout albumLayout;

  @NonNull
  public final TextView albumSelected;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView openAllButton;

  @NonNull
  public final ConstraintLayout storageLayout;

  @NonNull
  public final TextView storageSelected;

  /**
   * Parameters come in bind's lookup order, not field order. Because most are TextView, swapping
   * two of them, such as the album and storage selected texts, would still compile but bind the
   * wrong views.
   */
  public PermissionCheckDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView permissionCheckAlbumImg,
      @NonNull ConstraintLayout permissionCheckAlbumLayout,
      @NonNull TextView permissionCheckAlbumName,
      @NonNull TextView permissionCheckAlbumSelected, @NonNull TextView permissionCheckAlbumTips,
      @NonNull TextView permissionCheckCancelBtn, @NonNull View permissionCheckFirstLine,
      @NonNull TextView permissionCheckOpenallBtn, @NonNull View permissionCheckSencodLine,
      @NonNull ImageView permissionCheckStorageImg,
      @NonNull ConstraintLayout permissionCheckStorageLayout,
      @NonNull TextView permissionCheckStorageName,
      @NonNull TextView permissionCheckStorageSelected, @NonNull TextView permissionCheckStorageTips,
      @NonNull TextView permissionCheckTitle, @NonNull TextView permissionCheckTitleTips) {
    this.rootView = rootView;
    this.albumLayout = permissionCheckAlbumLayout;
    this.albumSelected = permissionCheckAlbumSelected;
    this.cancelButton = permissionCheckCancelBtn;
    this.openAllButton = permissionCheckOpenallBtn;
    this.storageLayout = permissionCheckStorageLayout;
    this.storageSelected = permissionCheckStorageSelected;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionCheckDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attach false still lets the inflater build layout params for the
    // dialog root, while attaching stays under the flag below.
    View root = inflater.inflate(R.layout.dialog_permission_check, parent, false);
    // A true flag with a null parent makes addView throw, so callers must pass a parent whenever
    // they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionCheckDialogBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, which is the one named in the exception if that lookup
    // fails.
    int id;
    missingId: {
      // Only the first missing view is reported. For example, if the six IDs before
      // permission_check_first_line are present but that line is absent, id equals
      // R.id.permission_check_first_line at the break, and later IDs are never checked.
      id = R.id.permission_check_album_img;
      ImageView permissionCheckAlbumImg = rootView.findViewById(id);
      if (permissionCheckAlbumImg == null) {
        break missingId;
      }

      id = R.id.permission_check_album_layout;
      ConstraintLayout permissionCheckAlbumLayout = rootView.findViewById(id);
      if (permissionCheckAlbumLayout == null) {
        break missingId;
      }

      id = R.id.permission_check_album_name;
      TextView permissionCheckAlbumName = rootView.findViewById(id);
      if (permissionCheckAlbumName == null) {
        break missingId;
      }

      id = R.id.permission_check_album_selected;
      TextView permissionCheckAlbumSelected = rootView.findViewById(id);
      if (permissionCheckAlbumSelected == null) {
        break missingId;
      }

      id = R.id.permission_check_album_tips;
      TextView permissionCheckAlbumTips = rootView.findViewById(id);
      if (permissionCheckAlbumTips == null) {
        break missingId;
      }

      id = R.id.permission_check_cancel_btn;
      TextView permissionCheckCancelBtn = rootView.findViewById(id);
      if (permissionCheckCancelBtn == null) {
        break missingId;
      }

      id = R.id.permission_check_first_line;
      View permissionCheckFirstLine = rootView.findViewById(id);
      if (permissionCheckFirstLine == null) {
        break missingId;
      }

      id = R.id.permission_check_openall_btn;
      TextView permissionCheckOpenallBtn = rootView.findViewById(id);
      if (permissionCheckOpenallBtn == null) {
        break missingId;
      }

      id = R.id.permission_check_sencod_line;
      View permissionCheckSencodLine = rootView.findViewById(id);
      if (permissionCheckSencodLine == null) {
        break missingId;
      }

      id = R.id.permission_check_storage_img;
      ImageView permissionCheckStorageImg = rootView.findViewById(id);
      if (permissionCheckStorageImg == null) {
        break missingId;
      }

      id = R.id.permission_check_storage_layout;
      ConstraintLayout permissionCheckStorageLayout = rootView.findViewById(id);
      if (permissionCheckStorageLayout == null) {
        break missingId;
      }

      id = R.id.permission_check_storage_name;
      TextView permissionCheckStorageName = rootView.findViewById(id);
      if (permissionCheckStorageName == null) {
        break missingId;
      }

      id = R.id.permission_check_storage_selected;
      TextView permissionCheckStorageSelected = rootView.findViewById(id);
      if (permissionCheckStorageSelected == null) {
        break missingId;
      }

      id = R.id.permission_check_storage_tips;
      TextView permissionCheckStorageTips = rootView.findViewById(id);
      if (permissionCheckStorageTips == null) {
        break missingId;
      }

      id = R.id.permission_check_title;
      TextView permissionCheckTitle = rootView.findViewById(id);
      if (permissionCheckTitle == null) {
        break missingId;
      }

      id = R.id.permission_check_title_tips;
      TextView permissionCheckTitleTips = rootView.findViewById(id);
      if (permissionCheckTitleTips == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException after
      // all sixteen lookups have passed.
      return new PermissionCheckDialogBinding((ConstraintLayout) rootView, permissionCheckAlbumImg,
          permissionCheckAlbumLayout, permissionCheckAlbumName, permissionCheckAlbumSelected,
          permissionCheckAlbumTips, permissionCheckCancelBtn, permissionCheckFirstLine,
          permissionCheckOpenallBtn, permissionCheckSencodLine, permissionCheckStorageImg,
          permissionCheckStorageLayout, permissionCheckStorageName, permissionCheckStorageSelected,
          permissionCheckStorageTips, permissionCheckTitle, permissionCheckTitleTips);
    }
    // The failing ID is resolved to its resource name for the message, so the report names the
    // entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
