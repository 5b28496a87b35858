// Stand-in for the problem determination tools' common LogManager (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.log;

import com.ibm.pdtools.common.util.SystemUtility;

/** The tools' shared log: lines appended to a trace file in the workspace metadata folder. */
public class LogManager {
	public static final String LOG_FILE_NAME = ".com.ibm.pdtools.common.trace.log"; //$NON-NLS-1$

	private static LogWrapper log() {
		return LogWrapper.getLog(LOG_FILE_NAME, SystemUtility.getWorkspaceMedataPath());
	}

	public static void debug(Object msg) { log().debug(msg); }
	public static void info(Object msg) { log().info(msg); }
	public static void warn(Object msg) { log().warn(msg); }
	public static void error(Object msg) { log().error(msg); }
}
