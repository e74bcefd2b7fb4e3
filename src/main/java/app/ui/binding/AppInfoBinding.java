/*
 * Gives typed access to the views of the app-info layout: both inflate overloads build the view
 * tree and hand its root to bind, and bind looks up every required view by id before it builds the
 * binding. bind checks twenty views in a fixed order and stops at the first one that is absent,
 * turning that id into a resource name for the exception message. Only the eleven content, button
 * and navigation views plus the root are kept as fields, while the label views are checked for
 * presence and then left in the layout. All fields are final, so a binding keeps pointing at the
 * views of the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

/**
 * A view binding class for the layout resource {@code R.layout.fragment_app_infor}.
 */
public final class AppInfoBinding {
  @NonNull
  public final TextView androidIdContent;

  @NonNull
  public final Button checkUpdateCopy;

  @NonNull
  public final TextView countryCodeContent;

  @NonNull
  public final TextView gaidContent;

  @NonNull
  public final TextView languageContent;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView networkTypeContent;

  @NonNull
  public final TextView useragentContent;

  @NonNull
  public final TextView uuidContent;

  @NonNull
  public final TextView versionCodeContent;

  @NonNull
  public final TextView versionNameContent;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Expects views already resolved from one inflated tree, normally by bind. Most parameters share
   * the TextView type, so a caller that builds it directly must keep this exact parameter order,
   * because a swapped pair would still compile.
   */
  public AppInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView androidId,
      @NonNull TextView androidIdContent, @NonNull Button checkUpdateCopy,
      @NonNull TextView countryCode, @NonNull TextView countryCodeContent, @NonNull TextView gaid,
      @NonNull TextView gaidContent, @NonNull TextView language,
      @NonNull TextView languageContent, @NonNull NavigationBar navigationBar,
      @NonNull TextView networkType, @NonNull TextView networkTypeContent,
      @NonNull TextView useragent, @NonNull TextView useragentContent, @NonNull TextView uuid,
      @NonNull TextView uuidContent, @NonNull TextView versionCode,
      @NonNull TextView versionCodeContent, @NonNull TextView versionName,
      @NonNull TextView versionNameContent) {
    this.rootView = rootView;
    this.androidIdContent = androidIdContent;
    this.checkUpdateCopy = checkUpdateCopy;
    this.countryCodeContent = countryCodeContent;
    this.gaidContent = gaidContent;
    this.languageContent = languageContent;
    this.navigationBar = navigationBar;
    this.networkTypeContent = networkTypeContent;
    this.useragentContent = useragentContent;
    this.uuidContent = uuidContent;
    this.versionCodeContent = versionCodeContent;
    this.versionNameContent = versionNameContent;
  }

  /**
   * Returns the same root view that bind received, so callers can attach it or use it as the
   * screen's content.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container;
   * use the three-argument form when the container is known.
   */
  @NonNull
  public static AppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachment it would return the parent
    // instead of the inflated root; passing the parent still lets it build matching layout params.
    View root = inflater.inflate(R.layout.fragment_app_infor, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids. findViewById also matches the root itself,
   * and when ids are duplicated the first match in the traversal wins.
   */
  @NonNull
  public static AppInfoBinding bind(@NonNull View rootView) {
    // Each id is remembered before its lookup, so a missing view can be reported by name.
    int id;
    // Every null check breaks out of this labeled block, which skips the constructor call and
    // falls through to the throw with id still set to the lookup that failed. Adding a view means
    // adding the assignment, the lookup and the check, in that order.
    missingId: {
      id = R.id.android_id;
      TextView androidId = rootView.findViewById(R.id.android_id);
      if (androidId == null) {
        break missingId;
      }

      id = R.id.android_id_content;
      TextView androidIdContent = rootView.findViewById(R.id.android_id_content);
      if (androidIdContent == null) {
        break missingId;
      }

      id = R.id.check_update_copy;
      Button checkUpdateCopy = rootView.findViewById(R.id.check_update_copy);
      if (checkUpdateCopy == null) {
        break missingId;
      }

      id = R.id.country_code;
      TextView countryCode = rootView.findViewById(R.id.country_code);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.country_code_content;
      TextView countryCodeContent = rootView.findViewById(R.id.country_code_content);
      if (countryCodeContent == null) {
        break missingId;
      }

      id = R.id.gaid;
      TextView gaid = rootView.findViewById(R.id.gaid);
      if (gaid == null) {
        break missingId;
      }

      id = R.id.gaid_content;
      TextView gaidContent = rootView.findViewById(R.id.gaid_content);
      if (gaidContent == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = rootView.findViewById(R.id.language);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_content;
      TextView languageContent = rootView.findViewById(R.id.language_content);
      if (languageContent == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(R.id.navigation_bar);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.network_type;
      TextView networkType = rootView.findViewById(R.id.network_type);
      if (networkType == null) {
        break missingId;
      }

      id = R.id.network_type_content;
      TextView networkTypeContent = rootView.findViewById(R.id.network_type_content);
      if (networkTypeContent == null) {
        break missingId;
      }

      id = R.id.useragent;
      TextView useragent = rootView.findViewById(R.id.useragent);
      if (useragent == null) {
        break missingId;
      }

      id = R.id.useragent_content;
      TextView useragentContent = rootView.findViewById(R.id.useragent_content);
      if (useragentContent == null) {
        break missingId;
      }

      id = R.id.uuid;
      TextView uuid = rootView.findViewById(R.id.uuid);
      if (uuid == null) {
        break missingId;
      }

      id = R.id.uuid_content;
      TextView uuidContent = rootView.findViewById(R.id.uuid_content);
      if (uuidContent == null) {
        break missingId;
      }

      id = R.id.version_code;
      TextView versionCode = rootView.findViewById(R.id.version_code);
      if (versionCode == null) {
        break missingId;
      }

      id = R.id.version_code_content;
      TextView versionCodeContent = rootView.findViewById(R.id.version_code_content);
      if (versionCodeContent == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = rootView.findViewById(R.id.version_name);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.version_name_content;
      TextView versionNameContent = rootView.findViewById(R.id.version_name_content);
      if (versionNameContent == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The cast then needs the root itself to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown instead of the missing-view
      // error.
      return new AppInfoBinding((ConstraintLayout) rootView, androidId, androidIdContent,
          checkUpdateCopy, countryCode, countryCodeContent, gaid, gaidContent, language,
          languageContent, navigationBar, networkType, networkTypeContent, useragent,
          useragentContent, uuid, uuidContent, versionCode, versionCodeContent, versionName,
          versionNameContent);
    }
    // getResourceName yields the package-qualified entry, for example a name ending in id/uuid
    // when the uuid view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return of bind true for every
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
