package com.velvirio.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

/**
 * The handler for permission request
 */
public class PermissionHandler
{
	/**
	 * To receive the permission results
	 *
	 * @param target      The Activity or Fragment which want to receive the results
	 * @param requestCode The requested permissions code defined by {@link HandlePermission#requestCode()}
	 * @param permissions The granted or denied permissions passed by {@link Activity#onRequestPermissionsResult(int, String[], int[])} or {@link Fragment#onRequestPermissionsResult(int, String[], int[])}
	 * @param results     The permissions request result pass by {@link Activity#onRequestPermissionsResult(int, String[], int[])} or {@link Fragment#onRequestPermissionsResult(int, String[], int[])}
	 */
	public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] results)
	{
		//Calculate the result: 1 granted, 0 denied, -1 denied without rationale (never ask again)
		int grantedCount = 0;
		for(int permissionResult : results)
			grantedCount += permissionResult == PackageManager.PERMISSION_GRANTED ? 1 : 0;
		int resultFlag;
		// Empty arrays match here too, so a request with no results counts as fully granted.
		if(grantedCount == permissions.length)
		{
			resultFlag = 1;
		} else
		{
			// Before M there is no rationale API, so any denial is reported as 0.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// A denied permission counts here only while the system would still show a
				// rationale. If any denied one would not, the result is -1.
				int rationaleCount = 0;
				for(int i = 0; i < permissions.length; i++)
				{
					String permission = permissions[i];
					if(results[i] == PackageManager.PERMISSION_GRANTED)
						rationaleCount += 1;
					else if(target instanceof Activity)
						rationaleCount += ((Activity) target).shouldShowRequestPermissionRationale(permission) ? 1 : 0;
					else if(target instanceof Fragment)
						rationaleCount += ((Fragment) target).shouldShowRequestPermissionRationale(permission) ? 1 : 0;
					else
						rationaleCount += 1;
				}
				resultFlag = (rationaleCount != permissions.length) ? -1 : 0;
			} else
			{
				resultFlag = 0;
			}
		}

		//Handle the result
		Method[] methods = target.getClass().getDeclaredMethods();
		Method resultOfGrantedMethod = null, resultOfDeniedMethod = null, resultOfNeverAskAgainMethod = null;
		for(Method method : methods)
		{
			HandlePermission annotation = method.getAnnotation(HandlePermission.class);
			if(annotation == null)
				continue;

			// This lets private handler methods be invoked.
			method.setAccessible(true);
			if(annotation.requestCode() == requestCode)
			{
				// Type 1 is granted and 0 is denied; any other value means never ask again. If
				// several methods share a code and type, the last one found wins.
				if(annotation.type() == 1)
					resultOfGrantedMethod = method;
				else if(annotation.type() == 0)
					resultOfDeniedMethod = method;
				else
					resultOfNeverAskAgainMethod = method;
			}
		}

		try
		{
			// Handlers are invoked with no arguments, so they must take no parameters. If no
			// handler matches, nothing happens.
			if(resultFlag == 1 && resultOfGrantedMethod != null)
				resultOfGrantedMethod.invoke(target);
			else if(resultFlag == 0 && resultOfDeniedMethod != null)
				resultOfDeniedMethod.invoke(target);
			else if(resultFlag == -1 && resultOfNeverAskAgainMethod != null)
				resultOfNeverAskAgainMethod.invoke(target);
		}catch(Exception e)
		{
			// Failures inside a handler are logged and swallowed, not rethrown.
			e.printStackTrace();
		}
	}

	public static void requestPermissions(@NonNull Activity activity, @IntRange(from = 0) int requestCode, @NonNull String... permissions)
	{
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	public static void requestPermissions(@NonNull Fragment fragment, @IntRange(from = 0) int requestCode, @NonNull String... permissions)
	{
		fragment.requestPermissions(permissions, requestCode);
	}
}
