package com.raltanor.networks;

/**
 * Kind of server interface: .NET form post, Java form post, or Java GET.
 */
public enum NITypes {
    DotNET,
    JAVA,
    JAVAGET
}
