/*
 * Builds fresh mutable lookup collections from arrays and strings: a char-to-char map from paired
 * arrays, sets of chars or strings, and a StringBuilder from a char list.
 */
package com.zennobex.inputmethod.latin.inputlogic.telex

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

object TelexKeyUtil {
    fun buildMapFromDualCharArrays(
        keys: CharArray,
        values: CharArray
    ): HashMap<Char, Char> {
        var x = HashMap<Char, Char>(keys.size)
        // Keys and values are paired by index. A values array shorter than keys throws, extra
        // values are ignored, and a repeated key keeps its last value.
        for (i in keys.indices)
            x[keys[i]] = values[i]
        return x
    }

    fun buildSetFromString(
        s: String
    ): HashSet<Char> {
        var x = HashSet<Char>()
        s.toCharArray().forEach {
            x.add(it)
        }
        return x
    }

    fun buildSetFromStringArray(
        strings: Array<String>
    ): HashSet<String> {
        var x = HashSet<String>(strings.size)
        strings.forEach {
            x.add(it)
        }
        return x
    }

    fun getStringBuilderFromCharArrayList(
        chars: ArrayList<Char>
    ): StringBuilder {
        var sb = StringBuilder()
        chars.forEach {
            sb.append(it)
        }
        return sb
    }
}
