package com.ibm.ims.dli;

/**
 * Formats an I/O area for traces and for Path.toString: a title line, then one line per 16 bytes
 * with the offset, the bytes in hex and the bytes read as EBCDIC text.
 */
public class PathWriter {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Formats a range of an I/O area.
     *
     * @param component the component writing the trace, for example "t2" or "common"
     * @param ioArea the I/O area
     * @param offset first byte to show
     * @param length number of bytes to show
     * @param level the trace level
     * @param className the class asking for the trace
     * @param methodName the method asking for the trace
     * @param direction 1 for data going out, anything else for data coming in
     * @return the formatted text
     */
    public String traceT2Flow(String component, byte[] ioArea, int offset, int length, int level,
            String className, String methodName, int direction) {
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(component).append("] ").append(className).append('.').append(methodName)
                .append(direction == 1 ? " out" : " in").append(" level=").append(level)
                .append(" length=").append(length).append('\n');
        // Clamping to the array length means an offset plus length past the end prints only the
        // bytes that exist instead of throwing.
        int end = Math.min(ioArea.length, offset + length);
        for (int line = offset; line < end; line += 16) {
            // Offsets are shown relative to the first byte shown, so a dump starting at byte 32
            // begins at 00000000.
            sb.append(String.format("%08X  ", line - offset));
            StringBuilder text = new StringBuilder();
            for (int i = line; i < line + 16; i++) {
                if (i < end) {
                    int b = ioArea[i] & 0xFF;
                    sb.append(HEX[b >> 4]).append(HEX[b & 0xF]).append(' ');
                    // Each byte is decoded on its own as Cp1047, so the text column has exactly
                    // one character per byte.
                    String c = new String(ioArea, i, 1, java.nio.charset.Charset.forName("Cp1047"));
                    // Any character that is not a letter, digit or listed punctuation shows as
                    // '.', which keeps control bytes out of the trace.
                    text.append(Character.isLetterOrDigit(c.charAt(0)) || " .,;:-_+*/()=".indexOf(c.charAt(0)) >= 0 ? c.charAt(0) : '.');
                } else {
                    // Three spaces stand in for each missing byte so the text column of a short
                    // last line lines up.
                    sb.append("   ");
                }
            }
            sb.append(' ').append(text).append('\n');
        }
        return sb.toString();
    }
}
