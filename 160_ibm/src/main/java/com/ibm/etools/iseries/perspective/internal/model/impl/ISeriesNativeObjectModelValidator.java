package com.ibm.etools.iseries.perspective.internal.model.impl;

import java.io.UnsupportedEncodingException;

import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiObject;
import com.ibm.etools.iseries.util.ISeriesCodepageConverter;

/**
 * Validates the names and texts of native objects (source physical files, save
 * files, binary objects) of an iSeries project.
 */
public class ISeriesNativeObjectModelValidator
{

	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private static ValidatorIBMiObject objectNameValidator = new ValidatorIBMiObject(false, false);

	static
	{
		objectNameValidator.setSpecialNamesAllowed(false);
		objectNameValidator.setQuotesAllowed(false);
	}

	/**
	 * Validates an object name with the CORE validation routine.
	 * 
	 * @return <code>null</code> if it is valid. A message if it is invalid.
	 */
	public static String validateObjectName(String objectName)
	{
		if (objectName.startsWith(".")) //$NON-NLS-1$
		{
			return getInvalidNameMessage();
		}
		return objectNameValidator.isValid(objectName);
	}

	/**
	 * @return whether the name is a valid source physical file name
	 */
	public static boolean isValidSourceFileName(String sourceFileName)
	{
		return sourceFileName != null && validateObjectName(sourceFileName) == null;
	}

	/**
	 * Validate an object description text against the length allowed for the given CCSID.
	 * 
	 * @return null if valid. A non-null message indicates invalid.
	 */
	public static String validateObjectDescriptionText(String objectDescription, int remoteCCSID)
	{
		return Util.validDescriptionTextLength(objectDescription, remoteCCSID);
	}

	/**
	 * Check that Java has an encoding for the CCSID.
	 * 
	 * @param ccsidValue the CCSID, as entered
	 * @throws UnsupportedEncodingException if Java cannot convert text of that CCSID
	 */
	public static void checkCcsidEncoding(String ccsidValue) throws UnsupportedEncodingException
	{
		String encoding = null;
		try
		{
			encoding = ISeriesCodepageConverter.getEncoding(Integer.parseInt(ccsidValue.trim()));
		}
		catch (NumberFormatException e)
		{
			// handled below as an unsupported encoding
		}
		if (encoding == null)
		{
			throw new UnsupportedEncodingException(ccsidValue);
		}
		"A".getBytes(encoding); //$NON-NLS-1$
	}

	/**
	 * Return the invalid name message as defined by the core validator
	 */
	public static String getInvalidNameMessage()
	{
		return objectNameValidator.isValid("*"); //$NON-NLS-1$
	}
}
