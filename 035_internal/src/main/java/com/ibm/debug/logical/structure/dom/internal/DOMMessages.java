package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Field names must match keys in the DOMMessages properties file.
 */
public class DOMMessages extends NLS {
	static {
		NLS.initializeMessages("com.ibm.debug.logical.structure.dom.internal.DOMMessages", DOMMessages.class); //$NON-NLS-1$
	}

	public static String dom_common_error_see_log;

	public static String dom_model_presentation_unknown_value;
}
