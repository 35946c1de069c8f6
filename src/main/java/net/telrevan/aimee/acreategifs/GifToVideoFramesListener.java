/*
 * Callbacks for the step that turns the extracted JPEG frames into galleryDir/test.mp4. On success
 * a second step runs, chosen by task.useGifRoute, and its own listener hands the final failure or
 * success back to the GifToVideoTask this was created with.
 */
package net.telrevan.aimee.acreategifs;

import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import net.telrevan.aimee.utils.Util;

class GifToVideoFramesListener implements OnEditorListener {
    final GifToVideoTask task;

    GifToVideoFramesListener(GifToVideoTask task) {
        this.task = task;
    }

    @Override
    public void onFailure() {
        Log.d("sqc", "onFailure");
        task.showFailure();
    }

    @Override
    public void onSuccess() {
        Log.d("sqc", "onsuc");
        if (task.useGifRoute) {
            String fileName = new File(Util.galleryDir, "test.mp4").getAbsolutePath();
            long duration = VideoUitls.a(fileName);
            // Keeps the task's aspect ratio at a fixed width of 800, e.g. 400x300 gives a height
            // of 600.
            int height = (int) (800.0f / ((task.width * 1.0f) / task.height));
            CmdList cmdList = new CmdList();
            // Builds an ffmpeg command that overwrites outputFile (-y) with test.mp4 re-encoded as
            // a gif 800 pixels wide.
            cmdList.g("ffmpeg").g("-y").g("-i").g(fileName).g("-ss").e(0).g("-t").a(duration).g("-s").g("800x" + height).g("-f").g("gif").g(task.outputFile.getAbsolutePath());
            ComicSaveHelper.execCmd(cmdList, duration, new GifToVideoConvertListener(this));
            return;
        }
        // Otherwise the same test.mp4 is listed four times and passed with an output option sized
        // to the task's width and height, and GifToVideoMergeListener receives the result.
        ArrayList<EpVideo> arrayList = new ArrayList<>();
        arrayList.add(new EpVideo(new File(Util.galleryDir, "test.mp4").getAbsolutePath()));
        arrayList.add(new EpVideo(new File(Util.galleryDir, "test.mp4").getAbsolutePath()));
        arrayList.add(new EpVideo(new File(Util.galleryDir, "test.mp4").getAbsolutePath()));
        arrayList.add(new EpVideo(new File(Util.galleryDir, "test.mp4").getAbsolutePath()));
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(task.outputFile.getAbsolutePath());
        outputOption.h(task.width);
        outputOption.g(task.height);
        outputOption.b = 30;
        outputOption.c = 10;
        EpEditor.b(arrayList, outputOption, new GifToVideoMergeListener(this));
    }

    @Override
    public void a(float v) {
        Log.d("sqc", "onProgress  " + v);
    }
}
