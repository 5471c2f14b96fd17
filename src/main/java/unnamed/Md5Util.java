package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 生成MD5帮助类
  */
public class Md5Util
{
	/*
	 * A table of hex digits (hex-digits[n] is the hex digit of n).
	 */
	protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * The MD5 digests used for files and for byte arrays.
	 */
	protected static MessageDigest fileDigest = null;
	protected static MessageDigest digest = null;

	/**
	 * If MD5 is unavailable, both digests stay null and every hash call fails.
	 */
	static
	{
		try
		{
			digest = MessageDigest.getInstance("MD5");
			fileDigest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException nsae)
		{
			System.err.println(Md5Util.class.getName() + "failure");
			nsae.printStackTrace();
		}
	}

	public static String md5(String text)
	{
		// getBytes uses the platform default charset. FileCache encodes with UTF-8 instead, so its
		// names stay the same across platforms.
		return md5Bytes(text.getBytes());
	}

	public synchronized static String md5File(File file) throws IOException
	{
		InputStream in = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        // A read that failed part way may have left its bytes in the shared digest.
        fileDigest.reset();
        try
        {
            // Reading stops when read returns 0 or -1.
            while((len=in.read(buffer))>0)
            {
                fileDigest.update(buffer,0,len);
            }
        }
        finally
        {
            in.close();
        }
		// digest() also resets fileDigest for the next file.
		return toHex(fileDigest.digest());
	}

	/**
	 * Does the message digest and returns the hex string.
	 */
	public synchronized static String md5Bytes(byte[] bytes)
	{
		digest.update(bytes);
		// digest() resets the shared digest. The method is synchronized so two calls never mix
		// their input.
		return toHex(digest.digest());
	}

	private static String toHex(byte[] bytes)
	{
		return toHex(bytes, 0, bytes.length);
	}
	/**
	 * Makes a hex string of the given byte array at the given offset and for
	 * the given length.
	 */
	private static String toHex(byte[] bytes, int offset, int length)
	{
		// Two characters per byte, so a 16-byte MD5 gives 32 characters.
		StringBuffer result = new StringBuffer(2 * length);
		int end = offset + length;
		for (int i = offset; i < end; i++)
		appendHexByte(bytes[i], result);
		return result.toString();
	}
	private static void appendHexByte(byte aByte, StringBuffer result)
	{
		char high, low;
		// The mask comes before the shift to avoid sign extension. For example, byte -1 (0xFF)
		// gives high 'f' and low 'f'.
		high = HEX_DIGITS[(aByte & 0xF0) >> 4];
		low = HEX_DIGITS[aByte & 0x0F];
		result.append(high);
		result.append(low);
	}
}
