/*
 * Loads a separate bundle of numbered message texts into the CRRDG76xx fields the same way Labels
 * does, matching each field to the bundle key of the same name when the class is initialized.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * I18N messages for the code coverage UI.
 */
public class Messages extends NLS
{
	public static String CRRDG7600;
	public static String CRRDG7601;
	public static String CRRDG7602;
	public static String CRRDG7603;
	public static String CRRDG7604;
	public static String CRRDG7605;
	public static String CRRDG7606;
    public static String CRRDG7607;
    public static String CRRDG7608;
    public static String CRRDG7609;
    public static String CRRDG7610;

	static
    {
        NLS.initializeMessages("com.ibm.debug.pdt.codecoverage.internal.ui.Messages", Messages.class); //$NON-NLS-1$
    }
}
