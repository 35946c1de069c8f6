/*
 * Empty listener interface in the pay RPC package, declaring no methods.
 */
package net.telrevan.aimee.pay.rpc;

public interface ProgressListener {
}
