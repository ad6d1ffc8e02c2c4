package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Mapping complex type. The base of every mapping: a transformation from inputs to outputs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Mapping", propOrder = {  })
@XmlSeeAlso({ MappingGroup.class, Move.class, Passthrough.class, Assign.class, Convert.class, Custom.class, Function.class, Expression.class, Submap.class, Append.class, Join.class, Lookup.class, Create.class, Sort.class, Group.class, Remove.class, DatabaseMapping.class })
public abstract class Mapping {

}
