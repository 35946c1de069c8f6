/*
 * Gives the base head-icon operator the render client held statically in MCRenderClientProvider.
 */
package net.telrevan.aimee.changebody.operators;

import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadIconOperator;

public class HeadIconOperator extends BaseHeadIconOperator {

    @Override
    protected BaseClientProvider clientProvider() {
        return MCRenderClientProvider.renderClientProvider;
    }
}
