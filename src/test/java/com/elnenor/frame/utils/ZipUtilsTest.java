/*
 * Checks that `ZipUtils.unzip` extracts entries under names produced by a renaming function and
 * skips any entry for which the function returns null. It also checks that `unzip` returns the
 * archive's first entry, and null when the archive does not exist.
 */
package com.elnenor.frame.utils;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void entriesAreWrittenUnderTheRenamedNameOrSkipped() throws Exception {
        File zip = tmp.newFile("m.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each entry's content is its own name, so reading an extracted file shows which entry
            // it came from.
            for (String name : new String[]{"abc/bundle.json", "abc/a.jpg", "abc/readme.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        File dir = tmp.newFolder("out");
        // The function skips names ending in `txt` by returning null and renames `jpg` to `img`,
        // so `abc/a.jpg` lands at `abc/a.img`.
        ZipEntry first = ZipUtils.unzip(zip.getPath(), dir.getPath(), true,
                name -> name.endsWith("txt") ? null : name.replace("jpg", "img"));

        // The returned entry keeps its name from the archive, not the renamed one.
        assertEquals("abc/bundle.json", first.getName());
        assertTrue(new File(dir, "abc/bundle.json").isFile());
        // The file at the new name holds the bytes of `abc/a.jpg`, which proves the rename was
        // applied on write.
        assertEquals("abc/a.jpg", FileUtils.readFile(new File(dir, "abc/a.img").getPath()));
        assertFalse(new File(dir, "abc/a.jpg").exists());
        assertFalse(new File(dir, "abc/readme.txt").exists());
    }

    @Test
    public void aMissingZipGivesNull() {
        // A path to a zip that was never created gives null rather than an exception.
        assertNull(ZipUtils.unzip(new File(tmp.getRoot(), "none.zip").getPath(), tmp.getRoot().getPath(), true, n -> n));
    }
}
