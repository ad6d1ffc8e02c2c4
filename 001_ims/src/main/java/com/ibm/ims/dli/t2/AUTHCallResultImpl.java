/*
 * Holds the outcome of an AUTH call: an I/O area byte array and an AIB, both set from outside
 * through the setters, with fixed-offset fields decoded only when a getter runs. Feedback comes
 * from bytes 4 and 5, exit return code from bytes 6 and 7, and status code from bytes 8 and 9.
 * getUserData reuses getStatusCode to decide whether to decode a length-prefixed EBCDIC text that
 * starts at byte 26. setIOArea must run before any getter, since each getter indexes ioArea
 * directly and a null array throws NullPointerException.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.AUTHCallResult;
import com.ibm.ims.dli.DLICall;

import java.io.UnsupportedEncodingException;

public class AUTHCallResultImpl implements AUTHCallResult
{
    /**
     * Raw I/O area with no copy or length check; the getters read bytes 4 to 9 and from 26 onward,
     * so a shorter array makes them throw ArrayIndexOutOfBoundsException.
     */
    private byte[] ioArea;

    private AIBImpl aib;

    @Override
    public AIB getAIB()
    {
        return aib;
    }

    public void setAIB(AIBImpl aib)
    {
        this.aib = aib;
    }


    @Override
    public short getExitReturnCode()
    {
        // Reads bytes 6 and 7 as a big-endian value. Each byte is rendered as two unsigned hex
        // digits, so 0x01,0x05 becomes "0105" and parses to 0x105.
        StringBuffer exitRC = new StringBuffer();
        int startOffset = 6;
        int len = 2;
        for (int idx = startOffset; idx < startOffset + len; idx++)
        {
            exitRC.append(String.format("%02x", ioArea[idx] & 0xff));
        }
        String s = exitRC.toString();
        return (short) Integer.parseInt(s, 16);
    }

    @Override
    public short getFeedback()
    {
        StringBuffer exitRC = new StringBuffer();
        // Feedback is the two bytes at offsets 4 and 5, decoded the same big-endian hex way as the
        // exit return code.
        int startOffset = 4;
        int len = 2;
        for (int idx = startOffset; idx < startOffset + len; idx++)
        {
            exitRC.append(String.format("%02x", ioArea[idx] & 0xff));
        }
        String s = exitRC.toString();
        // Four hex digits parse to 0..65535, and the short cast wraps anything above 0x7fff, so
        // bytes 0xff,0xff give 65535 and then -1.
        return (short) Integer.parseInt(s, 16);
    }

    @Override
    public short getStatusCode()
    {
        StringBuffer exitRC = new StringBuffer();
        // Status code sits in bytes 8 and 9.
        int startOffset = 8;
        int len = 2;
        for (int idx = startOffset; idx < startOffset + len; idx++)
        {
            exitRC.append(String.format("%02x", ioArea[idx] & 0xff));
        }
        String s = exitRC.toString();
        return (short) Integer.parseInt(s, 16);
    }

    @Override
    public String getUserData() throws T2DLIException
    {
        String userData = null;

        // User data is decoded only for status codes up to 4, which includes any code that wrapped
        // to a negative short; any other code returns null.
        if (this.getStatusCode() <= 4)
        {
            StringBuffer exitRC = new StringBuffer();
            // Bytes 26 and 27 hold a length that counts those two bytes, so text starts at 28 and
            // spans length minus 2; 0x00,0x0a gives 10 and an 8-byte string from offsets 28 to 35.
            int startOffset = 26;
            int len = 2;
            for (int idx = startOffset; idx < startOffset + len; idx++)
            {
                exitRC.append(String.format("%02x", ioArea[idx] & 0xff));
            }
            String s = exitRC.toString();
            short ul = (short) Integer.parseInt(s, 16);

            try
            {
                // Cp1047 is an EBCDIC code page; a length below 2 makes the count negative, and
                // the String constructor then throws an index exception.
                userData = new String(ioArea, 28, ul - 2, "Cp1047");
            }
            catch (final UnsupportedEncodingException ex)
            {
                // Wraps a missing Cp1047 charset in the package's own checked exception type.
                throw new T2DLIException(ex);
            }
        }
        return userData;
    }

    @Override
    public DLICall.Function getDLICallFunction()
    {
        return DLICall.Function.AUTH;
    }

    public void setIOArea(byte[] ioArea)
    {
        this.ioArea = ioArea;
    }

    @SuppressWarnings("unused")
    private void writeShort(byte[] buf, short value, int index)
    {
        buf[index] = (byte) (value >>> 8);
        buf[index + 1] = (byte) (value & 0xff);
    }

    /**
     * Standalone check of the hex decoding: {0, 0x18} gives "0018", which prints 18.
     */
    public static void main(String[] args)
    {
        byte[] ioArea =
        { 0, 0x18 };

        StringBuffer exitRC = new StringBuffer();
        int startOffset = 0;
        int len = 2;
        for (int idx = startOffset; idx < startOffset + len; idx++)
        {
            exitRC.append(String.format("%02x", ioArea[idx] & 0xff));
        }

        String s = exitRC.toString();
        System.out.println(Integer.toHexString(Integer.parseInt(s, 16)));
    }
}
