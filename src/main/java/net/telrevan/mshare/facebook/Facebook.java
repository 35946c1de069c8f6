/*
 * Empty class that declares no fields, constructors or methods.
 */
package net.telrevan.mshare.facebook;

public class Facebook {

}
