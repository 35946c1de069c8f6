/*
 * Turns a resource path into a download URL. Null gives an empty string, and http or https links
 * pass through unchanged.
 */
package net.telrevan.aimee.anewrequests.serverbeans

object ResPathUtil {

    fun getDownloadPath(path:String?):String{
        if(path == null){
            return ""
        }
        // Relative paths are resolved against the resource host
        val prefix = if(path.startsWith("http://") || path.startsWith("https://")) {
            ""
        }else{
            "https://resource.cdn.example/"
        }
        return prefix + path
    }
}
