/*
 * Extraction streams each non-directory entry into a file under the target folder, creating
 * folders as needed, and stops with an IOException at the first entry whose resolved path leaves
 * the folder; files written before it stay.
 */
package net.telrevan.aimee.downloadzip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileUtil {

    /** Extracts every entry of the zip into destDir, keeping the entries' folders. */
    public static void unzipFile(File zip, String destDir) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                String destPath = new File(destDir).getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // Comparing canonical paths resolves ".." parts: with target /data/out, an entry
                // "../x" becomes /data/x and is rejected; the separator is added so a sibling such
                // as /data/outer isn't taken as inside.
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
