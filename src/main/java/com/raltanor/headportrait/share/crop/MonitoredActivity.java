/*
 * Activity base that broadcasts its create, start, stop and destroy callbacks to registered
 * listeners. Subclasses and helpers register through addLifeCycleListener, and each overridden
 * lifecycle method runs the superclass step before notifying listeners in registration order.
 */
package com.raltanor.headportrait.share.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

abstract class MonitoredActivity extends Activity {
	/**
	 * Registration order is dispatch order; a listener must not add or remove entries from inside
	 * a callback, because the for-each loops would then throw ConcurrentModificationException.
	 */
	private final ArrayList<LifeCycleListener> listeners = new ArrayList<MonitoredActivity.LifeCycleListener>();

	/**
	 * No-op implementation, so a listener can override only the callbacks it needs.
	 */
	public static class LifeCycleAdapter implements LifeCycleListener {
		@Override
		public void onActivityStart(MonitoredActivity activity) {
		}

		@Override
		public void onActivityCreate(MonitoredActivity activity) {
		}

		@Override
		public void onActivityDestroy(MonitoredActivity activity) {
		}

		@Override
		public void onActivityStop(MonitoredActivity activity) {
		}
	}

	public static interface LifeCycleListener {
		public void onActivityStart(MonitoredActivity activity);

		public void onActivityCreate(MonitoredActivity activity);

		public void onActivityDestroy(MonitoredActivity activity);

		public void onActivityStop(MonitoredActivity activity);
	}

	public void addLifeCycleListener(LifeCycleListener listener) {
		// A listener equal to one already registered is ignored, so it is never notified twice for
		// the same event.
		if (listeners.contains(listener))
			return;
		listeners.add(listener);
	}

	public void removeLifeCycleListener(LifeCycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		for (LifeCycleListener listener : listeners) {
			listener.onActivityCreate(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifeCycleListener listener : listeners) {
			listener.onActivityDestroy(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (LifeCycleListener listener : listeners) {
			listener.onActivityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifeCycleListener listener : listeners) {
			listener.onActivityStop(this);
		}
	}
}
