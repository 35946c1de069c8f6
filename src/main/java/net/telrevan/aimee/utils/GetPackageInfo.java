/*
 * Lazily creates one shared holder of this app's PackageInfo, read from the package manager on
 * first use, and exposes its version code and name.
 */
package net.telrevan.aimee.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.telrevan.aimee.crash.CrashApplicationLike;

public class GetPackageInfo {

	private static GetPackageInfo instance;
	private PackageInfo packageInfo;

	public GetPackageInfo() {
		try {
			packageInfo = CrashApplicationLike.getAppContext().getPackageManager().getPackageInfo(CrashApplicationLike.getAppContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, packageInfo stays null and both version getters then throw
			// NullPointerException.
			e.printStackTrace();
		}
	}
	
	public static GetPackageInfo getInstance()
	{
		if (instance == null) {
			instance = new GetPackageInfo();
		}

		return instance;
	}
	
	public int getVersionCode() { return packageInfo.versionCode; }
	public String getVersionName() { return packageInfo.versionName; }

}
