// Stand-in for Tencent Tinker (com.tencent.tinker), which is not served.
package com.tencent.tinker.loader.shareutil;

public final class ShareConstants {
    public static final int TINKER_ENABLE_ALL = 7;

    private ShareConstants() {}
}
