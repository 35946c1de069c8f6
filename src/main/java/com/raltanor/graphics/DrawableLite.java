package com.raltanor.graphics;

/**
 * Base of the light drawables.
 */
public class DrawableLite {
}
