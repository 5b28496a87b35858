package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiLibrary;

public class ISeriesNativeLibraryModelValidator
{

	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; 
	
	/**
	 * One validator is shared by all callers and configured once in the static block below.
	 */
	private static ValidatorIBMiLibrary libraryNameValidator = new ValidatorIBMiLibrary(false, false);
	
	
	static
	{
		libraryNameValidator.setSpecialNamesAllowed(false);
		libraryNameValidator.setQuotesAllowed(false);
	
	}
	
	/**
     * Call the CORE validation routine.
	 * Validates the library name on the host.
	 * 
	 * @return <code>null</code> if it is valid. A message if it is invalid.
	 */
	public static String validateLibraryName(String libraryName)
	{
	    // Rejected before the core check: a leading dot, any name starting with QSYS in any case,
	    // and QTEMP. A null name throws.
	    if(libraryName.startsWith(".") || //$NON-NLS-1$
	    	libraryName.toUpperCase().startsWith("QSYS") || //$NON-NLS-1$
	    	libraryName.equalsIgnoreCase("QTEMP")) //$NON-NLS-1$
	    {
	    	return getInvalidNameMessage();
	    }
	    
		String errorMessage = libraryNameValidator.isValid(libraryName);
		if (errorMessage != null)
			return errorMessage;
		else
			return null;	
	}
	
	
	/**
	 * Return the invalid name message as defined by the core validator
	 */
	public static String getInvalidNameMessage()
	{
		// Relies on "*" being rejected. If it passed, this would return null.
		return ISeriesNativeLibraryModelValidator.libraryNameValidator.isValid("*"); //$NON-NLS-1$
	}
}
