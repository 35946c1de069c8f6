/*
 * Keeps one key-value store in two places and keeps them in step. One copy is the Android
 * SharedPreferences named prefName; the other is a MySharedPreferences opened from a
 * TransactionXMLFile in a folder under external storage. The constructor compares the two copies'
 * "t" stamps, or their "t2" stamps in external-first mode, copies the winning copy over the other,
 * and may then stamp a shared "t2" time on both. putLong and putString only stage values in
 * editors for both copies. commit writes them, stamps "t" internally and reloads the stores.
 * getString reads the internal copy first, then the external one.
 */
package com.ta.utdid2.core.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class PersistentConfiguration {
    private String prefsName                  = "";
    private String dirName                    = "";
    private boolean syncEnabled               = false;
    /**
     * Set only in the constructor from the storage state. externalWritable decides whether
     * prepareEditors creates an external editor at all.
     */
    private boolean externalReadable          = false;
    private boolean externalWritable          = false;
    private SharedPreferences internalPrefs   = null;
    private MySharedPreferences externalPrefs = null;
    private SharedPreferences.Editor internalEditor = null;
    private MySharedPreferences.MyEditor externalEditor = null;
    private Context context                   = null;
    /**
     * Set by openXmlFile; commit rereads externalPrefs from it after writing.
     */
    private TransactionXMLFile xmlFile        = null;
    /**
     * When true, the constructor compares "t2" instead of "t", and commit stops stamping "t". A
     * store opened late in commit then overwrites the internal copy instead of the reverse.
     */
    private boolean externalFirst             = false;
    public PersistentConfiguration(Context context, String dirName, String prefName, boolean syncEnable, boolean preferExternal) {
        long interModiTm = 0, extModiTm = 0;
        this.syncEnabled   = syncEnable;
        this.externalFirst = preferExternal;
        this.prefsName = prefName;
        this.dirName   = dirName;
        this.context   = context;
        // With a null context no internal store is opened, and the external branch below is
        // skipped as well, so both compared times stay 0.
        if (context != null) {
            this.internalPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            interModiTm = this.internalPrefs.getLong("t", 0); // Gets internal mode time.
        }

        // A mounted state gives read and write, and a read-only mount gives read only. Any other
        // state, or an empty one, gives neither.
        String state = Environment.getExternalStorageState();
        if (!StringUtils.isEmpty(state)) {
            if(Environment.MEDIA_MOUNTED.equals(state)) {
                this.externalReadable = true;
                this.externalWritable = true;
            }
            else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                this.externalReadable = true;
                this.externalWritable = false;
            }
            else {
                this.externalReadable = false;
                this.externalWritable = false;
            }
        }
        else {
            this.externalReadable = false;
            this.externalWritable = false;
        }

        // The external copy is opened only when storage is at least readable, a context exists and
        // dirName is non-empty. Otherwise extModiTm stays 0. Any exception while syncing is
        // swallowed, which leaves whatever was already opened.
        if ((externalReadable || externalWritable) && context != null && !StringUtils.isEmpty(dirName)) {
            this.xmlFile = this.openXmlFile(dirName);
            if (this.xmlFile != null) {
                try {
                    this.externalPrefs = this.xmlFile.getMySharedPreferences(prefName, 0); // Opens external prefs, then gets external mode time.
                    extModiTm = this.externalPrefs.getLong("t", 0);
                    // In external-first mode the sync times ("t2") are compared instead.
                    if (externalFirst) {
                        interModiTm = this.internalPrefs.getLong("t2", 0);
                        extModiTm   = this.externalPrefs.getLong("t2", 0);
                    }
                    // In default mode the newer "t" wins. For example, internal t=200 and external
                    // t=100 copies internal over external. Each copy is followed by reopening the
                    // overwritten store, so the field holds its new contents.
                    if (!externalFirst && interModiTm > extModiTm) {
                        copyInternalToExternal(this.internalPrefs, this.externalPrefs);
                        this.externalPrefs = this.xmlFile.getMySharedPreferences(prefName, 0); // Copies internal mode SP to external mode,then reread sp.
                    }
                    else if (!externalFirst && interModiTm < extModiTm) {
                        this.copyExternalToInternal(this.externalPrefs, this.internalPrefs);
                        this.internalPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                    }
                    else if (!externalFirst && (interModiTm == extModiTm)) { // Equal times: internal copy is written to external
                        this.copyInternalToExternal(this.internalPrefs, this.externalPrefs);
                        this.externalPrefs = this.xmlFile.getMySharedPreferences(prefName, 0);
                    }
                    else if (interModiTm < extModiTm && interModiTm > 0) {
                        this.copyInternalToExternal(this.internalPrefs, this.externalPrefs); // Older internal sync time wins
                        this.externalPrefs = this.xmlFile.getMySharedPreferences(prefName, 0);
                    }
                    else if (interModiTm > extModiTm && extModiTm > 0) {
                        this.copyExternalToInternal(this.externalPrefs, this.internalPrefs);
                        this.internalPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                    }
                    else if (interModiTm == 0 && extModiTm > 0) { // Only the external copy has a sync time
                        this.copyExternalToInternal(this.externalPrefs, this.internalPrefs);
                        this.internalPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                    }
                    else if (extModiTm == 0 && interModiTm > 0) { // Only the internal copy has a sync time
                        this.copyInternalToExternal(this.internalPrefs, this.externalPrefs);
                        this.externalPrefs = this.xmlFile.getMySharedPreferences(prefName, 0);
                    }
                    else if (interModiTm == extModiTm) { // Equal sync times: internal copy is written to external
                        this.copyInternalToExternal(this.internalPrefs, this.externalPrefs);
                        this.externalPrefs = this.xmlFile.getMySharedPreferences(prefName, 0);
                    }
                }
                catch (Exception e) {
                }
            }
        }

        // The times compared here are "t" in default mode and "t2" in external-first mode. When
        // they are equal and nonzero, no new "t2" is written.
        if ((interModiTm == extModiTm) && (interModiTm != 0 || extModiTm != 0)) {
            return;
        }
        long cloudSyncTimeLong = System.currentTimeMillis();
        // Default mode always reaches the stamping here. External-first mode stamps only when
        // neither copy had a "t2", so on a first run both copies get the current time, and an
        // existing sync time is never replaced.
        if(!this.externalFirst || (this.externalFirst && (interModiTm==0 && extModiTm==0))) {
            if (this.internalPrefs != null) {
                SharedPreferences.Editor e = this.internalPrefs.edit();
                e.putLong("t2", cloudSyncTimeLong);
                e.commit();
            }

            // The external stamp is guarded separately, so a failure there leaves the internal
            // stamp already committed.
            try {
                if (this.externalPrefs != null) {
                    MySharedPreferences.MyEditor e = this.externalPrefs.edit();
                    e.putLong("t2", cloudSyncTimeLong);
                    e.commit();
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Also stores the opened file in xmlFile, which commit later reads from. Returns null when
     * there is no external storage directory.
     */
    private TransactionXMLFile openXmlFile(final String dirName) {
        File file = this.getExternalDir(dirName);
        if(file != null) {
            this.xmlFile = new TransactionXMLFile(file.getAbsolutePath());
            return this.xmlFile;
        } else {
            return null;
        }
    }

    /**
     * Builds the path as the external storage root, a separator, then dirName, and creates missing
     * folders. The folder is returned whether or not mkdirs succeeds.
     */
    private File getExternalDir(final String dirName) {
        File extDir = Environment.getExternalStorageDirectory();
        if (extDir != null) {
            String realDir = String.format("%s%s%s", extDir.getAbsolutePath(), File.separator, dirName);
            File folders = new File(realDir);

            if (!folders.exists()) {
                folders.mkdirs();
            }
            return folders;
        }
        else {
            return null;
        }
    }

    /**
     * Replaces the whole external copy: the editor is cleared first, then each String, int, long,
     * float and boolean entry is copied, and other value types are dropped. The "t" and "t2"
     * stamps are copied too, so afterwards both sides carry the same stamps.
     */
    private void copyInternalToExternal(SharedPreferences internalPrefs, MySharedPreferences externalPrefs) {
        if (internalPrefs == null || externalPrefs == null) {
            return;
        }
        MySharedPreferences.MyEditor editor = externalPrefs.edit();
        if (editor != null) {
            editor.clear();
            Map<String, ?> list = internalPrefs.getAll();
            Iterator<? extends Map.Entry<String, ?>> iterator = list.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
                else if (value instanceof Integer) {
                    editor.putInt(key, ((Integer) value).intValue());
                }
                else if (value instanceof Long) {
                    editor.putLong(key, ((Long) value).longValue());
                }
                else if (value instanceof Float) {
                    editor.putFloat(key, ((Float) value).floatValue());
                }
                else if (value instanceof Boolean) {
                    editor.putBoolean(key,((Boolean) value).booleanValue());
                }
            }
            editor.commit();
        }
    }

    /**
     * The same clear-then-copy rule as copyInternalToExternal, in the other direction and for the
     * same five value types.
     */
    private void copyExternalToInternal(MySharedPreferences externalPrefs, SharedPreferences internalPrefs) {
        if (externalPrefs == null || internalPrefs == null) {
            return;
        }

        SharedPreferences.Editor editor = internalPrefs.edit();
        if (editor != null) {
            editor.clear();
            Map<String, ?> list = externalPrefs.getAll();
            Iterator<? extends Map.Entry<String, ?>> iterator = list.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, ?> e = iterator.next();

                String key = e.getKey();
                Object value = e.getValue();
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
                else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                }
                else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                }
                else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                }
                else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                }
            }
            editor.commit();
        }
    }

    // Checks the external file; commits everything when the check fails.
    private boolean commitExternal() {
        // Returns the checkFile result, or false when no external store is open. This runs before
        // every put and every getString, and commit never calls back here, so there is no
        // recursion.
        if (this.externalPrefs != null) {
            boolean eISN = this.externalPrefs.checkFile();
            if (!eISN) {
                this.commit();
            }
            return eISN;
        }
        else {
            return false;
        }
    }

    /**
     * Editors are created once and reused, so values staged by earlier puts stay pending until
     * commit. The external editor is made only when storage was writable at construction.
     */
    private void prepareEditors() {
        if (this.internalEditor == null && this.internalPrefs != null) {
            this.internalEditor = this.internalPrefs.edit();
        }
        if (this.externalWritable && this.externalEditor == null && this.externalPrefs != null) {
            this.externalEditor = this.externalPrefs.edit();
        }
        this.commitExternal();
    }

    public void putLong(String key, long value) {
        // Empty keys and the key "t" are ignored, because commit writes "t" as its own stamp.
        // Values are only staged, so nothing is stored until commit runs.
        if(!StringUtils.isEmpty(key) && !key.equals("t")) {
            this.prepareEditors();
            if (this.internalEditor != null) {
                this.internalEditor.putLong(key, value);
            }
            if (this.externalEditor != null) {
                this.externalEditor.putLong(key, value);
            }
        }
    }

    public void putString(String key, String value) {
        // The same rules as putLong apply.
        if(!StringUtils.isEmpty(key) && !key.equals("t")) {
            this.prepareEditors();
            if (this.internalEditor != null) {
                this.internalEditor.putString(key, value);
            }
            if (this.externalEditor != null) {
                this.externalEditor.putString(key, value);
            }
        }
    }

    /**
     * Returns false only when an editor's commit returns false. The internal copy is written
     * first, and the external copy is then handled by the current storage state.
     */
    public boolean commit() {
        long commitTm = System.currentTimeMillis();
        boolean internalCommitOK = true;
        boolean externalCommitOK = true;

        if (this.internalEditor != null) {
            if (!externalFirst && this.internalPrefs != null) {
                this.internalEditor.putLong("t", commitTm);
            }
            internalCommitOK = this.internalEditor.commit();
        }

        // The internal store is fetched again after writing, so later reads use a fresh reference.
        if (this.internalPrefs != null && this.context != null) {
            this.internalPrefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        String state = Environment.getExternalStorageState();
        if (!StringUtils.isEmpty(state)) {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // If storage has become mounted since construction, the external store is opened
                // now and filled by a full copy in the direction set by externalFirst. Its editor
                // is created fresh here, so nothing staged earlier reaches the external copy in
                // this call.
                if (this.externalPrefs == null) {
                    TransactionXMLFile xFile = this.openXmlFile(dirName);
                    if (xFile != null) {
                        this.externalPrefs = xFile.getMySharedPreferences(prefsName, 0);
                        if (!externalFirst && this.internalPrefs != null) {
                            this.copyInternalToExternal(this.internalPrefs, this.externalPrefs);
                        }
                        else if (externalFirst && this.externalPrefs != null) {
                            this.copyExternalToInternal(this.externalPrefs, this.internalPrefs);
                        }
                        this.externalEditor = this.externalPrefs.edit();
                    }
                }
                else {
                    // An already open external store is written through its pending editor.
                    if (this.externalEditor != null && !this.externalEditor.commit()) {
                        externalCommitOK = false;
                    }
                }
            }

            // After writing, externalPrefs is reread from xmlFile so that later reads see the file
            // contents, and errors are ignored. With read-only storage this happens only when a
            // store was already open.
            if (Environment.MEDIA_MOUNTED.equals(state) || (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) && this.externalPrefs != null)) {
                try {
                    if (this.xmlFile != null) {
                        this.externalPrefs = this.xmlFile.getMySharedPreferences(this.prefsName, 0);
                    }
                }
                catch (Exception e) {
                }
            }
        }

        return (internalCommitOK && externalCommitOK);
    }

    /**
     * The internal value wins unless it is empty. Then the external value is used, and "" is
     * returned when neither is set. Example: internal "" and external "abc" gives "abc". The
     * commitExternal call first may trigger a full commit of staged values.
     */
    public String getString(String key) {
        String result = "";
        this.commitExternal();

        if (this.internalPrefs != null) {
            result = this.internalPrefs.getString(key, "");
            if (!StringUtils.isEmpty(result)) {
                return result;
            }
        }

        if (this.externalPrefs != null) {
            result = this.externalPrefs.getString(key, "");
        }

        return result;
    }
}
