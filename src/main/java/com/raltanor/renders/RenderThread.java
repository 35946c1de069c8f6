/*
 * Runs all GL work on one looper thread, kept as a single process-wide instance. start loads the
 * native mcc library, builds renderHandler on the new looper and queues initGLContext, so the
 * GLContext and GLRenderTarget exist before any task posted later runs. Callers then queue work:
 * initRender binds a SurfaceTexture to a surface ID, onRender and reDraw draw into the shared
 * target, and reDraw presents that target to the ID's surface with the ID's matrix. interrupt
 * queues destoryAll followed by quit, and forceDestory clears the shared instance.
 */
package com.raltanor.renders;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.GLSurface;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.utils.Print;

import java.util.HashMap;
import java.util.Map;

/**
 * @类描述：自定义的渲染线程
 */
public class RenderThread extends HandlerThread {
	/**
	 * Single shared instance, read and created under the RenderThread class lock in CreateInstance
	 * and GetInstance, and cleared under it in forceDestory.
	 */
	private static RenderThread instance;
	public static final String TAG = RenderThread.class.getSimpleName();

	/**
	 * Created in start after super.start(); HandlerThread.getLooper waits until the looper exists,
	 * so every method that posts work must be called after start.
	 */
	private Handler renderHandler;

	/**
	 * Marks the messages that cancelAllRunnable may drop. initGLContext and initRender are posted
	 * without it, so the context and surfaces are still created.
	 */
	private final Object cancelToken = new Object();

	/**
	 * Transform for each surface ID, passed to present in reDraw. initRender fills it on the
	 * render thread, while removeSurface and the setGlobalMatrix methods change it on the calling
	 * thread.
	 */
	private Map<String, Matrix> globalMatrixMap = new HashMap<String, Matrix>();

	/**
	 * GLSurfaces keyed by surface ID. Only tasks running on the render thread read or change it:
	 * initRender, reDraw and destoryAll.
	 */
	private Map<String, GLSurface> m_surfaceMap = new HashMap<String, GLSurface>();

	private GLContext m_glContext = null;

	private GLRenderTarget m_target = null;

	private RenderThread(String name) {
		super(name);
	}

	/**
	 * Creates and starts the thread on the first call. Later calls return that same instance until
	 * forceDestory clears it.
	 */
	public static RenderThread CreateInstance() {
		synchronized (RenderThread.class) {
			if (instance == null) {
				instance = new RenderThread(RenderThread.class.getName());
				instance.start();
			}
			return instance;
		}
	}

	public static RenderThread GetInstance() {
		synchronized (RenderThread.class) {
			return instance;
		}
	}

	private void destoryAll() {
		if (m_glContext != null) {
			m_glContext.destroy();
			m_glContext = null;
		}

		for (GLSurface surface : m_surfaceMap.values()) {
			if (surface != null) {
				surface.destroy();
			}
		}

		m_surfaceMap.clear();

		if (m_target != null) {
			m_target.destroy();
			m_target = null;
		}
	}

	/**
	 * interrupt runs twice here, so two teardown tasks are queued. Looper.quit in the first
	 * discards the rest of the queue, so destoryAll runs once. Holding the instance's monitor
	 * pairs with isRunning, which reads isAlive under the same lock.
	 */
	public static void forceDestory() {
		synchronized (RenderThread.class) {
			RenderThread renderThread = instance;
			if (renderThread != null) {
				synchronized (renderThread) {
					renderThread.interrupt();
				}
				renderThread.interrupt();
				instance = null;
			}
		}
	}

	/**
	 * Runs as the first task on the render thread. InitRenderCode must return before the GLContext
	 * is built. The null checks keep an existing context and target if this runs again. A context
	 * that reports invalid throws a RuntimeException out of the looper.
	 */
	private void initGLContext() {
		RenderUtil.InitRenderCode();
		if (m_glContext == null) {
			m_glContext = new GLContext();
		}
		if (m_target == null) {
			m_target = new GLRenderTarget(m_glContext);
		}
		if (!m_glContext.isValid())
			throw new RuntimeException();
	}

	/**
	 * Gives false when there is no instance. Otherwise it reports whether the thread is still
	 * alive, so it turns false once a quit looper lets the thread end.
	 */
	public static boolean isRunning() {
		RenderThread renderThread = GetInstance();
		if (renderThread == null)
			return false;
		synchronized (renderThread) {
			return renderThread.isAlive();
		}
	}

	/**
	 * Tags the task with cancelToken and queues it at the current uptime, which places it after
	 * tasks already due, as a plain post would.
	 */
	private void runOnRenderThread(Runnable runnable) {
		renderHandler.postAtTime(runnable, cancelToken, SystemClock.uptimeMillis());
	}

	/**
	 * 清除所有在 MessageQueue中，所在队列中的消息
	 * The context and surface setup (initGLContext, initRender) stay queued.
	 */
	public void cancelAllRunnable() {
		renderHandler.removeCallbacksAndMessages(cancelToken);
	}

	/**
	 * 清除，在 MessageQueue 中想要删除的消息
	 * @param runnable
	 */
	public void cancelRunnable(Runnable runnable) {
		// Drops the runnable only if it is still pending. onRender returns the runnable it queued,
		// and that runnable can be passed here to drop a render that has not run yet.
		renderHandler.removeCallbacks(runnable);
	}

	/**
	 * The listener must not be null. A null surfaceTexture still resets the ID's matrix and calls
	 * the listener, but leaves any stored surface for the ID untouched.
	 */
	public void initRender(final String surfaceID, final SurfaceTexture surfaceTexture, final int previewW, final int previewH, final OnRTListener onInitListener) {
		renderHandler.post(new Runnable() {
			public void run() {
				if (surfaceTexture != null) {
					GLSurface surface = m_surfaceMap.get(surfaceID);
					// The surface already stored for this ID is destroyed, if it is valid, before
					// the new one replaces it in the map.
					if (surface != null) {
						if (surface.isValid())
							surface.destroy();
					}

					surface = new GLSurface(m_glContext, new Surface(surfaceTexture), previewW, previewH);

					m_surfaceMap.put(surfaceID, surface);
				}

				// Each call resets the ID's matrix to identity, discarding any offset or scale set
				// earlier.
				globalMatrixMap.put(surfaceID, new Matrix());

				onInitListener.onRenderThread();
			}
		});
	}

	/**
	 * Queues the teardown first and then interrupts, so the woken looper already has the teardown to run.
	 */
	@Override
	public void interrupt() {
		runOnRenderThread(new Runnable() {
			public void run() {
				// Releases the context, every surface and the target on the thread that made them.
				// quit then stops the looper, so no later task runs.
				destoryAll();
				quit();
			}
		});
		super.interrupt();
	}

	/**
	 * Exceptions and errors from the listener are printed and swallowed, so one failing task does
	 * not stop the looper.
	 */
	public void onRT(final OnRTListener onRTListener) {
		runOnRenderThread(new Runnable() {
			@Override
			public void run() {
				try {
					onRTListener.onRenderThread();
				} catch (Exception | Error e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Drops every pending message but initGLContext and initRender, including queued renders and
	 * reDraws, so this one runs next after any pending setup.
	 */
	public void onRTWithClearOthers(final OnRTListener onRTListener) {
		cancelAllRunnable();
		runOnRenderThread(new Runnable() {
			@Override
			public void run() {
				try {
					onRTListener.onRenderThread();
				} catch (Exception | Error e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The listener receives the context and target made in initGLContext. The returned runnable
	 * lets the caller cancel this render with cancelRunnable.
	 */
	public Runnable onRender(final OnRenderListener onRenderListener) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					onRenderListener.onRender(m_glContext, m_target);
				} catch (Exception | Error e) {
					e.printStackTrace();
				}
			}
		};
		runOnRenderThread(runnable);
		return runnable;
	}

	/**
	 * 重绘当前帧
	 */
	public void reDraw(final String surfaceID, final OnRTListener onRTListener) {
		Print.i(TAG, TAG, "reDraw     1");

		runOnRenderThread(new Runnable() {
			@Override
			public void run() {
				Print.i(TAG, TAG, "reDraw     2");
				// Returns without drawing or calling the listener when RenderManager has no entry
				// for the ID, or when the ID's current animation is missing or invalid.
				if (RenderManager.Instance(surfaceID) == null) {
					return;
				}
				Animation currentAnimation = RenderManager.Instance(surfaceID).getCurrentAnimation();
				if (currentAnimation != null && currentAnimation.isValid()) {
					// Renders into the shared target first; presenting afterwards copies that
					// target onto the ID's surface.
					RenderManager.Instance(surfaceID).renderAll(surfaceID, m_glContext, m_target, 0);
					Print.i(TAG, TAG, "reDraw     3");
					// An ID whose initRender had no surfaceTexture has no surface to present to.
					if (m_surfaceMap.get(surfaceID) != null) {
						(m_surfaceMap.get(surfaceID)).setBackgroundColor(0.0F, 0.0F, 0.0F, 0.f);
						// An ID whose matrix was dropped by removeSurface presents with a fresh
						// identity matrix, which is not stored.
						Matrix globalMatrix = globalMatrixMap.get(surfaceID);
						if (globalMatrix == null) {
							globalMatrix = new Matrix();
						}
						(m_surfaceMap.get(surfaceID)).present(m_target, true, globalMatrix);
					}

					Print.i(TAG, TAG, "reDraw     4");

					if (onRTListener != null) {
						onRTListener.onRenderThread();
					}
				}
			}
		});
	}

	/**
	 * Drops only the matrix. The GLSurface stays in m_surfaceMap until another initRender for the
	 * ID or until destoryAll.
	 */
	public void removeSurface(String surfaceID) {
		globalMatrixMap.remove(surfaceID);
	}

	/**
	 * Adds to any earlier translation on the stored matrix. The ID must already have a matrix: one
	 * from an initRender task that has run, and not since removed.
	 */
	public void setGlobalMatrixOffset(String surfaceID, float x, float y) {
		Matrix matrix = globalMatrixMap.get(surfaceID);
		matrix.postTranslate(x, y);
	}

	public void setGlobalMatrixScale(String surfaceID, float x, float y) {
		Matrix matrix = globalMatrixMap.get(surfaceID);
		if (null == matrix) {
			matrix = new Matrix();
		}
		// Resetting first makes the scale replace any earlier offset or scale. For example, an
		// offset of (10, 0) followed by a scale of (2, 2) leaves only the 2x scale.
		matrix.reset();
		matrix.postScale(x, y);
	}

	@Override
	public void start() {
		// The native mcc library is loaded before the thread starts, and so before initGLContext
		// runs on it.
		System.loadLibrary("mcc");
		super.start();

		Looper looper = getLooper();
		renderHandler = new Handler(looper);

		renderHandler.post(new Runnable() {
			public void run() {
				initGLContext();
			}
		});
	}
}
