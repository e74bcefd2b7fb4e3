/*
 * Gives typed access to the views of the fragment_revenue_list layout: a RelativeLayout root with
 * a navigation bar, a RecyclerView, a ConstraintLayout header, and text views for month, year and
 * total revenue. inflate builds the tree and calls bind. bind looks up seven ids in order and
 * returns the binding once all are found; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public final class RevenueListBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout revenueTopCl;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvTotalRevenue;

  @NonNull
  public final TextView tvYear;

  /**
   * Four adjacent TextView parameters take their views by position. Their order must match bind's
   * call, or views land in the wrong fields without any compile error.
   */
  public RevenueListBinding(@NonNull RelativeLayout rootView,
      @NonNull NavigationBar navigationBar, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout revenueTopCl, @NonNull TextView totalIncome,
      @NonNull TextView tvMonth, @NonNull TextView tvTotalRevenue, @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.revenueTopCl = revenueTopCl;
    this.tvMonth = tvMonth;
    this.tvTotalRevenue = tvTotalRevenue;
    this.tvYear = tvYear;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RevenueListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RevenueListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the layout root rather than the parent. When
    // attachToParent is true, parent is dereferenced and must not be null.
    View root = inflater.inflate(R.layout.fragment_revenue_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RevenueListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.revenue_top_cl;
      ConstraintLayout revenueTopCl = rootView.findViewById(id);
      if (revenueTopCl == null) {
        break missingId;
      }

      // bind fails if total_income is absent. The view is passed to the constructor in its
      // position among the TextViews.
      id = R.id.total_income;
      TextView totalIncome = rootView.findViewById(id);
      if (totalIncome == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_total_revenue;
      TextView tvTotalRevenue = rootView.findViewById(id);
      if (tvTotalRevenue == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = rootView.findViewById(id);
      if (tvYear == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the root is another type.
      return new RevenueListBinding((RelativeLayout) rootView, navigationBar, recyclerView,
          revenueTopCl, totalIncome, tvMonth, tvTotalRevenue, tvYear);
    }
    // Reached only through a break, so id holds the failing id. For example, a layout lacking
    // tv_year reaches this point after the first six lookups succeed, and the message names
    // tv_year.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
