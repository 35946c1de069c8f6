package com.raltanor.datas.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.raltanor.datas.BaseClientProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

/**
 * One instance per FileCache class. A key's file is named by the key's MD5 in hex plus the
 * cache's suffix; its FileInfo, when saved, sits beside it with ".info" added.
 */
public class FileCacher {
    private static final HashMap<Class<? extends FileCache>, FileCacher> instances = new HashMap<>();
    private static final String INFO_SUFFIX = ".info";

    private final FileCache cache;
    private final BaseClientProvider clientProvider;

    private FileCacher(FileCache cache, BaseClientProvider clientProvider) {
        this.cache = cache;
        this.clientProvider = clientProvider;
    }

    public static synchronized FileCacher getInstance(Class<? extends FileCache> type, Context context, BaseClientProvider clientProvider) {
        FileCacher cacher = instances.get(type);
        if (cacher == null) {
            try {
                FileCache cache = type.getConstructor(Context.class, BaseClientProvider.class)
                        .newInstance(context.getApplicationContext(), clientProvider);
                cacher = new FileCacher(cache, clientProvider);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create cache " + type.getName(), e);
            }
            instances.put(type, cacher);
        }
        return cacher;
    }

    public BaseClientProvider clientProvider() {
        return clientProvider;
    }

    private File fileOf(String key) {
        return new File(cache.getCacheDir(), md5(key) + cache.getFileSuffix());
    }

    private File infoOf(String key) {
        return new File(cache.getCacheDir(), md5(key) + cache.getFileSuffix() + INFO_SUFFIX);
    }

    /** The cached file's path, or null when the key has no file. A hit counts as a use for trimming. */
    public String getFilePathFromCache(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file.getAbsolutePath();
    }

    /**
     * Writes the stream under key, replacing an older file; the stream stays open. Nothing is
     * written when the disk has less free space than the cache needs, and a failed write leaves
     * no file.
     */
    public synchronized void saveIS(InputStream is, String key) {
        if (is == null || key == null) {
            return;
        }
        File dir = new File(cache.getCacheDir());
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        if (dir.getUsableSpace() < cache.getFreeSpaceNeededBytes()) {
            return;
        }
        File file = fileOf(key);
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return;
        }
        trim();
    }

    public synchronized void saveFileInfo(String key, FileInfo fileInfo) {
        File dir = new File(cache.getCacheDir());
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (Writer writer = new FileWriter(infoOf(key))) {
            writer.write(new Gson().toJson(fileInfo));
        } catch (IOException e) {
            infoOf(key).delete();
        }
    }

    /** The saved FileInfo of key, or null when none was saved or its file is gone. */
    public FileInfo getFileInfo(String key) {
        File info = infoOf(key);
        if (!info.exists()) {
            return null;
        }
        try (Reader reader = new FileReader(info)) {
            FileInfo fileInfo = new Gson().fromJson(reader, FileInfo.class);
            if (fileInfo == null || !fileInfo.isBuildin && (fileInfo.filePath == null || !new File(fileInfo.filePath).exists())) {
                return null;
            }
            return fileInfo;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Removes key's file and, when deleteInfo is set, its saved FileInfo too. */
    public synchronized void deleteFileFromCache(String key, boolean deleteInfo) {
        fileOf(key).delete();
        if (deleteInfo) {
            infoOf(key).delete();
        }
    }

    public synchronized void clearAllCache() {
        File[] files = new File(cache.getCacheDir()).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    /** When the cached files pass the size limit, the least recently used go until 90% of it is left. */
    private void trim() {
        File[] files = new File(cache.getCacheDir()).listFiles((d, name) -> name.endsWith(cache.getFileSuffix()));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        long max = cache.getMaxSizeBytes();
        if (total <= max) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= max * 9 / 10) {
                break;
            }
            total -= f.length();
            f.delete();
            new File(f.getPath() + INFO_SUFFIX).delete();
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
