/*
 * Answers device, network, location, system-property and package queries through the Context and
 * its system services, many of them by ReflectHelper calls whose class and method names come from
 * StringDecoder. Most queries catch any Throwable, log it and return a fallback such as null, -1,
 * an empty string or a caller default. The phone service is fetched lazily into the telephony
 * field and shared by the getters that need it. Package info for this app's own package goes
 * through an in-memory cache built from three concurrent maps (cached objects, load counts and
 * expiry times), which the constructor warms.
 */
package com.mob.tools.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.mob.commons.StringDecoder;
import com.mob.commons.threads.LooperHolder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.LocationAccess;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidSystemInfo implements SystemInfo {

	private Context context;
	private Object telephony;
	private ConcurrentHashMap<String, Object> objectCache;
	private ConcurrentHashMap<String, Integer> loadCounts;
	private ConcurrentHashMap<String, Long> expireTimes;
	private String packageName;
	private PackageManager packageManager;

	/**
	 * The maps and packageName are set before the getPackageInfo call because it compares against
	 * packageName and writes into the cache maps.
	 */
	public AndroidSystemInfo(Context context) {
		this.context = context;
		this.objectCache = new ConcurrentHashMap<String, Object>();
		this.loadCounts = new ConcurrentHashMap<String, Integer>();
		this.expireTimes = new ConcurrentHashMap<String, Long>();

		packageName = context.getPackageName();
		try {
			// Warms the cache entry "gpisys-<own package>-193"; a failure is only logged at debug
			// level and construction still succeeds.
			getPackageInfo(packageName, 193);
		} catch (Throwable throwable) {
			MobLog.getInstance().d(throwable);
		}
	}

	@Override
	public String getDeviceId() {
		try {
			// 安卓10及以上直接返回null
			if (Build.VERSION.SDK_INT >= 29) {
				return null;
			}
			ConfigManager configManager = ConfigManager.getInstance(context);
			// When the decoded settings switch is off, control falls through to the final null.
			if (configManager.getSettings().isEnabled(StringDecoder.decode("035Pcecj$gMcgdbcd>g9ecQdhEcg)k?cdegegcddbcjecfdfcdkehccfggcekdgfcccdidjdkdjfc"))) {
				// The phone service is looked up once and reused; if the lookup yields null, the
				// field stays null and the lookup is repeated on the next call.
				if (telephony == null) {
					telephony = this.getSystemService("phone");
				}
				// invokeMethod logs its own failures at debug level and returns null, so the outer
				// catch only sees failures outside that call, such as the cast.
				return (String) invokeMethod(telephony, StringDecoder.decode("015Fdd+hcZdicbedegcfcgcdedYh;cgdhPg"));
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}

		return null;
	}

	@Override
	public Enumeration<NetworkInterface> getNetworkInterfaces() {
		try {
			return NetworkInterface.getNetworkInterfaces();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public int getPhoneType() {
		try {
			if (telephony == null) {
				telephony = this.getSystemService("phone");
			}
			// Calls ReflectHelper directly, so reflective failures reach the outer catch; a null
			// result also throws when it is unboxed to int, which gives -1.
			return (Integer) ReflectHelper.invokeInstanceMethod(telephony, StringDecoder.decode("014,dd!hc?dg+hc)eedbcgcidjchNdh"));
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return -1;
	}

	@Override
	public int getNetworkType() {
		try {
			// 低于安卓7.0直接返回-1
			if (Build.VERSION.SDK_INT < 24) {
				return -1;
			}
			ConfigManager configManager = ConfigManager.getInstance(context);
			if (configManager.getSettings().isEnabled(StringDecoder.decode("035Zcecj_g2cgdbcd-g@ecAdhScgMk,cdegegcddbcjecfdfcdkehccfggcekdgfcccdidjdkdjfc"))) {
				if (telephony == null) {
					telephony = this.getSystemService("phone");
				}
				return (Integer) ReflectHelper.invokeInstanceMethod(telephony, StringDecoder.decode("018_ddAhc]ehce[c)cedg_hcMeedbcgcidjch:dh"));
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return -1;
	}

	@Override
	public String getSerialNumber() {
		try {
			// 安卓10及以上直接返回null
			if (Build.VERSION.SDK_INT >= 29) {
				return null;
			}
			ConfigManager configManager = ConfigManager.getInstance(context);
			if (configManager.getSettings().isEnabled(StringDecoder.decode("035McecjQgTcgdbcd<g!ec6dh[cg.k0cdegegcddbcjecfdfcdkehccfggcekdgfcccdidjdkdjfc"))) {
				if (telephony == null) {
					telephony = this.getSystemService("phone");
				}
				return (String) invokeMethod(telephony, StringDecoder.decode("011Ddd'hc<ehQhi(cdcf@h)dh9g"));
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	public Object getSystemService(String name) {
		try {
			return context.getSystemService(name);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public ResolveInfo resolveIntent(Intent intent, int flags) {
		try {
			return (ResolveInfo) ReflectHelper.invokeInstanceMethod(context.getPackageManager(), StringDecoder.decode("015ScgWh)egdbdcWihBdkcf?c;cdBi%cdCc$ch"),
					new Object[]{intent, flags}, new Class<?>[]{Intent.class, int.class});
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public String getSimSerialNumber(int slotId) {
		try {
			// 安卓10及以上直接返回null
			if (Build.VERSION.SDK_INT >= 29) {
				return null;
			}
			ConfigManager configManager = ConfigManager.getInstance(context);
			if (configManager.getSettings().isEnabled(StringDecoder.decode("035FcecjEg>cgdbcd6gZec6dhYcg?kAcdegegcddbcjecfdfcdkehccfggcekdgfcccdidjdkdjfc"))) {
				if (telephony == null) {
					telephony = this.getSystemService("phone");
				}
				// The types array names the primitive int so the reflective lookup matches an int
				// parameter rather than Integer.
				return (String) invokeMethodWithTypes(telephony, StringDecoder.decode("011ZddXhc:eh7hiCcdcfJhMdh0g"), new Object[]{(Integer) slotId},
						new Class<?>[]{int.class});
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public Location getLastLocation(String locationProvider) {
		try {
			// Without permission from LocationAccess, or without a location service, the result is
			// null.
			if (LocationAccess.getInstance().isAllowed(locationProvider)) {
				LocationManager lm = (LocationManager) this.getSystemService("location");
				if (lm != null) {
					return (Location) ReflectHelper.invokeInstanceMethod(lm, StringDecoder.decode("0205ddNhc7ebceeg4cUgicjdbeecjebdbcfceCc^cddbcj"), locationProvider);
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
		try {
			if (LocationAccess.getInstance().isAllowed(provider)) {
				LocationManager lm = (LocationManager) this.getSystemService("location");
				if (lm != null) {
					// The explicit types array fixes the long, float, LocationListener and Looper
					// parameter types, and the listener is given the Looper held by LooperHolder.
					ReflectHelper.invokeInstanceMethod(lm, StringDecoder.decode("0229cgJhjEcb@hEegQcWebdbcfceGc2cddbcjdfKdgMceZchHeg"), new Object[]{provider, minTime, minDistance, listener,
							LooperHolder.getInstance().getLooper()}, new Class<?>[]{String.class, long.class, float.class, LocationListener.class, Looper.class});
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Enumeration<InetAddress> getInetAddresses(NetworkInterface ni) {
		try {
			// Returns null, not an empty enumeration, when the call fails.
			return (Enumeration<InetAddress>) ReflectHelper.invokeInstanceMethod(ni, "getInetAddresses");
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public String getSystemProperty(String property) {
		try {
			Object value = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass(StringDecoder.decode("027_cecjHgJcgdbcd^gWecdbegecdichegDchk%fgcgdbNdhBcgMc1cd^hFeg")),
					StringDecoder.decode("003IddZhc"), property);
			// A non-null result of any type is turned into text with String.valueOf.
			if (value != null) {
				return String.valueOf(value);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		// A failure or a null value yields an empty string here. getSystemPropertyWithDefault
		// instead returns defaultVal when the call fails.
		return "";
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		return context.getApplicationInfo();
	}

	@Override
	public ApplicationInfo getApplicationInfoOf(String name, int flag)
			throws PackageManager.NameNotFoundException {
		// The PackageManager is cached in a field shared with getPackageInfo;
		// NameNotFoundException is passed on to the caller.
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		return packageManager.getApplicationInfo(name, flag);
	}

	@Override
	public String getSystemPropertyWithDefault(String property,
											   String defaultVal) {
		try {
			// The default goes to the two-argument call, and a null result also falls back to
			// defaultVal.
			Object value = ReflectHelper.invokeStaticMethod(ReflectHelper.importClass(StringDecoder.decode("027Kcecj@gYcgdbcd(g.ecdbegecdichegLchkLfgcgdb$dhDcg4c^cd:h9eg")),
					StringDecoder.decode("003^dd]hc"), property, defaultVal);
			if (value != null) {
				return String.valueOf(value);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return defaultVal;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
		try {
			return (List<ResolveInfo>) ReflectHelper.invokeInstanceMethod(context.getPackageManager(),
					StringDecoder.decode("019j6cb]hWcgchdhcjBch$cjKcLdi<h'cgDiTcdcfFhIeg"), new Object[]{intent, flags},
					new Class<?>[]{Intent.class, int.class});
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * Any failure is logged at debug level and becomes null; T is unchecked, so a wrong expected
	 * type fails at the caller's assignment.
	 */
	public <T> T invokeMethod(Object obj, String methodName,
							  Object... vals) {
		try {
			return ReflectHelper.invokeInstanceMethod(obj, methodName, vals);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	public <T> T invokeMethodWithTypes(Object obj,
									   String methodName, Object[] vals, Class<?>[] types) {
		try {
			return ReflectHelper.invokeInstanceMethod(obj, methodName,
					vals, types);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	@Override
	public PackageInfo getPackageInfo(final String name, final int flags) throws PackageManager.NameNotFoundException {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		// Only this app's own package is cached; other names go straight to PackageManager and may
		// throw NameNotFoundException.
		if (name.equals(packageName)) {
			final int capturedFlags;
			// Flag values 0, 1, 64 and 128 are widened to 193 so they share one entry; for
			// example, flags 64 loads with 193 under key "gpisys-<pkg>-193".
			if (flags == 0 || flags == 1 || flags == 128 || flags == 64) {
				capturedFlags = 193;
			} else {
				capturedFlags = flags;
			}
			PackageInfo info = getCached("gpisys-" + name + "-" + capturedFlags, new CachedValue<PackageInfo>(null) {
				@Override
				protected PackageInfo load() throws PackageManager.NameNotFoundException {
					return packageManager.getPackageInfo(name, capturedFlags);
				}
			});

			// When the widened load gives null, the caller's own flags are tried under their own
			// key, e.g. "gpisys-<pkg>-64".
			if (info == null && capturedFlags == 193) {
				info = getCached("gpisys-" + name + "-" + flags, new CachedValue<PackageInfo>(null) {
					@Override
					protected PackageInfo load() throws PackageManager.NameNotFoundException {
						return packageManager.getPackageInfo(name, flags);
					}
				});
			}

			return info;
		}
		return packageManager.getPackageInfo(name, flags);
	}

	private <T> T getCached(String key, CachedValue<T> cv) {
		return getCachedOrLoad(key, cv, false);
	}

	@SuppressWarnings("unchecked")
	private <T> T getCachedOrLoad(String key, CachedValue<T> cv, boolean reload) {
		T res = null;
		try {
			if (key == null) {
				res = (T) cv.load();
			} else {
				Integer loadCount = loadCounts.get(key);
				if (loadCount != null) {
					res = (T) objectCache.get(key);
					if (res == null) {
						// With the default threshold of 1, one load that returned null makes later
						// calls for that key return the default without loading again.
						if (loadCount >= cv.threshold && !reload) {
							return cv.value;
						}
					}
				}
				Long expired = expireTimes.get(key);
				// Entries without an expiry time (ttl of 0) never expire.
				boolean expire = (expired != null) && (System.currentTimeMillis() >= expired);
				if (res == null || expire || reload) {
					res = (T) cv.load();

					// Null results are not stored, yet they still count as load attempts below.
					if (res != null) {
						objectCache.put(key, res);

						// 按ttl设置过期时间
						if (cv.ttl > 0) {
							expireTimes.put(key, System.currentTimeMillis() + cv.ttl);
						}
					}

					// A loader that throws skips this count update, so only null-returning loads
					// count toward the threshold and a throwing loader is retried on every call.
					if (loadCount == null) {
						loadCounts.put(key, 1);
					} else {
						loadCounts.put(key, loadCount + 1);
					}
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		// The CachedValue default stands in for any null result, including one left by a caught
		// exception.
		return res == null ? cv.value : res;
	}

	/**
	 * Pairs a loader with its default value, its retry threshold and its time to live in
	 * milliseconds.
	 */
	private static abstract class CachedValue<T> {

		public int threshold;
		private long ttl;
		private T value;

		/**
		 * A ttl of 0 means cached results never expire.
		 */
		public CachedValue(T value) {
			this(value, 0);
		}

		/**
		 * The threshold is 1, so one null load stops further attempts for the key.
		 */
		public CachedValue(T value, long ttl) {
			this(value, 1, ttl);
		}

		/**
		 * threshold : 阈值，加载次数达到该值且仍无结果时，直接返回默认值。
		 */
		public CachedValue(T value, int threshold, long ttl) {
			this.value = value;
			this.threshold = threshold;
			this.ttl = ttl;
		}

		/**
		 * Returns the value to cache, or null when there is none.
		 */
		protected abstract T load() throws PackageManager.NameNotFoundException;
	}
}
