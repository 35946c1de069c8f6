/*
 * Keeps a test and a live publishable key as private constants.
 */
package net.telrevan.akitely

object KitelyUtil{
    private val testPublishableKey = "YOUR_KITE_TEST_PUBLISHABLE_KEY"
    private val livePublishableKey = "YOUR_KITE_LIVE_PUBLISHABLE_KEY"
}
