package net.telrevan.aimee.downmanager.imagedowncache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.view.CacheViewInterface;

public class CachedImageView extends ImageView implements CacheViewInterface {

	public CacheViewOperator operator;


	public CachedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the operator on first use and cancels any running GIF playback, so the old animation
	 * stops before a new load.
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
		// Stops pending loads and GIF playback when the view is detached. The operator is kept for
		// later reuse.
		super.onDetachedFromWindow();
		if (operator != null) {
			operator.cancelLoading();
			if (operator.gifPlayTask != null) {
				operator.gifPlayTask.cancel();
				operator.gifPlayTask = null;
			}
		}
	}


	public void setUrl(String imgUrl) {
		resetOperator();
		operator.loadImage(imgUrl);
	}

}
