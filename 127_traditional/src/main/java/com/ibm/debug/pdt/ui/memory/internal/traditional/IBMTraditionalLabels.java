/*
 * Holds the display strings of the traditional memory renderings in public static fields, which
 * the static initializer has NLS fill from the message bundle named there, matching each field to
 * the key of the same name.
 */
package com.ibm.debug.pdt.ui.memory.internal.traditional;

import org.eclipse.osgi.util.NLS;

/**
 * Labels of the traditional memory renderings.
 */
public class IBMTraditionalLabels extends NLS
{
	public static String EBCDICRendering_name;
	public static String GoToAddressAction_name;
	public static String DisplayModeAction_name;
	public static String DisplayMode_Hex_Name;
	public static String DisplayMode_Offset_Name;
	public static String PrintActionName;
	public static String ToolTip_Address;
	public static String ToolTip_Offset;

	static
	{
		NLS.initializeMessages("com.ibm.debug.pdt.ui.memory.internal.traditional.IBMTraditionalLabels", //$NON-NLS-1$
				IBMTraditionalLabels.class);
	}
}
