/*
 * Exposes the plugin's translatable UI strings as public static fields. The static initializer
 * hands this class to NLS, which fills each field from the properties bundle named by BUNDLE_NAME,
 * matching field name to key exactly. Callers then read the fields directly or pass them to
 * NLS.bind for placeholders. Renaming a field means renaming its key in the properties file too,
 * or the lookup fails.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the bundle: NLS resolves it to messages.properties in this package, choosing
	 * locale variants such as messages_de.properties when present.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.breakpoints.java.tracepoint.internal.messages"; //$NON-NLS-1$

	/**
	 * The numeric suffixes are only key names, not positions, so the fields' order and numbering
	 * carry no meaning; each must equal a key in the bundle.
	 */
	public static String JavaBreakpointTraceOptions_0;
	public static String JavaBreakpointTraceOptions_1;
	public static String JavaBreakpointTraceOptions_2;
	public static String JavaBreakpointTraceOptions_3;
	public static String JavaBreakpointTraceOptions_4;
	public static String JavaBreakpointTraceOptions_6;
	
	public static String JavaBreakpointTracePreferences_0;
	public static String JavaBreakpointTracePreferences_1;
	public static String JavaBreakpointTracePreferences_2;
	public static String JavaBreakpointTracePreferences_3;
	public static String JavaBreakpointTracePreferences_4;
	public static String JavaBreakpointTracePreferences_5;
	
	public static String RulerToggleTracingAction_0;
	public static String RulerToggleTracingAction_1;
	public static String RulerToggleTracingAction_2;
	
	public static String TraceEvaluationErrorDialog_0;
	
	public static String TraceEvaluationOption_0;
	public static String TraceEvaluationOption_1;
	public static String TraceEvaluationOption_2;
	
	public static String TracepointActionDelegate_0;
	public static String TracepointActionDelegate_1;
	public static String TracepointActionDelegate_12;
	public static String TracepointActionDelegate_13;
	public static String TracepointActionDelegate_15;
	public static String TracepointActionDelegate_17;
	public static String TracepointActionDelegate_2;
	public static String TracepointActionDelegate_20;
	public static String TracepointActionDelegate_21;
	public static String TracepointActionDelegate_22;
	public static String TracepointActionDelegate_23;
	public static String TracepointActionDelegate_3;
	public static String TracepointActionDelegate_38;
	public static String TracepointActionDelegate_4;
	public static String TracepointActionDelegate_6;
	public static String TracepointActionDelegate_8;
	public static String TracepointActionDelegate_9;
	/**
	 * Unlike the numbered keys, this key and the next are named for the case they describe.
	 */
	public static String TracepointActionDelegate_null_value;
	public static String TracepointActionDelegate_unknown;
	
	public static String TracepointErrorHandler_1;
	
	public static String TracepointPreferencePage_0;
	
	public static String TracepointTab_0;
	public static String TracepointTab_1;
	public static String TracepointTab_2;
	public static String TracepointTab_3;
	public static String TracepointTab_4;
	public static String TracepointTab_5;
	public static String TracepointTab_6;
	public static String TracepointTab_7;
	public static String TracepointTab_8;
	public static String TracepointTab_9;
	
	public static String TracepointUIUtils_0;
	
	public static String TracepointDetailPaneFactory_0;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; every string is reached through the static
	 * fields once the initializer has run.
	 */
	private Messages() {
	}
}
