/*
 * Describes one downloadable dictionary entry as mapped by Gson, with value equality over its
 * content fields.
 */
package com.zennobex.common.domain;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class DictionaryItem {

    public String path;

    public int id;

    public int engine;

    public int category;

    public int version;

    @SerializedName("target_engine_version")
    public int targetEngineVersion;

    @SerializedName("download_url")
    public String downloadUrl;

    public String md5;

    public int size;

    @SerializedName("locale_list")
    public List<String> locales;

    public int dbID;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DictionaryItem)) {
            return false;
        }
        DictionaryItem objItem = (DictionaryItem)obj;

        // Equality ignores id and dbID, so two items with the same content but different ids
        // compare equal. hashCode uses the same nine fields.
        if (engine != objItem.engine) {
            return false;
        }
        // locales, md5, downloadUrl and path are dereferenced on this object, so they must be
        // non-null here. A null on the other item makes the comparison return false.
        if (!locales.equals(objItem.locales)) {
            return false;
        }
        if (targetEngineVersion != objItem.targetEngineVersion) {
            return false;
        }
        if (category != objItem.category) {
            return false;
        }
        if (version != objItem.version) {
            return false;
        }
        if (size != objItem.size) {
            return false;
        }
        if (!md5.equals(objItem.md5)) {
            return false;
        }
        if (!downloadUrl.equals(objItem.downloadUrl)) {
            return false;
        }
        if (!path.equals(objItem.path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode boxes the ints and combines the nine fields in order, so items that are
        // equal under equals get the same hash.
        return Arrays.hashCode(new Object[]{engine, locales, targetEngineVersion, category,
                version, size, md5, downloadUrl, path});
    }
}
