package com.ibm.debug.pdt.internal.persistence;

import com.ibm.debug.pdt.core.saverestore.ISaveRestore;

import org.eclipse.core.runtime.IPath;

public final class PDTPersistUtils
{

	/**
	 * A null path yields the bare file name. Otherwise one platform separator is added if missing,
	 * so "/tmp" and "a.xml" give "/tmp/a.xml".
	 */
	public static String getFileName(ISaveRestore object, IPath targetPath)

	{
		String directoryName = null;
		if (targetPath == null)
		{
			directoryName = ""; //$NON-NLS-1$
		}
		else
		{

			directoryName = targetPath.toOSString();

			String fileSeparator = System.getProperty("file.separator"); //$NON-NLS-1$
			if (!directoryName.endsWith(fileSeparator))
			{
				directoryName = directoryName + fileSeparator;
			}
		}

		return directoryName + object.getFileName();
	}

	/*
	 * Placeholder for checking the restore location for previous versions
	 * of saved files. Currently always returns false.
	 */
	public static boolean checkForPreviousVersions(ISaveRestore object, IPath restorePath)
	{
		return false;
	}
}
