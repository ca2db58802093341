/*
 * Performs blocking HTTP GET, file download and POST requests over HttpURLConnection, returning
 * the status and body in an HttpResponse, or null when anything is thrown. Each request method is
 * synchronized on the instance and stores its connection in the shared volatile field. Each one
 * ends by calling cancel, which disconnects and clears that field. cancel synchronizes on a
 * separate lock object, so another thread can call it while a request holds the instance lock.
 */
package cn.garmevio.tianutils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class HttpHelper2
{
	/**
	 * One multipart file part. value may be a byte array or a String path to read. A null value
	 * skips the part, while any other type or a missing file sends the part's headers with no
	 * content.
	 */
	public static class FormFile
	{
		public String name = "";
		public String fileName = "";
		public Object value = null;
		public String contentType = "application/octet-stream";
	}

	/**
	 * statusCode stays -1 until a response code is read; data holds the body, or for downloads the
	 * saved path's bytes.
	 */
	public static class HttpResponse
	{
		public int statusCode = -1;
		public byte[] data = null;
	}

	public static final int PROGRESS_MSG = 4096;

	// 换行符
	protected static final String CRLF = "\r\n";

	// 前缀
	protected static final String BOUNDARY_PREFIX = "--";

	// 通信类型
	protected static final String CHARSET = "UTF-8";

	// 连接对象
	protected final Object lock = new Object();
	/**
	 * Written by each request method and read by cancel from any thread; volatile so cancel sees
	 * the current connection.
	 */
	protected volatile HttpURLConnection connection;

	// buffer长度
	public int bufferSize = 10240;

	// 连接超时时间(ms)
	public int connectTimeout = 60000;

	// 读取超时时间(ms)
	public int readTimeout = 60000;


	/**
	 * Streams a 200 response into savePath and posts progress to handler. With any other status or
	 * a null savePath, only the status code is returned and nothing is written.
	 */
	public synchronized HttpResponse downloadFile(String url, HashMap<String, String> headers, String savePath, int maxBufferSize, Handler handler)
	{
		HttpResponse response = new HttpResponse();
		InputStream in = null;
		BufferedOutputStream bos = null;
		try
		{
			// bufferSize
			if(maxBufferSize < bufferSize) maxBufferSize = bufferSize;

			// create
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET"); // 设置连接方式：GET
			connection.setDoInput(true); // 允许输入流
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// Below API 21 this asks for an uncompressed body; caller headers applied next replace
			// any property of the same name.
			if(Build.VERSION.SDK_INT < 21) connection.setRequestProperty("Accept-Encoding", "identity");
			if(headers != null)
			{
				for(Map.Entry<String, String> entry : headers.entrySet())
				{
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// http状态码
			response.statusCode = connection.getResponseCode();
			if(response.statusCode == HttpURLConnection.HTTP_OK && savePath != null)
			{
				// A path ending in the separator is treated as a directory and gets the last URL
				// segment as file name; for example, ".../Report.PDF?v=2" is saved as
				// "report.pdf".
				if(savePath.endsWith(File.separator))
				{
					String name = getFileName(connection.getURL().toString());
					if(name != null) savePath = savePath + name;
				}
				// This is -1 when the server sends no length, which turns off progress messages
				// and the final size check.
				long length = connection.getContentLength();
				long cur = 0;
				bos = new BufferedOutputStream(new FileOutputStream(savePath), maxBufferSize);
				in = connection.getInputStream();
				byte[] buf = new byte[maxBufferSize];
				int readLen = -1;
				int pro = 0;
				long last = System.currentTimeMillis();
				long cur2;
				while((readLen = in.read(buf, 0, maxBufferSize)) > -1)
				{
					bos.write(buf, 0, readLen);
					cur += readLen;

					cur2 = System.currentTimeMillis();
					// Progress goes out at most about every 900 ms and is capped at 99 until the
					// stream ends; for example, 500 of 1000 bytes gives 500*99/1000 = 49.
					if(length > 0 && (cur2 - last) > 900)
					{
						if(handler != null)
						{
							Message msg = handler.obtainMessage();
							msg.what = PROGRESS_MSG;
							pro = (int)(cur * 99 / length);
							msg.arg1 = pro;
							handler.sendMessage(msg);
							last = cur2;
						}
						else
						{
							last = cur2;
						}
					}
				}
				// Closing here flushes the file before 100 is reported; nulling it stops finally
				// from closing it a second time.
				bos.close();
				bos = null;
				if(handler != null)
				{
					Message msg = handler.obtainMessage();
					msg.what = PROGRESS_MSG;
					msg.arg1 = 100;
					handler.sendMessage(msg);
				}
				// data carries the saved path as default-charset bytes, not the body.
				response.data = savePath.getBytes();
				// A known length that differs from the bytes written marks the result 500, but the
				// partial file is kept.
				if(length > 0 && cur != length) response.statusCode = 500;
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			// Any exception or error yields null, so callers must tell null apart from a non-200
			// status.
			response = null;
		}
		finally
		{
			try
			{
				if(bos != null) bos.close();
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
			try
			{
				if(in != null) in.close();
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}

			// Always releases the connection so the instance is ready for its next request.
			cancel();
		}

		return response;
	}

	public HttpResponse downloadFile(String url, HashMap<String, String> headers, String savePath, Handler handler)
	{
		return downloadFile(url, headers, savePath, 20 * 1024, handler);
	}


	public synchronized HttpResponse get(String url, HashMap<String, String> headers)
	{
		HttpResponse response = new HttpResponse();
		ByteArrayOutputStream bOut = null;
		InputStream in = null;
		try
		{
			// create
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET"); // 设置连接方式：GET
			connection.setDoInput(true); // 允许输入流
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			if(Build.VERSION.SDK_INT < 21) connection.setRequestProperty("Accept-Encoding", "identity");
			if(headers != null)
			{
				for(Map.Entry<String, String> entry : headers.entrySet())
				{
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// http状态码
			response.statusCode = connection.getResponseCode();
			if(response.statusCode != HttpURLConnection.HTTP_OK) return response;

			// 读取数据
			long length = connection.getContentLength();
			long cur = 0;
			bOut = new ByteArrayOutputStream(bufferSize << 2);
			in = connection.getInputStream();
			byte[] buf = new byte[bufferSize];
			int readLen = -1;
			while((readLen = in.read(buf, 0, bufferSize)) > -1)
			{
				bOut.write(buf, 0, readLen);
				cur += readLen;
			}
			bOut.close();
			response.data = bOut.toByteArray();
			// Unlike downloadFile, a zero length is checked too, so a non-empty body sent with
			// Content-Length 0 becomes 500.
			if(length >= 0 && cur != length) response.statusCode = 500;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			response = null;
		}
		finally
		{
			try
			{
				if(in != null) in.close();
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}

			cancel();
		}

		return response;
	}

	public HttpResponse get(String url)
	{
		return get(url, null);
	}


	public static String getExtension(String str)
	{
		return getExtension(str, true);
	}

	/**
	 * Returns the text after the last dot, lowercased and sanitized, with a leading dot when point
	 * is true; for example, "a.tar.GZ" gives ".gz", and text with no dot gives "".
	 */
	public static String getExtension(String str, boolean point)
	{
		String ext = "";
		String[] ss = str.split("[.]");
		if(ss.length > 1)
		{
			if(point) ext = ".";
			ext += ss[ss.length - 1].toLowerCase(Locale.ENGLISH);
		}

		return sanitizeFileName(ext);
	}

	/**
	 * Takes the last slash-separated segment, lowercased and stripped of any query. Because split
	 * drops trailing empty strings, "a/b/" yields "b" and "/" yields "".
	 */
	public static String getFileName(String str)
	{
		String name = null;
		String[] ss = str.split("[/]");
		if(ss.length > 0) name = ss[ss.length - 1].toLowerCase(Locale.ENGLISH);
		if(name == null) name = "";

		return sanitizeFileName(name);
	}

	/**
	 * Cuts at the first "?" and then removes the characters \ / : * ? " < > |; it returns null
	 * only for null input.
	 */
	public static String sanitizeFileName(String fileName)
	{
		String fileName2 = null;
		if(fileName != null)
		{
			int index = fileName.indexOf("?");
			if(index == 0)
			{
				fileName2 = "";
			}
			else if(index > 0)
			{
				fileName2 = fileName.substring(0, index);
			}
			else
			{
				fileName2 = fileName;
			}

			fileName2 = fileName2.replaceAll("[\\\\/:*?\"<>|]", "");
		}

		return fileName2;
	}

	/**
	 * Sends a multipart body when files is non-empty and URL-encoded params otherwise. The
	 * multipart flag only decides whether chunked streaming (default chunk size) is turned off.
	 */
	public synchronized HttpResponse post(String url, HashMap<String, String> headers, HashMap<String, String> params, List<FormFile> files, boolean multipart)
	{
		HttpResponse response = new HttpResponse();
		OutputStream out = null;
		ByteArrayOutputStream bOut = null;
		InputStream in = null;
		try
		{
			// create
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST"); // 设置连接方式：POST
			connection.setDoInput(true); // 允许输入流
			connection.setDoOutput(true); // 允许输出流
			connection.setUseCaches(false); // 不允许用缓存
			if(!multipart) connection.setChunkedStreamingMode(0);
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setRequestProperty("Accept-Charset", CHARSET);
			if(Build.VERSION.SDK_INT < 21) connection.setRequestProperty("Accept-Encoding", "identity");
			// Caller headers can replace the defaults above, but Content-Type is set afterwards
			// and always overrides a caller's value.
			if(headers != null)
			{
				for(Map.Entry<String, String> entry : headers.entrySet())
				{
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 生成本次请求的唯一标识
			if(files != null && files.size() > 0)
			{
				final String id = UUID.randomUUID().toString(); // 采用随机UUID,以避免冲突
			    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + id);
				out = connection.getOutputStream();
				if(params != null)
				{
					// Each parameter becomes a form-data part made of a boundary line, a
					// disposition header, a blank line and the value, written in the platform
					// default charset.
					StringBuffer sb = new StringBuffer(1024);
					for(Map.Entry<String, String> entry : params.entrySet())
					{
						sb.append(BOUNDARY_PREFIX).append(id).append(CRLF);
						sb.append("Content-Disposition: form-data; name=\""+ entry.getKey() +"\"").append(CRLF);
						sb.append(CRLF);
						sb.append(entry.getValue()).append(CRLF);
					}
					out.write(sb.toString().getBytes());
				}
				// 发送文件数据
				if(files != null)
				{
					for(FormFile file : files)
					{
						if(file.value != null)
						{
							StringBuffer sb = new StringBuffer(1024);
							sb.append(BOUNDARY_PREFIX).append(id).append(CRLF);
							// 如果是图片还可以设置Content-Type
							sb.append("Content-Disposition: form-data; name=\""+ file.name +"\"; filename=\""+ file.fileName + "\"" + CRLF);
							sb.append("Content-Type: " + file.contentType + CRLF + CRLF);// 如果是图片还可以设置Content-Type
							out.write(sb.toString().getBytes());
							// 发送文件内容
							if(file.value instanceof byte[])
							{
								out.write((byte[])file.value);
							}
							else if(file.value instanceof String)
							{
								File f = new File((String)file.value);
								if(f != null && f.exists())
								{
									byte[] buf = new byte[1024];
									int len;
									FileInputStream fin = null;
									try
									{
										fin = new FileInputStream(f);
										while((len = fin.read(buf)) != -1)
										{
											out.write(buf, 0, len);
										}
									}
									catch(Throwable t)
									{
										t.printStackTrace();
										// Rethrows after logging so the outer catch returns null;
										// finally closes the file stream either way.
										throw t;
									}
									finally
									{
										if(fin != null) fin.close();
									}
								}
							}
							out.write(CRLF.getBytes());
						}
					}
				}
				// 请求结束标志
				String endData = BOUNDARY_PREFIX + id + BOUNDARY_PREFIX + CRLF;
				out.write(endData.getBytes());
			}
			else
			{
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // 这里顺便设置掉Content-type
				out = connection.getOutputStream();
				if(params != null)
				{
					StringBuffer sb = new StringBuffer(1024);
					int i = 0;
					for(Map.Entry<String, String> entry : params.entrySet())
					{
						if(i != 0) sb.append("&");
						// Keys and values are URL-encoded as UTF-8 and joined with "&"; for
						// example, a=1 and b="x y" give a=1&b=x+y.
						sb.append(URLEncoder.encode(entry.getKey(), CHARSET) + "=" + URLEncoder.encode(entry.getValue(), CHARSET));
						i++;
					}
					out.write(sb.toString().getBytes());
				}
			}
			if(out != null)
			{
				// Closing the output stream completes the request body before getResponseCode
				// reads the reply.
				out.close();
				out = null;
			}

			// http状态码
			response.statusCode = connection.getResponseCode();
			if(response.statusCode == HttpURLConnection.HTTP_OK)
			{
				// 读取数据
				long length = connection.getContentLength();
				long cur = 0;
				bOut = new ByteArrayOutputStream(bufferSize << 2);
				in = connection.getInputStream();
				byte[] buf = new byte[bufferSize];
				int readLen = -1;
				while((readLen = in.read(buf, 0, bufferSize)) > -1)
				{
					bOut.write(buf, 0, readLen);
					cur += readLen;
				}
				bOut.close();
				response.data = bOut.toByteArray();
				if(length >= 0 && cur != length) response.statusCode = 500;
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			response = null;
		}
		finally
		{
			try
			{
				if(out != null) out.close();
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
			try
			{
				if(in != null) in.close();
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}

			cancel();
		}

		return response;
	}

	public HttpResponse post(String url, HashMap<String, String> headers, HashMap<String, String> params, List<FormFile> files)
	{
		return post(url, headers, params, files, false);
	}

	public HttpResponse post(String url, HashMap<String, String> params, List<FormFile> files)
	{
		return post(url, null, params, files, false);
	}

	public HttpResponse post(String url, HashMap<String, String> params, List<FormFile> files, boolean multipart)
	{
		return post(url, null, params, files, multipart);
	}


	/**
	 * Holds only the lock object, not the instance monitor, so it can run while a request method
	 * is in progress; when idle it just leaves the field null.
	 */
	public void cancel()
	{
		synchronized(lock)
		{
			if(connection != null)
			{
				connection.disconnect(); // 断开连接
			}
			connection = null;
		}
	}
}
