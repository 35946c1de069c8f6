package net.telrevan.common.test.testresource;

/**
 * Told when ResourceManager.loadTestResources has finished, whether the request succeeded or not.
 */
public interface OnTestResourceCallback {
    void finish();
}
