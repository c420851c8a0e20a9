/*
 * Answers app and device questions from the Context and its PackageManager. It keeps one random
 * device id in private "device" preferences, so the same value comes back on later runs.
 */
package fr.weldezo.maggoogle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {
	private final Context _context;

	@Inject
	public DeviceUtils(Context context) {
		_context = context;
	}

	public String getApplicationId() {
		return _context.getPackageName();
	}

	/**
	 * @return the app's version name
	 */
	public String getMarketingVersion() {
		try {
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Null when the package manager doesn't know this package.
			return null;
		}
	}

	/**
	 * @return an id made on first use and kept on the device
	 */
	public synchronized String getDeviceId() {
		// The method is synchronized so two first callers can't each make and save a different id;
		// commit writes before the id is returned.
		final SharedPreferences preferences = _context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String deviceId = preferences.getString("deviceId", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			preferences.edit().putString("deviceId", deviceId).commit();
		}
		return deviceId;
	}

	/**
	 * Locks the activity to the orientation that its manifest entry gives.
	 */
	public void setOrientationFromManifestLock(Activity activity) {
		try {
			// Passes the manifest's screenOrientation value straight to the activity.
			activity.setRequestedOrientation(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
		} catch (PackageManager.NameNotFoundException e) {
			// Logged as a warning only; the orientation is left unchanged.
			DpsLog.w(DpsLogCategory.ACTIVITY, e, "No manifest entry for %s", activity.getComponentName());
		}
	}
}
