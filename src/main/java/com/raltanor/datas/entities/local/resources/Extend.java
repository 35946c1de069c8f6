/*
 * Display extension values: font size, angle, Color and Alpha strings, and the IsTurn flag.
 */
package com.raltanor.datas.entities.local.resources;

public class Extend {
    public int FontSize;
    public int Angle;
    public String Color;// : "",
    public boolean IsTurn;// : false,
    public String Alpha;//": ""
}
