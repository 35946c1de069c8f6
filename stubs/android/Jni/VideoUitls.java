// Stand-in for EpMedia (VideoHandle.*, Jni.*), which is not served: video facts read with jcodec.
package Jni;

import java.io.File;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

public class VideoUitls {
    /** Length of an MP4 video in microseconds, 0 when it cannot be read. */
    public static long getDuration(String path) {
        try (SeekableByteChannel ch = NIOUtils.readableChannel(new File(path))) {
            return (long) (MP4Demuxer.createMP4Demuxer(ch).getVideoTrack().getMeta().getTotalDuration() * 1000000);
        } catch (Exception e) {
            return 0;
        }
    }
}
