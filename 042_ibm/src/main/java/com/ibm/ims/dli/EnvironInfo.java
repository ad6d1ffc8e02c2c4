/*
 * Decodes a fixed-layout environment information area held as raw bytes. The constructor keeps the
 * bytes and also decodes them as Cp1047, a single-byte EBCDIC code page, so each character index
 * equals a byte offset. Text getters cut fixed ranges from that string, while the numeric and
 * address getters read the raw bytes and render them as hex. An area shorter than a getter's range
 * makes that getter throw when called, not the constructor.
 */
package com.ibm.ims.dli;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Represents an environment information I/O area (EBCDIC, Cp1047) and
 * exposes its fields by fixed offsets.
 */
public class EnvironInfo
{

	/**
	 * Decoded copy of ioArea, one character per byte.
	 */
	private StringBuffer info = null;
	/**
	 * Raw bytes are kept for the binary fields, which character decoding would not preserve as
	 * numbers.
	 */
	byte[] ioArea;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	public EnvironInfo(byte[] ioArea) throws UnsupportedEncodingException
	{

		// The hex dump is built only when FINER logging is enabled, so normal runs skip its cost.
		if (logger.isLoggable(java.util.logging.Level.FINER))
		{
			logger.entering(getClass().getName(), "EnvironInfo(byte[])", ioArea);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			String ioAreaAsHexString = bytesToHex(ioArea);
			logger.finer("ioArea: " + ioAreaAsHexString);
		}

		this.ioArea = ioArea;
		// Throws UnsupportedEncodingException if the runtime lacks Cp1047.
		info = new StringBuffer(new String(ioArea, "Cp1047"));

		if (logger.isLoggable(java.util.logging.Level.FINER))
		{
			logger.exiting(getClass().getName(), "EnvironInfo(byte[])");
		}

	}

	public String getIdentifier()
	{
		return info.substring(0, 8).trim();
	}

	/**
	 * Each byte is appended as two hex digits; the reparse only strips leading zeros.
	 */
	public String getReleaseLevel()
	{
		StringBuffer releaseLevelString = new StringBuffer();
		int startOffset = 8;
		int len = 4;
		for (int idx = startOffset; idx < (startOffset + len); idx++)
		{
			releaseLevelString.append(String.format("%02x", ioArea[idx] & 0xff));
		}
		String s = releaseLevelString.toString();

		// Example: bytes 00 00 13 10 give "00001310", which prints back as "1310"; four zero bytes
		// give "0".
		return Long.toHexString(Long.parseLong(s, 16));
	}

	public String getControlRegionType()
	{
		return info.substring(12, 20).trim();
	}

	public String getApplicationRegionType()
	{
		return info.substring(20, 28).trim();
	}

	public String getRegionIdentifier()
	{
		return Integer.toHexString(getRegionIdentifierAsInt());
	}

	public int getRegionIdentifierAsInt()
	{
		int startOffset = 28;
		// The first byte needs no mask, because shifting left by 24 drops every sign-extended bit.
		// The other bytes are masked because a negative byte widens with high bits set: a 0xFF
		// byte becomes -1, and -1 << 16 is 0xFFFF0000 until the mask keeps 0x00FF0000. The
		// big-endian result is negative when the top bit is set.
		int regionID = ioArea[startOffset] << 24;
		regionID |= ((ioArea[startOffset + 1] << 16) & 0xff0000);
		regionID |= ((ioArea[startOffset + 2] << 8) & 0xff00);
		regionID |= (ioArea[startOffset + 3] & 0xff);
		return regionID;
	}

	public String getApplicationProgramName()
	{
		return info.substring(32, 40).trim();
	}

	public String getPSBName()
	{
		return info.substring(40, 48).trim();
	}

	public String getTransactionName()
	{
		return info.substring(48, 56).trim();
	}

	public String getUserIdentifier()
	{
		return info.substring(56, 64).trim();
	}

	public String getUserIDIndicator()
	{
		return info.substring(56, 64).trim();
	}

	public String getGroupName()
	{
		// Not trimmed, so any padding in the range is returned as-is.
		return info.substring(64, 72);
	}

	public String getStatusGroupIndicator()
	{
		return info.substring(72, 76);
	}

	public String getRecoveryTokenAddress()
	{
		StringBuffer tokenAddress = new StringBuffer();
		int startOffset = 76;
		int length = 4;
		for (int i = startOffset; i < (startOffset + length); i++)
		{
			// Parsing the byte's own string gives back the same value. Integer.toHexString of a
			// negative byte yields eight digits, for example -1 gives "ffffffff", and the last two
			// are kept. A value below 16 yields one digit, for example 5 gives "5", which is
			// padded to "05". The result is always eight hex digits.
			String s = Integer.toHexString(Byte.parseByte(Byte.toString(ioArea[i])));
			int len = s.length();
			if (len > 1)
				tokenAddress.append(s.substring(s.length() - 2, s.length()));
			else
				tokenAddress.append("0").append(s);

		}
		return tokenAddress.toString();
	}

	public String getApplicationParameterAddress()
	{
		StringBuffer parmAddress = new StringBuffer();
		int startOffset = 80;
		int length = 4;
		for (int i = startOffset; i < (startOffset + length); i++)
		{
			String s = Integer.toHexString(Byte.parseByte(Byte.toString(ioArea[i])));
			int len = s.length();
			if (len > 1)
				parmAddress.append(s.substring(s.length() - 2, s.length()));
			else
				parmAddress.append("0").append(s);

		}
		// All-zero bytes collapse to "0", unlike the recovery token, which keeps "00000000".
		if (parmAddress.toString().equals("00000000"))
		{
			return "0";
		}
		return parmAddress.toString();
	}

	public String getSharedQueueIndicator()
	{
		return info.substring(84, 88);
	}

	public String getAddressSpaceUserid()
	{
		return info.substring(88, 96).trim();
	}

	public String getUseridIndicator()
	{
		// Reads the single character at offset 96, so this getter needs an area of at least 97
		// bytes.
		return info.substring(96, 97).trim();
	}

	/**
	 * Prints each byte of a sample array, one per line, through the same two-hex-digit conversion
	 * the address getters use.
	 */
	public static void main(String args[])
	{
		byte[] ioArea = {0x0, 0x0, 0x11, (byte) 0xB3};

		for (int i = 0; i < ioArea.length; i++)
		{
			int x = Byte.parseByte(Byte.toString(ioArea[i]));
			String s = Integer.toHexString(x);
			int len = s.length();
			if (len > 1)
			{
				System.out.println(s.substring(s.length() - 2, s.length()));
			}
			else
				System.out.println("0" + s);
		}
	}

	private static String bytesToHex(byte[] in)
	{
		final StringBuilder builder = new StringBuilder();
		for (byte b : in)
		{
			// %x formats a negative Byte as unsigned, so each byte yields exactly two digits, for
			// example -1 prints "ff".
			builder.append(String.format("%02x", b));
		}
		return builder.toString();
	}
}
