/*
 * Each value is kept under its own preference key, the key prefix followed by the camera id;
 * camera 1's display rotation, for example, sits under "camera_display_rotation_1". The static
 * load and save do nothing when info is null. The getters answer -1 and 0 for an id that was never
 * loaded or set.
 */
package net.telrevan.aimee.camera.util;

import net.telrevan.config.SharedPreferencesManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's orientation fix for each camera id: the preview's display rotation (-1 while none is
 * set), the rotation applied to taken pictures, and whether the camera was configured. Kept in the
 * shared preferences by load and save.
 */
public class UserSetCameraConfigInfo {
    private static final String KEY_DISPLAY = "camera_display_rotation_";
    private static final String KEY_PICTURE = "camera_picture_rotation_";
    private static final String KEY_CONFIGURED = "camera_configured_";

    private final Map<Integer, Integer> displayRotations = new HashMap<>();
    private final Map<Integer, Integer> pictureRotations = new HashMap<>();
    private boolean configured;

    public static void load(UserSetCameraConfigInfo info, int cameraId) {
        if (info == null) return;
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        // With no stored key, the display rotation loads as -1 and the picture rotation as 0.
        info.displayRotations.put(cameraId, sp.getIntDataWithDefaultValue(KEY_DISPLAY + cameraId, -1));
        info.pictureRotations.put(cameraId, sp.getIntDataWithDefaultValue(KEY_PICTURE + cameraId, 0));
        // configured is one field for all ids, so each load replaces it with the flag of the
        // camera just loaded.
        info.configured = sp.getBooleanData(KEY_CONFIGURED + cameraId, false);
    }

    public static void save(UserSetCameraConfigInfo info, int cameraId) {
        if (info == null) return;
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        // The getter defaults are written too, so saving an id that was never loaded or set stores
        // -1 and 0 over its earlier values.
        sp.setIntData(KEY_DISPLAY + cameraId, info.getDisplayRotation(cameraId));
        sp.setIntData(KEY_PICTURE + cameraId, info.getPictureRotation(cameraId));
        sp.setBooleanData(KEY_CONFIGURED + cameraId, info.configured);
    }

    /**
     * Makes cameraId the current camera and reads its saved settings.
     */
    public static void setCurrentCamera(UserSetCameraConfigInfo info, int cameraId) {
        // The only effect is this load; no field records which id is current.
        load(info, cameraId);
    }

    public int getDisplayRotation(int cameraId) {
        Integer r = displayRotations.get(cameraId);
        // A missing entry unboxes to the -1 default rather than throwing on null.
        return r == null ? -1 : r;
    }

    public void setDisplayRotation(int cameraId, int rotation) {
        displayRotations.put(cameraId, rotation);
    }

    public int getPictureRotation(int cameraId) {
        Integer r = pictureRotations.get(cameraId);
        return r == null ? 0 : r;
    }

    public void setPictureRotation(int cameraId, int rotation) {
        pictureRotations.put(cameraId, rotation);
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }
}
