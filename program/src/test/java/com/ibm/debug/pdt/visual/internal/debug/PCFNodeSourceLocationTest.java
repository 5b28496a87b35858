package com.ibm.debug.pdt.visual.internal.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.osgi.util.NLS;
import org.junit.Test;

import com.ibm.systemz.common.analysis.core.Messages;

/**
 * The source of a node of the visual debug graph, read from the node's tooltip.
 */
public class PCFNodeSourceLocationTest {

	@Test
	public void lineAndFileAreReadFromTheTooltipOfTheNodeType() {
		String tooltip = NLS.bind(Messages.PCF_PARAGRAPH_TOOLTIP, new Object[] { "PARA-1", "42", "prog.cbl" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		PCFNodeSourceLocation loc = PCFNodeSourceLocation.parseTooltip("PARA-1", "paragraph", tooltip); //$NON-NLS-1$ //$NON-NLS-2$

		assertEquals("prog.cbl", loc.getSourceName()); //$NON-NLS-1$
		assertEquals(42, loc.getLineNumber());
		assertEquals(new PCFNodeSourceLocation("PARA-1", "prog.cbl", 42), loc); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void blankTooltipOrNoFileGivesNoLocation() {
		assertNull(PCFNodeSourceLocation.parseTooltip("n", "paragraph", "  ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertNull(PCFNodeSourceLocation.parseTooltip("n", "paragraph", "Paragraph n")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
