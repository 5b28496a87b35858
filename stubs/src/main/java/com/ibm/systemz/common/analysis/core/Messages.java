// Stand-in for the z/OS analysis tools' messages (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.common.analysis.core;

/**
 * Tooltip templates of the nodes of a program control flow graph: {0} the node name, {1} the line
 * number, {2} the source file.
 */
public class Messages
{
	public static String PCF_OTHERNODE_TOOLTIP = "{0} line {1} file {2}"; //$NON-NLS-1$
	public static String PCF_PROGRAM_TOOLTIP = "Program {0} line {1} file {2}"; //$NON-NLS-1$
	public static String PCF_SECTION_TOOLTIP = "Section {0} line {1} file {2}"; //$NON-NLS-1$
	public static String PCF_PARAGRAPH_TOOLTIP = "Paragraph {0} line {1} file {2}"; //$NON-NLS-1$
	public static String PCF_PROCEDURE_TOOLTIP = "Procedure {0} line {1} file {2}"; //$NON-NLS-1$

	private Messages()
	{
	}
}
