/*
 * Wraps a byte array as a repeatable Apache HttpEntity that reports upload progress to a
 * ProgressListener. writeTo copies the array to the output in 8 KB chunks, flushing each one, and
 * reports a percentage scaled to 0 through 99, so it never reaches 100.
 */
package net.telrevan.networks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

public class ProgressEntity extends AbstractHttpEntity {
    private byte[] data;
    private ProgressListener listener;

    public ProgressEntity(byte[] data, ProgressListener listener) {
        this.data = data;
        this.listener = listener;
    }

    /**
     * Repeatable because getContent and writeTo each open a fresh stream over the same array.
     */
    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        return data.length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(this.data);
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        if (outputStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        InputStream inputStream = new ByteArrayInputStream(data);
        try {
            byte[] buffer = new byte[8192];
            int len;
            int totalBytes = 0;
            // newMax rises by one per report, so a percent must beat a slowly rising bar: 10000
            // bytes reports 0, then 81 after 8192 bytes, then 99. An empty array reports only 0.
            int newMax = 1;
            int size = data.length;
            listener.update(0);

            /** Read from InputSteam and write
             * the contents immediately to the outputStream.
             */
            while ((len = inputStream.read(buffer)) != -1) {
                totalBytes += len;
                int percent = Math.round(((float)totalBytes / (float)size) * 99);
                outputStream.write(buffer, 0, len);
                outputStream.flush();
                if (percent > newMax) {
                    newMax++;
                    listener.update(percent);
                }
            }
        } catch(Exception e) {
            // Write errors are printed and rethrown unchecked, so a write that fails partway
            // does not return normally.
            e.printStackTrace();
            // Rethrowing unchecked lets writeTo keep its no-throws signature while still failing
            // the send.
            throw new RuntimeException(e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) { /* Do nothing */ }
        }
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

}
