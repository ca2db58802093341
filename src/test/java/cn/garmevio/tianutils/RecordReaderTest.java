/*
 * Tests RecordReader on files written here. A file holds a header, an int record count, then each
 * record as an int length followed by that many bytes. open gives the count, or -1 when the header
 * differs. Reads stay within the current record: an int read past its end gives 0, and a byte read
 * longer than what is left gives null.
 */
package cn.garmevio.tianutils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RecordReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The file has the given header, a count of 2, then record 1 with length 8 (int 7 and float
     * 1.5f) and record 2 with length 3. DataOutputStream writes the ints and the float big-endian.
     */
    private File write(byte[] header) throws Exception {
        File f = tmp.newFile();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
        out.write(header);
        out.writeInt(2);
        out.writeInt(8);            // record 1: an int and a float
        out.writeInt(7);
        out.writeFloat(1.5f);
        out.writeInt(3);            // record 2: three bytes
        out.write(new byte[]{1, 2, 3});
        out.close();
        return f;
    }

    @Test
    public void readsRecordsInOrderAndStopsAtEachRecordsEnd() throws Exception {
        RecordReader reader = new RecordReader();
        assertEquals(2, reader.open(write(RecordFormat.HEADER).getPath()));

        reader.nextRecord();
        assertEquals(7, reader.readInt());
        assertEquals(1.5f, reader.readFloat(), 0);
        // The int and the float used all 8 bytes of record 1, so a third read yields 0.
        assertEquals(0, reader.readInt());          // past the record's end
        reader.nextRecord();
        // Asking for 4 bytes of a 3-byte record gives null. The next readBytes(-1) still returns
        // all three bytes, so the failed read consumed nothing.
        assertNull(reader.readBytes(4));            // longer than the record
        assertArrayEquals(new byte[]{1, 2, 3}, reader.readBytes(-1));
        // After the last record, there is no next one.
        assertFalse(reader.nextRecord());
        reader.close();
    }

    @Test
    public void fileWithAnotherHeaderIsRefused() throws Exception {
        // The clone keeps the shared HEADER unchanged. Only its first byte is altered.
        byte[] header = RecordFormat.HEADER.clone();
        header[0]++;
        RecordReader reader = new RecordReader();
        assertEquals(-1, reader.open(write(header).getPath()));
        // After a refused open, the reader offers no records.
        assertFalse(reader.nextRecord());
    }
}
