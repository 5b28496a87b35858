package com.ibm.debug.workbench.tests;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.rse.util.evfparser.EventsFileParser;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/** Checks of compiling IBM i members from the menus of the running workbench. */
class CompileChecks {

	/**
	 * Compile > CRTBNDRPG of an RPG member's pop-up menu in the Remote Systems view (its library shown once, in the
	 * Libraries filter of Objects): the compile's error (an IF
	 * without ENDIF) reaches the Error List. The pop-up menu of a project's member in the IBM i project navigator
	 * (the project of MAKE-OFFLINE-IT) offers its compile commands under Remote Actions.
	 */
	static String compileMenus() throws Exception {
		if (System.getProperty(IBMiConnection.HOST_ROOT_PROPERTY) == null) // else MAKE-OFFLINE-IT's, whose library SECOND-OFFLINE-IT takes again
			System.setProperty(IBMiConnection.HOST_ROOT_PROPERTY, Files.createTempDirectory("ibmi-compile").toString());
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(RSECorePlugin.getTheCoreRegistry()
				.getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID), "cmpsys", "cmpsys", "");
		QSYSHostFactory system = IBMiConnection.getConnection(host).getHostFactory();
		system.createLibrary("CMPLIB", "Compile");
		system.createSourceFile("CMPLIB", "QRPGLESRC", 112, 37, "RPG");
		system.writeMember("CMPLIB", "QRPGLESRC", "TOTAL", "RPGLE", "**FREE\nif total > 0;\n  dsply 'sum';\n*inlr = *on;\n".getBytes(StandardCharsets.US_ASCII));
		String[] navigator = new String[1];
		Display.getDefault().syncExec(() -> {
			try {
				IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.rse.ui.view.systemView");
				TreeViewer viewer = (TreeViewer) view.getSite().getSelectionProvider();
				TreeItem[] items = viewer.getTree().getItems();
				TreeItem member = null;
				for (String label : new String[] { "cmpsys", "Objects", "Libraries", "CMPLIB", "QRPGLESRC", "TOTAL" }) {
					member = null;
					for (TreeItem item : items)
						if (item.getText().equals(label))
							member = item;
						else if (label.equals("Libraries") && item.getText().equals("CMPLIB")) // a library shows in its filter only
							throw new IllegalStateException("CMPLIB right under Objects too");
					viewer.expandToLevel(member.getData(), 1);
					items = member.getItems();
				}
				viewer.setSelection(new StructuredSelection(member.getData()));
				menuItem(menuItem(viewer.getTree().getMenu(), "Compile").getMenu(), "CRTBNDRPG").notifyListeners(SWT.Selection, new Event());

				ISeriesNavigator projects = (ISeriesNavigator) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(ISeriesNavigator.ID);
				IFile hello = ResourcesPlugin.getWorkspace().getRoot().getProject("offsys_OFFLIB").getFile("QRPGLESRC/HELLO.RPGLE");
				projects.getTreeViewer().setSelection(new StructuredSelection(ISeriesModelUtil.findISeriesResource(hello)), true);
				Menu compile = menuItem(menuItem(projects.getTreeViewer().getTree().getMenu(), "Remote Actions").getMenu(), "Compile RPGLE (Prompt)").getMenu();
				compile.notifyListeners(SWT.Show, new Event());
				navigator[0] = compile.getItem(0).getText();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// the compile runs in a job; its failure is told in a message, which is closed
		for (int i = 0; i < 60; i++) {
			for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().findMarkers(EventsFileParser.MARKER_TYPE, false, IResource.DEPTH_INFINITE)) {
				if (marker.getResource().getName().equals("CMPLIB.TOTAL.evf")) {
					Display.getDefault().syncExec(() -> {
						for (Shell dialog : Display.getDefault().getShells())
							if (dialog != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell())
								EditorChecks.press(dialog, "OK");
					});
					return "Error List " + marker.getAttribute(EventsFileParser.ATTR_ID, "") + " line " + marker.getAttribute(IMarker.LINE_NUMBER, 0)
							+ ", project navigator " + navigator[0];
				}
			}
			Thread.sleep(500);
		}
		throw new IllegalStateException("the compile's errors did not reach the Error List");
	}

	/** The item of the menu, as the menu shows when it opens, by its label without its mnemonic. */
	static MenuItem menuItem(Menu menu, String label) {
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems())
			if (item.getText().replace("&", "").equals(label))
				return item;
		throw new IllegalStateException("no " + label + " in the menu");
	}
}
