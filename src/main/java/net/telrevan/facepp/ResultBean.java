/*
 * Empty type with no fields or methods, so instances carry no data.
 */
package net.telrevan.facepp;

public class ResultBean {
}
