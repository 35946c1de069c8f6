/*
 * Builds one JSON render request in memory. setAnimation and addTint fill the top level. Each head
 * is assembled between beginHead and endHead, and endHead files it under a key in heads. The
 * head-level add methods work on the head opened by beginHead, so they need an open head. write
 * sends the whole object to the stream as UTF-8 text.
 */
package com.raltanor.mcc;

import android.graphics.Matrix;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Collects a render request (the animation, its tints, and each head with its attachments,
 * transforms, tints and shown layers) and writes it as JSON.
 */
public class RequestEncoder {
    private final JSONObject request = new JSONObject();
    private final JSONObject tints = new JSONObject();
    private final JSONObject heads = new JSONObject();
    /**
     * The head being assembled; null before the first beginHead and after each endHead.
     */
    private JSONObject head;

    public RequestEncoder() {
        try {
            // tints and heads are attached once here and filled in place later, so later entries
            // appear in the request without being added again.
            request.put("tints", tints);
            request.put("heads", heads);
        } catch (JSONException ignored) {
        }
    }

    private static JSONArray array(float[] values) throws JSONException {
        JSONArray a = new JSONArray();
        // A null colour or matrix gives an empty array; the key is still written.
        if (values != null)
            for (float v : values) a.put((double) v);
        return a;
    }

    public void setAnimation(String path, int frame, float[] bgColor, float[] tintColor) {
        try {
            request.put("animation", path).put("frame", frame).put("background", array(bgColor)).put("tint", array(tintColor));
        } catch (JSONException ignored) {
        }
    }

    public void addTint(String name, float[] color) {
        try {
            tints.put(name, array(color));
        } catch (JSONException ignored) {
        }
    }

    public void beginHead() {
        head = new JSONObject();
        try {
            head.put("attachments", new JSONArray()).put("transforms", new JSONObject()).put("tints", new JSONObject()).put("layers", new JSONObject());
        } catch (JSONException ignored) {
        }
    }

    public void addHeadAttachment(String resource) {
        // Uses the attachments array created in beginHead, so entries build up in call order.
        head.optJSONArray("attachments").put(resource);
    }

    /** An attachment given as data, kept in the request as base64. */
    public void addHeadAttachment(InputStream data) {
        // The stream is read in full; if the read gives null, no attachment is added.
        byte[] bytes = M.readAll(data);
        if (bytes != null)
            head.optJSONArray("attachments").put("data:" + Base64.encodeToString(bytes, Base64.NO_WRAP));
    }

    public void addHeadTransform(String name, Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        try {
            head.optJSONObject("transforms").put(name, array(v));
        } catch (JSONException ignored) {
        }
    }

    public void addHeadTint(String name, float[] color) {
        try {
            head.optJSONObject("tints").put(name, array(color));
        } catch (JSONException ignored) {
        }
    }

    public void addLayerVisibility(String name, boolean visible) {
        try {
            head.optJSONObject("layers").put(name, visible);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Using the same key again replaces the head stored earlier under that key.
     */
    public void endHead(String key) {
        try {
            heads.put(key, head);
        } catch (JSONException ignored) {
        }
        head = null;
    }

    public void write(OutputStream out) throws IOException {
        out.write(request.toString().getBytes("UTF-8"));
        out.flush();
    }
}
