package com.ibm.etools.iseries.remotebuild;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A string parameter of a CL command: a value already in apostrophes goes into the command as it
 * is, others are put in apostrophes.
 */
public class CLStringTest {

	@Test
	public void valueAlreadyInApostrophesIsNotQuotedAgain() {
		assertEquals("'Build of MYLIB'", new CLString("'Build of MYLIB'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("'It''s done'", new CLString("'It''s done'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("'Build of MYLIB'", new CLString("Build of MYLIB").toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
