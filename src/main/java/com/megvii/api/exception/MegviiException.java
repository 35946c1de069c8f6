/*
 * Checked exception whose message names the failed native status code.
 */
package com.megvii.api.exception;

/**
 * 发生异常时候的提示
 */
public class MegviiException extends Exception {

    public MegviiException(String msg) {
        super(msg);
    }

}
