// Stand-in for EpMedia (VideoHandle.*, Jni.*), which is not served. Like EpMedia, each edit is an ffmpeg
// command handed to Jni.FFmpegCmd, which runs it on the calling thread.
package VideoHandle;

import java.util.List;

import Jni.FFmpegCmd;

public class EpEditor {
    /** Numbered pictures (a printf pattern such as image%2d.jpg) to a w x h video at rate frames a second. */
    public static void pic2video(String input, String output, int w, int h, float rate, OnEditorListener listener) {
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg").append("-y").append("-f").append("image2").append("-r").append(rate)
                .append("-i").append(input).append("-s").append(w + "x" + h).append(output);
        FFmpegCmd.exec(cmd.toArray(new String[0]), 0, listener);
    }

    /** The videos one after another, in one output video. */
    public static void merge(List<EpVideo> videos, OutputOption outputOption, OnEditorListener listener) {
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg").append("-y");
        for (EpVideo video : videos) {
            cmd.append("-i").append(video.getVideoPath());
        }
        if (outputOption.frameRate > 0) {
            cmd.append("-r").append(outputOption.frameRate);
        }
        if (outputOption.width > 0 && outputOption.height > 0) {
            cmd.append("-s").append(outputOption.width + "x" + outputOption.height);
        }
        cmd.append(outputOption.outPath);
        FFmpegCmd.exec(cmd.toArray(new String[0]), 0, listener);
    }

    public static class OutputOption {
        String outPath;
        public int frameRate = 0;
        public int bitRate = 0;
        int width = 0;
        int height = 0;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
