/*
 * Runnable that gives a bitmap to a border image view and leaves it invisible; both fields must be
 * set first.
 */
package net.telrevan.aimee.changebody.customview;

import android.graphics.Bitmap;
import android.view.View;

class HeadBitmapUpdater implements Runnable {
    HeadBoderImageView imageView;
    /**
     * 显示
     */
    Bitmap bitmap;

    @Override
    public void run() {
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.INVISIBLE);
    }
}
