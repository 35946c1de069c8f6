/*
 * One hot word row: IDs, keyword, count and two timestamps. The timestamps are held as BigDecimal.
 */
package com.raltanor.datas.entities.remote;

import java.math.BigDecimal;

public class Row {

    /**
     * id : 20
     * wordID : 21
     * keyWord : 茉莉
     * count : 1
     * createTime : 1467247469
     * updateTime : 1467247469
     */

    public int id;
    public int wordID;
    public String keyWord;
    public int count;
    public BigDecimal createTime;
    public BigDecimal updateTime;
}
