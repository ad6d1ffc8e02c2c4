package com.ibm.ims.dli.conversion.util;

import java.io.UnsupportedEncodingException;

/******************************************************************************
 * Contains utilities for marshalling and unmarshalling strings of various
 * types from and to byte arrays. Most marshalling/unmarshalling methods also
 * require specification of a java code page which is used for character
 * conversions.
 */
public class MarshallStringUtils
{
	/**
	 * Contains the copyright information.
	 */
	private static final String copyright = "(c) Copyright Example Vendor "
			+ "2001.";

	/**
	 * Constant used to indicate a string will be justified left.
	 */
	public static final int STRING_JUSTIFICATION_LEFT = 0;

	/**
	 * Constant used to indicate a string will be justified right.
	 */
	public static final int STRING_JUSTIFICATION_RIGHT = 1;

	/**
	 * Constant used to indicate a string will be justified center.
	 */
	public static final int STRING_JUSTIFICATION_CENTER = 2;

	/**
	 * Used for placing a DBCS space character into a string.
	 */
	private static final char DBCS_SPACE_CHAR = 0x3000;

	/**
	 * DBCS Space string.
	 */
	private static final String DBCS_SPACE_STRING = "\u3000";

	/**
	 * Inserts a character in to the buffer at the starting offset. The
	 * character is converted to a string and marshalled using the specified
	 * code page. The character should not exceed the specified size once it is
	 * converted to a string. The character will be placed into the output
	 * buffer with no separation.
	 *
	 * @param	value
	 *				The character value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	size
	 * 				The maximum size of the character.
	 * @param	codePage
	 *				The java code page.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static void marshallCharInfoBuffer(char value, byte[] buffer,
			int startingOffset, int size, String codePage)
		throws IllegalArgumentException
	{
		// Convert the character to a string.
		String valueStr = new Character(value).toString();
		byte[] tb = null;

		try
		{
			// Now get the bytes for the string.
			tb = valueStr.getBytes(codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Does the character fit into the buffer?
		if (tb.length > size)
		{
			// The character is too long to fit into the buffer.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_LENGTH_NOT_VALID", valueStr,
					Integer.toString(size)));
		}

		// Copy the string into the output buffer.
		System.arraycopy(tb, 0, buffer, startingOffset, tb.length);

		// Check to see if there are any extra bytes at the end.
		for (int i = tb.length; i < size; i++)
		{
			// For every extra byte, fill it with a zero.
			buffer[startingOffset + i] = 0;
		}

		return;
	}

	/**
	 * Inserts a DBCS string in to the buffer at the starting offset. The
	 * string is marshalled using the specified code page and character size.
	 * The string should not exceed the specified size once it is converted to
	 * bytes. Partial characters are inserted into the buffer if required. The
	 * string should be justified based on the byte size of the string. An
	 * optional pad character may also be specified. The pad character would be
	 * used to fill any unused space, depending on the justification. A pad
	 * character may still be specified even if the string will not be
	 * justified. The behavior of a pad character when no justification is done
	 * is undetermined. The pad character is just that, a character. If a
	 * single DBCS character is needed it should be converted into a byte array
	 * using the specified code page prior to invoking this method. An
	 * indicator is given which specifies if the string environment is
	 * pure DBCS (true) or mixed SBCS/DBCS (false). This is needed in order to
	 * properly interpret how any SBCS characters are inserted into the buffer.
	 *
	 * @param	value
	 *				The string value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	codePage
	 *				The java code page.
	 * @param   charSize
	 *          	The size of a DBCS character.                
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 * @param	justification
	 * 				An indicator of the justification of the string to be
	 *				marshalled.
	 * @param	padCharStr
	 *				An optional string to pad the string with.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @return	numBytesMarshalled
	 *				The number of bytes that were marshalled.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static int marshallFixedLengthDBCSStringIntoBuffer(String value,
			byte[] buffer, int startingOffset, String codePage, int charSize,
			int size, int justification, String padCharStr,
			boolean DBCSOnly) throws IllegalArgumentException
	{
		if (DBCSOnly)
		{
			// If it is pure DBCS, then we need to convert all SBCS space
			// characters to DBCS space characters.
			value = value.replace(' ', DBCS_SPACE_CHAR);
		}

		// Now get the bytes for the string.
		byte[] tb = null;

		try
		{
			// Now get the bytes for the string.
			tb = value.getBytes(codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// How many bytes are being marshalled?
		int bytesMarshalled = tb.length;
		int start = 0;
		
		if (DBCSOnly && tb.length != 0)
		{
			if (tb[0] == 0x0E)
			{
				// Does the string fit into the buffer? The open/close
				// mixed DBCS bytes around the string are not copied, so
				// they are not counted.
				if ((bytesMarshalled - 2) > size)
				{
					// The string is too long to fit into the buffer.
					throw new IllegalArgumentException(
							MarshallResource.instance().getString(
							"MARSHRT_STR_LENGTH_NOT_VALID", value,
							Integer.toString(size)));
				}
				
				// Skip the first byte and reduce the length by two.
				start = 1;
				bytesMarshalled -= 2;
			}
			
			// Does the string fit into the buffer?
			else if (bytesMarshalled > size)
			{
				// The string is too long to fit into the buffer.
				throw new IllegalArgumentException(
						MarshallResource.instance().getString(
						"MARSHRT_STR_LENGTH_NOT_VALID", value,
						Integer.toString(size)));					
			}
		}
		
		else
		{
			// Does the string fit into the buffer?
			if (bytesMarshalled > size)
			{
				// The string is too long to fit into the buffer.
				throw new IllegalArgumentException(
						MarshallResource.instance().getString(
						"MARSHRT_STR_LENGTH_NOT_VALID", value,
						Integer.toString(size)));
			}
		}

		// How many bytes are being copied into the buffer?
		int bytesToCopy = bytesMarshalled;
		int offset;

		// Justify string if required
		switch ( justification )
		{
			case STRING_JUSTIFICATION_LEFT:

				// Justify the string to the left.
				System.arraycopy(tb, start, buffer, startingOffset, bytesToCopy);
				break;

			case STRING_JUSTIFICATION_RIGHT:

				// Justify the string to the right.
				offset = size - bytesToCopy;
				System.arraycopy(tb, start, buffer, startingOffset + offset,
					bytesToCopy);

				// We are filling the entire size.
				bytesMarshalled = size;
				break;

			case STRING_JUSTIFICATION_CENTER:

				// Center the string. If the pad size is an odd number, the
				// extra byte is placed after the string.
				offset = (size - bytesToCopy) / 2;
				System.arraycopy(tb, start, buffer, startingOffset + offset,
					bytesToCopy);

				// We are filling the entire size.
				bytesMarshalled = size;
				break;

			default:

				// An invalid justification value was entered.
				throw new IllegalArgumentException(
						MarshallResource.instance().getString(
						"MARSHRT_STR_JUSTIFICATION_NOT_VALID",
						Integer.toString(justification)));
		}

		// The first character to be in the buffer is the pad character. If
		// this character is null, then no padding will be done.
		if (padCharStr != null)
		{
			// Create an array of pad characters to be placed in the byte
			// array.
			int padLength = size - bytesToCopy;
	
			if (padLength > 0)
			{
				// We are filling the entire size.
				bytesMarshalled = size;
	
				byte[] padArray = null;
				
				if (DBCSOnly)
				{
					if (" ".equals(padCharStr))
					{
						padCharStr = DBCS_SPACE_STRING;
					}
				}
				
				// First convert the string to a byte array since a pad
				// character may be a string that spans multiple bytes. For
				// example, a pad character may be a DBCS character which
				// takes more than one byte. It could also be a string that
				// is more than one character and by using this method they
				// will be properly placed into the buffer.
				try
				{
					padArray = padCharStr.getBytes(codePage);
					
					// Disregard the open/close mixed single byte DBCS
					// characters if found.
					if (padArray.length > 0 && padArray[0] == 0x0E)
					{
						int startIndex = 1;
						int length = padArray.length - 1;
						
						if (padArray[length] == 0x0F)
						{
							--length;
						}
						
						byte[] newPadArray = new byte[length];
						System.arraycopy(padArray, startIndex, newPadArray, 0,
								length);
						padArray = newPadArray;
					}
				}
	
				catch (UnsupportedEncodingException exc)
				{
				}
	
				switch ( justification )
				{
					case STRING_JUSTIFICATION_LEFT:
						ConversionUtils.fillBytes(padArray, buffer,
							startingOffset + bytesToCopy, padLength);
						break;
		
					case STRING_JUSTIFICATION_RIGHT:
						ConversionUtils.fillBytes(padArray, buffer,
							startingOffset, padLength);
						break;
		
					case STRING_JUSTIFICATION_CENTER:
		
						// If the pad length is an odd number, the extra
						// byte is placed after the string.
						int startBytes = padLength / 2;
						int endBytes = padLength - startBytes;
		
						// Fill in the bytes before and after the string.
						ConversionUtils.fillBytes(padArray, buffer,
							startingOffset, startBytes);
						ConversionUtils.fillBytes(padArray, buffer,
							startingOffset + bytesToCopy, endBytes);

						break;
				}
			}
		}

		// Return the number of bytes that were marshalled.
		return bytesMarshalled;
	}

	/**
	 * Inserts a string in to the buffer at the starting offset. The string is
	 * marshalled using the specified code page. The string should not exceed
	 * the specified size once it is converted to bytes. Partial characters
	 * are inserted into the buffer if required. The string should be
	 * justified based on the byte size of the string. An optional pad
	 * character may also be specified. The pad character would be used to fill
	 * any unused space, depending on the justification. A pad character may
	 * still be specified even if the string will not be justified. The
	 * behavior of a pad character when no justification is done is
	 * undetermined. The pad character is just that, a character. If a single
	 * DBCS character is needed it should be converted into a byte array using
	 * the specified code page prior to invoking this method.
	 *
	 * @param	value
	 *				The string value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	codePage
	 *				The java code page.
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 * @param	justification
	 * 				An indicator of the justification of the string to be
	 *				marshalled.
	 * @param	padCharStr
	 *				An optional string to pad the string with.
	 *
	 * @return	numBytesMarshalled
	 *				The number of bytes that were marshalled.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static int marshallFixedLengthStringIntoBuffer(String value,
			byte[] buffer, int startingOffset, String codePage, int size,
			int justification, String padCharStr)
		throws IllegalArgumentException
	{
		// Get the bytes for the string.
		byte[] tb = null;

		try
		{
			// Get the bytes for the string.
			tb = value.getBytes(codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Does the string fit into the buffer?
		int bytesMarshalled = tb.length;

		if (bytesMarshalled > size)
		{
			// The string is too long to fit into the buffer.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_LENGTH_NOT_VALID", value,
					Integer.toString(size)));
		}

		int offset;

		// Now justify the string if required.
		switch ( justification )
		{
			case STRING_JUSTIFICATION_LEFT:

				// Justify the string to the left.
				System.arraycopy(tb, 0, buffer, startingOffset, tb.length);
				break;

			case STRING_JUSTIFICATION_RIGHT:

				// Justify the string to the right.
				offset = size - tb.length;
				System.arraycopy(tb, 0, buffer, startingOffset + offset,
					tb.length);

				// We are filling the entire size.
				bytesMarshalled = size;
				break;

			case STRING_JUSTIFICATION_CENTER:

				// We are filling the entire size.
				bytesMarshalled = size;

				// Center the string. If the pad size is an odd number, the
				// extra byte is placed after the string.
				offset = (size - tb.length) / 2;
				System.arraycopy(tb, 0, buffer, startingOffset + offset,
					tb.length);
				break;

			default:

				// An invalid justification value was entered.
				throw new IllegalArgumentException(
						MarshallResource.instance().getString(
						"MARSHRT_STR_JUSTIFICATION_NOT_VALID",
						Integer.toString(justification)));
		}

		// The first character to be in the buffer is the pad character. If
		// this character is null, then no padding will be done.
		if (padCharStr != null)
		{
			// Create an array of pad characters to be placed in the byte
			// array.
			int padLength = size - tb.length;
	
			if (padLength > 0)
			{
				// We are filling the entire size.
				bytesMarshalled = size;
	
				byte[] padArray = null;
	
				// First convert the string to a byte array since a pad
				// character may be a string that spans multiple bytes. For
				// example, a pad character may be a DBCS character which
				// takes more than one byte. It could also be a string that
				// is more than one character and by using this method they
				// will be properly placed into the buffer.
				try
				{
					padArray = padCharStr.getBytes(codePage);
				}
	
				catch (UnsupportedEncodingException exc)
				{
				}
	
				switch ( justification )
				{
					case STRING_JUSTIFICATION_LEFT:
						ConversionUtils.fillBytes(padArray[0], buffer,
							startingOffset + tb.length, padLength);
						break;
		
					case STRING_JUSTIFICATION_RIGHT:
						ConversionUtils.fillBytes(padArray[0], buffer,
							startingOffset, padLength);
						break;
		
					case STRING_JUSTIFICATION_CENTER:
		
						// If the pad length is an odd number, the extra
						// byte is placed after the string.
						int startBytes = padLength / 2;
						int endBytes = padLength - startBytes;
		
						// Fill in the bytes before and after the string.
						ConversionUtils.fillBytes(padArray[0], buffer,
							startingOffset, startBytes);
						ConversionUtils.fillBytes(padArray[0], buffer,
							startingOffset + tb.length, endBytes);

						break;
				}
			}
		}

		// Return the number of bytes that were marshalled into the buffer.
		return bytesMarshalled;
	}

	/**
	 * Inserts a length prefixed DBCS string into the buffer at the starting
	 * offset. The prefix is an integer value that specifies the length of the
	 * string. The string is marshalled using the specified code page and
	 * character size. The string should not exceed
	 * the specified size once it is converted to bytes. Partial characters
	 * are inserted into the buffer if required. The string should be
	 * justified based on the byte size of the string. An optional pad
	 * character may also be specified. The pad character would be used to fill
	 * any unused space, depending on the justification. A pad character may
	 * still be specified even if the string will not be justified. The
	 * behavior of a pad character when no justification is done is
	 * undetermined. The pad character is just that, a character. If a single
	 * DBCS character is needed it should be converted into a byte array using
	 * the specified code page prior to invoking this method. An indicator is
	 * given which specifies if the string environment is pure DBCS (true) or
	 * mixed SBCS/DBCS (false). This is needed in order to properly interpret
	 * how any SBCS characters are inserted into the buffer.
	 *
	 * @param	value
	 *				The string value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	codePage
	 *				The java code page.
	 * @param   charSize
	 *          	The size of a DBCS character.                
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 * @param	justification
	 * 				An indicator of the justification of the string to be
	 *				marshalled.
	 * @param	padCharStr
	 *				An optional string to pad the string with.
	 * @param	bigEndian
	 *				Determines if the integer prefix is to be
	 *				byteswapped.
	 * @param	prefixLength
	 *				The length of the prefix. A valid value is 1, 2, 4, or 8.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static void marshallLengthPrefixedDBCSStringIntoBuffer(
			String value, byte[] buffer, int startingOffset, String codePage, 
			int charSize, int size, int justification, String padCharStr,
			boolean bigEndian, int prefixLength, boolean DBCSOnly)
		throws IllegalArgumentException
	{
		// Place the string into the buffer after the prefix.
		int numBytes = marshallFixedLengthDBCSStringIntoBuffer(value, buffer,
		    startingOffset + prefixLength, codePage, charSize,
			size - prefixLength,
			justification, padCharStr, DBCSOnly);

		// Based on the length of the prefix, create a byte array which will
		// contain the length of the number of bytes of the string data
		// that was marshalled into the buffer.
		byte[] tb = null;

		switch (prefixLength)
		{
			case 1:
				tb = new byte[1];
				tb[0] = (byte)numBytes;
				break;

			case 2:
				tb = ConversionUtils.convertToByte((short)numBytes);
				break;

			case 4:
				tb = ConversionUtils.convertToByte(numBytes);
				break;

			case 8:
				tb = ConversionUtils.convertToByte((long)numBytes);
				break;

			default:

				// An invalid prefix length was specified.
				throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID",
					Integer.toString(prefixLength)));
		}

		// Do we need to byteswap the integer?
		if (!bigEndian)
		{
			ConversionUtils.endianSwap(tb);
		}

		// Now copy the integer into the buffer to prefix the string.
		System.arraycopy(tb, 0, buffer, startingOffset, tb.length);
	}

	/**
	 *
	 * Inserts a length prefixed string into the buffer at the starting offset.
	 * The prefix is an integer value that specifies the length of the string.
	 * The string is marshalled using the specified code page. The string
	 * should not exceed the specified size once it is converted to bytes.
	 * Partial characters are inserted into the buffer if required. The string
	 * should be justified based on the byte size of the string. An optional
	 * pad character may also be specified. The pad character would be used to
	 * fill any unused space, depending on the justification. A pad character
	 * may still be specified even if the string will not be justified. The
	 * behavior of a pad character when no justification is done is
	 * undetermined. The pad character is just that, a character. If a single
	 * DBCS character is needed it should be converted into a byte array using
	 * the specified code page prior to invoking this method.
	 *
	 * @param	value
	 *				The string value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	codePage
	 *				The java code page.
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 * @param	justification
	 * 				An indicator of the justification of the string to be
	 *				marshalled.
	 * @param	padCharStr
	 *				An optional string to pad the string with.
	 * @param	bigEndian
	 *				Determines if the integer prefix is to be
	 *				byteswapped.
	 * @param	prefixLength
	 *				The length of the prefix. A valid value is 1, 2, 4, or 8.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static void marshallLengthPrefixedStringIntoBuffer(
			String value, byte[] buffer, int startingOffset, String codePage, 
			int size, int justification, String padCharStr,
			boolean bigEndian, int prefixLength)
		throws IllegalArgumentException
	{
		// Place the string into the buffer after the prefix.
		int numBytes = marshallFixedLengthStringIntoBuffer(value, buffer,
			startingOffset + prefixLength, codePage, size - prefixLength,
			justification, padCharStr);

		// Based on the length of the prefix, create a byte array which will
		// contain the length of the number of bytes of the string data
		// that was marshalled into the buffer.
		byte[] tb = null;

		switch (prefixLength)
		{
			case 1:
				tb = new byte[1];
				tb[0] = (byte)numBytes;
				break;

			case 2:
				tb = ConversionUtils.convertToByte((short)numBytes);
				break;

			case 4:
				tb = ConversionUtils.convertToByte(numBytes);
				break;

			case 8:
				tb = ConversionUtils.convertToByte((long)numBytes);
				break;

			default:

				// An invalid prefix length was specified.
				throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID",
					Integer.toString(prefixLength)));
		}

		// Do we need to byteswap the integer?
		if (!bigEndian)
		{
			ConversionUtils.endianSwap(tb);
		}

		// Now copy the integer into the buffer to prefix the string.
		System.arraycopy(tb, 0, buffer, startingOffset, tb.length);
	}

	/**
	 *
	 * Inserts a null terminated DBCS string into the buffer at the starting
	 * offset. The string is marshalled using the specified code page and
	 * character size. The string should not exceed the specified size once
	 * it is converted to bytes. A string is always terminated with a null
	 * DBCS character (DBCS \u0000). The null character is added if
	 * there is space in the buffer. An indicator is given which specifies if
	 * the string environment is pure DBCS (true) or mixed SBCS/DBCS (false).
	 * This is needed in order to properly interpret how any SBCS characters
	 * are inserted into the buffer. This method uses charSize to make 
	 * decisions on the treatment of bit strings.								   
	 *
	 * @param	value
	 *				The string value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	codePage
	 *				The java code page.
	 * @param   charSize
	 *          	The size of a DBCS character.                
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static void marshallNullTerminatedDBCSStringIntoBuffer(String value,
			byte[] buffer, int startingOffset, String codePage, int charSize, 
			int size, boolean DBCSOnly) throws IllegalArgumentException
	{
		// If this string will NOT be treated as a string of bits, then process
		// it character by character.								
		if (!DBCSOnly)
		{
			marshallNullTerminatedDBCSStringCharByChar(value, buffer, 
					startingOffset, codePage, charSize, size);
			return;								
		}								   

		// Place the string into the buffer.
		int numBytes = marshallFixedLengthDBCSStringIntoBuffer(value, buffer,
		    startingOffset,	codePage, charSize, size, 0, null, DBCSOnly);

		// Is there still room to place the null character?
		for (int i=0; (i<charSize) && (numBytes + i) < size; i++)
		{
			buffer[startingOffset + numBytes + i] = 0;
		}

		return;
	}

	/**
	 * Inserts a null terminated DBCS string into the buffer at the 	    
	 * specified starting offset. The string is marshalled using the specified
	 * code page and character size. The string should not exceed the 	    
	 * specified size once it is converted to bytes. A string is always 	    
	 * terminated with a null DBCS character(DBCS \u0000). The null character
	 * is added if there is space in the buffer. This method inserts 		    
	 * the string into the buffer character by character, bypassing the 	    
	 * need for a DBCS cleanup pass and therefore cannot be used for    	    
	 * strings that will be treated as a string of bits.				    	    
	 */
	private static void marshallNullTerminatedDBCSStringCharByChar(String value,
			byte[] buffer, int startingOffset, String codePage, int charSize,
			int size) throws IllegalArgumentException
	{
		// Break the character string into an array of characters.
		char[] characters = value.toCharArray();
		
		// Make sure the string is not too long.
		int maxChars = size / charSize;
		
		if (characters.length > maxChars)
		{
			// The string is too long for the buffer.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_LENGTH_NOT_VALID", value,
					Integer.toString(size)));
		}
		
		// Create a byte array to hold the results.
		byte[] tb = new byte[size];
		
		// Convert each character and insert it into the buffer by itself. This
		// will ensure that any bytes needed to open and close the DBCS 
		// characters are properly surrounding each one and will enable this
		// string to be treated as a string of characters and not as a string 
		// of bits.
		for (int i=0; i<characters.length; i++)
		{
			// Convert the current character to a string.
			Character currChar = new Character(characters[i]);
		
			try
			{
				// Now get the bytes for the string.
				byte[] currBytes = currChar.toString().getBytes(codePage);
				
				// Copy the byte array for the current character into the 
				// results array.
				int currOffset = i * charSize; 
				System.arraycopy(currBytes, 0, tb, currOffset, 
						         currBytes.length);
			}
	
			catch (UnsupportedEncodingException exc)
			{
				// The code page is not supported.
				throw new IllegalArgumentException(
				MarshallResource.instance().getString(
				"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
			}	
		}
		
		// Copy the results into the buffer.
		System.arraycopy(tb, 0, buffer, startingOffset, tb.length);
	}

	/**
	 *
	 * Inserts a null terminated string into the buffer at the starting
	 * offset. The string is marshalled using the specified code page. The
	 * string should not exceed the specified size once it is converted to
	 * bytes. A string is always terminated with a null character (\u0000).
	 * The null character is added if there is space in the buffer.
	 *
	 * @param	value
	 *				The string value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	codePage
	 *				The java code page.
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static void marshallNullTerminatedStringIntoBuffer(String value,
			byte[] buffer, int startingOffset, String codePage, int size)
		throws IllegalArgumentException
	{
		// Get the bytes for the string.
		byte[] tb = null;

		try
		{
			// Now get the bytes for the string.
			tb = value.getBytes(codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Does the string fit into the buffer?
		if (tb.length >= size)
		{
			// The string is too long to fit into the buffer.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_LENGTH_NOT_VALID", value,
					Integer.toString(size)));
		}

		// Buffer is long enough. Copy the string into the buffer.
		System.arraycopy(tb, 0, buffer, startingOffset, tb.length);

		// A string is always terminated with a null character.
		buffer[startingOffset + tb.length] = 0;

		return;
	}

	/**
	 * Returns a char value given the values of the buffer, offset and length.
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	size
	 * 				The expected length of the string.
	 * @param	codePage
	 *				The java code page.
	 *
	 * @return	char
	 *				The char value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid value.
	 */
	public static char unmarshallCharFromBuffer(byte[] buffer, int startingOffset,
		int size, String codePage) throws IllegalArgumentException
	{
		// Now get the string from the buffer.
		String bufString = null;

		try
		{
			bufString = new String(buffer, startingOffset, size, codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Return the first character.
		char[] charArray = bufString.toCharArray();
		return charArray[0];
	}

	/**
	 * Modifies the inbound DBCS string buffer to properly be interpreted by
	 * the JVM.  The JVM treats the string as a byte array and can't take
	 * advantage of the pure DBCS encoding of SBCS characters.  Because of this
	 * we need to place an open/close character around the string.
	 */
	private static byte[] fixInboundDBCSBuffer(byte[] buffer,
		int startingOffset, String codePage, int size)
		throws IllegalArgumentException
	{
		// Determine the SBCS character set encoding.
		byte[] tb = null;
		byte spaceChar = 0;

		try
		{
			// Retrieve the space character for the SBCS character encoding.
			String tmp = " ";
			spaceChar = tmp.getBytes(codePage)[0];
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		if (spaceChar == 0x40)
		{
			tb = new byte[size + 2];
			System.arraycopy(buffer, startingOffset, tb, 1, size);
			tb[0] = 0x0E;
			tb[tb.length - 1] = 0x0F;
		}

		else
		{
			tb = new byte[size];
			System.arraycopy(buffer, startingOffset, tb, 0, size);
		}

		return tb;
	}

	/**
	 * This method removes a fixed length DBCS string from the given buffer
	 * area based on the following:
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	size
	 * 				The expected length of the string.
	 * @param	codePage
	 *				The java code page.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @return	string
	 *				The string value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static String unmarshallFixedLengthDBCSStringFromBuffer(
		byte[] buffer, int startingOffset, String codePage, int size,
		boolean DBCSOnly) throws IllegalArgumentException
	{
		byte[] tb = null;

		// If this string environment is pure DBCS, then the JVM won't be
		// able to convert it using a code page. We need to take into account
		// that the characters are all DBCS characters. The JVM also requires 
		// the DBCS open and close characters for the string so we will need
		// to add them around the start and end of the string.
		if (DBCSOnly)
		{
			tb = fixInboundDBCSBuffer(buffer, startingOffset, codePage, size);

			size = tb.length;
			startingOffset = 0;
		}

		else
		{
			tb = buffer;
		}

		// Now get the string from the buffer.
		String result = null;

		try
		{
			result = new String(tb, startingOffset, size, codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Return result.
		return result;
	}

	/**
	 * This method removes a string from the given buffer area based on the 
	 * following:
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	size
	 * 				The expected length of the string.
	 * @param	codePage
	 *				The java code page.
	 *
	 * @return	string
	 *				The string value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static String unmarshallFixedLengthStringFromBuffer(byte[] buffer,
		int startingOffset, String codePage, int size)
		throws IllegalArgumentException
	{
		// Do we have a zero byte filled string?
		if (buffer[startingOffset] == 0)
		{
			return "";
		}

		// Create the string using the specified code page.
		String result = null;

		try
		{
			result = new String(buffer, startingOffset, size, codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Return result.
		return result;
	}

	/**
	 * Extracts a length prefixed DBCS string from the given buffer area based 
	 * on the following: The prefix is an integer value at the beginning of the
	 * string that specifies the length of data of the string that will follow 
	 * the prefix. An indicator is given which specifies if the string 
	 * environment is pure DBCS (true) or mixed SBCS/DBCS (false). This is 
	 * needed in order to properly interpret how any SBCS characters are placed
	 * and retrieved from the buffer. 											    
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	codePage
	 *				The java code page.
	 * @param	size
	 *				The expected maximum length of the string. This will be
	 *				used to validate the size indicated by the prefix.
	 * @param	bigEndian
	 *				Determines if the integer prefix is to be
	 *				byteswapped.
	 * @param	prefixLength
	 *				The length of the prefix. A valid value is 1, 2, 4, or 8.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @return	string
	 *				The string value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static String unmarshallLengthPrefixedDBCSStringFromBuffer(
			byte[] buffer, int startingOffset, String codePage, int size,
			boolean bigEndian, int prefixLength, boolean DBCSOnly)
		throws IllegalArgumentException
	{
		// Get the integer from the buffer.
		byte[] intBytes = new byte[prefixLength];
		System.arraycopy(buffer, startingOffset, intBytes, 0,
			prefixLength);
	
		// Do we need to byteswap the value?
		if (!bigEndian)
		{
			ConversionUtils.endianSwap(intBytes);
		}
	
		// Now convert the bytes to an integer based on the prefixLength.
		int length = 0;
	
		switch (prefixLength)
		{
			case 1:
				length = intBytes[0] & 0xFF;
				break;
	
			case 2:
				length = ConversionUtils.convertFromByteToShort(intBytes);
				break;
	
			case 4:
				length = ConversionUtils.convertFromByteToInt(intBytes);
				break;
	
			case 8:
				length = (int)ConversionUtils.convertFromByteToLong(intBytes);
				break;
	
			default:

				// An invalid prefix length was specified.
				throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID",
					Integer.toString(prefixLength)));
		}
	
		// Is the length of the string from the length prefix too long?
		if (length > size - prefixLength)
		{
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID",
					Integer.toString(length)));
		}
	
		// If this string environment is pure DBCS, then the JVM won't be
		// able to convert it using a code page. We need to take into account
		// that the characters are all DBCS characters. The JVM also requires 
		// the DBCS open and close characters for the string so we will need
		// to add them around the start and end of the string.
		byte[] tb = null;
		int offset = 0;
		
		if (DBCSOnly)
		{
			tb = fixInboundDBCSBuffer(buffer, startingOffset + prefixLength,
									  codePage, length);
			length = tb.length;						  		
		}
	
		else
		{
			tb = buffer;
			offset = startingOffset + prefixLength;
		}
		
		// Now get the string from the buffer.
		String result = null;
	
		try
		{
			result = new String(tb, offset, length, codePage);
		}
	
		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}
	
		// Return result.
		return result;
	}

	/**
	 * This method removes a length prefixed string from the given buffer area 
	 * based on the following: The prefix is an integer value at the beginning
	 * of the string that specifies the length of data of the string that will
	 * follow the prefix.
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	codePage
	 *				The java code page.
	 * @param	size
	 *				The expected maximum length of the string. This will be
	 *				used to validate the size indicated by the prefix.
	 * @param	bigEndian
	 *				Determines if the integer prefix is to be
	 *				byteswapped.
	 * @param	prefixLength
	 *				The length of the prefix. A valid value is 1, 2, 4, or 8.
	 *
	 * @return	string
	 *				The string value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static String unmarshallLengthPrefixedStringFromBuffer(
			byte[] buffer, int startingOffset, String codePage, int size,
			boolean bigEndian, int prefixLength)
		throws IllegalArgumentException
	{
		// Get the integer from the buffer.
		byte[] intBytes = new byte[prefixLength];
		System.arraycopy(buffer, startingOffset, intBytes, 0,
			prefixLength);

		// Do we need to byteswap the value?
		if (!bigEndian)
		{
			ConversionUtils.endianSwap(intBytes);
		}

		// Now convert the bytes to an integer based on the prefixLength.
		int length = 0;

		switch (prefixLength)
		{
			case 1:
				length = intBytes[0] & 0xFF;
				break;

			case 2:
				length = ConversionUtils.convertFromByteToShort(intBytes);
				break;

			case 4:
				length = ConversionUtils.convertFromByteToInt(intBytes);
				break;

			case 8:
				length = (int)ConversionUtils.convertFromByteToLong(intBytes);
				break;

			default:

				// An invalid prefix length was specified.
				throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID",
					Integer.toString(prefixLength)));
		}

		// Is the length of the string from the length prefix too long?
		if (length > size - prefixLength)
		{
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID",
					Integer.toString(length)));
		}

		// Now get the string from the buffer.
		String result = null;

		try
		{
			result = new String(buffer, startingOffset + prefixLength, length,
				codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Return result.
		return result;
	}

	/**
	 * Extracts a null terminated DBCS string from the given buffer area based 
	 * on the following. A string is always terminated with a null DBCS 
	 * character (DBCS \u0000). The null character will cause extraction to 
	 * stop at the end of the string if one is encountered. An indicator is 
	 * given which specifies if the string environment is pure DBCS (true) or 
	 * mixed SBCS/DBCS (false). This is needed in order to properly interpret 
	 * how any SBCS characters are placed and retrieved from the buffer by the 
	 * JVM when the string is pure DBCS.										   
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	codePage
	 *				The java code page.
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @return	string
	 *				The string value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static String unmarshallNullTerminatedDBCSStringFromBuffer(
			byte[] buffer, int startingOffset, String codePage, int size, 
			boolean DBCSOnly, int charSize) 
		throws IllegalArgumentException
	{
		byte[] tb = null;
	
		// If this string environment is pure DBCS, then the JVM won't be
		// able to convert it using a code page. We need to take into account
		// that the characters are all DBCS characters. The JVM also requires
		// the DBCS open and close characters for the string so we will need
		// to add them around the start and end of the string.
		if (DBCSOnly)
		{
			tb = fixInboundDBCSBuffer(buffer, startingOffset, codePage, size);
	
			size = tb.length;
			startingOffset = 0;
		
			// Now get the string from this modified buffer.
			String result = null;
	
			try
			{
				result = new String(tb, startingOffset, size, codePage);
			}
	
			catch (UnsupportedEncodingException exc)
			{
				// The code page is not supported.
				throw new IllegalArgumentException(
						MarshallResource.instance().getString(
						"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
			}
			
			// Was a null character found in the string? If so, disregard 
			// anything after and including the null character.
			int index =	result.indexOf(0);
					
			if (index != -1)
			{
				result = result.substring(0,index);
			}
	
			// Return result.
			return result;
		}
		
		// This string will not be treated as a string of bits but rather as a
		// string of characters, so it can be processed character by character.
		else
		{
			return unmarshallNullTerminatedDBCSStringCharByChar(buffer, 
															startingOffset,
															codePage,
															size,
															charSize);
		}
	}

	/**
	 * Extracts a null terminated DBCS string using a default DBCS character
	 * size of 2 bytes.
	 */
	public static String unmarshallNullTerminatedDBCSStringFromBuffer(
		byte[] buffer, int startingOffset, String codePage, int size, 
		boolean DBCSOnly) 
		throws IllegalArgumentException
	{
		final int char_size = 2;
		
		return unmarshallNullTerminatedDBCSStringFromBuffer(buffer, 
			startingOffset, codePage, size, DBCSOnly, char_size);
	}
		
	/**
	 * This method reclaims a null terminated DBCS string from the buffer by 	    
	 * extracting one character at a time. Each character is properly enclosed 	    
	 * by open and close bytes, so the returned string can be treated as a set    
	 * of actual characters and their associated values, rather than as a 	    
	 * collection of bits that will be passed to the JVM. Because the open and 	    
	 * close bytes are present, the JVM will be able to properly interpret the 	    
	 * contents of the DBCS byte pairs.											    
	 */
	private static String unmarshallNullTerminatedDBCSStringCharByChar(
							byte[] buffer, int startingOffset, String codePage, 
							int size, int charSize) throws IllegalArgumentException
	{
		// Determine how many characters fit into the buffer area.
		int maxChars = size / charSize;

		StringBuffer sb = new StringBuffer(maxChars);
		
		// Build up a string character by character so extraneous characters
		// are not collected. This will ensure that the open and close
		// indicators required to interpret the DBCS string will exist in the
		// buffer and that any sbcs characters in the string environment will
		// be interpreted by the JVM correctly as sbcs characters. This routine
		// will make the assumption that the characters are encoded as a DBCS
		// string and will capture each one pairwise. This routine will flush 
		// any entries with a null terminator.
		for (int i=0; i<maxChars; i++)
		{
			try
			{
				// Get this character from the buffer.
				int currOffset = startingOffset + (i * charSize); 
				String currChar = new String(buffer, currOffset, charSize, 
											 codePage);

				// Was a null character found in the character? If so, disregard 
				// anything after and including the null character.
				int index =	currChar.indexOf(0);
						
				if (index != -1)
				{
					currChar = currChar.substring(0,index);
				}
				
				// Augment the output string.
				sb.append(currChar);

				if (index != -1)
				{
					break;
				}
			}

			catch (UnsupportedEncodingException exc)
			{
				// The code page is not supported.
				throw new IllegalArgumentException(
						MarshallResource.instance().getString(
						"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
			}
		}
		
		// Get the contents of the results.
		String result = sb.toString();

		// Was a null character found in the string? If so, disregard anything
		// after and including the null character.
		int index =	result.indexOf(0);
				
		if (index != -1)
		{
			result = result.substring(0,index);
		}

		// Return result.
		return result;					
	}						

	/**
	 * This method removes a null terminated string from the given buffer area
	 * based on the following. A string is always terminated with a null
	 * character (\u0000). The null character will cause extraction to stop
	 * at the end of the string if one is encountered.
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	codePage
	 *				The java code page.
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 *
	 * @return	string
	 *				The string value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static String unmarshallNullTerminatedStringFromBuffer(
		byte[] buffer, int startingOffset, String codePage, int size)
	throws IllegalArgumentException
	{
		// Now get the string from the buffer.
		String result = null;

		try
		{
			result = new String(buffer, startingOffset, size, codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Was a null character found in the string? If so, disregard anything
		// after and including the null character.
		int index =	result.indexOf(0);
				
		if (index != -1)
		{
			result = result.substring(0,index);
		}

		// Return result.
		return result;
	}
	
	/**
	 * Inserts a DBCS string in to the buffer at the starting offset. The
	 * string is marshalled using the specified code page and character size.
	 * The string should not exceed the specified size once it is converted to
	 * bytes. Partial characters are inserted into the buffer if required. The
	 * string should be justified based on the byte size of the string. An
	 * optional pad character may also be specified. The pad character would be
	 * used to fill any unused space, depending on the justification. A pad
	 * character may still be specified even if the string will not be
	 * justified. The behavior of a pad character when no justification is done
	 * is undetermined. The pad character is just that, a character. If a
	 * single DBCS character is needed it should be converted into a byte array
	 * using the specified code page prior to invoking this method. An
	 * indicator is given which specifies if the string environment is
	 * pure DBCS (true) or mixed SBCS/DBCS (false). This is needed in order to
	 * properly interpret how any SBCS characters are inserted into the buffer.
	 *
	 * @param	value
	 *				The string value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	codePage
	 *				The java code page.
	 * @param   charSize
	 *          	The size of a DBCS character.                
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 * @param	justification
	 * 				An indicator of the justification of the string to be
	 *				marshalled.
	 * @param	padCharStr
	 *				An optional string to pad the string with.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @return	numBytesMarshalled
	 *				The number of bytes that were marshalled.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static int marshallFixedLengthUnicodeDBCSStringIntoBuffer(String value,
			byte[] buffer, int startingOffset, String codePage, int charSize,
			int size, int justification, String padCharStr,
			boolean DBCSOnly) throws IllegalArgumentException
	{
		// Now get the bytes for the string.
		byte[] tb = null;

		try
		{
			// Now get the bytes for the string.
			tb = value.getBytes(codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// How many bytes are being marshalled?
		int bytesMarshalled = tb.length;
		int start = 0;
	
		// Does the string fit into the buffer?
		if (bytesMarshalled > size)
		{
			// The string is too long to fit into the buffer.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_LENGTH_NOT_VALID", value,
					Integer.toString(size)));
		}
		

		// How many bytes are being copied into the buffer?
		int bytesToCopy = bytesMarshalled;
		int offset;

		// Justify string if required
		switch ( justification )
		{
			case STRING_JUSTIFICATION_LEFT:

				// Justify the string to the left.
				System.arraycopy(tb, start, buffer, startingOffset, bytesToCopy);
				break;

			case STRING_JUSTIFICATION_RIGHT:

				// Justify the string to the right.
				offset = size - bytesToCopy;
				System.arraycopy(tb, start, buffer, startingOffset + offset,
					bytesToCopy);

				// We are filling the entire size.
				bytesMarshalled = size;
				break;

			case STRING_JUSTIFICATION_CENTER:

				// Center the string. If the pad size is an odd number, the
				// extra byte is placed after the string.
				offset = (size - bytesToCopy) / 2;
				System.arraycopy(tb, start, buffer, startingOffset + offset,
					bytesToCopy);

				// We are filling the entire size.
				bytesMarshalled = size;
				break;

			default:

				// An invalid justification value was entered.
				throw new IllegalArgumentException(
						MarshallResource.instance().getString(
						"MARSHRT_STR_JUSTIFICATION_NOT_VALID",
						Integer.toString(justification)));
		}

		// The first character to be in the buffer is the pad character. If
		// this character is null, then no padding will be done.
		if (padCharStr != null)
		{
			// Create an array of pad characters to be placed in the byte
			// array.
			int padLength = size - bytesToCopy;
	
			if (padLength > 0)
			{
				// We are filling the entire size.
				bytesMarshalled = size;
	
				byte[] padArray = null;
				
				// First convert the string to a byte array since a pad
				// character may be a string that spans multiple bytes. For
				// example, a pad character may be a DBCS character which
				// takes more than one byte. It could also be a string that
				// is more than one character and by using this method they
				// will be properly placed into the buffer.
				try
				{
					padArray = padCharStr.getBytes(codePage);
				}
	
				catch (UnsupportedEncodingException exc)
				{
				}
	
				switch ( justification )
				{
					case STRING_JUSTIFICATION_LEFT:
						ConversionUtils.fillBytes(padArray, buffer, 
							startingOffset + bytesToCopy, padLength);
						break;
		
					case STRING_JUSTIFICATION_RIGHT:
						ConversionUtils.fillBytes(padArray, buffer,
							startingOffset, padLength);
						break;
		
					case STRING_JUSTIFICATION_CENTER:
		
						// If the pad length is an odd number, the extra
						// byte is placed after the string.
						int startBytes = padLength / 2;
						int endBytes = padLength - startBytes;
		
						// Fill in the bytes before and after the string.
						ConversionUtils.fillBytes(padArray, buffer,
							startingOffset, startBytes);
						ConversionUtils.fillBytes(padArray, buffer,
							startingOffset + bytesToCopy, endBytes);

						break;
				}
			}
		}

		// Return the number of bytes that were marshalled.
		return bytesMarshalled;
	}
	
		
	/**
	 * Inserts a length prefixed DBCS string into the buffer at the starting
	 * offset. The prefix is an integer value that specifies the length of the
	 * string. The string is marshalled using the specified code page and
	 * character size. The string should not exceed
	 * the specified size once it is converted to bytes. Partial characters
	 * are inserted into the buffer if required. The string should be
	 * justified based on the byte size of the string. An optional pad
	 * character may also be specified. The pad character would be used to fill
	 * any unused space, depending on the justification. A pad character may
	 * still be specified even if the string will not be justified. The
	 * behavior of a pad character when no justification is done is
	 * undetermined. The pad character is just that, a character. If a single
	 * DBCS character is needed it should be converted into a byte array using
	 * the specified code page prior to invoking this method. An indicator is
	 * given which specifies if the string environment is pure DBCS (true) or
	 * mixed SBCS/DBCS (false). This is needed in order to properly interpret
	 * how any SBCS characters are inserted into the buffer.
	 *
	 * @param	value
	 *				The string value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	codePage
	 *				The java code page.
	 * @param   charSize
	 *          	The size of a DBCS character.                
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 * @param	justification
	 * 				An indicator of the justification of the string to be
	 *				marshalled.
	 * @param	padCharStr
	 *				An optional string to pad the string with.
	 * @param	bigEndian
	 *				Determines if the integer prefix is to be
	 *				byteswapped.
	 * @param	prefixLength
	 *				The length of the prefix. A valid value is 1, 2, 4, or 8.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static void marshallLengthPrefixedUnicodeDBCSStringIntoBuffer(
			String value, byte[] buffer, int startingOffset, String codePage, 
			int charSize, int size, int justification, String padCharStr,
			boolean bigEndian, int prefixLength, boolean DBCSOnly)
		throws IllegalArgumentException
	{
		// Place the string into the buffer after the prefix.
		int numBytes = marshallFixedLengthUnicodeDBCSStringIntoBuffer(value, buffer,
		    startingOffset + prefixLength, codePage, charSize,
			size - prefixLength,
			justification, padCharStr, DBCSOnly);

		// Based on the length of the prefix, create a byte array which will
		// contain the length of the number of bytes of the string data
		// that was marshalled into the buffer.
		byte[] tb = null;

		switch (prefixLength)
		{
			case 1:
				tb = new byte[1];
				tb[0] = (byte)numBytes;
				break;

			case 2:
				tb = ConversionUtils.convertToByte((short)numBytes);
				break;

			case 4:
				tb = ConversionUtils.convertToByte(numBytes);
				break;

			case 8:
				tb = ConversionUtils.convertToByte((long)numBytes);
				break;

			default:

				// An invalid prefix length was specified.
				throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID",
					Integer.toString(prefixLength)));
		}

		// Do we need to byteswap the integer?
		if (!bigEndian)
		{
			ConversionUtils.endianSwap(tb);
		}

		// Now copy the integer into the buffer to prefix the string.
		System.arraycopy(tb, 0, buffer, startingOffset, tb.length);
	}
	
	
	/**
	 *
	 * Inserts a null terminated DBCS string into the buffer at the starting
	 * offset. The string is marshalled using the specified code page and
	 * character size. The string should not exceed the specified size once
	 * it is converted to bytes. A string is always terminated with a null
	 * DBCS character (DBCS \u0000). The null character is added if
	 * there is space in the buffer. An indicator is given which specifies if
	 * the string environment is pure DBCS (true) or mixed SBCS/DBCS (false).
	 * This is needed in order to properly interpret how any SBCS characters
	 * are inserted into the buffer. This method uses charSize to make 
	 * decisions on the treatment of bit strings.								   
	 *
	 * @param	value
	 *				The string value.
	 * @param	buffer
	 *				The output buffer.
	 * @param	startingOffset
	 *				The starting offset into the buffer.
	 * @param	codePage
	 *				The java code page.
	 * @param   charSize
	 *          	The size of a DBCS character.                
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static void marshallNullTerminatedUnicodeDBCSStringIntoBuffer(String value,
			byte[] buffer, int startingOffset, String codePage, int charSize, 
			int size, boolean DBCSOnly) throws IllegalArgumentException
	{

		// Place the string into the buffer.
		int numBytes = marshallFixedLengthUnicodeDBCSStringIntoBuffer(value, buffer,
		    startingOffset,	codePage, charSize, size, 0, null, DBCSOnly);

		// Is there still room to place the null character?
		for (int i=0; (i<charSize) && (numBytes + i) < size; i++)
		{
			buffer[startingOffset + numBytes + i] = 0;
		}

		return;
	}
	
	
	/**
	 * This method removes a fixed length DBCS string from the given buffer
	 * area based on the following:
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	size
	 * 				The expected length of the string.
	 * @param	codePage
	 *				The java code page.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @return	string
	 *				The string value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static String unmarshallFixedLengthUnicodeDBCSStringFromBuffer(
		byte[] buffer, int startingOffset, String codePage, int size,
		boolean DBCSOnly) throws IllegalArgumentException
	{

		// Now get the string from the buffer.
		String result = null;

		try
		{
			result = new String(buffer, startingOffset, size, codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Return result.
		return result;
	}		
	
		
	/**
	 * Extracts a length prefixed DBCS string from the given buffer area based 
	 * on the following: The prefix is an integer value at the beginning of the
	 * string that specifies the length of data of the string that will follow 
	 * the prefix. An indicator is given which specifies if the string 
	 * environment is pure DBCS (true) or mixed SBCS/DBCS (false). This is 
	 * needed in order to properly interpret how any SBCS characters are placed
	 * and retrieved from the buffer. 											    
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	codePage
	 *				The java code page.
	 * @param	size
	 *				The expected maximum length of the string. This will be
	 *				used to validate the size indicated by the prefix.
	 * @param	bigEndian
	 *				Determines if the integer prefix is to be
	 *				byteswapped.
	 * @param	prefixLength
	 *				The length of the prefix. A valid value is 1, 2, 4, or 8.
	 * @param	DBCSOnly
	 * 				An indicator if the string environment is pure DBCS.
	 *
	 * @return	string
	 *				The string value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static String unmarshallLengthPrefixedUnicodeDBCSStringFromBuffer(
			byte[] buffer, int startingOffset, String codePage, int size,
			boolean bigEndian, int prefixLength, boolean DBCSOnly)
		throws IllegalArgumentException
	{
		// Get the integer from the buffer.
		byte[] intBytes = new byte[prefixLength];
		System.arraycopy(buffer, startingOffset, intBytes, 0,
			prefixLength);
	
		// Do we need to byteswap the value?
		if (!bigEndian)
		{
			ConversionUtils.endianSwap(intBytes);
		}
	
		// Now convert the bytes to an integer based on the prefixLength.
		int length = 0;
	
		switch (prefixLength)
		{
			case 1:
				length = intBytes[0] & 0xFF;
				break;
	
			case 2:
				length = ConversionUtils.convertFromByteToShort(intBytes);
				break;
	
			case 4:
				length = ConversionUtils.convertFromByteToInt(intBytes);
				break;
	
			case 8:
				length = (int)ConversionUtils.convertFromByteToLong(intBytes);
				break;
	
			default:

				// An invalid prefix length was specified.
				throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID",
					Integer.toString(prefixLength)));
		}
	
		// Is the length of the string from the length prefix too long?
		if (length > size - prefixLength)
		{
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID",
					Integer.toString(length)));
		}
					
		int offset = startingOffset + prefixLength;
		
		// Now get the string from the buffer.
		String result = null;
	
		try
		{
			result = new String(buffer, offset, length, codePage);
		}
	
		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}
	
		// Return result.
		return result;
	}
	
	
	/**
	 * This method removes a null terminated DBCS string from the given buffer 
	 * area based on the following. A string is always terminated with a null
	 * DBCS character (DBCS \u0000). The null character will cause extraction to
	 * stop at the end of the string if one is encountered.
	 *
	 * @param	buffer
	 *				The byte buffer we are extracting the data from.
	 * @param	startingOffset
	 *				The starting point in the buffer to begin retrieval.
	 * @param	codePage
	 *				The java code page.
	 * @param	size
	 * 				The maximum size of a string, in bytes.
	 *
	 * @return	string
	 *				The string value.
	 *
	 * @exception	IllegalArgumentException
	 *					An error occurred because of an invalid argument.
	 */
	public static String unmarshallNullTerminatedUnicodeDBCSStringFromBuffer(
		byte[] buffer, int startingOffset, String codePage, int size, boolean DBCSOnly,
		int charSize)
	throws IllegalArgumentException
	{
		// Now get the string from the buffer.
		String result = null;

		try
		{
			result = new String(buffer, startingOffset, size, codePage);
		}

		catch (UnsupportedEncodingException exc)
		{
			// The code page is not supported.
			throw new IllegalArgumentException(
					MarshallResource.instance().getString(
					"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
		}

		// Was a null character found in the string? If so, disregard anything
		// after and including the null character.
		int index =	result.indexOf(0);
				
		if (index != -1)
		{
			result = result.substring(0,index);
		}

		// Return result.
		return result;
	}
}
