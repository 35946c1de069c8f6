package com.raltanor.networks;

/**
 * Why a request failed, as handed to the request listeners.
 */
public enum ServerErrorTypes {
    ERROR_NO_NETWORK,
    ERROR_TIMEOUT,
    ERROR_4XX,
    ERROR_5XX,
    ERROR_DATA,
    ERROR_OTHER,
    TOken_over,
    SoicalDeleted
}
