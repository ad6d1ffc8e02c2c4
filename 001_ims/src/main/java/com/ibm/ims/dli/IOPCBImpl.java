/*
 * Keeps a private 61-byte copy of an I/O PCB and decodes its fields on demand from fixed offsets.
 * Callers must first load the bytes with setPCBData or setPCBDataFromDirectByteBuffer; until then
 * every getter reads zeros. Most text fields are decoded as Cp1047 EBCDIC and trimmed. Numeric
 * fields are read big-endian by getShort and getInt. The trailing fields are returned as raw
 * bytes.
 */
package com.ibm.ims.dli;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class IOPCBImpl implements IOPCB {

    /**
     * Sized so that index 60, the user ID indicator, is the last byte read; every getter reads its
     * field from a fixed position in this array.
     */
    private byte[] iopcbData = new byte[61];
    private final static String EBCDIC = "Cp1047";
    
    public String getLogicalTerminalName()
    {
        try {
            return new String(iopcbData, 0, 8, EBCDIC).trim();
        } catch (UnsupportedEncodingException e) {
            // This should not happen! Fatal.
            throw new RuntimeException (e.toString());
        }
    }

    public short getStatusCode()
    {
        return getShort(iopcbData, 10);
    }

    public String getStatusCodeChars()
    {
        short value = getStatusCode();
        byte [] x = new byte[2];
        // Splits the status back into its high and low byte so the two EBCDIC characters decode in
        // order; if Cp1047 is unavailable, the hex digits of the value are returned instead.
        x[0] = (byte) (value >>> 8);
        x[1] = (byte) value;
        String status;
        try {
            status = new String(x, EBCDIC);
        } catch (UnsupportedEncodingException e) {
            status = Integer.toHexString(value);
        }
        return status;
    }

    public String getLocalDate()
    {
        return new String(iopcbData, 12, 4);
    }

    public String getLocalTime()
    {
        return new String(iopcbData, 16, 4);
    }

    public int getInputMessageSequenceNumber()
    {
        return getInt(iopcbData, 20);
    }

    public String getMODName()
    {
        try {
            return new String(iopcbData, 24, 8, EBCDIC).trim();
        } catch (UnsupportedEncodingException e) {
            // This should not happen! Fatal.
            throw new RuntimeException (e.toString());
        }
    }

    public String getUserid()
    {
        try {
            return new String(iopcbData, 32, 8, EBCDIC).trim();
        } catch (UnsupportedEncodingException e) {
            // This should not happen! Fatal.
            throw new RuntimeException (e.toString());
        }
    }

    public String getGroupName()
    {
        try {
            return new String(iopcbData, 40, 8, EBCDIC).trim();
        } catch (UnsupportedEncodingException e) {
            // This should not happen! Fatal.
            throw new RuntimeException (e.toString());
        }
    }

    public String getCurrentDate()
    {

        try {
            return new String(iopcbData, 48, 4, EBCDIC).trim();
        } catch (UnsupportedEncodingException e) {
            // This should not happen! Fatal.
            throw new RuntimeException (e.toString());
        }
    }

    public String getCurrentTime()
    {
        return new String(iopcbData, 52, 6);
    }

    public byte[] getUTCOffset()
    {
        // Builds a new two-byte array on each call, so callers cannot change the stored PCB data
        // through it.
        byte[] val = {iopcbData[58], iopcbData[59]}; 
        return val;
    }

    public byte getUserIDIndicator()
    {
        return iopcbData[60];
    }
    
    /**
     * Sets the PCB data from the storage a call returned the PCB in.
     *
     * @param pcbBuffer the buffer over the PCB storage
     * @param offset offset of the PCB in the buffer
     * @param length number of bytes to copy
     */
    public void setPCBDataFromDirectByteBuffer(ByteBuffer pcbBuffer, int offset, int length)
    {
        // Uses absolute get, so the buffer's position is left unchanged; a length above 61
        // overruns iopcbData, and offset+i past the buffer limit throws IndexOutOfBoundsException.
        for (int i = 0; i < length; i++) {
            iopcbData[i] = pcbBuffer.get(offset + i);
        }
    }

    public void setPCBData(byte [] pcbData)
    {
        System.arraycopy(pcbData, 0, iopcbData, 0, 60);
    }
    
    private short getShort(byte [] buf, int offset) 
    {
        // Masks each byte after shifting so a negative low byte does not sign-extend into the high
        // byte, e.g. bytes 0x12, 0xF0 give 0x12F0.
        return (short) ((short) ((buf[offset]) << 8) & 0xff00 |
                (short) (buf[offset + 1]) & 0xff );
    }
    
    
    private int getInt(byte [] buf, int offset) 
    {
        // Reads big-endian with each byte masked to its position, e.g. bytes 00 00 01 FF give 511;
        // a top byte of 0x80 or more yields a negative int.
        return (buf[offset]) << 24 & 0xff000000 |
                (buf[offset + 1]) << 16 & 0xff0000 |
                (buf[offset + 2]) << 8 & 0xff00|
                (buf[offset + 3]) & 0xff;
    }
    
}
