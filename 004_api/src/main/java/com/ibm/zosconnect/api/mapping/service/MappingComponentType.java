package com.ibm.zosconnect.api.mapping.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for MappingComponentType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingComponentType", propOrder = { "annotation" })
@XmlSeeAlso({ MappingContextType.class, MappingModelType.class,
		MappingMessageType.class, ZosConnectServiceMapping.class })
public class MappingComponentType {

	protected List<AnnotationType> annotation;

	/**
	 * Gets or creates annotations associated with the mapping constract
	 * component.
	 * 
	 * @return Annotations associated with this object.
	 */
	public List<AnnotationType> getAnnotation() {
		// The list is created on first access so callers can add to it directly; it is never null
		// after this call and is the live list, not a copy.
		if (null == annotation) {
			annotation = new ArrayList<AnnotationType>();
		}
		return annotation;
	}
}
