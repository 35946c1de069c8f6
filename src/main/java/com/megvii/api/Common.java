/*
 * Converts integer status codes from native calls into checked MegviiException throws.
 */
package com.megvii.api;

import com.megvii.api.exception.MegviiException;

public final class Common {
    /**
     * 将本地接口的返回码转换为异常
     */
    static void checkResult(int ret) throws MegviiException {
        // For example, 2 throws "MG_INVALID_HANDLE", while 0 and any unlisted code such as 7 or -1
        // return normally.
        switch (ret) {
            case 0:
                break;
            case 1:
                throw new MegviiException("MG_INVALID_ARGUMENT");
            case 2:
                throw new MegviiException("MG_INVALID_HANDLE");
            case 3:
                throw new MegviiException("MG_INDEX_OUT_OF_RANGE");
            default:
                break;
        }
    }
}
