/*
 * Shared mutable gender value, starting at the man code, plus three named gender codes.
 */
package com.raltanor.renders.comics;

public class DressingUtil {
    public static int gender = 0;
    public static final int GENDER_MAN = 0;
    public static final int GENDER_WOMAN = 1;
    public static final int GENDER_PUBLIC = 2;
}
