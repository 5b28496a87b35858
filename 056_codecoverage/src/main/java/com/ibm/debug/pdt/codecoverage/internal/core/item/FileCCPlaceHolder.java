package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * Placeholder for a source file that has no local file.
 */
public class FileCCPlaceHolder extends FileCCItem
{
	/**
	 * Create a placeholder file.
	 * 
	 * @param name name of file
	 * @param parentItem the part that contains the file
	 * @param data coverage data for all coverage information
	 */
	public FileCCPlaceHolder(String name, PartCCItem parentItem, CCData data)
	{
		// The name argument is ignored. Every placeholder is named NO_LOCAL_FILE, which is the
		// same value getElement uses when there is no path.
		super("NO_LOCAL_FILE", parentItem, data); //$NON-NLS-1$

		if (data.isPreviousResults())
		{
			// Previous results stored under that name are dropped.
			data.getPreviousResults().removeFile(parentItem.getName(), getName());
		}
	}

	/**
	 * Get the functions
	 * 
	 * @return the functions
	 */
	@Override
	public FunctionCCItem[] getFunctions()
	{
		// There is always exactly one function.
		return new FunctionCCItem[] { (FunctionCCItem)getPlaceHolder() };
	}
}
