package com.ibm.etools.iseries.subsystems.qsys.util;

import java.util.Locale;

/**
 * Facts about the client system the workbench runs on.
 */
public class ClientSystemUtil
{
	/**
	 * @return whether the client runs Windows
	 */
	public static boolean isWindowsClient()
	{
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
