package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

/**
 * Keys of the JCL generation preferences of MVS batch launches, kept in the MVS batch launch
 * plug-in's preference store.
 */
public interface IMVSBatchPreferenceConstants {

	/** test level of the debug options: TEST (default) or NOTEST */
	public static final String PREF_TEST = "com.ibm.debug.pdt.idz.launches.mvs.test"; //$NON-NLS-1$
	/** error level of the debug options: ALL (default), ERROR or NONE */
	public static final String PREF_ERROR = "com.ibm.debug.pdt.idz.launches.mvs.error"; //$NON-NLS-1$
	/** prompt level of the debug options: PROMPT (default) or NOPROMPT */
	public static final String PREF_PROMPT = "com.ibm.debug.pdt.idz.launches.mvs.prompt"; //$NON-NLS-1$
	/** data set of debugger commands */
	public static final String PREF_COMMAND = "com.ibm.debug.pdt.idz.launches.mvs.command"; //$NON-NLS-1$
	/** data set of debugger preferences */
	public static final String PREF_PREFERENCE = "com.ibm.debug.pdt.idz.launches.mvs.preference"; //$NON-NLS-1$
	/** load library of the debugger */
	public static final String PREF_DEBUG_LIB = "com.ibm.debug.pdt.idz.launches.mvs.debugLib"; //$NON-NLS-1$
	/** additional source lookup list */
	public static final String PREF_SOURCE_LOOKUP = "com.ibm.debug.pdt.idz.launches.mvs.sourceLookup"; //$NON-NLS-1$
	/** job card of the generated JCL */
	public static final String PREF_JOB_CARD = "com.ibm.debug.pdt.idz.launches.mvs.jobCard"; //$NON-NLS-1$
}
