package net.telrevan.aimee.utils;

public class PackageAndComponentInfoSingleton {

	/**
	 * The constructor is private and there is no factory, so no instance can be made.
	 */
	private PackageAndComponentInfoSingleton() {
	}

	class ForegroundAppInfo {
	}
}
