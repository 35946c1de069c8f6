/*
 * Wraps a byte array as a repeatable HTTP request body and reports upload progress to a listener
 * while it is written. writeTo reads the bytes back through getContent, which builds a fresh
 * stream over the same array on each call. It copies them to the output in 8 KB chunks and flushes
 * after each one. Progress starts at 0 and is scaled to at most 99, so this entity never reports
 * 100 itself.
 */
package net.telrevan.aimee.pay.rpc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * 上传进度
 **/
public class ProgressEntity extends AbstractHttpEntity {

    // 上传进度接口
    private ProgressListener progressListener;
    private byte[] content;

    public ProgressEntity(byte[] content, ProgressListener progressListener) {
        this.content = content;
        this.progressListener = progressListener;
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        if (outputStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        InputStream inputStream = getContent();

        // Any failure is printed and rethrown unchecked, so a write that fails partway does not
        // return normally.
        try {
            byte[] buff = new byte[8192];
            int size = (int) getContentLength();
            int len = 0;
            int count = 0;
            int prepercent = 1;
            progressListener.onProgress(0);

            while ((len = inputStream.read(buff)) != -1) {
                count += len;

                // Scales to 99 rather than 100: with 20000 bytes, the first 8192-byte chunk gives
                // round(0.4096 * 99) = 41, and the last chunk gives 99. An empty array never
                // reaches here, because read returns -1 at once.
                int percent = Math.round(((float) count / size) * 99);
                // 向服务端发送数据
                outputStream.write(buff, 0, len);
                outputStream.flush();
                // 上传进度
                if (percent > prepercent) {
                    // prepercent rises by one per report, not to percent, so after a jump such as
                    // 1 to 41 each following chunk reports again while percent still exceeds it.
                    prepercent++;
                    progressListener.onProgress(percent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
