package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for secondIxDbdNamesType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="secondIxDbdNamesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="secondIxDbdName" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "secondIxDbdNamesType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "secondIxDbdName" })
public class SecondIxDbdNamesType {

	// The schema requires at least one name, but an empty list can still be marshalled; no count
	// check is made.
	@XmlElement(required = true)
	protected List<String> secondIxDbdName;

	/**
	 * Gets the value of the secondIxDbdName property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the secondIxDbdName property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSecondIxDbdName().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getSecondIxDbdName() {
		// The list is created lazily, so this getter never returns null, and the returned list is
		// the stored one, not a copy.
		if (secondIxDbdName == null) {
			secondIxDbdName = new ArrayList<String>();
		}
		return this.secondIxDbdName;
	}

}
