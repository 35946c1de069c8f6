package net.telrevan.aimee.aadbs

import java.net.URLEncoder

/** Appends a ready-made "&key=value" part to a URL; a null URL counts as empty. */
fun appendParam(url: String?, param: String): String = (url ?: "") + param

/** URL-encodes a query value as UTF-8. */
fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")

/** Number of lines in a text: one more than its line breaks. */
fun countLines(text: String): Int = text.count { it == '\n' } + 1

/** Joins two parts of a storage key with "/". */
fun joinKey(prefix: String, name: String): String = "$prefix/$name"
