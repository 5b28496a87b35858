package com.ibm.debug.workbench.tests;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.remotebuild.actions.PushSelectedAction;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.ui.profile.internal.extensions.DebugProfileRSEUtils;
import com.ibm.etools.iseries.rse.ui.propertypages.LibraryListPropertyPage;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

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

	/**
	 * The pop-up menus of the IBM i project navigator (on the project of MAKE-OFFLINE-IT) and the Remote Systems view (on
	 * the connection's Objects subsystem, whose page is its Initial Library List) hold Properties; the Remote Systems
	 * view's pop-up on a source file, for which no page applies, holds none.
	 */
	static String propertiesInPopups() throws Exception {
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			try {
				ISeriesNavigator navigator = (ISeriesNavigator) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(ISeriesNavigator.ID);
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("offsys_OFFLIB");
				navigator.getTreeViewer().setSelection(new StructuredSelection(ISeriesModelUtil.findISeriesResource(project)), true);
				IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.rse.ui.view.systemView");
				TreeViewer systems = (TreeViewer) view.getSite().getSelectionProvider();
				systems.setSelection(new StructuredSelection(item(systems, "offsys", "Objects").getData()));
				result[0] = "navigator " + menuItem(navigator.getTreeViewer().getTree().getMenu(), "Properties").getText().replace("&", "") + ", Remote Systems "
						+ menuItem(systems.getTree().getMenu(), "Properties").getText().replace("&", "") + " on Objects";
				systems.setSelection(new StructuredSelection(item(systems, "offsys", "Objects", "Libraries", "OFFLIB", "QRPGLESRC").getData()));
				try {
					menuItem(systems.getTree().getMenu(), "Properties");
				} catch (IllegalStateException none) {
					result[0] += ", none on QRPGLESRC";
				}
			} catch (Exception e) {
				result[0] = "FAIL " + e.getMessage(); // the workbench only logs what a runnable of syncExec throws
			}
		});
		if (result[0].startsWith("FAIL "))
			throw new IllegalStateException(result[0].substring(5));
		return result[0];
	}

	/**
	 * An IBM i connection's Integrated File System lists a folder of the host (this machine's file system) and its file;
	 * a double-click on the file opens it in an editor, whose save reaches the file of the host.
	 */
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
				String path = (folder.getParent() + "/" + folder.getName()).replaceFirst("^/", "ifssys/Integrated File System/Root/");
				TreeItem[] items = item(viewer, path.split("/")).getItems();
				result[0] = path + "/" + (items.length == 1 ? items[0].getText() : items.length + " items");
				Event doubleClick = new Event();
				doubleClick.item = items[0];
				viewer.getTree().notifyListeners(SWT.DefaultSelection, doubleClick);
				ITextEditor editor = Adapters.adapt(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor(), ITextEditor.class);
				editor.getDocumentProvider().getDocument(editor.getEditorInput()).replace(0, 0, "saved, ");
				editor.doSave(null);
				result[0] += ", opened " + editor.getTitle() + ", host file " + Files.readString(new File(folder, "readme.txt").toPath());
			} catch (Exception e) {
				result[0] = "FAIL " + e.getMessage(); // the workbench only logs what a runnable of syncExec throws
			}
		});
		if (result[0].startsWith("FAIL "))
			throw new IllegalStateException(result[0].substring(5));
		return result[0];
	}

	/**
	 * After a file of a connection's Integrated File System is opened (the connection named as its host, but in capitals),
	 * a double-click on a member of that connection opens the member in its editor.
	 */
	static String memberOpensAfterIfsFile() throws Exception {
		File folder = Files.createTempDirectory("ifsmbr").toFile();
		Files.writeString(new File(folder, "notes.txt").toPath(), "notes");
		QSYSHostFactory system = IBMiConnection.getConnection(RSECorePlugin.getTheSystemRegistry().createHost(
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID), "MBRSYS", "mbrsys", "")).getHostFactory();
		system.createLibrary("MBRLIB", "Members");
		system.createSourceFile("MBRLIB", "QRPGLESRC", 112, 37, "RPG");
		system.writeMember("MBRLIB", "QRPGLESRC", "ORDCHK", "RPGLE", EditorChecks.RPG.getBytes(StandardCharsets.US_ASCII));
		List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<String>();
		Runnable dismiss = dismiss(shown);
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			try {
				TreeViewer viewer = (TreeViewer) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("org.eclipse.rse.ui.view.systemView").getSite().getSelectionProvider();
				String path = (folder.getParent() + "/" + folder.getName() + "/notes.txt").replaceFirst("^/", "MBRSYS/Integrated File System/Root/");
				viewer.refresh(); // the folders listed by earlier checks, listed anew
				Display.getDefault().timerExec(500, dismiss);
				doubleClick(viewer, item(viewer, path.split("/")));
				doubleClick(viewer, item(viewer, "MBRSYS", "Objects", "Libraries", "MBRLIB", "QRPGLESRC", "ORDCHK")); // opens in a job
			} catch (Exception e) {
				result[0] = "FAIL " + e.getMessage(); // the workbench only logs what a runnable of syncExec throws
			}
		});
		for (int tries = 40; result[0] == null && tries > 0; tries--) {
			Thread.sleep(500);
			Display.getDefault().syncExec(() -> {
				org.eclipse.ui.IEditorPart editor = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().getActiveEditor();
				String title = editor == null ? "" : editor.getTitle();
				if (title.contains("ORDCHK") || !shown.isEmpty())
					result[0] = "opened " + title + (shown.isEmpty() ? "" : ", shown " + shown);
			});
		}
		Display.getDefault().syncExec(() -> Display.getDefault().timerExec(-1, dismiss));
		if (result[0] == null || result[0].startsWith("FAIL ") || !shown.isEmpty())
			throw new IllegalStateException(String.valueOf(result[0]));
		return result[0];
	}

	/** A double-click on a file of the Integrated File System that was deleted on the host since it was listed tells why it does not open. */
	static String vanishedIfsFile() throws Exception {
		File folder = Files.createTempDirectory("ifsgone").toFile();
		Files.writeString(new File(folder, "gone.txt").toPath(), "gone");
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			List<String> shown = new java.util.ArrayList<String>();
			Runnable dismiss = dismiss(shown);
			try {
				TreeViewer viewer = (TreeViewer) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView("org.eclipse.rse.ui.view.systemView").getSite().getSelectionProvider();
				viewer.refresh(); // the folders listed by earlier checks, listed anew
				TreeItem file = item(viewer, (folder.getParent() + "/" + folder.getName() + "/gone.txt").replaceFirst("^/", "ifssys/Integrated File System/Root/").split("/"));
				Files.delete(new File(folder, "gone.txt").toPath());
				Display.getDefault().timerExec(500, dismiss);
				doubleClick(viewer, file);
				result[0] = (shown.isEmpty() ? "FAIL " : "") + "shown " + shown;
			} catch (Exception e) {
				result[0] = "FAIL " + e.getMessage(); // the workbench only logs what a runnable of syncExec throws
			}
			Display.getDefault().timerExec(-1, dismiss);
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
				viewer.refresh(); // the connection made above, listed at once
				StringBuilder offered = new StringBuilder();
				for (String member : new String[] { "QDDSSRC/INVOICE", "QDDSSRC/MENU", "QRPGLESRC/CALC" }) {
					viewer.setSelection(new StructuredSelection(item(viewer, ("dessys/Objects/Libraries/DESLIB/" + member).split("/")).getData()));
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

	/**
	 * OK of the Initial Library List page of a connection's Objects subsystem keeps the list, the current library and the
	 * initial command with the connection: the registry of a restart (which reads the connections kept in the workspace)
	 * has them, and a compile there of a source file in *LIBL finds the file in the library of that list, one in *CURLIB
	 * in the current library, and the initial command runs in the compile's job.
	 */
	static String libraryListKept() throws Exception {
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID),
				"liblsys", "liblsys", "");
		QSYSHostFactory system = IBMiConnection.getConnection(host).getHostFactory();
		system.createLibrary("SRCLIB", "Sources");
		system.createLibrary("OBJLIB", "Objects");
		system.createSourceFile("SRCLIB", "QRPGLESRC", 112, 37, "RPG");
		system.writeMember("SRCLIB", "QRPGLESRC", "HELLO", "RPGLE", "**FREE\ndsply 'hello';\n*inlr = *on;\n".getBytes(StandardCharsets.US_ASCII));
		system.createLibrary("CURLIB", "Current");
		system.createSourceFile("CURLIB", "QCURSRC", 112, 37, "RPG");
		system.writeMember("CURLIB", "QCURSRC", "GREET", "RPGLE", "**FREE\ndsply 'greet';\n*inlr = *on;\n".getBytes(StandardCharsets.US_ASCII));
		QSYSObjectSubSystem objects = IBMiConnection.getConnection(host).getQSYSObjectSubSystem();
		((QSYSCommandSubSystem) objects.getCmdSubSystem()).setInitialSystemLibraryList(new String[] { "SRCLIB" }, new String[] { "*LAST" });
		((QSYSCommandSubSystem) objects.getCmdSubSystem()).setCurlib("CURLIB");
		((QSYSCommandSubSystem) objects.getCmdSubSystem()).setInitialCommand("CRTBNDRPG PGM(OBJLIB/START) SRCFILE(*CURLIB/QCURSRC) SRCMBR(GREET)");
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			LibraryListPropertyPage page = new LibraryListPropertyPage();
			page.setElement(objects);
			page.createControl(shell);
			page.performOk();
			shell.dispose();
		});
		QSYSCommandSubSystem commands = null;
		for (IHost kept : new SystemRegistry().getHosts())
			if (kept.getAliasName().equals("liblsys"))
				commands = IBMiConnection.getConnection(kept).getCommandSubSystem();
		commands.runCommand("CRTBNDRPG PGM(OBJLIB/HELLO) SRCFILE(*LIBL/QRPGLESRC) SRCMBR(HELLO)");
		commands.runCommand("CRTBNDRPG PGM(OBJLIB/GREET) SRCFILE(*CURLIB/QCURSRC) SRCMBR(GREET)");
		return "kept " + commands.getInitialSystemLibraryList()[0] + ", made " + system.getObject("OBJLIB", "HELLO", "PGM").getName() + " and "
				+ system.getObject("OBJLIB", "GREET", "PGM").getName() + " from the current library " + commands.getInitialCurlib() + ", started with "
				+ system.getObject("OBJLIB", "START", "PGM").getName();
	}

	/**
	 * A z/OS connection kept in the workspace is among the connections of the debug profiles after a restart: 129's
	 * DebugProfileRSEUtils lists the z/OS systems once it listens to the registry, which has loaded the connection by then.
	 */
	static String savedZosConnectionListed() throws Exception {
		DebugProfileRoot.getInstance(); // the profiles as the Debug Profiles view reads them, which start DebugProfileRSEUtils
		RSECorePlugin.getTheSystemRegistry().createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ZSERIES_ID),
				"zsaved", "localhost", "");
		ZOSSystemImage.unregister("zsaved"); // as at a restart, no system is known yet
		new SystemRegistry().addSystemModelChangeListener(event -> {
		});
		Method list = DebugProfileRSEUtils.class.getDeclaredMethod("getRSEConnections");
		list.setAccessible(true);
		for (Object connection : (List<?>) list.invoke(null))
			if (((IConnectorService) connection).getHost().getAliasName().equals("zsaved"))
				return "listed zsaved";
		throw new IllegalStateException("zsaved is not listed");
	}

	/**
	 * The tool bars of the Object, Field and Spooled File Tables show the IBM i plug-in's images (enabled and disabled):
	 * none is the missing image.
	 */
	static String tableToolBarImages() throws Exception {
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				int images = 0;
				for (String id : new String[] { "com.ibm.etools.iseries.rse.ui.ObjectTableView", "com.ibm.etools.iseries.rse.ui.FldTableView", "com.ibm.etools.iseries.rse.ui.SplfTableView" }) {
					IViewPart view = page.showView(id);
					for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems()) {
						IAction action = item instanceof ActionContributionItem ? ((ActionContributionItem) item).getAction() : null;
						for (ImageDescriptor image : action == null ? new ImageDescriptor[0] : new ImageDescriptor[] { action.getImageDescriptor(), action.getDisabledImageDescriptor() }) {
							if (image == ImageDescriptor.getMissingImageDescriptor())
								throw new IllegalStateException(id + "'s " + action.getText() + " shows the missing image");
							images += image == null ? 0 : 1;
						}
					}
					page.hideView(view);
				}
				result[0] = images + " images, none missing";
			} catch (Exception e) {
				result[0] = "FAIL " + e.getMessage(); // the workbench only logs what a runnable of syncExec throws
			}
		});
		if (result[0].startsWith("FAIL "))
			throw new IllegalStateException(result[0].substring(5));
		return result[0];
	}

	/** Double-clicks the item of the Remote Systems view. */
	private static void doubleClick(TreeViewer viewer, TreeItem item) {
		Event doubleClick = new Event();
		doubleClick.item = item;
		viewer.getTree().notifyListeners(SWT.DefaultSelection, doubleClick);
	}

	/** A timer's runnable that closes each dialog open (pressing OK), adding its title and texts to shown, and runs again. */
	static Runnable dismiss(List<String> shown) {
		Shell workbench = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
		return new Runnable() {
			public void run() {
				for (Shell dialog : Display.getDefault().getShells())
					if (dialog != workbench && dialog.isVisible()) {
						shown.add(dialog.getText() + ": " + labels(dialog).replaceAll("\\s+", " ").trim());
						EditorChecks.press(dialog, "OK");
					}
				Display.getDefault().timerExec(300, this);
			}
		};
	}

	/** The texts of the labels in the control. */
	private static String labels(org.eclipse.swt.widgets.Control control) {
		if (control instanceof org.eclipse.swt.widgets.Label)
			return ((org.eclipse.swt.widgets.Label) control).getText() + " ";
		StringBuilder texts = new StringBuilder();
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (org.eclipse.swt.widgets.Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				texts.append(labels(child));
		return texts.toString();
	}

	/** The item of the Remote Systems view at the path of labels, each level expanded on the way (as a click on its twistie does). */
	private static TreeItem item(TreeViewer viewer, String... labels) {
		TreeItem[] items = viewer.getTree().getItems();
		TreeItem found = null;
		for (int i = 0; i < labels.length; i++) {
			found = null;
			for (TreeItem item : items)
				if (item.getText().equals(labels[i]))
					found = item;
			if (found == null)
				throw new IllegalStateException("no " + labels[i] + " under " + String.join("/", java.util.Arrays.copyOf(labels, i)));
			Event expand = new Event(); // the item itself (a file of this machine is the same element in each connection)
			expand.item = found;
			viewer.getTree().notifyListeners(SWT.Expand, expand);
			found.setExpanded(true);
			items = found.getItems();
		}
		return found;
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
