package com.elnenor.frame.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Unzips into dir. Each file entry's path is passed through rename first: the file is written
     * under the name it returns, or skipped when it returns null. With overwrite false an existing
     * file is kept. Returns the zip's first entry, or null when the zip could not be read.
     */
    public static ZipEntry unzip(String zipPath, String dir, boolean overwrite, Function<String, String> rename) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            ZipEntry first = null;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (first == null) {
                    first = entry;
                }
                if (entry.isDirectory()) {
                    File d = new File(dir, entry.getName());
                    if (isInside(dir, d)) {
                        d.mkdirs();
                    }
                    continue;
                }
                String name = rename == null ? entry.getName() : rename.apply(entry.getName());
                if (name == null) {
                    continue;
                }
                File out = new File(dir, name);
                if (!isInside(dir, out)) {
                    continue;
                }
                if (out.exists() && !overwrite) {
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    java.io.InputStream in = zip.getInputStream(entry);
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                    in.close();
                }
            }
            return first;
        } catch (IOException e) {
            Logger2.error("ZipUtils", "unzip: " + zipPath + " " + e);
            return null;
        }
    }

    private static boolean isInside(String dir, File f) throws IOException {
        String base = new File(dir).getCanonicalPath() + File.separator;
        return f.getCanonicalPath().startsWith(base);
    }
}
