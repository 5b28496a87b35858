package com.ibm.debug.pdt.codecoverage.internal.ui.dcc;

import org.eclipse.osgi.util.NLS;

/**
 * Labels of the dynamic code coverage UI; each field takes the text of the key with its name in
 * Labels.properties.
 */
public class Labels extends NLS
{
	static {
		NLS.initializeMessages("com.ibm.debug.pdt.codecoverage.internal.ui.dcc.Labels", Labels.class); //$NON-NLS-1$
	}

	public static String START_CC_LABEL;

	public static String START_CC_TOOLTIP;

	public static String STOP_CC_LABEL;

	public static String STOP_CC_TOOLTIP;

	public static String SET_CODE_COVERAGE_PARAMETERS;

	public static String TEST_ID_LABEL;

	public static String TAGS_LABEL;
}
