/*
 * Empty response type, the generic parameter of the crash log upload listener.
 */
package net.telrevan.aimee.crash.service;

public class BaseJson {

}
