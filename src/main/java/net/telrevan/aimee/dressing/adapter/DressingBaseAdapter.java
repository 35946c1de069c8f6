/*
 * DressingBaseAdapter is an empty class with no fields, methods or supertypes.
 */
package net.telrevan.aimee.dressing.adapter;

public class DressingBaseAdapter {

}
