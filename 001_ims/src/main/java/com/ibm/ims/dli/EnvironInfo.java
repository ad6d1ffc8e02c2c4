package com.ibm.ims.dli;

import java.io.UnsupportedEncodingException;

/**
 * Reads fields at fixed offsets from an EBCDIC environment IO area; the array is never
 * length-checked, so a shorter area throws on the first getter that reaches past its end.
 */
public class EnvironInfo{
    private StringBuffer info = null;
    byte[] ioArea;
    
    /**
     * Create an EnvironInfo Object from the given environment IO area.
     *
     * @param ioArea the EBCDIC encoded environment IO area.
     */
    public EnvironInfo(byte[] ioArea) throws UnsupportedEncodingException{
        this.ioArea = ioArea;
        // Text fields are read from this Cp1047 decoding, where one byte maps to one char, so
        // string offsets match byte offsets; binary fields are read from ioArea instead.
        info = new StringBuffer(new String(ioArea, "Cp1047"));
    }
    /**
     * Get the identifier of this IO Area
     *
     * @return The identifier of this IO Area
     */ 
    public String getIdentifier(){
        // Bytes 0-7 hold the identifier; trailing blanks are trimmed.
        return info.substring(0,8).trim();
    }
    
    /**
     * Get the level of IMS that this IO Area was built to work with.
     * @return The level of IMS that this IO Area was built to work with.
     */
    public String getReleaseLevel(){
        StringBuffer releaseLevelString = new StringBuffer();
        int startOffset = 8;
        int len = 4;
        for (int idx = startOffset; idx < startOffset + len; idx++)     
        {
             // Each byte is taken as unsigned and adds exactly two hex digits, so the joined
             // string keeps byte positions.
             releaseLevelString.append(String.format("%02x", ioArea[idx] & 0xFF));
        }
        String s = releaseLevelString.toString();
        // Parsing and reformatting drops leading zeros, e.g. bytes 00 00 01 03 give "00000103"
        // then "103".
        return Long.toHexString(Long.parseLong(s, 16));
    }

    /**
     * Get the type of IMS control region
     * @return The type of IMS control region.
     *
     */
    public String getControlRegionType(){

        // Bytes 12-19 hold the control region type.
        return info.substring(12,20).trim();
    }
    
    /**
     * Get the Application Region Type
     * @return Application Region Type
     *
     */
    public String  getApplicationRegionType(){
      return info.substring(20, 28).trim();
    }
    
    /**
     * Get the region identifier
     * @return The region identifier in hexadecimal
     */
    public String  getRegionIdentifier(){
        StringBuffer regionID = new StringBuffer();
        int startOffset = 28;
        int len = 4;
        for (int idx = startOffset; idx < startOffset + len; idx++)     
        {
            // Same hex joining as getReleaseLevel: two digits per unsigned byte.
            regionID.append(String.format("%02x", ioArea[idx] & 0xFF));
        }
        
        String s = regionID.toString();
        return Long.toHexString(Long.parseLong(s, 16));
    }

    /**
     * Get the Application Program Name
     * @return The application program name.
     *
     *
     */
    public String getApplicationProgramName(){
        return info.substring(32, 40).trim();
    }
    
    /**
     * Get the DLI PSB Name
     * @return The DLI PSB Name
     * 
     *
     */
    public String getPSBName(){
        return info.substring(40, 48).trim();
    }
    
    /**
     * Get the transaction name that corresponds to the program specified in the the environment input area.
     * @return The transaction name that corresponds to the program specified in the the environment input area.
     * <br>
     *
     */
    public String getTransactionName(){
        return info.substring(48,56).trim();
    }
    
    /**
     * Get the RACF User Identifier
     * @return The RACF User Identifier
     *
     */
    public String getUserIdentifier(){
        return info.substring(56, 64).trim();
    }
    
    /**
     * Get the User Identifier Indicator
     * @return The User Identifier Indicator
     *
     */
    public String getUserIDIndicator(){
        // Reads the same bytes 56-63 as getUserIdentifier.
        return info.substring(56, 64).trim();
    }
    
    /**
     * Get the RACF group name if user identficaition exists.
     * @return The RACF group name.
     * 
     *
     */
    public String getGroupName(){
        // Unlike the fields above, the group name is returned untrimmed, blanks included.
        return info.substring(64,72);
    }
    
    /**
     * Get Status Group indicator
     * @return Status group indication
     *
     */
    public String getStatusGroupIndicator(){
        return info.substring(72,76);
    }
    
    /**
     * Get Recovery Token Address
     * @return Recovery Token Address
     *
     */
    public String getRecoveryTokenAddress(){
        StringBuffer tokenAddress = new StringBuffer();
        int startOffset = 76;
        int length = 4; 
        for (int i = startOffset; i < startOffset + length; i ++ )
        {
            // Converting the byte to a String and back yields the same signed byte; toHexString
            // then sign-extends negatives, e.g. -77 gives "ffffffb3".
            String s = Integer.toHexString(Byte.parseByte( Byte.toString(ioArea[i])));
            int len = s.length();
            // Keeping the last two hex digits undoes the sign extension ("ffffffb3" gives "b3"),
            // and a single digit is zero-padded, so each byte always adds exactly two characters.
            if ( len > 1) {
                tokenAddress.append( s.substring(s.length() -2, s.length()) );
            }
            else {
                tokenAddress.append("0").append(s);
            }
        }
        return tokenAddress.toString();
    }
    
    /**
     * Get the Application Parameter Address
     * @return Application Parameter Address
     *
     */
    public String getApplicationParameterAddress(){
        
        StringBuffer parmAddress = new StringBuffer();
        int startOffset = 80;
        int length = 4; 
        for (int i = startOffset; i < startOffset + length; i ++ )
        {
            String s = Integer.toHexString(Byte.parseByte( Byte.toString(ioArea[i])));
            int len = s.length();
            if ( len > 1) {
                parmAddress.append( s.substring(s.length() -2, s.length()) );
            }
            else {
                parmAddress.append("0").append(s);
            }
        }
        // An all-zero address is reported as "0" rather than eight zeros; any other value keeps
        // all eight digits.
        if ( parmAddress.toString().equals("00000000") )
            return "0";
        else 
            return parmAddress.toString();
    }
    
    
    /**
     * Get the Shared Qeue Indicator
     * @return the Shared Qeue Indicator
     *
     */
    public String getSharedQueueIndicator(){
        return info.substring( 84,88 );
    }
    
    /**
     * Get the Address Space Userid
     * @return the Address Space Userid 
     *
     */
    public String getAddressSpaceUserid() {
        return info.substring(88 , 96).trim();
    }
    
    /**
     * Get the Userid Indicator
     * @return the User ID Indicator
     * 
     *
     */
   public String getUseridIndicator() {
      // Byte 96 is the last offset read, so the IO area must hold at least 97 bytes for every
      // getter to work.
      return info.substring(96 , 97).trim();
   }
   
   /**
    * Prints the two-digit hex form of bytes 00 00 11 b3, one per line, using the same conversion
    * as the address getters.
    */
   public static void main(String [] args) {
        
        byte [] ioArea = new byte[4];
        
        ioArea[0] = 0;
        ioArea[1] = 0;
        ioArea[2] = 17;
        ioArea[3] = -77;
            
        for (int i = 0; i < ioArea.length; i++ )
        {
            int x = Byte.parseByte( Byte.toString(ioArea[i]) );
            String s = Integer.toHexString(x);
            int len = s.length();
            if ( len > 1) 
                System.out.println( s.substring(s.length() -2, s.length()) );
            else 
                System.out.println("0" + s);
        }
    }
}
