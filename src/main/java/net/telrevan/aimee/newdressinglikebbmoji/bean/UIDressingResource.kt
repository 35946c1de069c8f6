/*
 * Holds a dressing resource's name, local path and download URL as private strings.
 */
package net.telrevan.aimee.newdressinglikebbmoji.bean

class UIDressingResource() {
    private var name: String = ""

    private var localPath: String = ""

    private var downloadUrl: String = ""
}
