/*
 * Gives typed access to the views of the task detail layout. inflate builds the view tree from the
 * layout resource and passes its root to bind, and bind can also be called on a tree inflated
 * elsewhere. bind finds a navigation bar and two child containers by id and wraps each container
 * in its own binding type. It then either returns an object holding all four references or throws
 * a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public final class FragmentTaskDetailBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final BlankListBinding blankBinding;

  @NonNull
  public final TaskDetailBinding includeBinding;

  public FragmentTaskDetailBinding(@NonNull LinearLayout rootView, @NonNull NavigationBar navigationBar,
      @NonNull BlankListBinding blankBinding, @NonNull TaskDetailBinding includeBinding) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.blankBinding = blankBinding;
    this.includeBinding = includeBinding;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from the parent without adding the root to it. Attaching happens below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.navigation_bar;
      NavigationBar navigationBar = (NavigationBar) rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.task_detail_blank;
      View taskDetailBlank = rootView.findViewById(id);
      if (taskDetailBlank == null) {
        break missingId;
      }
      // Each nested binding is built as soon as its container is found, before the next lookup
      // runs.
      BlankListBinding blankBinding = BlankListBinding.bind(taskDetailBlank);

      id = R.id.task_detail_include;
      View taskDetailInclude = rootView.findViewById(id);
      if (taskDetailInclude == null) {
        break missingId;
      }
      TaskDetailBinding includeBinding = TaskDetailBinding.bind(taskDetailInclude);

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a root that is not a LinearLayout would raise ClassCastException.
      return new FragmentTaskDetailBinding((LinearLayout) rootView, navigationBar, blankBinding,
          includeBinding);
    }
    // Reached only through a break, with id still set to the lookup that failed. If the navigation
    // bar exists but task_detail_blank does not, the message ends in id/task_detail_blank.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
