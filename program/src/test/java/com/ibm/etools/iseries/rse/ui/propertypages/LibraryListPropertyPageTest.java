package com.ibm.etools.iseries.rse.ui.propertypages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

/**
 * The Initial Library List page of an IBM i connection's Objects subsystem: OK saves the page's library list, current
 * library and initial command in the connection's command subsystem. Needs a display (Xvfb where there is no screen).
 */
public class LibraryListPropertyPageTest {

	@Test
	public void okSavesTheLibraryListOfThePage() throws Exception {
		Display display = null;
		try {
			display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("Liblist", ibmi, "LIBLSYS", "liblsys.example", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		QSYSObjectSubSystem objects = IBMiConnection.getConnection(host).getQSYSObjectSubSystem();
		QSYSCommandSubSystem commands = (QSYSCommandSubSystem) objects.getCmdSubSystem();
		commands.setInitialSystemLibraryList(new String[] { "APPLIB", "TOOLS" }, new String[] { "*FIRST", "*LAST" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		commands.setCurlib("APPLIB"); //$NON-NLS-1$

		Shell shell = new Shell(display);
		try {
			LibraryListPropertyPage page = new LibraryListPropertyPage();
			page.setElement(objects);
			page.createControl(shell);
			// the page shows what the subsystem held; what it saves on OK replaces what the subsystem holds since
			commands.setInitialSystemLibraryList(new String[0], new String[0]);
			commands.setCurlib(""); //$NON-NLS-1$
			assertTrue("OK closes the page", page.performOk()); //$NON-NLS-1$
		} finally {
			shell.dispose();
		}
		assertEquals(2, commands.getInitialSystemLibraryList().length);
		assertEquals("TOOLS", commands.getInitialSystemLibraryList()[1].getLibrary()); //$NON-NLS-1$
		assertEquals("*LAST", commands.getInitialSystemLibraryList()[1].getPosition()); //$NON-NLS-1$
		assertEquals("APPLIB", commands.getInitialCurlib()); //$NON-NLS-1$
	}
}
