/*
 * Wraps an animation handle stored in nativeContext, which is created from a stream and then
 * queried, drawn or exported through static calls on M. The constructor obtains the handle and any
 * extra JSON data. Every query, draw or export method first requires a non-zero handle, and
 * drawing or exporting also require non-zero handles on the GL context and render target. destroy
 * releases the handle and sets it to zero, after which those methods throw IllegalStateException,
 * while the static helpers forward their arguments without these checks.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class Animation extends MCObject {
	private JSONObject extraData;
	/**
	 * Scratch arrays reused on every call, so concurrent calls on one instance would overwrite
	 * each other's values; matrixCache holds the nine values of a 3x3 Matrix.
	 */
	private float[] matrixCache = new float[9];
	private float[] colorCache = new float[4];

	public static void GIF2MP4(String gif, String mp4, int scaleParam, int quality) {

		M.convertGIF2MP4(gif, mp4, scaleParam, quality);
	}


	public static Object compositePicture(GLContext gl, Bitmap src, Bitmap dst, int[] rect) {
		return M.p(gl.nativeContext, src, dst, rect, Bitmap.Config.ARGB_8888);
	}

	public static Object compositePictureMask(GLContext gl, Bitmap src, Bitmap dst, Bitmap mask, int[] rect) {
		return M.pm(gl.nativeContext, src, dst, mask, rect, Bitmap.Config.ARGB_8888);
	}


	public static int reset(long nativeContext)
	{
		return M.m(nativeContext);
	}

	@Override
	public void destroy() {
		// Zeroing the handle makes a second destroy skip the release call and makes later instance
		// calls throw instead of passing on a released handle.
		if (nativeContext != 0) {
			M.z(nativeContext);
		}
		nativeContext = 0;
	}

	public boolean draw(GLContext gl, int frame, float[] color, float[] matrix, GLRenderTarget target) {
		if (nativeContext == 0 || gl.nativeContext == 0 || target.nativeContext == 0)
			throw new IllegalStateException();

		// Premultiplies RGB by alpha before passing the colour on, e.g. {1, 0.5, 0, 0.5} becomes
		// {0.5, 0.25, 0, 0.5}; the caller's array is left unchanged.
		colorCache[0] = color[0] * color[3];
		colorCache[1] = color[1] * color[3];
		colorCache[2] = color[2] * color[3];
		colorCache[3] = color[3];
		return M.k(nativeContext, gl.nativeContext, frame, colorCache, matrix, target.nativeContext);
	}

	public JSONObject getExtra() {
		return extraData;
	}

	public int getFrameDuration(int frame) {
		if (nativeContext == 0)
			throw new IllegalStateException();
		return M.e(nativeContext, frame);
	}

	public String[] getFrameHeads(int frame) {
		if (nativeContext == 0)
			throw new IllegalStateException();
		return M.j(nativeContext, frame);
	}

	public boolean getHeadTransform(int frame, String name, Matrix matrix) {
		if (nativeContext == 0)
			throw new IllegalStateException();

		// The nine values are copied into matrix even when the call returns false, so the caller
		// should check the result before using the matrix.
		boolean ret = M.h(nativeContext, frame, name, matrixCache);
		matrix.setValues(matrixCache);
		return ret;
	}

	public String[] getHeads() {
		if (nativeContext == 0)
			throw new IllegalStateException();

		return M.i(nativeContext);
	}

	public int getHeight() {
		if (nativeContext == 0)
			throw new IllegalStateException();

		return M.c(nativeContext);
	}

	public int getNumberOfFrames() {
		if (nativeContext == 0)
			throw new IllegalStateException();

		return M.d(nativeContext);
	}

	public int getWidth() {
		if (nativeContext == 0)
			throw new IllegalStateException();

		return M.b(nativeContext);
	}

	public void hideLayers(String name) {
		if (nativeContext == 0)
			throw new IllegalStateException();
		// Shares one call with showLayers; only the final flag differs, false here and true there.
		M.n(nativeContext, name, false);
	}

	public void linkHead(String name, Head head) {
		if (nativeContext == 0)
			throw new IllegalStateException();

		M.f(nativeContext, name, head.nativeContext);
	}

	public Animation(InputStream inputStream) {
		Object[] args = new Object[1];
		// The second argument is an out-parameter: extra data is kept only when its first slot
		// holds a JSONObject, otherwise getExtra returns null.
		nativeContext = M.a(inputStream, args);
		if (args[0] instanceof JSONObject) {
            extraData = (JSONObject) args[0];
        }
	}

	public void setTint(Tint tint) {
		if (nativeContext == 0 || tint.nativeContext == 0)
			throw new IllegalStateException();

		M.o(nativeContext, tint.nativeContext);
	}

	public void showLayers(String name) {
		if (nativeContext == 0)
			throw new IllegalStateException();

		M.n(nativeContext, name, true);
	}

	public boolean toGIF(GLContext gl, float[] clearColor, float[] scales, float[] scaleParam, GLRenderTarget target, OutputStream outputStream, boolean isQssk, Bitmap logo, boolean outputBooth) {
		if (nativeContext == 0 || gl.nativeContext == 0 || target.nativeContext == 0)
			throw new IllegalStateException();

		// Unlike draw, the clear colour is copied into the shared cache as given, without
		// premultiplying by alpha.
		colorCache[0] = clearColor[0];
		colorCache[1] = clearColor[1];
		colorCache[2] = clearColor[2];
		colorCache[3] = clearColor[3];
		return M.savedAsGIFwithLogo(nativeContext, gl.nativeContext, colorCache, scaleParam, target.nativeContext, outputStream, isQssk, logo, outputBooth);
	}

	public boolean toPNG(GLContext gl, float[] clearColor, float[] scales, float[] scaleParam, GLRenderTarget target, OutputStream outputStream, boolean isQssk, Bitmap logo, boolean outputBooth) {
		if (nativeContext == 0 || gl.nativeContext == 0 || target.nativeContext == 0)
			throw new IllegalStateException();

		colorCache[0] = clearColor[0];
		colorCache[1] = clearColor[1];
		colorCache[2] = clearColor[2];
		colorCache[3] = clearColor[3];
		return M.savedAsPNGwithLogoOpt(nativeContext, gl.nativeContext, colorCache, scaleParam, target.nativeContext, outputStream, isQssk, logo, outputBooth);
	}

	/**
	 * Same handle checks and colour copy as toGIF and toPNG, with a frame duration passed through
	 * as well.
	 */
	public boolean toWebp(GLContext gl, float[] clearColor, float[] scales, float[] scaleParam, GLRenderTarget target, OutputStream outputStream, boolean isQssk, Bitmap logo, int duration, boolean outputBooth) {
		if (nativeContext == 0 || gl.nativeContext == 0 || target.nativeContext == 0)
			throw new IllegalStateException();

		colorCache[0] = clearColor[0];
		colorCache[1] = clearColor[1];
		colorCache[2] = clearColor[2];
		colorCache[3] = clearColor[3];
		return M.savedAsWebpwithLogoOpt(nativeContext, gl.nativeContext, colorCache, scaleParam, target.nativeContext, outputStream, isQssk, logo,duration, outputBooth);
	}



	public void updateMounts() {
		if (nativeContext == 0)
			throw new IllegalStateException();
		M.g(nativeContext);
	}
}
