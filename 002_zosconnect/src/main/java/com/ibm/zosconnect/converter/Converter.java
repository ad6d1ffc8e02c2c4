package com.ibm.zosconnect.converter;

import com.ibm.zosconnect.converter.exceptions.LoggingSetupException;

/**
 * Interface for the z/OS Connect EE API Converter
 *
 */
public interface Converter {

	/**
	 * Validate the provided inputPath
	 * 
	 * <p>This method is not thread-safe.
	 * 
	 * <p>See {@link com.ibm.zosconnect.converter.impl.ConverterImpl#validateInputPath(String) here} for specific details
	 *
	 * @param inputPath inputPath
	 * @return result
	 *
	 * @see com.ibm.zosconnect.converter.impl.ConverterImpl#validateInputPath(String)
	 *
	 */
	ConvertResult validateInputPath(String inputPath);

	/**
	 * Return the output directory name that will be used by the conversion process
	 * 
	 * <p>This method is not thread-safe
	 *
	 * @return the output directory name
	 */
	String getOutputDirName();

	/**
	 * Set the path to the working directory to use when performing the conversion.
	 * The output directory is created relative to this directory.
	 * 
	 * <p>This method is not thread-safe
	 *
	 * @param workingDirectory The path to the working directory
	 */
	void setWorkingDirectory(String workingDirectory);

	/**
	 * Performs the conversion process using the set inputPath.
	 * 
	 * <p>This method is not thread-safe.
	 * 
	 * <p>See {@link com.ibm.zosconnect.converter.impl.ConverterImpl#convert(String) here} for specific details
	 * 
	 * @param inputPath inputPath
	 * @return result
	 * @throws LoggingSetupException exception
	 *
	 * @see com.ibm.zosconnect.converter.impl.ConverterImpl#convert(String)
	 *
	 */
	ConvertResult convert(String inputPath) throws LoggingSetupException;
}
