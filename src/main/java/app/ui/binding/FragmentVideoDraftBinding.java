/*
 * Wraps the fragment_video_draft tree: a LinearLayout root holding a RecyclerView and a
 * SmartRefreshLayout. Inflate builds the tree detached and may add it to parent. Bind then
 * resolves both ids in order and throws a NullPointerException naming the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentVideoDraftBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView videoDraftList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public FragmentVideoDraftBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView videoDraftList, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.videoDraftList = videoDraftList;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here makes inflate return the layout's own root instead of parent, which is the
    // view bind expects; parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_video_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoDraftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.video_draft_recycler_view;
      RecyclerView videoDraftList = rootView.findViewById(id);
      if (videoDraftList == null) {
        break missingId;
      }

      // This id is checked second, so when both views are missing only video_draft_recycler_view
      // is named.
      id = R.id.video_draft_refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentVideoDraftBinding((LinearLayout) rootView, videoDraftList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
