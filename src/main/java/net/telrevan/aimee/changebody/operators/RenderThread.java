/*
 * Draws named surfaces from one background thread that owns its GL context. Each pass of run
 * snapshots the texture keys, sets up GL surfaces for new keys, drains queued tasks, redraws each
 * set-up surface whose frame is dirty or due, then sleeps 30 ms. The per-key maps share one key
 * set and are read under textureLock, while animation rendering runs under animLock. Setup and
 * tasks stop after about 30 ms of a pass. Clearing running ends the loop, then all GL objects are
 * destroyed and the finish listener is called.
 */
package net.telrevan.aimee.changebody.operators;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.GLSurface;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.utils.GifAnimUtil;

public class RenderThread extends Thread {

    /**
     * Static, so shared by all instances: false from the start of a run until its teardown and
     * finish callback are done.
     */
    private static boolean finished = true;
    private GLContext glContext;
    private GLRenderTarget renderTarget;
    private Map<String, GLSurface> surfaces = new HashMap<>();
    private Map<String, Integer> surfaceWidths = new HashMap<>();
    private Map<String, Integer> surfaceHeights = new HashMap<>();
    private Map<String, SurfaceTexture> textures = new HashMap<>();
    /**
     * Per key, whether setupSurface has run; keys missing here are skipped by both setup and
     * redraw.
     */
    private Map<String, Boolean> surfaceCreated = new HashMap<>();
    private Map<String, Matrix> matrices = new HashMap<>();
    private Map<String, OnRenderListener> setupListeners = new HashMap<>();
    private List<OnRenderListener> taskQueue = new ArrayList<>();
    /**
     * One-shot callbacks, removed after the next rendered frame of their key.
     */
    private Map<String, OnRenderListener> frameListeners = new HashMap<>();
    /**
     * Frame counter per key, advanced when a deadline passes and stored back modulo the frame
     * count.
     */
    private Map<String, Integer> frameIndices = new HashMap<>();
    private Map<String, Boolean> dirtyFlags = new HashMap<>();
    /**
     * Time in ms when the next frame is due; 0 means no timed advance.
     */
    private Map<String, Long> frameDeadlines = new HashMap<>();
    private OnRenderListener finishListener;
    private Map<String, Boolean> loopFlags = new HashMap<>();

    /**
     * Checked between every phase, so clearing it ends the loop without finishing the pass.
     */
    private boolean running = true;
    /**
     * While set, the thread only polls every 100 ms and touches no GL object.
     */
    private boolean paused;

    public Object textureLock = new Object();
    public Object animLock = new Object();
    /**
     * Reused snapshot of texture keys, so the lock is held per key rather than over the whole pass
     * and other threads can change the maps between keys.
     */
    ArrayList<String> pendingKeys = new ArrayList<>();

    @Override
    public void run() {
        finished = false;
        while (running) {
            while (paused) {
                try {
                    Thread.sleep(100);
                    if (!running)
                        break;

                } catch (Exception e) {}
            }

            if (!running)
                break;


            long frameStart = System.currentTimeMillis();
            pendingKeys.clear();
            synchronized (textureLock) {
                for (String key : textures.keySet()) {
                    pendingKeys.add(key);
                }
            }
            if (!running)
                break;

            // The label lets the time budget or a stop request leave the whole setup loop from
            // inside the synchronized block.
            renderTask:
            {
                // 初始化显示表面
                for (String key : pendingKeys) {
                    synchronized (textureLock) {
                        if (!running || System.currentTimeMillis() - frameStart > 30)
                            break renderTask;
                        if (!surfaceCreated.containsKey(key))
                            continue;
                        // A surface whose height is Integer.MIN_VALUE is set up without a texture,
                        // which still creates the GL context and runs its setup listener; any
                        // other surface waits for its SurfaceTexture.
                        if (!surfaceCreated.get(key)) {
                            // 当前显示表面的视窗还没创建
                            if (surfaceHeights.get(key) != Integer.MIN_VALUE && textures.get(key) == null) {
                                // 等待当前显示表面的视窗纹理的生成
                                continue;
                            }

                            setupSurface(key);
                            surfaceCreated.put(key, true);
                        }
                    }
                }
            }
            if (!running)
                break;

            // The context is created only inside setupSurface, so nothing else can run until some
            // surface has been set up.
            if (glContext == null) {
                try {
                    // 没有GL上下文，无法进行渲染其他内容
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                continue;
            }
            if (!running)
                break;

            // true表示要对所有的显示表面都刷一遍
            boolean forceRefresh = false;
            // 执行Task任务
            while (!taskQueue.isEmpty()) {
                // Tasks past the 30 ms budget stay queued for the next pass.
                if (!running || System.currentTimeMillis() - frameStart > 30)
                    break;
                OnRenderListener task;
                synchronized (taskQueue) {
                    // Re-checked under the lock since the queue may empty between the loop test
                    // and taking it; continue goes back to that test.
                    if (taskQueue.isEmpty())
                        continue;
                    task = taskQueue.get(0);
                    taskQueue.remove(0);
                }
                if (task != null) {
                    try {
                        task.onPrepare(null);
                        // A task returning true marks every surface dirty so all redraw; a
                        // throwing task is logged and the next one still runs.
                        if (task.onExecute(glContext, renderTarget)) {
                            forceRefresh = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!running)
                break;

            if (forceRefresh) {
                // 标记为脏区域要重新绘制
                for (String key : dirtyFlags.keySet()) {
                    dirtyFlags.put(key, true);
                }
            }


            // Taken again because setup and tasks may have added or removed textures.
            pendingKeys.clear();
            synchronized (textureLock) {
                for (String key : textures.keySet()) {
                    pendingKeys.add(key);
                }
            }

            // 重绘显示表面
            for (String key : pendingKeys) {
                synchronized (textureLock) {
                    if (!running)
                        break;
                    if (!surfaceCreated.containsKey(key))
                        continue;
                    if (!surfaceCreated.get(key))
                        continue;
                    if (textures.get(key) == null)
                        continue;
                    renderFrame(key);
                }
            }

            if (!running)
                break;

            // 慢点睡，等下一帧
            try {
                // Fixed pause after the work, so a pass lasts its work time plus 30 ms.
                Thread.sleep(30);
            } catch (Exception e) {}
            continue;
        }

        // 退出
        release();

        if (finishListener != null) {
            finishListener.onDestroyed();
        }
        Print.e("COLOR", "COLOR", "Destoryed");
        finished = true;
    }

    /**
     * Runs on the render thread: the first call loads the native core library, initializes
     * GifAnimUtil and creates the context and render target, so GL objects belong to this thread.
     * An invalid context throws out of run. A previous surface for the name is destroyed before a
     * new one wraps the texture at the stored size.
     */
    private void setupSurface(String name) {
        if (glContext == null) {
            System.loadLibrary("TelreVanCore");
            GifAnimUtil.initialize();
            glContext = new GLContext();
        }
        if (renderTarget == null) {
            renderTarget = new GLRenderTarget(glContext);
        }
        if (!glContext.isValid()) {
            throw new RuntimeException();
        }
        SurfaceTexture surfaceTexture = textures.get(name);
        if (surfaceTexture != null) {
            GLSurface old = surfaces.get(name);
            if (old != null && old.isValid()) {
                old.destroy();
            }
            GLSurface newSurface = new GLSurface(glContext, new Surface(surfaceTexture),
                    surfaceWidths.get(name), surfaceHeights.get(name));
            surfaces.put(name, newSurface);
        }
        OnRenderListener setupListener = setupListeners.get(name);
        if (setupListener != null) {
            try {
                setupListener.onPrepare(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Draws one frame if the key is dirty or its deadline has passed. Example: 4 frames, counter 5
     * and a passed deadline give counter 6 and frame 6 % 4 = 2; a frame duration of 5 gives an
     * interval of 50, so a looping key is due again 50 ms later. Only looping animations with more
     * than one frame set a new deadline.
     */
    private void renderFrame(String name) {
        boolean needRenderFlag = dirtyFlags.get(name);
        // 执行帧渲染
        if (frameDeadlines.get(name) != 0 && frameDeadlines.get(name) < System.currentTimeMillis()) {
            // 需要渲染的帧已经过期，到下一帧
            frameIndices.put(name, frameIndices.get(name) + 1);
            needRenderFlag = true;
        }
        if (needRenderFlag) {
            dirtyFlags.put(name, false);
            //获取当前动画
            synchronized (animLock) {
                try {
                    Animation currentAnim = RenderManager.Instance(name)
                            .getCurrentAnimation();
                    if (currentAnim != null && currentAnim.isValid()) {
                        int framesCount = currentAnim.getNumberOfFrames();
                        int frameIndex = frameIndices.get(name) % framesCount;
                        int interval = currentAnim.getFrameDuration(frameIndex) * 10;

                        if (framesCount > 1) {
                            if (loopFlags.get(name)) {
                                // 如果是循环播放，则要指定下一帧的渲染时间
                                frameDeadlines.put(name, System.currentTimeMillis() + interval);
                            }
                        }
                        frameIndices.put(name, frameIndex);
                        RenderManager.Instance(name).renderAll(name, glContext, renderTarget, frameIndex);
                        // The surface is cleared to fully transparent before the render target is
                        // presented with the key's matrix.
                        surfaces.get(name).setBackgroundColor(0, 0, 0, 0);
                        GLSurface surface = surfaces.get(name);
                        surface.present(renderTarget, true, matrices.get(name));
                        OnRenderListener frameListener = frameListeners.get(name);
                        if (frameListener != null) {
                            frameListener.onFrameRendered(renderTarget, frameIndex, interval);
                            frameListeners.put(name, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Destroys the context, every surface and the render target, then drops the per-key setup
     * state; called only at the end of run, on this thread.
     */
    private void release() {
        if (glContext != null) {
            glContext.destroy();
            glContext = null;
        }
        for (GLSurface surface : surfaces.values()) {
            if (surface != null)
                surface.destroy();
        }
        surfaces.clear();
        if (renderTarget != null) {
            renderTarget.destroy();
            renderTarget = null;
        }
        surfaceWidths.clear();
        surfaceHeights.clear();
        textures.clear();
        surfaceCreated.clear();
        setupListeners.clear();
        frameListeners.clear();
    }
}
