package net.telrevan.renderutils;

/**
 * Listener type for render bean changes; it declares no methods.
 */
public interface SSRenderBeanExChangeListener {
}
