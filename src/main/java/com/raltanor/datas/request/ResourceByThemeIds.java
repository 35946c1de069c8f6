/*
 * Request body holding a list of theme ids, created as an empty list for callers to fill.
 */
package com.raltanor.datas.request;

import java.util.ArrayList;
import java.util.List;

public class ResourceByThemeIds {
    public List<Integer> themeIds;
    public ResourceByThemeIds(){
        themeIds = new ArrayList<Integer>();
    }
}
