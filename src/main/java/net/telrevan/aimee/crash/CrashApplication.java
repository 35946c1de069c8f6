/*
 * Tinker entry application: enables all patch types and delegates application work to
 * CrashApplicationLike through TinkerLoader.
 */
package net.telrevan.aimee.crash;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class CrashApplication extends TinkerApplication {
	public CrashApplication() {

		super(ShareConstants.TINKER_ENABLE_ALL,"net.telrevan.aimee.crash.CrashApplicationLike",
				"com.tencent.tinker.loader.TinkerLoader", false);
	}
 }
