/*
 * A single search filter word: a numeric ID together with its text.
 */
package com.raltanor.datas.entities.local;

/**
 * 搜索过滤词类型
 */

public class SearchFilterEntity {
    public int id;
    public String content;
}
