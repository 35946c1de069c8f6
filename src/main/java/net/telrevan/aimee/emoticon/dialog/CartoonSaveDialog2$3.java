package net.telrevan.aimee.emoticon.dialog;

class CartoonSaveDialog2$3 implements FlingDownGestureDetector.FlingListener {
    CartoonSaveDialog2 dialog;

    @Override
    public void onFlingDown() {
        dialog.dismissWithAnimation();
    }
}
