/*
 * Builds the file path used to save or restore an object from a target directory and the object's
 * own file name.
 */
package com.ibm.debug.pdt.internal.persistence;

import com.ibm.debug.pdt.core.saverestore.ISaveRestore;

import org.eclipse.core.runtime.IPath;

/**
 *	Utils supporting persist process.
 */
public final class PDTPersistUtils
{
	
	public static String getFileName(ISaveRestore object, IPath targetPath)
	{
		String directoryName = null;
		
		// With no target path, the result is just the object's file name.
		if (targetPath == null)
		{
			directoryName = ""; //$NON-NLS-1$
		}
		else
		{
			directoryName = targetPath.toOSString();
			String fileSeparator = System.getProperty("file.separator"); //$NON-NLS-1$
			// Adds the separator only when it is missing, so "/tmp" and "/tmp/" both give "/tmp/"
			// plus the file name where the separator is "/".
			if (!directoryName.endsWith(fileSeparator))
			{
				directoryName+=fileSeparator;
			} 
		}
		
		return directoryName+object.getFileName();
	}

	public static boolean checkForPreviousVersions(ISaveRestore object, IPath restorePath)
	{
		// previous file versions are never looked for
		return false;
	}

}
