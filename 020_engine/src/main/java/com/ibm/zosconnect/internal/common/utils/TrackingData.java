package com.ibm.zosconnect.internal.common.utils;

import com.ibm.zosconnect.spi.TrackingCapacityException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * The tracking token of a request: the request's time stamp and id, followed by one ASCII
 * character for each stakeholder (interceptor) that took part in the request.
 */
public class TrackingData {

    /** The most stakeholder tokens one tracking token holds. */
    static final int MAX_STAKEHOLDERS = 8;

    /** Marks a token built for the token service rather than for an interceptor. */
    private boolean fromTokenService;

    private byte[] trackingToken = new byte[0];

    private byte[] stakeholderTokens = new byte[0];

    private int stakeholderTokenCount;

    private boolean stakeholdersAdded;

    /**
     * Adds the token character of one stakeholder.
     *
     * @param admin the stakeholder's token character, a letter or digit
     * @throws TrackingCapacityException when the token already holds {@value #MAX_STAKEHOLDERS} stakeholders
     * @throws UnsupportedEncodingException never: ASCII is always supported
     */
    public void addStakeholderToken(char admin) throws TrackingCapacityException, UnsupportedEncodingException {
        // isLetterOrDigit also accepts non-ASCII letters; the 127 limit keeps each stakeholder to
        // exactly one ASCII byte.
        if (!Character.isLetterOrDigit(admin) || admin > 127) {
            throw new IllegalArgumentException(String.valueOf(admin));
        }
        // Adding is refused once the stakeholders are appended;
        // generateTrackingTokenWithoutStakeholders lifts this.
        if (stakeholdersAdded) {
            throw new UnsupportedOperationException("The stakeholders are already part of the tracking token");
        }
        // The limit is checked against the count field, which setStakeholderTokenCount sets
        // independently of the stored bytes.
        if (stakeholderTokenCount >= MAX_STAKEHOLDERS) {
            throw new TrackingCapacityException("A tracking token holds at most " + MAX_STAKEHOLDERS + " stakeholders");
        }
        byte[] added = String.valueOf(admin).getBytes("US-ASCII");
        stakeholderTokens = Arrays.copyOf(stakeholderTokens, stakeholderTokens.length + 1);
        stakeholderTokens[stakeholderTokens.length - 1] = added[0];
        stakeholderTokenCount++;
    }

    /**
     * Builds the token from the time stamp and the request id held in the data under
     * <code>RequestId</code>.
     *
     * @param timestamp the time stamp of the request
     * @param data      the request data
     */
    public void generateTrackingTokenWithoutStakeholders(byte[] timestamp, Map<String, Object> data) {
        Object requestId = data.get("RequestId");
        // The token is the time stamp followed by the id as 8 big-endian bytes. Example: an 8-byte
        // stamp gives 16 bytes. A missing or non-numeric id is written as 0.
        ByteBuffer buffer = ByteBuffer.allocate(timestamp.length + Long.BYTES);
        buffer.put(timestamp);
        buffer.putLong(requestId instanceof Number ? ((Number) requestId).longValue() : 0L);
        trackingToken = buffer.array();
        // A new token can take stakeholders again.
        stakeholdersAdded = false;
    }

    /**
     * Appends the stakeholder tokens to the token; no more stakeholders can be added afterwards.
     *
     * @param data the request data
     */
    public void addStakeholdersToTrackingToken(Map<String, Object> data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(trackingToken);
        out.writeBytes(stakeholderTokens);
        trackingToken = out.toByteArray();
        stakeholdersAdded = true;
    }

    /**
     * @return a copy of the tracking token
     */
    public byte[] getTrackingToken() {
        // The copy keeps callers from changing the stored token.
        return trackingToken.clone();
    }

    /**
     * The token as ASCII text: a type character (<code>T</code> for the token service,
     * <code>I</code> for an interceptor), the API name from the data, then the token bytes in hex.
     *
     * @param data the request data
     * @return the ASCII bytes of the token
     */
    public byte[] getFinalTrackingTokenAscii(Map<String, Object> data) {
        StringBuilder text = new StringBuilder();
        text.append(fromTokenService ? 'T' : 'I');
        Object apiName = data.get("ApiName");
        if (apiName != null) {
            // The colon follows the API name only when the data has one.
            text.append(apiName).append(':');
        }
        for (byte b : trackingToken) {
            // Each byte becomes two uppercase hex digits; negative bytes format unsigned, so -1
            // gives FF.
            text.append(String.format("%02X", b));
        }
        return text.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * @return the number of stakeholder tokens
     */
    public int getStakeholderTokenCount() {
        return stakeholderTokenCount;
    }

    /**
     * @param stakeholderTokenCount the number of stakeholder tokens
     */
    public void setStakeholderTokenCount(int stakeholderTokenCount) {
        this.stakeholderTokenCount = stakeholderTokenCount;
    }

    /**
     * @return a copy of the stakeholder tokens
     */
    public byte[] getStakeholderTokens() {
        return stakeholderTokens.clone();
    }

    /**
     * @param stakeholdersAscii the stakeholder tokens as ASCII bytes
     */
    public void setStakeholderTokens(byte[] stakeholdersAscii) {
        this.stakeholderTokens = stakeholdersAscii.clone();
    }

    /**
     * @param originatesFromTokenService whether the token is built for the token service
     */
    public void setInterceptorType(boolean originatesFromTokenService) {
        this.fromTokenService = originatesFromTokenService;
    }
}
