/*
 * Declares a dialog fragment that adds nothing to BaseDialogFragment.
 */
package com.velvirio.pgceditor.login.login.user.view;

import com.velvirio.pgceditor.base.base.BaseDialogFragment;

public class UserInfoCategoryFragment extends BaseDialogFragment {
}
