/*
 * Holds a single public constant, value, which is declared null.
 */
package net.telrevan.aimee.dressing;

public class TestUtil {

    public final static String value = null;
}
