/*
 * An empty class with only its implicit default constructor and no state.
 */
package net.telrevan.aimee.emoticon.fragment.follow;

public class FragmentFactory {
}
