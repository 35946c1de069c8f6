package com.raltanor.facedect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
