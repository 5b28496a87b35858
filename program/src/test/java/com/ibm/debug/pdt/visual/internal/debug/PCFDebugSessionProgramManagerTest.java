package com.ibm.debug.pdt.visual.internal.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.junit.Test;

/**
 * The programs of a visual debug session: parsed programs, the programs they call and the
 * diagram model written from them.
 */
public class PCFDebugSessionProgramManagerTest
{
	private static final Path FILE = new Path("/src/MAINPGM.cbl"); //$NON-NLS-1$

	@Test
	public void collectsProgramsAndCalls() throws Exception
	{
		PCFDebugSessionProgramManager manager = new PCFDebugSessionProgramManager(null);
		PCFSourceProgram main = manager.addProgram(new PCFSourceProgram("MAINPGM", null, new PCFSourceLocation(FILE, 1))); //$NON-NLS-1$
		manager.addProgramCall(main, "SubPgm", new PCFSourceLocation(FILE, 40)); //$NON-NLS-1$

		// The called program is known by name (any case) before its source is parsed...
		PCFSourceProgram called = manager.getProgram("SUBPGM"); //$NON-NLS-1$
		assertEquals(null, called.getSourceLocation());
		// ...and parsing it later fills in the same program, keeping the call.
		PCFSourceLocation parsedAt = new PCFSourceLocation(new Path("/src/SUBPGM.cbl"), 1); //$NON-NLS-1$
		assertSame(called, manager.addProgram(new PCFSourceProgram("subpgm", null, parsedAt))); //$NON-NLS-1$
		assertEquals(parsedAt, called.getSourceLocation());
		assertTrue(main.isMainProgram());
		assertFalse(called.isMainProgram());
		assertEquals(new PCFSourceLocation(FILE, 40), main.getProgramCallSite(called));

		// A dynamic call may reach any program but the main one.
		assertFalse(called.mayBeCalledDynamically());
		manager.addDynamicProgramCall(main, "WS-PGM", new PCFSourceLocation(FILE, 50)); //$NON-NLS-1$
		assertTrue(called.mayBeCalledDynamically());
		assertFalse(main.mayBeCalledDynamically());
		List<PCFSourceProgram> programs = manager.getPrograms();
		assertEquals(2, programs.size());
		assertTrue(main.getProgramCalls().get(1).getCalledProgram().isDynamic());

		URL model = manager.writeModel();
		String json = new String(Files.readAllBytes(Paths.get(model.toURI())), StandardCharsets.UTF_8);
		assertEquals("{\"nodes\":[{\"key\":1,\"name\":\"MAINPGM\",\"type\":\"cobol_program\",\"dynamic\":false}," //$NON-NLS-1$
				+ "{\"key\":2,\"name\":\"SubPgm\",\"type\":\"cobol_program\",\"dynamic\":false}," //$NON-NLS-1$
				+ "{\"key\":3,\"name\":\"WS-PGM\",\"type\":\"cobol_program\",\"dynamic\":true}]," //$NON-NLS-1$
				+ "\"links\":[{\"from\":1,\"to\":2},{\"from\":1,\"to\":3}]}", json); //$NON-NLS-1$

		manager.clear();
		assertTrue(manager.getPrograms().isEmpty());
	}
}
