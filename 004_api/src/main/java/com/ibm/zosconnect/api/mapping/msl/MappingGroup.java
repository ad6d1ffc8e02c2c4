package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for MappingGroup complex type. The base of mappings that hold nested mappings (declarations, conditions, loops and blocks).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingGroup", propOrder = {  })
@XmlSeeAlso({ MappingDeclaration.class, Condition.class, If.class, Else.class, Foreach.class, Local.class })
public abstract class MappingGroup extends Mapping {

}
