package com.ibm.debug.idebug.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.idebug.platform.PlatformConstants;
import com.ibm.debug.idebug.platform.commandline.ICommandLineArgument;

import java.util.Collections;

import org.junit.Test;

/**
 * The Compiled Debug perspective shows the standalone debugger's base actions (Exit Debugger, Delete Launch
 * Configurations..., Reset Perspective) in that application, whose File and Window menus they go to; in an IDE,
 * whose menus have other ids, it leaves them out (they were logged as invalid menu extensions).
 */
public class CompiledDebugPerspectiveTest
{
	@Test
	public void baseActionsOnlyInTheStandaloneDebugger()
	{
		DummyPageLayout ide = new DummyPageLayout();
		new CompiledDebugPerspective().createInitialLayout(ide);
		assertTrue(ide.actionSets.isEmpty());

		new IBMDebuggerWorkbenchAdvisor(new ICommandLineArgument[0]);
		DummyPageLayout standalone = new DummyPageLayout();
		new CompiledDebugPerspective().createInitialLayout(standalone);
		assertEquals(Collections.singletonList(PlatformConstants.ID_ACTIONSET_BASE), standalone.actionSets);
	}
}
