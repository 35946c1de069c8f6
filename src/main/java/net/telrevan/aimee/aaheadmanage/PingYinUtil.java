/*
 * Declares a public class that has no members of its own.
 */
package net.telrevan.aimee.aaheadmanage;

public class PingYinUtil {
}
