/*
 * Pairs a reason code sent with a report with its label.
 */
package net.telrevan.aimee.aa_complaints

class ComplaintsBean(
    val code: Int,val text: String
) {
}
