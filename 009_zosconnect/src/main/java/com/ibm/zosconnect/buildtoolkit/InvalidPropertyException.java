/*
 * A checked exception that names a failing property and a reason. getMessage builds its text from
 * both, e.g. property "a" and reason "b" give: Error with property "a". Reason "b". The Throwable
 * constructor leaves both null, so the message then shows "null" twice instead of the cause's
 * text.
 */
package com.ibm.zosconnect.buildtoolkit;

public class InvalidPropertyException extends Exception {

    static final String copyright_notice = 
            "Licensed Materials - Property of Example Software Co. 5655-CE3 (c) Copyright Example Software Co. 2016, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";
    
    private static final long serialVersionUID = -1072855395838215183L;
    private String property;
    private String reason;
    
    public InvalidPropertyException(String property, String reason){
        this.property=property;
        this.reason=reason;
    }
    
    public InvalidPropertyException(Throwable e){
        super(e);
    }
    
    public String getProperty(){
        return property;
    }
    
    public String getReason(){
        return reason;
    }
    
    public String getMessage(){
        return "Error with property \""+property+"\". Reason \""+reason+"\".";
    }

}
