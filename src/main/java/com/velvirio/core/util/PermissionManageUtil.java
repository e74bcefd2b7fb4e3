package com.velvirio.core.util;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class PermissionManageUtil {

	public static final String TAG = "PermissionManageUtil";

	/**
	 * Replaced on first getInstance() after destroyInstance(), which also drops any pending
	 * callback.
	 */
	public static PermissionManageUtil sInstance;

	private PermissionCallback mPermissionCallback;

	/**
	 * The request code used for permission requests.
	 */
	private final int permissionRequestCode = 88;

	private PermissionManageUtil() { }

	public static void destroyInstance() {
		if (sInstance != null) {
			sInstance = null;
		}
	}

	public static PermissionManageUtil getInstance() {
		if (sInstance == null) {
			sInstance = new PermissionManageUtil();
		}
		return sInstance;
	}

	/**
	 * Must execute this method in onRequestPermissionsResult(),
	 * otherwise the permissionCallback won't be wake up
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only results for code 88 are handled here.
		if (requestCode == permissionRequestCode) {
			if (verifyPermissions(grantResults)) {
				// The callback is cleared after firing, so each registration is answered at most
				// once.
				if (mPermissionCallback != null) {
					mPermissionCallback.hasPermission();
					mPermissionCallback = null;
				}
			} else {
				if (mPermissionCallback != null) {
					mPermissionCallback.noPermission();
					mPermissionCallback = null;
				}
			}
		} else {
			// Not a request made through this util; keep any pending callback.
			return;
		}
	}

	/**
	 * Verify the permissions
	 *
	 * @return whether the permissions had been checked out or not
	 */
	public boolean verifyPermissions(int[] grantResults) {
		// An empty result array means no permission was confirmed, so it counts as denied.
		if (grantResults.length < 1) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Callback method
	 *
	 */
	public interface PermissionCallback {
		void hasPermission();
		void noPermission();
	}
}
