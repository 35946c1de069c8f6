/*
 * EmptyCachedImageViewListener is a CachedImageViewListener whose onFinished does nothing, so the
 * load result is ignored.
 */
package net.telrevan.aimee.downmanager.imagedowncache;

import net.telrevan.aimee.cache.operator.CacheViewOperator;

class EmptyCachedImageViewListener implements CacheViewOperator.CachedImageViewListener {
	@Override
	public void onFinished(boolean success) {

	}
}
