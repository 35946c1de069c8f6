package com.raltanor.renders;

/**
 * String constants, each equal to its own field name; a subclass names the client provider it
 * renders through.
 */
public abstract class BaseAnimationRenderOperator {
    protected abstract BaseClientProvider clientProvider();


    public static final String CACHE_SURFACE_SINGLE_ANIM_OPERATOR = "CACHE_SURFACE_SINGLE_ANIM_OPERATOR";

    public static final String SURFACE_ID_EMOTICON = "SURFACE_ID_EMOTICON";
    public static final String SURFACE_ID_ECOMMERCE = "SURFACE_ID_ECOMMERCE";
}
