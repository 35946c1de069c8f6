package net.telrevan.renderutils;

/**
 * A resource bean that can be turned into the render bean that draws it.
 */
public interface SSRenderBeanExChangeListener {
    SSRenderBean toSSRenderBean();
}
