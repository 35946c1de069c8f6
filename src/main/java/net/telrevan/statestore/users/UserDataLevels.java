/*
 * Declares an empty class with no fields or methods.
 */
package net.telrevan.statestore.users;

public class UserDataLevels {
}
