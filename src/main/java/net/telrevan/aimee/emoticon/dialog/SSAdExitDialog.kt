/*
 * Holds one mutable loaded flag, which the exit-dialog banner listener sets.
 */
package net.telrevan.aimee.emoticon.dialog

class SSAdExitDialog {
    var loaded: Boolean = false
}
