/*
 * Groups fixed sets of Android runtime permissions and, for an Activity or a Fragment, checks
 * which of them are still missing and asks the system for only those. Each check-and-request
 * method returns true when every permission is already held. It returns false once a request has
 * been launched, and the outcome then arrives later through the caller's
 * onRequestPermissionsResult with the same request code. checkPermissions only checks, and
 * isAllPermissionGranted reads the grant array that callback delivers.
 */
package com.velvirio.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

	/**
	 * Permission sets passed to the shared check-and-request helpers; the order here is the order
	 * in which missing entries are requested.
	 */
	private static final String[] REQUIRED_STORAGE_CAMERA_AUDIO_PERMISSIONS = new String[]{
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.RECORD_AUDIO,
		Manifest.permission.CAMERA
	};

	private static final String[] REQUIRED_STORAGE_CAMERA_PERMISSIONS = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
	};

	private static final String[] REQUIRED_STORAGE_PERMISSION = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	private static final String[] REQUIRED_LOCATION_PERMISSION = new String[]{
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * Fragment variant: the request is issued through the Fragment, so the Fragment's own
	 * onRequestPermissionsResult receives the result.
	 */
	public static boolean checkAndRequestCameraAndStorageAndAudioPermissions(Fragment fragment, int requestCode) {
		return checkAndRequestPermissions(fragment, requestCode, REQUIRED_STORAGE_CAMERA_AUDIO_PERMISSIONS);
	}

	public static boolean checkAndRequestCameraAndStoragePermissions(Activity activity, int requestCode) {
		return checkAndRequestPermissions(activity, requestCode, REQUIRED_STORAGE_CAMERA_PERMISSIONS);
	}
	public static boolean checkAndRequestCameraAndStoragePermissions(Fragment fragment, int requestCode) {
		return checkAndRequestPermissions(fragment, requestCode, REQUIRED_STORAGE_CAMERA_PERMISSIONS);
	}

	public static boolean checkAndRequestStoragePermission(Activity activity, int requestCode) {
		return checkAndRequestPermissions(activity, requestCode, REQUIRED_STORAGE_PERMISSION);
	}
	public static boolean checkAndRequestStoragePermission(Fragment fragment, int requestCode) {
		return checkAndRequestPermissions(fragment, requestCode, REQUIRED_STORAGE_PERMISSION);
	}

	/**
	 * Reports status only and never shows a system dialog.
	 */
	public static boolean checkCameraAndStoragePermissions(Activity activity) {
		return checkPermissions(activity, REQUIRED_STORAGE_CAMERA_PERMISSIONS);
	}

	/**
	 * Despite the name, this also requests any missing location permission, and it returns false
	 * in that case.
	 */
	public static boolean checkLocationPermissions(Activity activity, int requestCode) {
		return checkAndRequestPermissions(activity, requestCode, REQUIRED_LOCATION_PERMISSION);
	}
	public static boolean checkLocationPermissions(Fragment fragment, int requestCode) {
		return checkAndRequestPermissions(fragment, requestCode, REQUIRED_LOCATION_PERMISSION);
	}

	// Check the permissions, if not, request permissions.
	public static boolean checkAndRequestPermissions(Activity activity, int requestCode, String[] requiredStrings) {
		// Collects only the permissions not yet granted, so a repeat call after a partial grant
		// asks just for the rest; e.g. with camera granted and storage denied, only storage is
		// requested.
		List<String> requiredPermissionList = new ArrayList<>();
		for (String requiredPermission : requiredStrings) {
			if (ContextCompat.checkSelfPermission(activity, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
				requiredPermissionList.add(requiredPermission);
			}
		}
		// A false return means a dialog is pending, not that access was refused; callers should
		// wait for the result callback before acting again.
		if (requiredPermissionList.size() > 0) {
			ActivityCompat.requestPermissions(activity, requiredPermissionList.toArray(new String[requiredPermissionList.size()]), requestCode);
			return false;
		} else {
			return true;
		}
	}

	public static boolean checkPermissions(Context context, String[] requiredStrings) {
		for (String requiredPermission : requiredStrings) {
			if (ContextCompat.checkSelfPermission(context, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Check all the permissions are granted or not.
	 *
	 * @param grantedResults  {@link Activity#onRequestPermissionsResult(int, String[], int[])}
	 * @return                access granted or not
	 */
	public static boolean isAllPermissionGranted(@NonNull int[] grantedResults) {
		// An empty array yields true, because only an explicit PERMISSION_DENIED entry makes the
		// result false.
		for (int i = 0; i < grantedResults.length; i++) {
			if (grantedResults[i] == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Fragment implementation
	 */

	private static boolean checkAndRequestPermissions(Fragment fragment, int requestCode, String[] requiredStrings) {
		List<String> requiredPermissionList = new ArrayList<>();
		for (String requiredPermission : requiredStrings) {
			// The host Activity is looked up because checkSelfPermission needs a Context; the
			// Fragment itself only issues the request.
			Activity activity = fragment.getActivity();
			if (activity != null && ContextCompat.checkSelfPermission(activity, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
				requiredPermissionList.add(requiredPermission);
			}
		}
		if (requiredPermissionList.size() > 0) {
			fragment.requestPermissions(requiredPermissionList.toArray(new String[requiredPermissionList.size()]), requestCode);
			return false;
		} else {
			return true;
		}
	}
}
