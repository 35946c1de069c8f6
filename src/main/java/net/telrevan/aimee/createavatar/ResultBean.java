/*
 * Empty class that declares no fields or methods of its own.
 */
package net.telrevan.aimee.createavatar;

public class ResultBean {
}
