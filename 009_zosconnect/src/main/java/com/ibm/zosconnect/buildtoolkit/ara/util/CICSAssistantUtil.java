/*
 * Runs the CICS JSON assistant (DFHJS2LS) with parameters given as a name-to-value map. Each key
 * is applied through a matching setter found by reflection, and container use is disabled
 * regardless of the map. The assistant's messages are filtered and the remaining ones are printed
 * to standard output. The full response is returned unfiltered to the caller.
 */
package com.ibm.zosconnect.buildtoolkit.ara.util;

import com.ibm.cics.gen.api.Factory;
import com.ibm.cics.gen.api.IAssistantParameters;
import com.ibm.cics.gen.api.IAssistantResponse;
import com.ibm.zosconnect.buildtoolkit.ara.ARACicsArgs;
import com.ibm.zosconnect.buildtoolkit.internal.CicsAssistantException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CICSAssistantUtil {

    static final String copyright_notice = "Licensed Materials - Property of IBM " + //$NON-NLS-1$
            "5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /**
     * This method invokes the CICS assistant.
     * 
     * @param anArgsMap
     * @return IAssistantResponse returns the CICS assistant response
     * @throws CicsAssistantException
     */
    public static IAssistantResponse invokeAssistant(Map<String, String> anArgsMap)
            throws CicsAssistantException {
        IAssistantParameters paramIn = Factory.createAssistantParameters();
        for (Map.Entry<String, String> entry : anArgsMap.entrySet()) {
            String fieldName = 
                    entry.getKey();
            String fieldValue =
                    entry.getValue();
            try {
                // A key such as "LANG-X" is looked up as setParamLANG_X(String) on the interface.
                // A key without such a setter, or a failing call, stops the loop with a
                // CicsAssistantException, so entries not yet reached are never applied.
                Method method = 
                        IAssistantParameters.class
                        .getDeclaredMethod(
                                "setParam" + fieldName.replace('-', '_'), String.class);    
                method.invoke(paramIn, fieldValue);
            } catch (NoSuchMethodException e) {
                throw new CicsAssistantException(e.getMessage());
            } catch (SecurityException e) { 
                throw new CicsAssistantException(e.getMessage());
            } catch (IllegalAccessException e) {
                throw new CicsAssistantException(e.getMessage());
            } catch (IllegalArgumentException e) {
                throw new CicsAssistantException(e.getMessage());
            } catch (InvocationTargetException e) {
                throw new CicsAssistantException(e.getMessage());
            }
        }
        paramIn.setDisableUseOfContainers(true);
        IAssistantResponse response = 
                Factory.createJSONAssistant().DFHJS2LS(paramIn);
        // Filtering only affects what is printed; the returned response still holds every message.
        String[] messages = response.getAllMessages();
        for(String messageString : messages) {
            String messageFiltered = 
                    filterCICSMessage(messageString);
            if(messageFiltered != null){
                System.out.println(messageFiltered);
            }
        }
        return response;
    }
    
    /**
     * Filter CICS message 
     * 
     * @param aString
     * @return the message to print, or null if it is not printed
     */
    private static String filterCICSMessage(String aString){
        // A message starting with DFHPI, then digits, then E is dropped; for example "DFHPI1001E
        // ..." returns null. The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^DFHPI\\d+E.+"); // e.g. "DFHPI1001E  "
        Matcher matcher = pattern.matcher(aString);
        if(matcher.find()){
            return null;
        }
        // A message that begins with any NotPrintCICSMsgKey constant name is also dropped.
        NotPrintCICSMsgKey[] notPrintMsgArr = NotPrintCICSMsgKey.values();
        for(NotPrintCICSMsgKey notPrintMsg : notPrintMsgArr){
            if(aString.startsWith(notPrintMsg.name())){
                return null;
            }
        }
        // Only the first pass-through name found in the message is swapped for its
        // ARACicsArgs.toName form, though replace changes every occurrence of that name.
        for(String pathrought: ARACicsArgs.passThroughNames()){
            if(aString.contains(pathrought)){
                aString = aString.replace(pathrought, ARACicsArgs.toName(pathrought));
                break;
            }
        }
        return aString;
    }
    
    /**
     * Message codes whose text is never printed; filterCICSMessage matches them as prefixes
     * through name().
     */
    enum NotPrintCICSMsgKey {
        DFHPI9609I,
        DFHPI9629I,
        DFHPI9587I,
        DFHPI9561I
    }
}
