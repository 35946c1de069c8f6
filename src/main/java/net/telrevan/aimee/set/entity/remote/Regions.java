/*
 * Defines a class with no fields or methods.
 */
package net.telrevan.aimee.set.entity.remote;

public class Regions{

}
