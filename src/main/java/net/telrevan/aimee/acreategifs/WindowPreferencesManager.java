/*
 * Empty class with no fields or methods; it holds no state.
 */
package net.telrevan.aimee.acreategifs;

public class WindowPreferencesManager {
}
