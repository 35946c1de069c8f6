/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package net.telrevan.headline.utils

class TTAdLoadingDialog
