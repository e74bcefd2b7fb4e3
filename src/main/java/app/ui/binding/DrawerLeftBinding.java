/*
 * Holds typed references to the views of the fragment_drawer_left layout so callers need not look
 * them up again. inflate builds the view tree and hands its root to bind. bind looks up each
 * required ID in a fixed order and builds the holder only when all of them are found; the first
 * absent ID stops it with a NullPointerException naming that ID. getRoot returns the same root
 * view that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;

public final class DrawerLeftBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NavMenuBinding drawerMenu;

  @NonNull
  public final ImageView navHeaderImage;

  @NonNull
  public final TextView navHeaderTitle;

  @NonNull
  public final View rightView;

  public DrawerLeftBinding(@NonNull ConstraintLayout rootView, @NonNull NavMenuBinding drawerMenu,
      @NonNull LinearLayout leftLayout, @NonNull ImageView navHeaderImage,
      @NonNull TextView navHeaderTitle, @NonNull View rightView) {
    this.rootView = rootView;
    this.drawerMenu = drawerMenu;
    this.navHeaderImage = navHeaderImage;
    this.navHeaderTitle = navHeaderTitle;
    this.rightView = rightView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply the layout params, but returns
    // the inflated root itself rather than the parent, which is what bind needs; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_drawer_left, parent, false);
    // A true flag with a null parent fails here with a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLeftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawer_menu_layout;
      View drawerMenu = rootView.findViewById(id);
      if (drawerMenu == null) {
        break missingId;
      }
      // The menu subtree is bound by its own binding before the other lookups run, so an exception
      // from it surfaces ahead of any later missing ID.
      NavMenuBinding binding_drawerMenu = NavMenuBinding.bind(drawerMenu);

      id = R.id.left_layout;
      LinearLayout leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.nav_header_image;
      ImageView navHeaderImage = rootView.findViewById(id);
      if (navHeaderImage == null) {
        break missingId;
      }

      id = R.id.nav_header_title;
      TextView navHeaderTitle = rootView.findViewById(id);
      if (navHeaderTitle == null) {
        break missingId;
      }

      id = R.id.right_view;
      View rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DrawerLeftBinding((ConstraintLayout) rootView, binding_drawerMenu, leftLayout,
          navHeaderImage, navHeaderTitle, rightView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
