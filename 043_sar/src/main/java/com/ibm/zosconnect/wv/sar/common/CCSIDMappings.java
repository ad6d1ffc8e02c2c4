/*
 * Translates between character encoding names and numeric CCSIDs using one fixed two-column table,
 * and checks strings against a set of allowed characters. Both lookups scan the table from the top
 * and stop at the first matching row, so row order decides the answer when several names share a
 * CCSID or a name appears twice. The two lookups are not inverses: many names map to one CCSID,
 * and the reverse lookup returns only the earliest of them. All members are static and no method
 * writes the table, so results never depend on call order. The character check does not use the
 * table and takes either a caller's set or the default set.
 */
package com.ibm.zosconnect.wv.sar.common;

public class CCSIDMappings {

    static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2006, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public static final String CLASS_VERSION = "%Z% %W% %I% %E% %U%";
    
    /**
     * Default allowed set for the one-argument checkContainsValidCharsOnly: ASCII letters, digits
     * and the punctuation listed here. Space and comma are absent, so "A B" or "A,B" is rejected
     * while "user_01@HOST" passes.
     */
    private static String defaultValidChars =  "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<>$@#/%&?!:|\"=';.-_";

    /**
     * Its table row gives 1208, the same value as DEFAULT_ASCII_CCSID, and
     * getEncodingfromCCSID(1208) returns this exact name because the "UTF-8" row is the first row
     * holding 1208.
     */
    public static final String DEFAULT_ASCII_ENCODING = "UTF-8";
    
    /**
     * The table maps this name to 37, matching DEFAULT_EBCDIC_CCSID; the "IBM037" row also comes
     * before "IBM-037" and "Cp037", so getEncodingfromCCSID(37) returns this same name.
     */
    public static final String DEFAULT_EBCDIC_ENCODING = "IBM037";
    
    /**
     * The table shares this CCSID among IBM437, IBM-437, US-ASCII, ASCII and Cp437;
     * getEncodingfromCCSID(437) yields "IBM437", the first of those rows, not "US-ASCII".
     */
    public static final int DEFAULT_COMMAREA_ASCII_CCSID = 437;
    
    /**
     * Equals the CCSID the table gives UTF-8, UTF-8J and UTF8, so
     * getCCSIDfromEncoding(DEFAULT_ASCII_ENCODING) returns this value.
     */
    public static final int DEFAULT_ASCII_CCSID = 1208;
    
    public static final int DEFAULT_EBCDIC_CCSID = 37;
    
    /**
     * No table row holds "-1", so passing this value to getEncodingfromCCSID always returns null.
     */
    public static final int NO_CCSID = -1;
    
    /**
     * Column indices into each mappings row: column 0 holds the encoding name and column 1 holds
     * the CCSID as decimal text.
     */
    private static final int ENCODING_COL = 0;
    
    /**
     * The CCSID is stored as text, so the name-to-CCSID lookup parses it and the CCSID-to-name
     * lookup compares it against the int turned into a string.
     */
    private static final int CCSID_COL = 1;
    
    /**
     * Each row maps an encoding name to its CCSID. Lookups in either direction
     * return the first matching row.
     */
    private static final String[][] mappings =
        {
            { "Big5", "950" }, 
            { "Big5-HKSCS", "1375" }, 
            { "CESU-8", "9400" }, 
            { "EUC-CN", "1383" }, 
            { "EUC-JP", "954" }, 
            { "EUC-KR", "970" },
            { "EUC-TW", "964" }, 
            { "GB18030", "5488" }, 
            { "GB2312", "1383" },
            { "GBK", "1386" }, 
            { "hp-roman8", "1051" }, 
            { "IBM00858", "858", },
            { "IBM01140", "1140" }, 
            { "IBM01141", "1141" }, 
            { "IBM01142", "1142" },
            { "IBM01143", "1143" }, 
            { "IBM01144", "1144" }, 
            { "IBM01145", "1145" },
            { "IBM01146", "1146" }, 
            { "IBM01147", "1147" }, 
            { "IBM01148", "1148" },
            { "IBM01149", "1149" }, 
            { "IBM037", "37" }, 
            { "IBM-037", "37" }, 
            { "IBM-1006", "1006" },
            { "IBM-1025", "1025" }, 
            { "IBM1026", "1026" },
            { "IBM-1026", "1026" }, 
            { "IBM-1027", "1027" }, 
            { "IBM-1041", "1041" },
            { "IBM-1043", "1043" }, 
            { "IBM-1046", "1046" }, 
            { "IBM-1046S", "1046" }, 
            { "IBM1047", "1047" }, 
            { "IBM-1047", "1047" }, 
            { "IBM-1088", "1088" },
            { "IBM-1097", "1097" }, 
            { "IBM-1098", "1098" },
            { "IBM-1112", "1112" }, 
            { "IBM-1114", "1114" }, 
            { "IBM-1115", "1115" },
            { "IBM-1122", "1122" }, 
            { "IBM-1123", "1123" }, 
            { "IBM-1124", "1124" },
            { "IBM-1140", "1140" }, 
            { "IBM-1141", "1141" }, 
            { "IBM-1142", "1142" },
            { "IBM-1143", "1143" }, 
            { "IBM-1144", "1144" }, 
            { "IBM-1145", "1145" },
            { "IBM-1146", "1146" }, 
            { "IBM-1147", "1147" }, 
            { "IBM-1148", "1148" },
            { "IBM-1149", "1149" }, 
            { "IBM-1351", "1351" }, 
            { "IBM-1362", "1362" },
            { "IBM-1363", "1363" }, 
            { "IBM-1363C", "1363" }, 
            { "IBM-1364", "1364" },
            { "IBM-1370", "1370" }, 
            { "IBM-1371", "1371" }, 
            { "IBM-1380", "1380" },
            { "IBM-1381", "1381" }, 
            { "IBM-1382", "1382" }, 
            { "IBM-1383", "1383" },
            { "IBM-1385", "1385" }, 
            { "IBM-1386", "1386" }, 
            { "IBM-1388", "1388" },
            { "IBM-1390", "1390" }, 
            { "IBM-1399", "1399" }, 
            { "IBM273", "273" },
            { "IBM-273", "273" }, 
            { "IBM277", "277" }, 
            { "IBM-277", "277" },
            { "IBM278", "278" }, 
            { "IBM-278", "278" }, 
            { "IBM280", "280" },
            { "IBM-280", "280" }, 
            { "IBM284", "284" }, 
            { "IBM-284", "284" },
            { "IBM285", "285" }, 
            { "IBM-285", "285" }, 
            { "IBM-290", "290" },
            { "IBM297", "297" }, 
            { "IBM-297", "297" }, 
            { "IBM-300", "300" },
            { "IBM-301", "301" }, 
            { "IBM-33722", "33722" }, 
            {
                    "IBM-33722C", "33722" },
            { "IBM420", "420" }, 
            { "IBM-420", "420" }, 
            { "IBM-420S", "420" },
            { "IBM424", "424" }, 
            { "IBM-424", "424" }, 
            { "IBM437", "437" },
            { "IBM-437", "437" }, 
            { "IBM500", "500" }, 
            { "IBM-500", "500" }, 
            { "IBM-720", "720" },
            { "IBM-737", "737" }, 
            { "IBM775", "775" },
            { "IBM-775", "775" }, 
            { "IBM-808", "808" }, 
            { "IBM-833", "833" },
            { "IBM-834", "834" }, 
            { "IBM-835", "835" }, 
            { "IBM-836", "836" },
            { "IBM-837", "837" }, 
            { "IBM-838", "9030" },
            { "IBM850", "850" }, 
            { "IBM-850", "850" }, 
            { "IBM852", "852" },
            { "IBM-852", "852" }, 
            { "IBM855", "855" }, 
            { "IBM-855", "855" },
            { "IBM-856", "856" }, 
            { "IBM857", "857" }, 
            { "IBM-857", "857" }, 
            { "IBM-858", "858" }, 
            { "IBM-859", "859" }, 
            { "IBM860", "860" }, 
            { "IBM-860", "860" }, 
            { "IBM861", "861" }, 
            { "IBM-861", "861" }, 
            { "IBM862", "862" }, 
            { "IBM-862", "862" }, 
            { "IBM863", "863" }, 
            { "IBM-863", "863" }, 
            { "IBM864", "864" }, 
            { "IBM-864", "864" }, 
            { "IBM-864S", "864" }, 
            { "IBM865", "865" }, 
            { "IBM-865", "865" }, 
            { "IBM866", "866" }, 
            { "IBM-866", "866" }, 
            { "IBM-867", "867" }, 
            { "IBM868", "868" }, 
            { "IBM-868", "868" }, 
            { "IBM869", "869" }, 
            { "IBM-869", "869" }, 
            { "IBM870", "870" }, 
            { "IBM-870", "870" }, 
            { "IBM871", "871" }, 
            { "IBM-871", "871" }, 
            { "IBM-874", "9066" }, 
            { "IBM-875", "875" }, 
            { "IBM-897", "897" }, 
            { "IBM918", "918" }, 
            { "IBM-918", "918" }, 
            { "IBM-921", "921" }, 
            { "IBM-922", "922" },
            { "IBM-924", "924" }, 
            { "IBM-927", "927" }, 
            { "IBM-930", "930" },
            { "IBM-932", "932" }, 
            { "IBM-933", "933" }, 
            { "IBM-935", "935" },
            { "IBM-937", "937" }, 
            { "IBM-939", "939" }, 
            { "IBM-942", "942" },
            { "IBM-942C", "942" }, 
            { "IBM-943", "943" }, 
            { "IBM-943C", "943" },
            { "IBM-947", "947" }, 
            { "IBM-948", "948" }, 
            { "IBM-949", "949" },
            { "IBM-949C", "949" }, 
            { "IBM-950", "950" }, 
            { "IBM-951", "951" },
            { "IBM-954", "954" }, 
            { "IBM-954C", "954" }, 
            { "IBM-964", "964" },
            { "IBM-971", "971" }, 
            { "ISO-2022-JP", "5054" }, 
            { "ISO-2022-KR", "25546" },
            { "ISO-8859-1", "819" }, 
            { "ISO-8859-15", "923" }, 
            { "ISO-8859-2", "912" },
            { "ISO-8859-5", "915" }, 
            { "ISO-8859-6", "1089" }, 
            { "ISO-8859-7", "813" },
            { "ISO-8859-8", "916" }, 
            { "ISO-8859-9", "920" }, 
            { "JIS0201", "5050" },
            { "JIS0208", "5050" }, 
            { "JIS0212", "5050" }, 
            { "Shift_JIS", "943" },
            { "US-ASCII", "437"
            }, 
            { "UTF-16", "1204" },
            { "UTF-16BE", "1200" }, 
            { "UTF-16LE", "1202" }, 
            { "UTF-32", "1236" }, 
            { "UTF-32BE", "1232" },
            { "UTF-32LE", "1234" },
            { "UTF-8", "1208" }, 
            { "UTF-8J", "1208" }, 
            { "windows-1250", "5346" },
            { "windows-1251", "5347" }, 
            { "windows-1252", "5348" }, 
            { "windows-1253", "5349" },
            { "windows-1254", "5350" }, 
            { "windows-1255", "5351" }, 
            { "windows-1256", "5352" },
            { "windows-1256S", "5352" }, 
            { "windows-1257", "5353" }, 
            { "windows-1258", "5354" },
            { "windows-31j", "943" }, 
            { "windows-932", "943" }, 
            { "windows-936", "1386" },
            { "windows-949", "1363" },
            { "x-IBM1006", "1006" },
            { "x-IBM1025", "1025" },
            { "x-IBM1046", "1046" },
            { "x-IBM1097", "1097" },
            { "x-IBM1098", "1098" },
            { "x-IBM1112", "1112" },
            { "x-IBM1122", "1122" },
            { "x-IBM1123", "1123" },
            { "x-IBM1124", "1124" },
            { "x-IBM1381", "1381" },
            { "x-IBM1383", "1383" },
            { "x-IBM737", "737" },
            { "x-IBM834", "834" },
            { "x-IBM856", "856" },
            { "x-IBM874", "874" },
            { "x-IBM875", "875" },
            { "x-IBM921", "921" },
            { "x-IBM922", "922" },
            { "x-IBM930", "930" },
            { "x-IBM933", "933" },
            { "x-IBM935", "935" },
            { "x-IBM937", "937" },
            { "x-IBM939", "939" },
            { "x-IBM942", "942" },
            { "x-IBM942C", "942" },
            { "x-IBM943", "943" },
            { "x-IBM943C", "943" },
            { "x-IBM948", "948" },
            { "x-IBM949", "949" },
            { "x-IBM949C", "949" },
            { "x-IBM950", "950" },
            { "x-IBM964", "964" },
            { "x-IBM970", "970" },
            { "Cp1252", "5348" },
            { "ISO8859_1", "819" },
            { "UTF8", "1208" },
            { "ASCII", "437" },
            { "Big5", "950" },
            { "Cp037", "37" },
            { "Cp273", "273" },
            { "Cp277", "277" },
            { "Cp278", "278" },
            { "Cp280", "280" },
            { "Cp284", "284" },
            { "Cp285", "285" },
            { "Cp297", "297" },
            { "Cp420", "420" },
            { "Cp424", "424" },
            { "Cp437", "437" },
            { "Cp500", "500" },
            { "Cp838", "9030" },
            { "Cp850", "850" },
            { "Cp852", "852" },
            { "Cp855", "855" },
            { "Cp856", "856" },
            { "Cp857", "857" },
            { "Cp858", "858" },
            { "Cp862", "862" },
            { "Cp864", "864" },
            { "Cp865", "865" },
            { "Cp866", "866" },
            { "Cp868", "868" },
            { "Cp869", "869" },
            { "Cp870", "870" },
            { "Cp871", "871" },
            { "Cp874", "9066" },
            { "Cp875", "875" },
            { "Cp918", "918" },
            { "Cp921", "921" },
            { "Cp922", "922" },
            { "Cp923", "923" },
            { "Cp930", "930" },
            { "Cp933", "933" },
            { "Cp935", "935" },
            { "Cp937", "937" },
            { "Cp939", "939" },
            { "Cp942", "942" },
            { "Cp942C", "942" },
            { "Cp943", "943" },
            { "Cp943C", "943" },
            { "Cp948", "948" },
            { "Cp949", "949" },
            { "Cp949C", "949" },
            { "Cp950", "950" },
            { "Cp964", "964" },
            { "Cp970", "970" },
            { "Cp1006", "1006" },
            { "Cp1025", "1025" },
            { "Cp1026", "1026" },
            { "Cp1097", "1097" },
            { "Cp1098", "1098" },
            { "Cp1112", "1112" },
            { "Cp1122", "1122" },
            { "Cp1123", "1123" },
            { "Cp1124", "1124" },
            { "Cp1140", "1140" },
            { "Cp1141", "1141" },
            { "Cp1142", "1142" },
            { "Cp1143", "1143" },
            { "Cp1144", "1144" },
            { "Cp1145", "1145" },
            { "Cp1146", "1146" },
            { "Cp1147", "1147" },
            { "Cp1148", "1148" },
            { "Cp1149", "1149" },
            { "Cp1250", "5346" },
            { "Cp1251", "5347" },
            { "Cp1253", "5349" },
            { "Cp1254", "5350" },
            { "Cp1255", "5351" },
            { "Cp1256", "5352" },
            { "Cp1257", "5353" },
            { "Cp1258", "5354" },
            { "Cp1381", "1381" },
            { "Cp1383", "1383" },
            { "EUC_CN", "1383" },
            { "EUC_JP", "954" },
            { "EUC_KR", "970" },
            { "EUC_TW", "964" },
            { "GBK", "1386" },
            { "ISO8859_2", "912" },
            { "ISO8859_5", "915" },
            { "ISO8859_6", "1089" },
            { "ISO8859_7", "813" },
            { "ISO8859_8", "916" },
            { "ISO8859_9", "920" },
            { "ISO8859_15_FDIS", "923" },
            { "JIS0201", "5050" },
            { "JIS0208", "5050" },
            { "JIS0212", "5050" },
            { "MS932", "943" },
            { "MS936", "1386" },
            { "MS949", "1363" },
            { "US-ASCII", "437" }
            };      
    
    /**
     * getCCSIDfromEncoding
     * 
     * @param encoding The encoding name of the required CCSID
     * 
     * @return The corresponding CCSID obtained from the argument encoding
     * 
     * @throws NumberFormatException This is thrown if no mapping exists for the given encoding.
     */
    
    public static int getCCSIDfromEncoding(String encoding) {
        // Stays null unless a row matches, which is how the code below tells a found mapping from
        // a miss.
        String ccsid = null;
        int index = 0;
        // Linear scan of the rows on every call; no index or cache is built, so cost grows with
        // the table.
        for(index = 0; index < mappings.length; index++) {
            // The comparison is called on the table entry, so matching ignores case ("utf-8" finds
            // the "UTF-8" row and gives 1208), and a null argument matches no row and ends in the
            // exception below.
            if(mappings[index][ENCODING_COL].equalsIgnoreCase(encoding)) {
                ccsid = mappings[index][CCSID_COL];
                // Stopping at the first hit makes the earliest row decide; duplicate rows such as
                // the two "Big5" entries agree, and distinct names such as "GB2312" and "EUC-CN"
                // both yield 1383.
                break;
            }               
        }
        if(ccsid != null) {     
            // The table text is parsed here, so the result can differ from the digits in the name:
            // "IBM-838" and "Cp838" give 9030, and "IBM-874" gives 9066.
            return Integer.parseInt(ccsid);
        } else {
            // An unknown or null name is reported as NumberFormatException, not as a sentinel such
            // as NO_CCSID, so callers must catch it to detect a missing mapping; the message is
            // the same whatever name was passed.
            throw new NumberFormatException("Cannot parse an Integer from a null String.");
        } 
    }   
    
    /**
     * getEncodingfromCCSID
     * 
     * @param ccsid An integer corresponding to a CCSID [Code Page]
     * 
     * @return a string corresponding to an encoding to the argument {ccsid}, or null if there is none
     * 
     */
    
    public static String getEncodingfromCCSID(int ccsid) {              
        // The int is turned into decimal text so it can be compared with the CCSID column; 37
        // becomes "37", which matches the "IBM037" row even though that name carries a leading
        // zero.
        String ccsidString = ccsid + "";
        String encoding = null;
        int index = 0;
        // The first matching row wins, so for a shared CCSID the earliest name is returned: 1383
        // gives "EUC-CN" and 943 gives "IBM-943", never "Shift_JIS" or "MS932". A round trip can
        // therefore change the name, e.g. "Shift_JIS" to 943 and back to "IBM-943".
        for(index = 0; index < mappings.length; index++) {
            // The column holds only digits, so the case-insensitive compare acts as an exact
            // match.
            if(mappings[index][CCSID_COL].equalsIgnoreCase(ccsidString)) {
                encoding = mappings[index][ENCODING_COL];
                break;
            }
        }
        // Null when no row has the CCSID, for example 838: the "IBM-838" row maps to 9030, so 838
        // is in no CCSID column while getEncodingfromCCSID(9030) gives "IBM-838".
        return encoding;        
    }
    
    /**
     * checkContainsValidCharsOnly
     * 
     * @param value the strings to be validated
     * 
     * @return Returns true if value only contains valid chars, otherwise false
     */
    
    public static boolean checkContainsValidCharsOnly(String value) {
        // Delegates with defaultValidChars, so the null and empty-string rules of the two-argument
        // form apply here too.
        return checkContainsValidCharsOnly(defaultValidChars, value);
    }
    
    /**
     * checkContainsValidCharsOnly
     * 
     * @param validChars a string containing all valid characters 
     * @param value the strings to be validated
     * 
     * @return Returns true if value only contains valid chars, otherwise false
     */
    
    public static boolean checkContainsValidCharsOnly(String validChars, String value) {
        // A null value or a null set gives false instead of throwing.
        if (value != null && validChars != null) {
            // Each UTF-16 char is checked on its own, so a supplementary character is tested as
            // two surrogate halves, which the default set does not contain.
            char[] chars = value.toCharArray();
            
            for (int i = 0; i < chars.length; i++) {
                // indexOf finds the char anywhere in the set, so order and repeats in validChars
                // do not matter; the first char not found ends the check with false, e.g. "AB C"
                // fails at the space.
                if (validChars.indexOf(chars[i]) < 0) {
                    return false;
                }
            }
                
            // Reached only when every char was found, including an empty value: with no chars the
            // loop never runs, so "" returns true for any non-null set.
            return true;
        }
        
        return false; 
    }
    
}
