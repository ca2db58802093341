/*
 * Reads a binary file of length-prefixed records: a header compared against RecordFormat.HEADER, a
 * big-endian int record count, then records that each start with an int length. open must succeed
 * before nextRecord, which places the file at the next record body. The read methods then consume
 * that body and return 0 or null rather than reading past its end. close resets all state.
 */
package cn.garmevio.tianutils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordReader
{
	protected RandomAccessFile file;
	/**
	 * Absolute file offset of the current record; after nextRecord it points at the body, just
	 * past the length int.
	 */
	protected int dataOffset = -1;
	
	protected int recordCount = -1;
	protected int recordIndex = 0;
	/**
	 * Starts at -1 before the first record, so nextRecord skips nothing on its first call.
	 */
	protected int recordLength = -1;
	protected int recordPos = 0;

    /**
     * Returns the record count, or -1 if the file is too short, the header does not match or an
     * exception occurs; on -1 the file is closed.
     */
    public int open(String filePath)
    {
        int count = -1;
        try
        {
            file = new RandomAccessFile(filePath, "r"); // 只读  
            if(file.length() >= RecordFormat.HEADER.length + 4)
            {
                boolean flag = true;
                for(int i = 0, len = RecordFormat.HEADER.length; i < len; ++i)
                {
                    if(file.readByte() != RecordFormat.HEADER[i])
                    {
                        flag = false;
                        break;
                    }
                }
                if(flag)
                {
                	recordCount = file.readInt();
                	dataOffset = RecordFormat.HEADER.length + 4;
                	count = recordCount;
                }
            }

            if(count < 0)
            {
                file.close();
                file = null;
            }
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            try
            {
                if(file != null) file.close();
            }
            catch(Throwable t1)
            {}
            finally
            {
                file = null;
            }
        }

        return count;
    }

	public int getRecordCount()
	{
		return recordCount;
	}
	
	public boolean nextRecord() throws IOException
	{
		boolean success = false;
		if(file != null && recordCount > recordIndex)
		{
			int offset = dataOffset;
			// Skips the previous body however much of it was read; for example, dataOffset 10 with
			// length 6 seeks to 16 for the next length int.
			if(recordLength > 0) offset += recordLength;
			file.seek(offset);
			dataOffset = offset;
			recordLength = 0;
			recordPos = 0;

            recordLength = file.readInt();
			dataOffset += 4;
			recordIndex++;
			success = true;
		}
		return success;
	}

    public byte readByte() throws IOException
    {
        byte b = 0;
        if(file != null)
        {
            // A read past the record's end returns 0 without moving the file pointer.
            if(recordPos + 1 <= recordLength)
            {
                b = file.readByte();
                recordPos++;
            }
        }
        return b;
    }

    public int readInt() throws IOException
    {
        int i = 0;
        if(file != null)
        {
            if(recordPos + 4 <= recordLength)
            {
                i = file.readInt();
                recordPos += 4;
            }
        }
        return i;
    }

	public float readFloat() throws IOException
	{
		float f = 0;
		if(file != null)
		{
			if(recordPos + 4 <= recordLength)
			{
				f = file.readFloat();
				recordPos += 4;
			}
		}
		return f;
	}

	public byte[] readBytes(int len) throws IOException
	{
		byte[] bytes = null;
		if(file != null)
		{
			if(len < 0)
			{
				// A negative len reads the rest of the record, and a len beyond the end returns
				// null.
				len = recordLength - recordPos;
			}
			else if(recordPos + len > recordLength)
			{
				len = -1;
			}
			
			if(len >= 0)
			{
				bytes = new byte[len];
				file.readFully(bytes);
				recordPos += len;
			}
		}
		return bytes;
	}
	
	public void close()
	{
		try
		{
			if(file != null) file.close();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			file = null;
			dataOffset = -1;
			recordCount = -1;
			recordIndex = 0;
			recordLength = -1;
			recordPos = 0;
		}
	}
}
