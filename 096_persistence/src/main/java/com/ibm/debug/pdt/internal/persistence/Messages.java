/*
 * Loads localized message strings from the named resource bundle into the static fields when the
 * class initializes.
 */
package com.ibm.debug.pdt.internal.persistence;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.internal.persistence.Messages"; //$NON-NLS-1$

	public static String unexpected_restored_object_type;
    
    static { NLS.initializeMessages(BUNDLE_NAME, Messages.class); }
}
