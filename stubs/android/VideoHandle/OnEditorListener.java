// Stand-in for EpMedia (VideoHandle.*, Jni.*), which is not served: the editing callbacks.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** 0..1 */
    void onProgress(float progress);
}
