/*
 * Callback interface with a single success method that receives a file path string.
 */
package net.telrevan.aimee.set.listener;

public interface UpdateHeadListener {
    void success(String filePath);
}
