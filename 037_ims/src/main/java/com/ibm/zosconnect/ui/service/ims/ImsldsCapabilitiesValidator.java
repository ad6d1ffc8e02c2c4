/*
 * Reports which IMS capabilities a project uses by reading its service.properties file, checking
 * only for space-delimited transaction codes. The returned list holds at most one entry, and read
 * or parse failures are logged rather than thrown.
 */
package com.ibm.zosconnect.ui.service.ims;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceCapabilitiesValidator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
*
* Implementation of class to check which IMS service capabilities a project exploits,
* based on the project's service.properties file.
*
*/
public class ImsldsCapabilitiesValidator implements IServiceCapabilitiesValidator
{

  public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
                                             + "5655-CEE (C) Copyright IBM Corp. 2015, 2018. "
                                             + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
                                             + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Prefix of the capability ID this validator can report; the trancodeSpaceDelimited entry below
   * begins with it.
   */
  public static final String VALIDATOR_ID = "ibm.services.imslds.";

  @Override
  public ArrayList<String> getExploitedCapabilityList(IProject project)
  {
    ArrayList<String> usedCapabilities = new ArrayList<String>();
    
    // Passing false leaves phantom resources out of the lookup, and the cast expects the member to
    // be a file.
    IFile propsFile = (IFile) project.findMember("service.properties", false);
    InputStream is = null;
    
    try {
      is = propsFile.getContents();
      Properties props = new Properties();
      props.load(is);
      String spcDelimValStr = props.getProperty("imsTranCodeSpaceDelimited");
      if (spcDelimValStr != null && !spcDelimValStr.isEmpty()) {
        // Boolean.valueOf returns true only for "true" in any letter case, so values such as "yes"
        // or "1" leave the capability unreported.
        Boolean isSpcDelim = Boolean.valueOf(spcDelimValStr);
        if(isSpcDelim){
          usedCapabilities.add("ibm.services.imslds.trancodeSpaceDelimited");
        }
      }
    } catch (CoreException | IOException e) {
      // Adding the capability is the last step in the try block, so any failure caught here leaves
      // the list empty.
      EclipseLogger.logError(e);
    } finally {
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
        EclipseLogger.logError(e);
      }
    }
    
    return usedCapabilities;
  }
}
