package com.raltanor.renders;

/**
 * Holds only string constants, each equal to its own field name.
 */
public abstract class BaseAnimationRenderOperator {


    public static final String CACHE_SURFACE_SINGLE_ANIM_OPERATOR = "CACHE_SURFACE_SINGLE_ANIM_OPERATOR";

    public static final String SURFACE_ID_EMOTICON = "SURFACE_ID_EMOTICON";
    public static final String SURFACE_ID_ECOMMERCE = "SURFACE_ID_ECOMMERCE";
}
