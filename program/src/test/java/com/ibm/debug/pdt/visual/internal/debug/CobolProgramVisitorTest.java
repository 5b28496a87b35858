package com.ibm.debug.pdt.visual.internal.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import lpg.runtime.IAst;

import org.eclipse.core.runtime.Path;
import org.junit.Test;

import com.ibm.systemz.cobol.editor.jface.editor.CobolEditor;

/**
 * A debugged COBOL source reaches the session's program graph as the Visual Debug view's tracker
 * joins it: the COBOL editor's parse tree walked into the session's program manager.
 */
public class CobolProgramVisitorTest
{
	@Test
	public void addsTheSourcesProgramsAndCalls()
	{
		Path file = new Path("/RemoteSystemsTempFiles/DebugViewFiles/1/PAYROLL.cob"); //$NON-NLS-1$
		String source = String.join("\n", //$NON-NLS-1$
				"       IDENTIFICATION DIVISION.", //$NON-NLS-1$
				"       PROGRAM-ID. PAYROLL.", //$NON-NLS-1$
				"      * CALL 'COMMENTED'", //$NON-NLS-1$
				"           CALL 'TAXCALC' USING WS-PAY", //$NON-NLS-1$
				"           CALL WS-EXIT-PGM", //$NON-NLS-1$
				"       PROGRAM-ID. PRINTPAY.", //$NON-NLS-1$
				"           CALL \"FORMATTER\"", //$NON-NLS-1$
				"       END PROGRAM PRINTPAY.", //$NON-NLS-1$
				"       END PROGRAM PAYROLL."); //$NON-NLS-1$
		PCFDebugSessionProgramManager manager = new PCFDebugSessionProgramManager(null);
		IAst ast = CobolEditor.parse(source);
		ast.accept(new CobolProgramVisitor(manager, file, false));

		List<PCFSourceProgram> programs = manager.getPrograms();
		assertEquals(4, programs.size());
		PCFCobolProgram payroll = (PCFCobolProgram) manager.getProgram("payroll"); //$NON-NLS-1$
		assertTrue(payroll.isMainProgram());
		assertFalse(payroll.isNested());
		assertEquals(new PCFSourceLocation(file, 2), payroll.getSourceLocation());
		assertEquals(new PCFSourceLocation(file, 4), payroll.getProgramCallSite(manager.getProgram("TAXCALC"))); //$NON-NLS-1$
		assertTrue(payroll.getProgramCalls().get(1).getCalledProgram().isDynamic());
		assertEquals(2, payroll.getProgramCalls().size());

		PCFCobolProgram printpay = (PCFCobolProgram) manager.getProgram("PRINTPAY"); //$NON-NLS-1$
		assertTrue(printpay.isNested());
		assertEquals(new PCFSourceLocation(file, 7), printpay.getProgramCallSite(manager.getProgram("FORMATTER"))); //$NON-NLS-1$
		assertTrue(printpay.mayBeCalledDynamically());
	}
}
