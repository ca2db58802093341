/*
 * Handles files by path: checking that they exist, creating folders, deleting recursively, copying
 * a stream to a file, reading text, and taking a file name from a path. Failures are logged
 * through Logger2 and reported as false or null rather than thrown. The stream methods close the
 * stream they are given.
 */
package com.elnenor.frame.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    public static boolean exists(String path) {
        // A null path counts as not existing, so this method never throws for null.
        return path != null && new File(path).exists();
    }

    /**
     * Same as exists, under another name.
     */
    public static boolean isFileExist(String path) {
        return exists(path);
    }

    /**
     * Same as exists, under another name.
     */
    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // Returns true when the path is already a folder; mkdirs returns false when creation fails
        // or the path is an existing plain file.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makeDirs(String path) {
        return createDir(path);
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(String path) {
        // A null path returns false without touching the disk.
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, and then only the file
        // itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a folder that is not empty. Their
                // results are ignored, so the return value reports only whether the top item went.
                delete(child);
            }
        }
        return file.delete();
    }

    /** Copies the stream into the file (creating its folder) and closes the stream. */
    public static boolean writeStream(String path, InputStream in) {
        // The path must not be null, because the File constructor throws outside the try block.
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored; if the folder cannot be made, opening the output
            // stream fails and the error is handled below.
            file.getParentFile().mkdirs();
        }
        // Try-with-resources closes both streams, output first, even when copying fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The loop copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger2.error("FileUtils", "writeStream: " + path + " " + e);
            // The partly written file is removed, so a false return leaves no truncated file
            // behind.
            file.delete();
            return false;
        }
    }

    /**
     * Same as writeStream, under another name.
     */
    public static boolean saveStream(String path, InputStream in) {
        return writeStream(path, in);
    }

    /**
     * Same as writeStream, under another name.
     */
    public static boolean writeToFile(String path, InputStream in) {
        return writeStream(path, in);
    }

    /** The stream's text (UTF-8), or null when it cannot be read; closes the stream. */
    public static String readString(InputStream in) {
        // A null stream is allowed as a resource; the read below then throws NullPointerException,
        // which is caught and gives null.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded as UTF-8, and invalid sequences become replacement characters.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            Logger2.error("FileUtils", "readString: " + e);
            return null;
        }
    }

    public static String readFile(String path) {
        try {
            // A missing or unreadable file makes FileInputStream throw FileNotFoundException,
            // which gives null.
            return readString(new FileInputStream(path));
        } catch (IOException e) {
            Logger2.error("FileUtils", "readFile: " + e);
            return null;
        }
    }

    /** The last segment of a path or URL, without its query. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int query = path.indexOf('?');
        String p = query < 0 ? path : path.substring(0, query);
        // With no slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
        // gives an empty string.
        return p.substring(p.lastIndexOf('/') + 1);
    }
}
