/*
 * A debug screen that decodes a fixed PNG from the root of external storage, reads pixel (0,0) and
 * writes a fixed ARGB colour there on a mutable copy. It then shows both pixel ints as text. If
 * decoding fails, it shows an empty TextView.
 */
package net.telrevan.aimee.set.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

public class TestActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        String pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "" + "/005.png";
        Bitmap b = null;
        try {
            b = BitmapFactory.decodeFile(pathName);//你的图片路径
        } catch (Exception e) {
        }
        if (b == null) {
            setContentView(tv);
            return;
        }
        int newColor = Color.argb(100, 101, 102, 103);
        int color = b.getPixel(0, 0);

        // Without inMutable, decodeFile returns an immutable bitmap, so setPixel needs this
        // mutable copy. The original pixel value was read before the copy was made.
        b = b.copy(b.getConfig(), true);

        b.setPixel(0, 0, newColor);
        tv.setText("Color:" + color + "    Scolor:" + b.getPixel(0, 0));
        setContentView(tv);
    }

}
