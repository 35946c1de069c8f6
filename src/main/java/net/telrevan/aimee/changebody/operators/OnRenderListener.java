package net.telrevan.aimee.changebody.operators;

/**
 * Declares no members and serves only as a common type for listeners.
 */
public abstract class OnRenderListener {
}
