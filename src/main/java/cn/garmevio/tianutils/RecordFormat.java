package cn.garmevio.tianutils;

/**
 * Layout of the files RecordReader reads: HEADER, a big-endian int record count, then records,
 * each a big-endian int length and that many bytes.
 */
public class RecordFormat
{
	public static final byte[] HEADER = {'P', 'O', 'C', 'O', 'R', 'E', 'C', '1'};
}
