/*
 * An empty bean: no fields, and its constructor only calls Object's constructor.
 */
package com.raltanor.datas.entities;

public class BaseTreeBean {

    public BaseTreeBean() {
        super();

    }

}
