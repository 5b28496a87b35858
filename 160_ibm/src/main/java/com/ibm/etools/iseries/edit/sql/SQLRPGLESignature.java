/*
 * Supplies signature rules for SQL in RPGLE source; the signing itself is left to
 * ISeriesEditorUtilities.
 */
package com.ibm.etools.iseries.edit.sql;

import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;

public class SQLRPGLESignature implements ISQLSignature
{
	public static final String Copyright =  " \u00A9  Copyright Example Vendor 2006"; //$NON-NLS-1$
	
	public String addSignature(String origstmt)
	{
		return ISeriesEditorUtilities.prependLineWithSignature(origstmt);
	}
	public boolean isSignatureOnAllLines()
	{
		return false;
	}
	public boolean isSignatureOnFirstLineOnly()
	{
		return false;
	}
	public boolean isSignatureOnLastLineOnly()
	{
		return false;
	}
	/**
	 * This is the only one of the four placement flags that returns true.
	 */
	public boolean isSignatureOnlyOnExecSQL()
	{
		return true;
	}
	public boolean needsSignature()
	{
		String sig = ISeriesEditorUtilities.getSignature();
		// A null or empty signature from ISeriesEditorUtilities means no signature is needed; any
		// non-empty one means it is.
		if (sig == null || sig.length() <= 0)
			return false;
		else
		{
				return true;
		}
	}
}
