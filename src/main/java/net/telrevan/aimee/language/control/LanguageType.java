/*
 * Declares an empty public class, with no fields or methods.
 */
package net.telrevan.aimee.language.control;

public class LanguageType {
}
