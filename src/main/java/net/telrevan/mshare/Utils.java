/*
 * Declares an empty public class that holds no fields or methods yet.
 */
package net.telrevan.mshare;

public class Utils
{
}
