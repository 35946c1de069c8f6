/*
 * Mutable integer x, y point; both coordinates are zero until set.
 */
package com.raltanor.renders.local;

public class CPoint {
    public int x;
    public int y;
}
