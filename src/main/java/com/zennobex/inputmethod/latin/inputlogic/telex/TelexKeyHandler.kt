/*
 * Applies one typed key to a composing word in place: the converter may rewrite the whole word,
 * and otherwise the key's character is appended.
 */
package com.zennobex.inputmethod.latin.inputlogic.telex

class TelexKeyHandler {

    companion object {

        /**
         * Handle Telex key.
         */
        fun handleKey(keyCode: Int,  currentSbComposingWord: StringBuilder?) {

            // With no buffer the key is ignored and nothing changes.
            if (currentSbComposingWord == null) {
                return
            }

            val res = TelexKeyUnicodeConverter.getInstance(
                false
            ).convertCurrentStringFromKey(currentSbComposingWord.toString(), keyCode.toChar())
            // A null result and an empty result both count as no conversion.
            if (res!=null && res.isNotEmpty()) {
                currentSbComposingWord.setLength(0)
                currentSbComposingWord.append(res)
            } else {
                currentSbComposingWord.append(keyCode.toChar())
            }
        }

    }
}
