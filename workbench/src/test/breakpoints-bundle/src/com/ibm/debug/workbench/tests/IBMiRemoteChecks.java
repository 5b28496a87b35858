package com.ibm.debug.workbench.tests;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.remotebuild.actions.PushSelectedAction;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/** Checks of an IBM i connection and project in the Remote Systems view and the IBM i project navigator. */
class IBMiRemoteChecks {

	/**
	 * Push Selected of a new source physical file with two new members in the project of MAKE-OFFLINE-IT: the host
	 * gets the file and both members.
	 */
	static String pushSelected() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("offsys_OFFLIB");
		IFolder file = project.getFolder("QCLSRC");
		file.create(true, true, null);
		for (String member : new String[] { "FIRST", "SECOND" })
			file.getFile(member + ".CLLE").create(new ByteArrayInputStream("             PGM\n             ENDPGM\n".getBytes(StandardCharsets.US_ASCII)), true, null);
		PushSelectedAction push = new PushSelectedAction();
		push.setSelection(new StructuredSelection(ISeriesModelUtil.findISeriesResource(file)));
		push.setProgressMonitor(new NullProgressMonitor());
		push.run();
		IBMiConnection connection = IBMiConnection.getConnection(null, "offsys");
		StringBuilder pushed = new StringBuilder();
		for (String member : new String[] { "FIRST", "SECOND" })
			if (connection.getHostFactory().getMember("OFFLIB", "QCLSRC", member) != null)
				pushed.append(member).append(' ');
		if (pushed.length() < "FIRST SECOND ".length())
			throw new IllegalStateException("the host got the members " + pushed + "(" + push.getStatus().getMessage() + ")");
		return "host OFFLIB/QCLSRC " + pushed.toString().trim();
	}

	/** The pop-up menus of the IBM i project navigator (on the project of MAKE-OFFLINE-IT) and the Remote Systems view hold Properties. */
	static String propertiesInPopups() throws Exception {
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			try {
				ISeriesNavigator navigator = (ISeriesNavigator) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(ISeriesNavigator.ID);
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("offsys_OFFLIB");
				navigator.getTreeViewer().setSelection(new StructuredSelection(ISeriesModelUtil.findISeriesResource(project)), true);
				IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.rse.ui.view.systemView");
				TreeViewer systems = (TreeViewer) view.getSite().getSelectionProvider();
				for (TreeItem item : systems.getTree().getItems())
					if (item.getText().equals("offsys"))
						systems.setSelection(new StructuredSelection(item.getData()));
				result[0] = "navigator " + menuItem(navigator.getTreeViewer().getTree().getMenu(), "Properties").getText().replace("&", "") + ", Remote Systems "
						+ menuItem(systems.getTree().getMenu(), "Properties").getText().replace("&", "");
			} catch (Exception e) {
				result[0] = "FAIL " + e.getMessage(); // the workbench only logs what a runnable of syncExec throws
			}
		});
		if (result[0].startsWith("FAIL "))
			throw new IllegalStateException(result[0].substring(5));
		return result[0];
	}

	/** An IBM i connection's Integrated File System lists a folder of the host (this machine's file system) and its file. */
	static String integratedFileSystem() throws Exception {
		File folder = Files.createTempDirectory("ifs").toFile();
		Files.writeString(new File(folder, "readme.txt").toPath(), "hello");
		RSECorePlugin.getTheSystemRegistry().createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID),
				"ifssys", "ifssys", "");
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			try {
				IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.rse.ui.view.systemView");
				TreeViewer viewer = (TreeViewer) view.getSite().getSelectionProvider();
				TreeItem[] items = viewer.getTree().getItems();
				StringBuilder path = new StringBuilder();
				for (String label : (folder.getParent() + "/" + folder.getName()).replaceFirst("^/", "ifssys/Integrated File System/Root/").split("/")) {
					TreeItem next = null;
					for (TreeItem item : items)
						if (item.getText().equals(label))
							next = item;
					if (next == null)
						throw new IllegalStateException("no " + label + " under " + path);
					path.append(label).append('/');
					viewer.expandToLevel(next.getData(), 1);
					items = next.getItems();
				}
				result[0] = path + (items.length == 1 ? items[0].getText() : items.length + " items");
			} catch (Exception e) {
				result[0] = "FAIL " + e.getMessage(); // the workbench only logs what a runnable of syncExec throws
			}
		});
		if (result[0].startsWith("FAIL "))
			throw new IllegalStateException(result[0].substring(5));
		return result[0];
	}

	/**
	 * The pop-up menu of a member in the Remote Systems view offers each designer on its member type only: the
	 * Report Designer on a printer file, the Screen Designer on a display file, neither on an RPG member.
	 */
	static String designersOpenWith() throws Exception {
		QSYSHostFactory system = IBMiConnection.getConnection(RSECorePlugin.getTheSystemRegistry().createHost(
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID), "dessys", "dessys", "")).getHostFactory();
		system.createLibrary("DESLIB", "Designers");
		system.createSourceFile("DESLIB", "QDDSSRC", 92, 37, "DDS");
		system.createSourceFile("DESLIB", "QRPGLESRC", 112, 37, "RPG");
		system.writeMember("DESLIB", "QDDSSRC", "INVOICE", "PRTF", "     A          R HEADER\n".getBytes(StandardCharsets.US_ASCII));
		system.writeMember("DESLIB", "QDDSSRC", "MENU", "DSPF", "     A          R SCREEN1\n".getBytes(StandardCharsets.US_ASCII));
		system.writeMember("DESLIB", "QRPGLESRC", "CALC", "RPGLE", "**FREE\n*inlr = *on;\n".getBytes(StandardCharsets.US_ASCII));
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			try {
				TreeViewer viewer = (TreeViewer) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("org.eclipse.rse.ui.view.systemView").getSite().getSelectionProvider();
				StringBuilder offered = new StringBuilder();
				for (String member : new String[] { "QDDSSRC/INVOICE", "QDDSSRC/MENU", "QRPGLESRC/CALC" }) {
					TreeItem[] items = viewer.getTree().getItems();
					for (String label : ("dessys/Objects/Libraries/DESLIB/" + member).split("/"))
						for (TreeItem item : items)
							if (item.getText().equals(label)) {
								viewer.expandToLevel(item.getData(), 1);
								viewer.setSelection(new StructuredSelection(item.getData()));
								items = item.getItems();
							}
					Menu menu = viewer.getTree().getMenu();
					menu.notifyListeners(SWT.Show, new Event());
					offered.append(member.substring(member.indexOf('/') + 1)).append(':');
					for (MenuItem item : menu.getItems())
						if (item.getText().contains("Designer"))
							offered.append(' ').append(item.getText());
					offered.append("; ");
					menu.notifyListeners(SWT.Hide, new Event());
				}
				result[0] = offered.toString().trim();
			} catch (Exception e) {
				result[0] = "FAIL " + e.getMessage(); // the workbench only logs what a runnable of syncExec throws
			}
		});
		if (result[0].startsWith("FAIL "))
			throw new IllegalStateException(result[0].substring(5));
		return result[0];
	}

	/** The item of the pop-up menu, as the menu shows when it opens, by its label without its mnemonic. */
	private static MenuItem menuItem(Menu menu, String label) {
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems())
			if (item.getText().replace("&", "").split("\t")[0].equals(label))
				return item;
		throw new IllegalStateException("no " + label + " in the menu");
	}
}
