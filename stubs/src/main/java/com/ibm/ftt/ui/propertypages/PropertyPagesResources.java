// Stand-in for the z/OS tools' property page texts (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.ui.propertypages;

/**
 * Texts of the property group pages.
 */
public final class PropertyPagesResources {

	/** Title of the section of the debugger connection settings. */
	public static String DebugFormPage_0 = "Connection"; //$NON-NLS-1$
	/** Title of the section of the debug options. */
	public static String DebugFormPage_1 = "Debug Options"; //$NON-NLS-1$

	private PropertyPagesResources() {
	}
}
