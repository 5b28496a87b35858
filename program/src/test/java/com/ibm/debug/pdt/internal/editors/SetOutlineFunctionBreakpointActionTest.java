package com.ibm.debug.pdt.internal.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

import com.ibm.etools.cobol.application.model.cobol.impl.ProgramImpl;
import com.ibm.ftt.common.language.cobol.outline.CobElement;
import com.ibm.ftt.common.language.manager.outline.MarkElement;

/**
 * The outline function breakpoint: the function name it takes from the outline element selected
 * (as the z/OS outline page asks before it offers the action).
 */
public class SetOutlineFunctionBreakpointActionTest {

	@Test
	public void functionNameComesFromProgramElementsAndMarkLabels() {
		assertEquals("PAYROLL", SetOutlineFunctionBreakpointAction.getFunctionName(
				new StructuredSelection(new CobElement(14, new ProgramImpl("PAYROLL"))), null));
		// a COBOL element that is no program gives no name
		assertNull(SetOutlineFunctionBreakpointAction.getFunctionName(
				new StructuredSelection(new CobElement(14, "DATA DIVISION")), null));
		// the label before the first colon
		assertEquals("CALC", SetOutlineFunctionBreakpointAction.getFunctionName(
				new StructuredSelection(new MarkElement("CALC: PROC(X)")), null));
		assertEquals("MAIN", SetOutlineFunctionBreakpointAction.getFunctionName(
				new StructuredSelection(new MarkElement("MAIN")), null));
		assertNull(SetOutlineFunctionBreakpointAction.getFunctionName(new StructuredSelection("other"), null));
	}
}
