/*
 * Plugs the shared static MCRenderClientProvider.renderClientProvider into the base animation
 * render operator as its client provider.
 */
package net.telrevan.aimee.changebody.operators;

import com.raltanor.renders.BaseAnimationRenderOperator;
import com.raltanor.renders.BaseClientProvider;

public class AnimationRenderOperator extends BaseAnimationRenderOperator {
    @Override
    protected BaseClientProvider clientProvider() {
        return MCRenderClientProvider.renderClientProvider;
    }
}
