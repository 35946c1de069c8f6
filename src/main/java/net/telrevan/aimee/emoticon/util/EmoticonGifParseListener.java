/*
 * GIF parse callback whose parse-result method does nothing.
 */
package net.telrevan.aimee.emoticon.util;

import com.raltanor.utils.gif.GifAction;

class EmoticonGifParseListener implements GifAction {
    @Override
    public void parseOk(boolean parseStatus, int frameIndex) {

    }
}
