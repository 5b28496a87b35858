package com.ibm.etools.iseries.rse.ui.propertypages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.ibm.etools.iseries.rse.internal.objects.ui.SystemViewQSYSRemoteObjectAdapter;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

/**
 * The Initial Library List page of an IBM i connection's Objects subsystem: OK saves the page's library list, current
 * library and initial command in the connection's command subsystem, also after a compile has run on the connection.
 * Needs a display (Xvfb where there is no screen).
 */
public class LibraryListPropertyPageTest {

	private static Display display() {
		try {
			return Display.getCurrent() != null ? Display.getCurrent() : new Display();
		} catch (SWTError e) {
			assumeNoException(e);
			return null;
		}
	}

	@Test
	public void okSavesTheLibraryListOfThePage() throws Exception {
		Display display = display();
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

	@Test
	public void okAfterACompileFromThePopUpMenuSavesThePage() throws Exception {
		Display display = display();
		System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("liblist-compile").toString()); //$NON-NLS-1$
		IRSESystemType ibmi = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		IBMiConnection connection = IBMiConnection.getConnection(RSECorePlugin.getTheSystemRegistry().createHost("Compiled", ibmi, "CMPSYS", "cmpsys", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		connection.getHostFactory().createLibrary("DEVLIB", null); //$NON-NLS-1$
		connection.getHostFactory().createSourceFile("DEVLIB", "QRPGLESRC", 112, 37, null); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getHostFactory().writeMember("DEVLIB", "QRPGLESRC", "HELLO", "RPGLE", "**FREE\ndsply 'hello';\n*inlr = *on;\n".getBytes(StandardCharsets.US_ASCII)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		MenuManager menu = new MenuManager();
		new SystemViewQSYSRemoteObjectAdapter().addActions(new SystemMenuManager(menu), new StructuredSelection(connection.getMember("DEVLIB", "QRPGLESRC", "HELLO", null)), null, "group.adapters"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		((ActionContributionItem) ((MenuManager) menu.getItems()[0]).getItems()[0]).getAction().run();
		for (int wait = 0; wait < 300 && connection.getHostFactory().getObject("DEVLIB", "HELLO", "PGM") == null; wait++) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Thread.sleep(100);
		assertNotNull("the compile made its program", connection.getHostFactory().getObject("DEVLIB", "HELLO", "PGM")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		Shell shell = new Shell(display);
		try {
			LibraryListPropertyPage page = new LibraryListPropertyPage();
			page.setElement(connection.getQSYSObjectSubSystem());
			page.createControl(shell);
			assertTrue("OK closes the page", page.performOk()); //$NON-NLS-1$
		} finally {
			shell.dispose();
		}
	}
}
