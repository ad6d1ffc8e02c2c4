/*
 * Static helpers that read, write and remove two string annotations on a MappingRoot's annotation
 * map: a JSON-wrapped flag and a wrapper name. Each method does nothing on a null root, and the
 * getters return a default (false or an empty string) instead.
 */
package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.zosconnect.api.mapping.annotations.ZosConnectMappingRootAnnotations;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Provides API mapping utility functions to read and write annotations on MappingRoot instances.
 *
 */
public class ZCeeMappingRootAnnotator {

   public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-CEE (C) Copyright Acme Ltd. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

   /**
    * Stores the flag as the text "true" or "false", which getJsonWrapped reads back.
    */
   public static void setJsonWrapped(MappingRoot mappingRoot, boolean value) {
        if (mappingRoot != null) {
            mappingRoot.getAnnotations().put(ZosConnectMappingRootAnnotations.JSON_WRAPPED.value(), String.valueOf(value));
        }
   }

   /**
    * False for a null root or a missing annotation.
    */
   public static boolean getJsonWrapped(MappingRoot mappingRoot) {
        boolean retVal = false;

        if (mappingRoot != null) {
            // BooleanUtils.toBoolean ignores case and also accepts values such as "yes" or "on" as
            // true; null or any unrecognized text gives false.
            retVal = BooleanUtils.toBoolean(mappingRoot.getAnnotations().get(ZosConnectMappingRootAnnotations.JSON_WRAPPED.value()));
        }

        return retVal;
   }

   /**
    * Removes the key entirely, so getJsonWrapped then falls back to false.
    */
   public static void unsetJsonWrapped(MappingRoot mappingRoot) {
       if (mappingRoot != null) {
           mappingRoot.getAnnotations().remove(ZosConnectMappingRootAnnotations.JSON_WRAPPED.value());
       }
   }

   /**
    * Returns an empty string, never null, when the root is null or the name is not set.
    */
   public static String getJsonWrapperName(MappingRoot mappingRoot) {
       String retVal = "";
       if (mappingRoot != null) {
           String wrapperName = mappingRoot.getAnnotations().get(ZosConnectMappingRootAnnotations.JSON_WRAPPER_NAME.value());
           if (wrapperName != null) {
               retVal = wrapperName;
           }
       }

       return retVal;
   }

   /**
    * The value is stored as given; use unsetJsonWrapperName to remove the key.
    */
   public static void setJsonWrapperName(MappingRoot mappingRoot, String value) {
       if (mappingRoot != null) {
           mappingRoot.getAnnotations().put(ZosConnectMappingRootAnnotations.JSON_WRAPPER_NAME.value(), value);
       }

   }

   public static void unsetJsonWrapperName(MappingRoot mappingRoot) {
       if (mappingRoot != null) {
           mappingRoot.getAnnotations().remove(ZosConnectMappingRootAnnotations.JSON_WRAPPER_NAME.value());
       }

   }

}
