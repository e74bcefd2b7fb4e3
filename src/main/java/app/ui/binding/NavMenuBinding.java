/*
 * Binds a menu view tree whose root is a ConstraintLayout. Only bind is offered, so the caller
 * must pass a view that already contains all eight ids. Bind checks the ids in order and stops at
 * the first missing one with a NullPointerException naming it. On success it returns an object
 * that exposes the version text and six layouts but keeps no reference to the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;

public final class NavMenuBinding {
  /**
   * Filled from the view with id app_version_name.
   */
  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final LinearLayout navAppInformation;

  @NonNull
  public final LinearLayout navChangeTopic;

  /**
   * Unlike the other entries this is a RelativeLayout, bound from nav_check_update.
   */
  @NonNull
  public final RelativeLayout navCheckUpdate;

  @NonNull
  public final LinearLayout navLogout;

  @NonNull
  public final LinearLayout navModifyPwd;

  @NonNull
  public final LinearLayout navTutorial;

  /**
   * Arguments arrive in the order bind resolves the ids. Five of them share the LinearLayout type,
   * so swapping two still compiles but binds the wrong view.
   */
  public NavMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView versionText,
      @NonNull ImageView checkUpdateImg, @NonNull LinearLayout appInformation,
      @NonNull LinearLayout changeTopic, @NonNull RelativeLayout updateWrapper,
      @NonNull LinearLayout navLogout, @NonNull LinearLayout navModifyPwd,
      @NonNull LinearLayout navTutorial) {
    this.appVersionText = versionText;
    this.navAppInformation = appInformation;
    this.navChangeTopic = changeTopic;
    this.navCheckUpdate = updateWrapper;
    this.navLogout = navLogout;
    this.navModifyPwd = navModifyPwd;
    this.navTutorial = navTutorial;
  }

  @NonNull
  public static NavMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.app_version_name;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // check_update_img is required for binding to succeed. If it is missing while
      // app_version_name exists, this second check breaks out and the message names
      // check_update_img.
      id = R.id.check_update_img;
      ImageView checkUpdateImg = rootView.findViewById(id);
      if (checkUpdateImg == null) {
        break missingId;
      }

      id = R.id.nav_app_information;
      LinearLayout appInformation = rootView.findViewById(id);
      if (appInformation == null) {
        break missingId;
      }

      id = R.id.nav_change_topic;
      LinearLayout changeTopic = rootView.findViewById(id);
      if (changeTopic == null) {
        break missingId;
      }

      id = R.id.nav_check_update;
      RelativeLayout updateWrapper = rootView.findViewById(id);
      if (updateWrapper == null) {
        break missingId;
      }

      id = R.id.nav_logout;
      LinearLayout navLogout = rootView.findViewById(id);
      if (navLogout == null) {
        break missingId;
      }

      id = R.id.nav_modify_pwd;
      LinearLayout navModifyPwd = rootView.findViewById(id);
      if (navModifyPwd == null) {
        break missingId;
      }

      id = R.id.nav_tutorial;
      LinearLayout navTutorial = rootView.findViewById(id);
      if (navTutorial == null) {
        break missingId;
      }

      // The view passed in must itself be the ConstraintLayout; bind doesn't search for one among
      // its descendants.
      return new NavMenuBinding((ConstraintLayout) rootView, versionText, checkUpdateImg,
          appInformation, changeTopic, updateWrapper, navLogout, navModifyPwd, navTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
