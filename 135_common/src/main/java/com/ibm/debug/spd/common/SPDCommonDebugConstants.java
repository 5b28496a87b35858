/*
 * Holds the string keys of the attributes kept on breakpoint markers, marker type ids, preference
 * keys with their defaults, and the integer codes for server types. SPDBreakpoint and its
 * subclasses read and write the marker keys, so changing a value changes which attribute existing
 * breakpoints are looked up by.
 */
package com.ibm.debug.spd.common;

public interface SPDCommonDebugConstants {
	public static final String SPD_COMMON_MODEL_IDENTIFIER = "com.ibm.debug.spd.common.SPDCommonModelPresentation"; //$NON-NLS-1$

	public static final String SOURCE_FILE_NAME = "sourceFileName"; //$NON-NLS-1$

	public static final String VARIABLE_NAME = "variableName"; //$NON-NLS-1$

	public static final String SPD_LINE_BREAKPOINT = "com.ibm.debug.spd.common.SPDLineBreakpoint"; //$NON-NLS-1$

	public static final String SPD_VARIABLE_BREAKPOINT = "com.ibm.debug.spd.common.SPDVariableBreakpoint"; //$NON-NLS-1$

	public static final String SPECIFIC_NAME = "specificName"; //$NON-NLS-1$

	public static final String SPECIFIC_SCHEMA = "specificSchema"; //$NON-NLS-1$

	public static final String SP_TYPE = "storedProcedureType"; //$NON-NLS-1$

	public static final String SP_LANGUAGE = "storedProcedureLanguage"; //$NON-NLS-1$

	public static final String SP_VERSION = "storedProcedureVersion"; //$NON-NLS-1$

	public static final String HIT_COUNT_ENABLED = "hitCountEnabled"; //$NON-NLS-1$

	public static final String HIT_COUNT = "hitCount"; //$NON-NLS-1$

	public static final String HIT_MODE = "hitMode"; //$NON-NLS-1$

	public static final String SERVER_TYPE = "serverType"; //$NON-NLS-1$

	public static final String PROCEDURE_NAME = "procedureName"; //$NON-NLS-1$
	// routine id of the routine a breakpoint is set in, kept on the breakpoint marker
	public static final String RID = "rid"; //$NON-NLS-1$

	// preferences
	public static final String OUTPUT_LIMIT = "SPDPreferences.outputLimit"; //$NON-NLS-1$
	/**
	 * Default for whether output is limited, paired with the OUTPUT_LIMIT key.
	 */
	public static final boolean OUTPUT_LIMIT_DEFAULT = true;
	public static final String OUTPUT_LIMIT_VALUE = "SPDPreferences.outputLimitValue"; //$NON-NLS-1$
	/**
	 * Default limit of 1000. The launch constants keep their own copy of the same defaults.
	 */
	public static final int OUTPUT_LIMIT_VALUE_DEFAULT = 1000;

	/**
	 * Server type codes stored under SERVER_TYPE. Code 0 is also what getServerType returns when
	 * there is no marker or no attribute.
	 */
	public static final int SERVER_TYPE_UNKNOWN = 0;

	public static final int SERVER_TYPE_LUW = 1;

	public static final int SERVER_TYPE_iSeries = 2;

	public static final int SERVER_TYPE_zSeries = 3;
}
