// Stand-in for the XSL tools' launch configuration tabs (outside product, not on any registry): only the members this program calls.
package com.ibm.xtt.xsl.ui.launch.ui;

/** Main tab of an XSL launch: the style sheet, the input and the output file. */
public class XSLMainTab extends XSLAttributesTab {
	public XSLMainTab(String mode) {
		super("Main", new String[][] { //$NON-NLS-1$
			{ "com.ibm.xtt.xsl.core.attr_source_xsl", "XSL file:" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "com.ibm.xtt.xsl.core.attr_input_xml", "Input XML file:" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "com.ibm.xtt.xsl.core.attr_output_file", "Output file:" } }); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
