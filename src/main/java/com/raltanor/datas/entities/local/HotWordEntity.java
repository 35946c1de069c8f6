/*
 * A single hot word: a numeric ID together with its text content.
 */
package com.raltanor.datas.entities.local;

/**
 * 热词单词类型
 */

public class HotWordEntity {
    public int id;
    public String content;
}
