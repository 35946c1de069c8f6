package com.raltanor.utils.gif;

import java.util.ArrayList;
import java.util.List;

/**
 * the config at the head of a packed gif: its frames in stream order
 */
public class GifPackageBean {
    public List<GifPackageItem> Items = new ArrayList<GifPackageItem>();
}
