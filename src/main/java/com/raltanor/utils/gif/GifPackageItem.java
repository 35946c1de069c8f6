package com.raltanor.utils.gif;

/**
 * one frame of a packed gif: Length bytes of image data shown for Interval milliseconds
 */
public class GifPackageItem {
    public int Interval;
    public int Length;
}
