/*
 * Plays an animated GIF into an ImageView by loading frames on a shared background thread pool and
 * posting each bitmap to the main thread. Each static runGifAnim overload builds a
 * GifPlayAsyncTask and starts it at once through executeOnExecutor. That method queues a load
 * step, which fills frameItems from a stream or file, or reads the frame count from a callback,
 * and then queues the play step. The play step picks the current frame, posts it to the main
 * handler, and after the frame's delay queues itself again. cancel stops this loop through the
 * volatile isCancel flag and recycles frame bitmaps on the pool.
 */
package com.raltanor.utils.gif;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.raltanor.mcc.GIF;
import com.raltanor.mcc.GIF.Frame;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GifAnimUtil {
	private static final int minDuring = 40;

	/**
	 * Frames come from gifCallback.nextFrame on demand; repeat counts full loops, and a negative
	 * value plays forever because only positive values are decremented.
	 */
	public static GifPlayAsyncTask runGifAnim(ImageView imageview, int defaultResID, GifPlayAsyncTask.OnNextFrameCallback gifCallback, int repeat) {
		GifPlayAsyncTask gifPlayAsyncTask = new GifPlayAsyncTask(imageview, defaultResID, gifCallback, repeat);
		gifPlayAsyncTask.executeOnExecutor();
		return gifPlayAsyncTask;
	}

	/**
	 * Plays caller-supplied frames; this constructor leaves needRecyle false, so cancel does not
	 * recycle these frames unless setNeedRecyle(true) is called.
	 */
	public static GifPlayAsyncTask runGifAnim(final ImageView imageview, final String resultPath, int defaultResID, GIF.Frame[] frameItems, int repeat) {
		GifPlayAsyncTask gifPlayAsyncTask = new GifPlayAsyncTask(imageview, resultPath, defaultResID, frameItems, repeat);
		gifPlayAsyncTask.executeOnExecutor();
		return gifPlayAsyncTask;
	}

	public static GifPlayAsyncTask runGifAnim(final ImageView imageview, final String resultPath, int defaultResID, GIF.Frame[] frameItems, int repeat, GifPlayAsyncTask.FinishShow startListener, GifPlayAsyncTask.FinishShow finishShow) {
		GifPlayAsyncTask gifPlayAsyncTask = new GifPlayAsyncTask(imageview, resultPath, defaultResID, frameItems, repeat, startListener, finishShow);
		gifPlayAsyncTask.executeOnExecutor();
		return gifPlayAsyncTask;
	}

	/**
	 * Decodes the file at resultPath, loops forever (repeat -1) and recycles the frames on cancel.
	 */
	public static GifPlayAsyncTask runGifAnim(final ImageView imageview, final String resultPath, int defaultResID) {
		GifPlayAsyncTask gifPlayAsyncTask = new GifPlayAsyncTask(imageview, resultPath, defaultResID);
		gifPlayAsyncTask.executeOnExecutor();
		return gifPlayAsyncTask;
	}

	public static GifPlayAsyncTask runGifAnim(final ImageView imageview, final InputStream fileIS, int defaultResID) {
		GifPlayAsyncTask gifPlayAsyncTask = new GifPlayAsyncTask(imageview, fileIS, defaultResID);
		gifPlayAsyncTask.executeOnExecutor();
		return gifPlayAsyncTask;
	}

	/**
	 * 绘制GIF的外部类
	 *
	 */
	public static class GifPlayAsyncTask {
		ImageView imageView;
		private String resultPath;
		private int defaultResID;
		private int repeat;
		private boolean needRecyle;
		private int totalCount;
		private InputStream fileIS;
		private FinishShow startListener, finishShow;

		enum GifPlayType {
			PLAY_FROM_PATH,//从路径获取
			PLAY_FROM_FRAMES,//从缓存中获取
			PLAY_FROM_CALLBACK//回调中获取
		}

		public interface FinishShow {
			public void onStopListener();
		}

		private GifPlayType playType;
		/**
		 * Bitmap last put on the ImageView on the main thread; cancel and the callback path skip
		 * recycling it so the view never draws a recycled bitmap.
		 */
		private Bitmap currentBM;

		public boolean ifHasFrames() {
			return this.frameItems != null;
		}

		public GifPlayAsyncTask(ImageView imageView, String resultPath, int defaultResID) {
			this.imageView = imageView;
			this.resultPath = resultPath;
			this.defaultResID = defaultResID;
			needRecyle = true;
			repeat = -1;
			playType = GifPlayType.PLAY_FROM_PATH;
		}

		public GifPlayAsyncTask(ImageView imageView, String resultPath, int defaultResID, Frame[] frameItems, int repeat) {
			this.imageView = imageView;
			this.resultPath = resultPath;
			this.defaultResID = defaultResID;
			this.frameItems = frameItems;
			this.repeat = repeat;
			playType = GifPlayType.PLAY_FROM_FRAMES;
		}

		public GifPlayAsyncTask(ImageView imageView, String resultPath, int defaultResID, Frame[] frameItems, int repeat, FinishShow startListener, FinishShow finishShow) {
			this.startListener = startListener;
			this.finishShow = finishShow;
			this.imageView = imageView;
			this.resultPath = resultPath;
			this.defaultResID = defaultResID;
			this.frameItems = frameItems;
			needRecyle = true;
			this.repeat = repeat;
			playType = GifPlayType.PLAY_FROM_FRAMES;
		}

		public GifPlayAsyncTask(ImageView imageView, InputStream fileIS, int defaultResID) {
			this.imageView = imageView;
			this.fileIS = fileIS;
			this.defaultResID = defaultResID;
			needRecyle = true;
			repeat = -1;
			playType = GifPlayType.PLAY_FROM_PATH;
		}

		public GifPlayAsyncTask(ImageView imageView, int defaultResID, OnNextFrameCallback gifCallback, int repeat) {
			this.imageView = imageView;
			this.defaultResID = defaultResID;
			this.gifCallback = gifCallback;
			this.repeat = repeat;
			playType = GifPlayType.PLAY_FROM_CALLBACK;
		}

		public abstract interface OnNextFrameCallback {
			public abstract Frame nextFrame(int currentIndex);

			public abstract int getTotalCount();
		}

		private OnNextFrameCallback gifCallback;

		Frame[] frameItems;
		static ThreadPoolExecutor threadPoolExecutor;
		/**
		 * Bitmap picked by the latest play step and waiting for the main-thread post to display
		 * it.
		 */
		private Bitmap nextFrameImage;

		/**
		 * Returns deep copies: each bitmap is copied as an immutable ARGB_8888 bitmap, so the
		 * result outlives cancel recycling the originals; null slots stay null, and null is
		 * returned before frames are loaded.
		 */
		public Frame[] getFrames() {
			if (frameItems != null) {
				Frame[] framItemTemps = new Frame[frameItems.length];
				for (int i = 0; i < frameItems.length; i++) {
					if (frameItems[i] == null) {
						framItemTemps[i] = null;
					} else {
						Frame frame = new Frame();
						frame.duration = frameItems[i].duration;
						frame.image = frameItems[i].image.copy(Bitmap.Config.ARGB_8888, false);
						framItemTemps[i] = frame;
					}
				}
				return framItemTemps;
			}
			return null;

		}

		//设置true 是 取消时回收内存
		public void setNeedRecyle(boolean needRecyle) {
			this.needRecyle = needRecyle;
		}

		/**
		 * 取消 动画
		 */
		public void cancel() {
			// Set first so that runnables already running on the pool or posted to the main
			// handler see it and stop.
			isCancel = true;
			if (runnable != null) {
				// Removes the step only while it is still queued; a step already running finishes,
				// but its isCancel checks prevent further work.
				threadPoolExecutor.remove(runnable);
				runnable = null;
			}
			if (playRunnable != null) {
				threadPoolExecutor.remove(playRunnable);
				playRunnable = null;
			}
			threadPoolExecutor.execute(new Runnable() {
				public void run() {
					try {
						//回收内存
						if (needRecyle) {
							if (frameItems != null) {
								for (Frame frameItem : frameItems) {
									if (frameItem != null && frameItem.image != null) {
										// The bitmap currently on screen is kept so the ImageView
										// is not left drawing a recycled bitmap.
										if (frameItem.image != currentBM && !frameItem.image.isRecycled()) {
											frameItem.image.recycle();
										}
									}
								}

							}
							if (nextFrameImage != null && nextFrameImage != currentBM && !nextFrameImage.isRecycled()) {
								nextFrameImage.recycle();
								nextFrameImage = null;
							}
							frameItems = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * Volatile because it is written by the caller of cancel and read on pool threads and on
		 * the main thread.
		 */
		private volatile boolean isCancel;
		int currentIndex = 0;//当前播放的索引

		/**
		 * 多线程播放实现code
		 */
		public void executeOnExecutor() {
			// The pool is static, created on first use and shared by every task; with an unbounded
			// queue it never grows past its core size, so raising the core size to 5 is what
			// allows up to five threads.
			if (threadPoolExecutor == null) {
				threadPoolExecutor = new ThreadPoolExecutor(1, 5, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
				threadPoolExecutor.setCorePoolSize(5);
			}
			Print.d("sqc", "GifPlayAsyncTask  executeOnExecutor: " + threadPoolExecutor.getTaskCount());
			runnable = new Runnable() {
				public void run() {
					if (startListener != null) {
						// Runs on a pool thread, before any frame is loaded.
						startListener.onStopListener();
					}
					if (playType == GifPlayType.PLAY_FROM_PATH) {//从文件解析
						// A stream given to the constructor takes priority; otherwise resultPath
						// is opened.
						if (fileIS == null) {
							fileIS = Util.readInSFromFile(resultPath);
						}
						if (fileIS == null) {
							callFaild();
						} else {
							GifDecoder gifDecode = new GifDecoder(new GifAction() {
								@Override
								public void parseOk(boolean parseStatus, int frameIndex) {

								}
							});

							// A null result is caught by the play step, which then shows the
							// default image.
							frameItems = gifDecode.decodeGIF(fileIS);
						}
					}
					if (playType == GifPlayType.PLAY_FROM_CALLBACK) {
						totalCount = gifCallback.getTotalCount();
					} else {
						if (frameItems != null) {
							totalCount = frameItems.length;
						}
					}
					// Play is queued only after loading finishes, and a cancel during loading
					// stops it here.
					if (!isCancel) {
						threadPoolExecutor.execute(playRunnable);
					}
				}
			};
			playRunnable = new Runnable() {//播放动画

				public void run() {
					if (playType != GifPlayType.PLAY_FROM_CALLBACK && frameItems == null) {
						callFaild();
						return;
					}
					Frame framItem = null;//播放的帧
					if (playType == GifPlayType.PLAY_FROM_CALLBACK) {
						// In callback mode each frame comes fresh from the callback, so the
						// previous bitmap is recycled before fetching the next, unless it is the
						// one on screen.
						if (nextFrameImage != null && nextFrameImage != currentBM && !nextFrameImage.isRecycled()) {
							nextFrameImage.recycle();
							nextFrameImage = null;
						}
						framItem = gifCallback.nextFrame(currentIndex);
					} else {
						framItem = frameItems[currentIndex];
					}
					// Duration is treated as hundredths of a second, e.g. 8 gives an 80 ms delay.
					long timeD = framItem.duration * 10;
					nextFrameImage = framItem.image;
					// A loop ends on the last index: with 3 frames and repeat 2, repeat drops to 1
					// at index 2 of the first loop and to 0 at index 2 of the second.
					if (repeat > 0 && currentIndex == (totalCount - 1)) {//设置了播放次数时，每播完一轮减一
						repeat--;
					}
					// Final frame: the same index is fetched again and shown after its delay, and
					// no further play step is scheduled, so playback ends; a repeat of 0 at start
					// shows only frame 0.
					if (repeat == 0) {
						if (playType == GifPlayType.PLAY_FROM_CALLBACK) {
							if (nextFrameImage != null && nextFrameImage != currentBM && !nextFrameImage.isRecycled()) {
								nextFrameImage.recycle();
								nextFrameImage = null;
							}
							framItem = gifCallback.nextFrame(currentIndex);
						} else {
							if (frameItems != null) {
								framItem = frameItems[currentIndex];
							}
						}
						if (framItem != null) {
							nextFrameImage = framItem.image;
						} else {
							nextFrameImage = null;
						}
						MCThreadManager.getMainHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isCancel) {
									return;
								}
								if (finishShow != null) {
									finishShow.onStopListener();
								}
								if (nextFrameImage != null && !nextFrameImage.isRecycled()) {
									imageView.setImageBitmap(nextFrameImage);
									currentBM = nextFrameImage;
								}
							}
						}, timeD);
					} else {
						// Advances with wrap-around, e.g. with 3 frames index 2 becomes 0; the
						// frame picked above is still the one posted next.
						currentIndex = ++currentIndex % totalCount;
						// Shows the frame at once on the main thread, where the ImageView must be
						// updated; finishShow is invoked on every frame display, not only at the
						// end.
						MCThreadManager.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								if (isCancel) {
									return;
								}
								if (finishShow != null) {
									finishShow.onStopListener();
								}
								if (nextFrameImage != null && !nextFrameImage.isRecycled()) {
									imageView.setImageBitmap(nextFrameImage);
									currentBM = nextFrameImage;
								}
							}
						});
						// The next play step is queued only after this frame's delay, so frames
						// advance at their own pace and a cancel in between stops the loop.
						MCThreadManager.getMainHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isCancel) {
									return;
								}
								if (finishShow != null) {
									finishShow.onStopListener();
								}
								threadPoolExecutor.execute(playRunnable);
							}
						}, timeD);

					}
				}
			};
			threadPoolExecutor.execute(runnable);
		}

		/**
		 * Posts to the main thread because it changes the ImageView; a defaultResID of 0 or less
		 * means no fallback image is set.
		 */
		private void callFaild() {
			MCThreadManager.getMainHandler().post(new Runnable() {
				public void run() {
					if (defaultResID > 0) {
						imageView.setImageResource(defaultResID);
					}
				}
			});

		}

		/**
		 * Load and play steps, held so cancel can remove them from the pool queue; playRunnable
		 * re-queues itself for each frame.
		 */
		private Runnable runnable;
		private Runnable playRunnable;
	}
}
