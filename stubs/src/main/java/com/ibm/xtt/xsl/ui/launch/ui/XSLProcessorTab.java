// Stand-in for the XSL tools' launch configuration tabs (outside product, not on any registry): only the members this program calls.
package com.ibm.xtt.xsl.ui.launch.ui;

/** Processor tab of an XSL launch: the id of the XSL processor (empty: chosen from the style sheet). */
public class XSLProcessorTab extends XSLAttributesTab {
	public XSLProcessorTab() {
		super("Processor", new String[][] { //$NON-NLS-1$
			{ "com.ibm.xtt.xsl.core.attr_xsl_processor", "XSL processor id:" } }); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
