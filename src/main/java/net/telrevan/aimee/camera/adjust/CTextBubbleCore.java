/*
 * Starts a move drag anchored at the given point only when the caller reports a hit; otherwise it
 * clears the mode and returns false.
 */
package net.telrevan.aimee.camera.adjust;

public class CTextBubbleCore extends TextBubbleCore {

	public boolean startDrag(float x, float y, boolean handle) {
		updateTransform();

		mapPoint(x, y);

		if (handle) {
			mode = MODE_MOVE;
			beginDrag(x, y);
			return true;
		} else {
			mode = MODE_NONE;
			return handle;
		}
	}
}
