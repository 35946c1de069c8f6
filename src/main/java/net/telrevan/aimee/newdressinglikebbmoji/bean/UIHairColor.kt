/*
 * Holds one hair color's index, hex value and code, each with a default.
 */
package net.telrevan.aimee.newdressinglikebbmoji.bean

class UIHairColor() {
    var index: Int = 0
    var colorHex: String = "cea285"
    var colorCode: String = "03"
}
