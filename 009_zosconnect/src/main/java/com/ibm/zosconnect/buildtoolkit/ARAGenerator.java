package com.ibm.zosconnect.buildtoolkit;

import com.ibm.zosconnect.buildtoolkit.ara.ARAUtility;

import java.io.IOException;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Thin wrapper that builds an ARAUtility from the input map and delegates archive saving to it.
 */
public class ARAGenerator {
	final static String copyright_notice="Licensed Materials - Property of Northwind Systems 5655-CE3 (c) Copyright Northwind Systems 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";
	private ARAUtility araUtility = null;
	
	/**
	 * Constructor for ARAGenerator
	 * 
	 * @param inputMap
	 *            the input map passed to ARAUtility
	 * 
	 */
	public ARAGenerator(Map<String, String> inputMap) throws InvalidPropertyException{
		
		// turn off slf4j messages besides error
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel","ERROR");
		
		// create util object
		araUtility = new ARAUtility(inputMap);
		
	}

	/**
	 * Delegates saving to the ARA utility.
	 * 
	 * 
	 * @return ARASummary
	 * 		   a summary including processed operation and ignored operation
	 * 		   related information
	 * 
	 * @exception InvalidSwaggerException
	 * @exception IOException
	 * @exception JAXBException
	 */
	public ARASummary save(String zipFilePath) throws InvalidSwaggerException, IOException, JAXBException{
		return araUtility.save(zipFilePath);
	}
}
