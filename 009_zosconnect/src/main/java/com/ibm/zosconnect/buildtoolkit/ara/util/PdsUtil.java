/*
 * Writes generated source lines into PDS members through JZOS and the PDSAccessor helpers, and
 * decides whether a target name refers to a PDS at all. Member paths come from
 * generatePDSMemberPath, which both the delete and the write methods use. To write, writeToPDSLib
 * splits the text on CRLF and lets MakeLang split long lines. It then encodes each line in the
 * response code page, or Cp037 when none is given, pads it and writes it to the member stream.
 */
package com.ibm.zosconnect.buildtoolkit.ara.util;

import com.ibm.cics.schema.util.ByteArray;
import com.ibm.cics.wsdl.common.PDSAccessor;
import com.ibm.cics.wsdl.common.Util;
import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZFileException;
import com.ibm.zosconnect.buildtoolkit.ara.lang.MakeLang;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

public class PdsUtil {
	
	static final String copyright_notice="Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Cp037 is the EBCDIC code page used when the caller gives no encoding.
	 */
	private static final Charset CHARSET_CP037 = 	Charset.forName("Cp037");
	
	/**
	 * The result is true only when no file system path with this name exists and PDS access is
	 * possible.
	 */
	public static boolean usePdsLib(String pdsfile){
		boolean usePdsLib = true;
		File file = new File(pdsfile);
		if(file.exists()){
			usePdsLib = false;
		}else {
			if(!PDSAccessor.checkPDSAccessPossible()){
				usePdsLib = false;
			}
		}
		return usePdsLib;
	}
	
	public static boolean exits(String libraryName){
		
		String pdsLibName = PDSAccessor.prepareLibraryNameForJZOS(libraryName);
		return PDSAccessor.exists(pdsLibName);
	}
	
	public static String toPDSLibraryName(String libraryName){
		return PDSAccessor.prepareLibraryNameForJZOS(libraryName);
	}
	
	/**
	 * Any ZFileException from the removal is ignored, so the caller gets no signal whether a
	 * member existed or was removed.
	 */
	public static void deletePDSMemeber(String libraryName,String memberName){
		
		String pdsMemberFullName = generatePDSMemberPath(libraryName,memberName);;
		
		try {
			ZFile.remove(pdsMemberFullName);
		} catch (ZFileException e) {

		}
	}
	
	/**
	 * 
	 * @param libraryName
	 * @param memberName
	 * @return the member path, e.g. "//'MY.PDS(MEMB)'"
	 * 
	 * The library name is first prepared for JZOS.
	 * <ul>
	 * <li>If it ends with "'", the member is inserted before that closing quote</li>
	 * <li>else the member is appended in parentheses</li>
	 * </ul>
	 */
	public static String generatePDSMemberPath(String libraryName,
			String memberName) {
		String pdsMemberFullName;

		String pdsLibName = PDSAccessor.prepareLibraryNameForJZOS(libraryName);;
		// For example, an unquoted prepared name MY.PDS with member MEMB gives MY.PDS(MEMB).
		if(pdsLibName.endsWith("'"))
			pdsMemberFullName = pdsLibName.substring(0, pdsLibName.length()-1) +"("+memberName+")'";
		else
			pdsMemberFullName = pdsLibName+"("+memberName+")";
		return pdsMemberFullName;
	}
	
	
	public static void writeToPDSLib(String libraryName,
			String memberName, String lineStr, MakeLang makeLang, 
			String responseCodePageEncoding) throws IOException {

		OutputStream out = null;

		try {
			String pdsMemberFullName = PdsUtil.generatePDSMemberPath(libraryName,
					memberName);
			// An existing member is reported and then overwritten.
			if (PDSAccessor.exists(pdsMemberFullName)) {
				BuildToolkit.printMessage("BLD_TOOLKIT_PDS_MEM_REPLACED", pdsMemberFullName);
			}
			
			out = (PDSAccessor.getOutputStreamForPDSMember(pdsMemberFullName));
			
			// A null stream makes the method return without writing anything and without throwing.
			if(out == null){
				return;
			}
			
			// Only CRLF separates lines, so text joined by a bare newline stays as one line.
			String[] lines = lineStr.split("\r\n");
			List<String> linesList = makeLang.splitLongLines(Arrays.asList(lines), MakeLang.CODE, 0, makeLang.getMaxLineLength());
			
   	    	Charset cs = null; 
	
    	    // A null or empty encoding selects Cp037; any other name goes to Charset.forName,
    	    // which throws for an unknown or unsupported charset.
    	    if(responseCodePageEncoding==null || "".equals(responseCodePageEncoding)){
    	    	cs = CHARSET_CP037;
    	    }else{
    	    	cs  = Charset.forName(responseCodePageEncoding);
    	    }
    	    byte[] eachLineBytes=null;
    	    for (String oneCopies : linesList) {
    	    	// Each line is converted with a length argument of 80 and then padded before it is
    	    	// written.
    	    	eachLineBytes = ByteArray.toCodePageByteArray(oneCopies, 80, cs);
    	    	eachLineBytes = Util.padBytes(eachLineBytes);
    	    	out.write(eachLineBytes);
    	    }
		} finally {
			// The stream is closed even when writing throws, and an IOException from close
			// propagates.
			if (out != null)
				out.close();
		}
		
	}
}
