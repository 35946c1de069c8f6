/*
 * Extends the serializable user record with small and big avatar bitmaps, which are set and read
 * through plain accessors.
 */
package net.telrevan.aimee.set.entity.local;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DetailLoginInfoBean extends UserInfoBean implements Serializable {

    /**
     * The fixed version id keeps serialized copies readable while the field layout stays
     * compatible; the transient bitmaps read back as null after Java deserialization.
     */
    private static final long serialVersionUID = 1L;
    public transient Bitmap UserIconBitmap;//Transient丢弃数据
    public transient Bitmap UserIconBitmap_Big;

    public Bitmap getUserIconBitmap() {
        return UserIconBitmap;
    }

    public Bitmap getUserIconBitmapBig() {
        return UserIconBitmap_Big;
    }

    public void setUserIconBitmap(Bitmap userIconBitmap) {
        UserIconBitmap = userIconBitmap;
    }

    public void setUserIconBitmapBig(Bitmap UserIconBitmapBig) {
        UserIconBitmap_Big = UserIconBitmapBig;
    }

}
