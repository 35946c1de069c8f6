/*
 * Entry used when assembling resource header data; items sort only by secquence, and the other
 * fields do not affect order.
 */
package com.raltanor.datas.entities.local;

/**
 * 资源头数据组装Bean用到
 */
public class GroupItem implements Comparable<GroupItem> {
    public String location;
    public String path;
    public int secquence;//排序
    public int version;//版本
    public String resID;//资源ID


    @Override
    public int compareTo(GroupItem r) {
        // Ascending by secquence: for example, 2 against 7 gives -1 and 7 against 7 gives 0. Plain
        // comparisons are used instead of subtraction, so extreme ints cannot overflow.
        if (this.secquence < r.secquence)
            return -1;
        else if (this.secquence > r.secquence)
            return 1;
        else
            return 0;
    }
}
