/*
 * Converts between raw segment bytes and java.nio.ByteBuffer objects. The flag given at
 * construction decides how readObject sizes its copy: fixed segments use the length argument, and
 * variable segments use the two-byte LL prefix at start. writeObject copies a ByteBuffer's
 * contents back into the I/O area at start. Both directions reject null or unsupported types with
 * a localized UnsupportedTypeConversion.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collection;

public class ByteBufferConverter extends BaseTypeConverter {

	private static final long serialVersionUID = -796962045488038338L;

	private boolean isVariable = false;

	int llValue;

	/**
	 * Creates a converter for a fixed or variable-length segment.
	 */
	public ByteBufferConverter(boolean isVariable){
		this.isVariable = isVariable;
	}

	@Override
	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {

		if (objectType == ByteBuffer.class) {
			if (isVariable) { // the segment is in variable format, with LL...
				UShortConverter llTypeConverter =  new UShortConverter();
				// The LL value is read as an unsigned two-byte number at start and counts the LL
				// bytes themselves, and the length argument is ignored. If those two bytes decode
				// to 10, bytes start through start+9 are copied, so the returned buffer begins
				// with the prefix.
				int llValue = (Integer) llTypeConverter.readObject(ioArea,
						start, 2, Integer.class, null);
				byte[] tempIO = new byte[llValue];
				System.arraycopy(ioArea, start, tempIO, 0, llValue);
				return ByteBuffer.wrap(tempIO);
			} else { // fixed segment
				byte[] tempIO = new byte[length];
				System.arraycopy(ioArea, start, tempIO, 0, length);
				return ByteBuffer.wrap(tempIO);
			}
		} else if (objectType == byte[].class) {
			// Returns the whole I/O area itself rather than a copy of the range beginning at
			// start.
			return ioArea;

		} else if (objectType == null) {
			Object[] inserts = { getClass().toString() };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages
							.getIMSBundle()
							.getString(
									"CONVERTER_NULL_NOT_SUPPORTED",
									inserts));

		} else {
			Object[] inserts = { ByteBuffer.class, objectType };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString(
							"CONVERTER_INVALID_TYPE", inserts));
		}
	}

	@Override
    public void writeObject(byte[] ioArea, int start, int length,
            Object object, Collection<String> warningStrings)
            throws Exception {

		if (object instanceof ByteBuffer) {
			if (ioArea == null) {
				ioArea = new byte[length];
			}
			ByteBuffer buffer = (ByteBuffer) object;
			byte[] tempIO = new byte[length];
			// Rewinds to position 0 so the full buffer is read whatever earlier reads did. The
			// buffer's capacity must not exceed length, or the get call throws.
			buffer.position(0);
			buffer.get(tempIO, 0, buffer.capacity());
			// Bytes are written at start of ioArea.
			System.arraycopy(tempIO, 0, ioArea, start, length);
		} else if (object == null) {
			Object[] inserts = { getClass().toString() };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages
							.getIMSBundle()
							.getString(
									"CONVERTER_NULL_NOT_SUPPORTED",
									inserts));
		} else {
			Object[] inserts = { object.getClass(), byte[].class };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString(
							"CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	* Returns whether or not the segment is variable.
	* 
	* @return isVariable Whether or not the segment is variable.
	*/
	public boolean isVariable() {
		return isVariable;
	}

}
