/*
 * CachedImageView is an ImageView that hands all image loading to a CacheViewOperator, which is
 * created on first use and given this view. Every load entry point first calls resetOperator and
 * then passes the URL, the optional placeholder resource and the optional listener to the matching
 * operator method. When the view leaves its window, the operator's loading is cancelled and its
 * GIF task is stopped. The public operator field is shared state: it is null until the first load
 * or reset.
 */
package net.telrevan.aimee.cache.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.listener.CacheViewInterface;

public class CachedImageView extends ImageView implements CacheViewInterface {

	public CacheViewOperator operator;


	public CachedImageView(Context context) {
		super(context);
	}

	public CachedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the operator on the first call only, so later loads reuse one operator. It also
	 * cancels and clears any running gifPlayTask before the next image is requested.
	 */
	public void resetOperator() {
		if (operator == null) {
			operator = new CacheViewOperator(this);
		}
		if (operator.gifPlayTask != null) {
			operator.gifPlayTask.cancel();
			operator.gifPlayTask = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The operator is still null if no image was ever requested, so there is nothing to cancel
		// then.
		if (operator != null) {
			operator.cancelLoading();
			if (operator.gifPlayTask != null) {
				operator.gifPlayTask.cancel();
				operator.gifPlayTask = null;
			}
		}
	}


	public void setUrl(String imgUrl) {
		// No listener or placeholder is used, so the caller gets no report of the result.
		resetOperator();
		operator.loadImage(imgUrl);
	}

	public void loadImage(String imgUrl, CacheViewOperator.CachedImageViewListener listener) {
		resetOperator();
		operator.loadImageWithListener(imgUrl, listener);
	}

	public void loadImage(String imgUrl, CacheViewOperator.CachedImageViewBitmapListener listener) {
		resetOperator();
		operator.loadImageWithBitmapListener(imgUrl, listener);
	}

	/**
	 * resourceId is shown while loading and when imgUrl is null
	 */
	public void loadImage(String imgUrl, int resourceId, CacheViewOperator.CachedImageViewListener listener) {
		// The operator is reset before the placeholder is applied, so an old GIF task cannot keep
		// running over it.
		resetOperator();
		operator.loadImageWithResourceAndListener(imgUrl, resourceId, listener);
	}

	public void loadImage(String imgUrl, int resourceId, CacheViewOperator.CachedImageViewBitmapListener listener) {
		resetOperator();
		operator.loadImageWithResourceAndBitmapListener(imgUrl, resourceId, listener);
	}
}
