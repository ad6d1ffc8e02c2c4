/*
 * Maps a Swagger parameter location ("path", "query", "header", "body") to one of four constants,
 * and from a constant to the property name used in the generated JSON schema. Lookups compare the
 * Swagger string exactly, so case matters.
 */
package com.ibm.zosconnect.buildtoolkit.ara;

/**
 * Definition of Swagger parameter location which is used to specify the location of the parameter to be mapped
 * to and from.
 */
public enum ParamLocation {
      
  PathParameters("path"), 
  QueryParameters("query"), 
  Headers("header"),
  Body("body"); 
  
  private String nameInSwagger;
  
  static final String copyright_notice = "Licensed Materials - Property of Example Corp. " 
      + "5655-CE3 (c) Copyright Example Corp. 2014, 2017 All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
      + "by GSA ADP Schedule Contract with Example Corp.";
  
  private ParamLocation(String nameInSwagger){
    this.nameInSwagger = nameInSwagger;
  }
  
  public String getNameInSwagger(){
    return nameInSwagger;
  }
  
  /**
   * The JSON name is the constant name with a "Req" or "Resp" prefix, e.g. Headers gives
   * "ReqHeaders" for a request and "RespHeaders" for a response.
   */
  public String getNameInJson(boolean isRequest){
    if (isRequest)
      return "Req"+this.name();
    else
      return "Resp"+this.name();
  }
  
  /**
   * Returns the constant name, e.g. "query" gives "QueryParameters"; an unmatched or null location
   * gives null.
   */
  public static String toNameInHttp(String nameInSwagger){
    for (ParamLocation paramLocation : ParamLocation.values()){
      if (paramLocation.getNameInSwagger().equals(nameInSwagger)){
        return paramLocation.name();
      }
    }
    return null;
  }
  
  public static String toNameInJson(String nameInSwagger, boolean isRequest){
    for (ParamLocation paramLocation : ParamLocation.values()){
      if (paramLocation.getNameInSwagger().equals(nameInSwagger)){
        return paramLocation.getNameInJson(isRequest);
      }
    }
    return null;
  }
}
