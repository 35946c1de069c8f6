package net.telrevan.common.listener;

/**
 * Called once the app has entered the function that was being prepared (the avatar maker or the
 * home screen); the caller usually finishes itself here.
 */
public interface OnEnterFunctionListener {
    void onEnterFunction();
}
