/*
 * Plain request body holding a gender and a count, both 0 until set.
 */
package com.raltanor.datas.request;

public class EmoticonRecommendRequest {
    public int gender;
    public int count;
}
