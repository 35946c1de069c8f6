/*
 * One matched hot word: id, main word ID, a string value and a BigDecimal timestamp.
 */
package com.raltanor.datas.entities.remote;

import java.math.BigDecimal;

/**
 * 热词的一个词语
 */
public class SearchMatchContent {

    /**
     * id : 1
     * mainWordId : 1
     * value : 4353
     * timeStamp : 1467248024
     */

    public int id;
    public int mainWordId;
    public String value;
    public BigDecimal timeStamp;
}
