/*
 * Deferred call of FBNormalView.updateMediaHeight with the stored width and height; owner must be
 * non-null.
 */
package net.telrevan.aimee.emoticon.view;

class FBNormalViewMediaHeightTask implements Runnable {

    @Override
    public void run() {
        this.owner.updateMediaHeight(this.width, this.height);
    }

    FBNormalView owner;
    int height;
    int width;
}
