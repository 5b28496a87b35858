package com.ibm.etools.iseries.subsystems.qsys.prompter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A CL statement split into its command, parameters and comment.
 */
public class ClStatementTest {

	@Test
	public void statementWithoutCommentHasEmptyComment() throws Exception {
		ClStatement statement = new ClStatement("CRTLIB LIB(MYLIB)"); //$NON-NLS-1$
		assertEquals("CRTLIB", statement.getCommand()); //$NON-NLS-1$
		assertEquals("", statement.getComment()); //$NON-NLS-1$
	}
}
