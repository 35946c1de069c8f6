/*
 * Holds the text that SaveUtil turns into JSON and appends to a file.
 */
package net.telrevan.common.utils;

public class SaveInfo {
    public String content;
}
