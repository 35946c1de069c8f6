/*
 * Declares an empty class that has no state, members or behavior.
 */
package net.telrevan.aimee.emoticon.dialog

class SSAdHomeSideBtnDialog
