/*
 * Drives the Code Coverage views through their widgets and checks the reports and colours they
 * produce. Each check writes coverage data made by run, registers criteria with the
 * SelectionCriteriaManager singleton and does its UI work inside Display.syncExec, rethrowing
 * failures there as IllegalStateException. The report is then read from
 * CodeCoverageTags.OUTPUT_XML_FILE, which is deleted first so that an earlier report cannot pass
 * the check. Checks that need a host start a CommonServer on a temporary folder and point
 * CommunicationProvider at it over a loopback socket. Pop-up items, labelled fields and buttons
 * are reached with popUp, find and after, and finally blocks remove what each check set up.
 */
package com.ibm.debug.workbench.tests;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.texteditor.ITextEditor;

import com.ibm.pdtools.common.component.host.CommonServer;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.dtcc.controller.conn.CommunicationProvider;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteriaManager;
import com.ibm.pdtools.dtcc.model.output.CompilationUnitTree;
import com.ibm.pdtools.dtcc.ui.views.CodeCoverageView;
import com.ibm.pdtools.dtcc.ui.views.OutputTreeView;
import com.ibm.pdtools.dtcc.ui.views.SelectionCriteriaListView;
import com.ibm.pdtools.dtcc.ui.views.SelectionCriteriaTreeCategory;
import com.ibm.pdtools.dtcc.ui.wizards.GenerateReportWizard;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

/**
 * 164's Code Coverage Selection Criteria view: View on a data set listed under a saved criterion
 * reports that data set under the criterion; the criterion's editor and the Generate Report wizard
 * keep a user ID; the Output view's View on a program colours the lines that ran.
 */
class SelectionCriteriaChecks {

	/**
	 * Builds one run record for load module COB01 with one compilation unit; only the program
	 * (EXTNAME) and USERID vary, so a report can be checked by which program names it holds.
	 * ANNOTATIONINFO holds "x", which programSourceColours replaces.
	 */
	private static String run(String program, String user) {
		return "<DTCODECOVERAGEFILE><RUNDATE>2026-12-01</RUNDATE><RUNTIME>10:00:00</RUNTIME><GROUPID1>G1</GROUPID1><GROUPID2>A</GROUPID2>"
				+ "<USERID>" + user + "</USERID><LOADMODULE><MEMBERNAME>COB01</MEMBERNAME><COMPILATIONUNIT><COMPILEDATE>2026-11-20</COMPILEDATE>"
				+ "<COMPILETIME>13:07:09</COMPILETIME><CSECT><EXTNAME>" + program + "</EXTNAME><DBGOV>false</DBGOV></CSECT><EXECUTEDTOTAL>8</EXECUTEDTOTAL>"
				+ "<UNEXECUTEDTOTAL>2</UNEXECUTEDTOTAL><ANNOTATIONINFO>x</ANNOTATIONINFO></COMPILATIONUNIT></LOADMODULE></DTCODECOVERAGEFILE>";
	}

	/**
	 * Writes runs of COB01A and COB01B to the data set SELIT.CC.DATA, saves a criterion SELIT
	 * whose program name must equal COB01A, selects that data set under SELIT in the Selection
	 * Criteria view and presses View. The check passes only if the report names COB01A and not
	 * COB01B, which shows that the criterion filtered the data.
	 */
	static String viewUnderCriterion() throws Exception {
		// the raw data as the report wizard keeps it
		File data = new File(CodeCoverageTags.DATASET_FOLDER_NAME + "SELIT.CC.DATA.xml");
		data.getParentFile().mkdirs();
		Files.writeString(data.toPath(), "<?xml version=\"1.0\"?><DTCODECOVERAGE>" + run("COB01A", "USER1") + run("COB01B", "USER1") + "</DTCODECOVERAGE>");
		File output = new File(CodeCoverageTags.OUTPUT_XML_FILE);
		// Without this delete, a report left by an earlier check could satisfy the read below; if
		// View writes no report, readString throws and the check fails.
		output.delete();
		SelectionCriteria criterion = new SelectionCriteria();
		criterion.setName("SELIT");
		criterion.setProgramName("COB01A");
		criterion.setProgramNameCriteria(DTCCUIMessages.EQUAL);
		// Added before the view is shown, so that refresh lists SELIT as a row.
		SelectionCriteriaManager.getSingleton().addSelection(criterion);
		boolean[] shown = new boolean[1];
		try {
			Display.getDefault().syncExec(() -> {
				try {
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					TreeViewer viewer = ((SelectionCriteriaListView) page.showView(SelectionCriteriaListView.ID)).getTreeViewer();
					viewer.refresh();
					for (TreeItem item : viewer.getTree().getItems()) {
						SelectionCriteriaTreeCategory category = (SelectionCriteriaTreeCategory) item.getData();
						// The selection is set as a three-level path of criterion, its first
						// category and the data file, so the pop-up below acts on that data set
						// without any row being clicked.
						if ("SELIT".equals(category.getName()))
							viewer.setSelection(new TreeSelection(new TreePath(new Object[] { category, category.getCategories().get(0), data })));
					}
					// the data set's pop-up and its View
					popUp(viewer, DTCCUIMessages.VIEW);
					// findView returns null when the Output view is not open, so this records
					// whether View opened it.
					shown[0] = page.findView("com.ibm.pdtools.dtcc.ui.views.OutputTreeView") != null; //$NON-NLS-1$
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			String report = Files.readString(output.toPath());
			if (!report.contains("COB01A") || report.contains("COB01B"))
				throw new IllegalStateException(report);
			return "report of COB01A only, output view shown " + shown[0];
		} finally {
			// Runs even when the check fails, so SELIT and its data file do not leak into later
			// checks through the singleton or the folder.
			SelectionCriteriaManager.getSingleton().deleteSelection(criterion);
			data.delete();
		}
	}

	/**
	 * View on a program of a report (the data set's under a criterion) opens its source, fetched from
	 * the host, with the lines that ran in green and the others in red.
	 */
	static String programSourceColours() throws Exception {
		// The temporary folder stands in for the host's files, and the server below serves from
		// it.
		File host = Files.createTempDirectory("dtcc-host").toFile(); //$NON-NLS-1$
		File listing = new File(host, "SRCIT.LISTING/COB01A"); //$NON-NLS-1$
		listing.getParentFile().mkdirs();
		Files.writeString(listing.toPath(), "LINE ONE\nLINE TWO\nLINE THREE\n"); //$NON-NLS-1$
		File data = new File(CodeCoverageTags.DATASET_FOLDER_NAME + "SRCIT.CC.DATA.xml"); //$NON-NLS-1$
		data.getParentFile().mkdirs();
		// The annotation names the listing member SRCIT.LISTING(COB01A), which is written above as
		// the folder SRCIT.LISTING holding the file COB01A.
		Files.writeString(data.toPath(), "<?xml version=\"1.0\"?><DTCODECOVERAGE>" //$NON-NLS-1$
				+ run("COB01A", "USER1").replace(">x<", ">SRCIT.LISTING(COB01A) 1 3<") + "</DTCODECOVERAGE>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		// Port 0 is passed, and the port actually in use is read back with getPort when the socket
		// is opened.
		CommonServer server = new CommonServer(0, host, "cp037"); //$NON-NLS-1$
		// serve blocks, so it runs on a daemon thread that never keeps the VM alive; the exception
		// that closing the server causes is ignored.
		Thread serving = new Thread(() -> {
			try {
				server.serve();
			} catch (Exception e) {
				// closed
			}
		});
		serving.setDaemon(true);
		serving.start();
		SelectionCriteria criterion = new SelectionCriteria("SRCIT", ""); //$NON-NLS-1$ //$NON-NLS-2$
		SelectionCriteriaManager.getSingleton().addSelection(criterion);
		StringBuilder colours = new StringBuilder();
		try {
			// Makes this loopback socket, with encoding cp037, the current connection, so that the
			// program's source is fetched from the local server.
			CommunicationProvider.saveCurrentConn(new NonBlockingSocketIOJhost(new Socket(InetAddress.getLoopbackAddress(), server.getPort()), "cp037")); //$NON-NLS-1$
			Display.getDefault().syncExec(() -> {
				try {
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					TreeViewer viewer = ((SelectionCriteriaListView) page.showView(SelectionCriteriaListView.ID)).getTreeViewer();
					viewer.refresh();
					for (TreeItem item : viewer.getTree().getItems()) {
						SelectionCriteriaTreeCategory category = (SelectionCriteriaTreeCategory) item.getData();
						if ("SRCIT".equals(category.getName())) //$NON-NLS-1$
							viewer.setSelection(new TreeSelection(new TreePath(new Object[] { category, category.getCategories().get(0), data })));
					}
					popUp(viewer, DTCCUIMessages.VIEW);
					// the program's row of the report, and its View
					TreeViewer output = ((OutputTreeView) page.findView(OutputTreeView.ID)).getTreeViewer();
					// expandAll creates the child items, so the walk below can reach the program
					// rows.
					output.expandAll();
					List<TreeItem> rows = new java.util.ArrayList<>(Arrays.asList(output.getTree().getItems()));
					// Breadth-first walk: each row's children are appended to the list being
					// walked, and the loop ends once no new rows appear; if several rows hold a
					// CompilationUnitTree, the last one found stays selected.
					for (int i = 0; i < rows.size(); i++) {
						rows.addAll(Arrays.asList(rows.get(i).getItems()));
						if (rows.get(i).getData() instanceof CompilationUnitTree)
							output.getTree().setSelection(rows.get(i));
					}
					popUp(output, DTCCUIMessages.VIEW);
					ITextEditor editor = (ITextEditor) page.getActiveEditor();
					// The editor that the Output view's View opens gives its StyledText through
					// getAdapter.
					StyledText text = (StyledText) editor.getAdapter(org.eclipse.swt.widgets.Control.class);
					// Reads the background at the start of each of the first three lines: no style
					// or no background gives "none", and colours other than the system green and
					// red give "other".
					for (int line = 0; line < 3; line++) {
						StyleRange style = text.getStyleRangeAtOffset(text.getOffsetAtLine(line));
						colours.append(style == null || style.background == null ? " none" //$NON-NLS-1$
								: style.background.equals(Display.getDefault().getSystemColor(SWT.COLOR_GREEN)) ? " green" //$NON-NLS-1$
										: style.background.equals(Display.getDefault().getSystemColor(SWT.COLOR_RED)) ? " red" : " other"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					// Closed without saving, so the next check starts with no editor of this
					// source open.
					page.closeEditor(editor, false);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			if (!colours.toString().equals(" green red green")) //$NON-NLS-1$
				throw new IllegalStateException("lines 1 to 3:" + colours); //$NON-NLS-1$
			return "lines 1 to 3:" + colours; //$NON-NLS-1$
		} finally {
			CommunicationProvider.getCommunicationProvider();
			CommunicationProvider.resetConnection();
			// Closing the server ends serve, whose exception the serving thread ignores.
			server.close();
			SelectionCriteriaManager.getSingleton().deleteSelection(criterion);
			data.delete();
		}
	}

	/**
	 * Observation Selection in the Code Coverage view opens the criterion editor with each roll-up's No
	 * button inside the editor's criteria (none cut off by the part that holds them).
	 */
	static String rollUpNoShown() throws Exception {
		List<String> shown = new java.util.ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				page.showView(CodeCoverageView.ID);
				// Finds the first tree, depth first, whose second item reads CC_OBSERV_SELECTION;
				// that item is then opened.
				Tree tree = (Tree) find(page.getWorkbenchWindow().getShell(), c -> c instanceof Tree
						&& ((Tree) c).getItemCount() > 1 && ((Tree) c).getItem(1).getText().equals(DTCCUIMessages.CC_OBSERV_SELECTION));
				// The item is put in the event as well as selected, since open listeners may read
				// either; DefaultSelection is the event a double-click or Enter sends.
				Event open = new Event();
				open.item = tree.getItem(1);
				tree.setSelection(tree.getItem(1));
				tree.notifyListeners(SWT.DefaultSelection, open);
				FormEditor editor = (FormEditor) page.getActiveEditor();
				Composite form = (Composite) editor.getActivePageInstance().getPartControl();
				// Dispatches queued events until none remain, so the form is laid out before any
				// button is measured.
				while (form.getDisplay().readAndDispatch())
					; // laid out
				// Breadth-first walk over every control under the form, adding each composite's
				// children as it is reached.
				List<Control> buttons = new java.util.ArrayList<>(List.of(form));
				for (int i = 0; i < buttons.size(); i++) {
					if (buttons.get(i) instanceof Composite)
						buttons.addAll(Arrays.asList(((Composite) buttons.get(i)).getChildren()));
					if (buttons.get(i) instanceof Button && DTCCUIMessages.NO.equals(((Button) buttons.get(i)).getText())) {
						// its right end within every holder up to the form
						Point end = buttons.get(i).toDisplay(buttons.get(i).getSize().x - 1, 0);
						boolean in = true;
						// Each holder's client area is mapped to display coordinates and must
						// contain that point; for example, a button whose end lands at x 59 in a
						// holder whose area ends at x 40 gives false.
						for (Composite c = buttons.get(i).getParent(); c != form; c = c.getParent())
							in &= form.getDisplay().map(c, null, c.getClientArea()).contains(end);
						shown.add(String.valueOf(in));
					}
				}
				page.closeEditor(editor, false);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// An empty list also fails, so the check cannot pass when no No button is found.
		if (shown.isEmpty() || shown.contains("false"))
			throw new IllegalStateException("No buttons shown: " + shown);
		return shown.size() + " No buttons shown";
	}

	/** Presses the item of the given text in the tree's pop-up. */
	private static void popUp(TreeViewer viewer, String text) {
		// SWT.Show is sent first so that menu listeners can fill the menu before its items are
		// searched; Hide is sent at the end.
		Menu menu = viewer.getControl().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		// '&' marks a mnemonic, so "&View" matches "View"; every matching item is pressed, not
		// only the first.
		for (MenuItem item : menu.getItems())
			if (text.equals(item.getText().replace("&", ""))) //$NON-NLS-1$ //$NON-NLS-2$
				item.notifyListeners(SWT.Selection, new Event());
		menu.notifyListeners(SWT.Hide, new Event());
	}

	/**
	 * Depth-first and pre-order: each child is tested before its own children are searched, the
	 * first match in child order wins, the parent itself is never tested, and null is returned
	 * when nothing matches.
	 */
	static Control find(Composite parent, Predicate<Control> test) {
		for (Control child : parent.getChildren()) {
			Control found = test.test(child) ? child : child instanceof Composite ? find((Composite) child, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The control offset places after the label of the given text. */
	static Control after(Composite parent, String label, int offset) {
		// The label must exist under parent; offset counts sibling positions after it, so 1 is the
		// next control and 2 the one after (save uses 2 for the operator combo).
		Control found = find(parent, c -> c instanceof Label && label.equals(((Label) c).getText()));
		List<Control> siblings = Arrays.asList(found.getParent().getChildren());
		return siblings.get(siblings.indexOf(found) + offset);
	}

	/**
	 * Refreshes first so that criteria added since the view was filled are rows, then selects the
	 * top-level row of that name.
	 */
	private static void select(TreeViewer viewer, String criterion) {
		viewer.refresh();
		for (TreeItem item : viewer.getTree().getItems())
			if (criterion.equals(((SelectionCriteriaTreeCategory) item.getData()).getName()))
				viewer.setSelection(new TreeSelection(new TreePath(new Object[] { item.getData() })));
	}

	/**
	 * Types the given fields (a user ID, group ID, load module or program name with "=") into the active criterion editor, presses its Save
	 * and closes it: the criterion then saved as UIDIT.
	 */
	private static SelectionCriteria save(IWorkbenchPage page, String... labelsAndValues) {
		// labelsAndValues holds label and value pairs, so its length must be even; each label is
		// looked up with a trailing ":".
		FormEditor editor = (FormEditor) page.getActiveEditor();
		Composite form = (Composite) editor.getActivePageInstance().getPartControl();
		for (int i = 0; i < labelsAndValues.length; i += 2) {
			((Text) after(form, labelsAndValues[i] + ":", 1)).setText(labelsAndValues[i + 1]); //$NON-NLS-1$
			// For these four fields, the combo two places after the label is set to EQUAL; other
			// fields get only their text.
			if (Arrays.asList(DTCCUIMessages.USER_ID, DTCCUIMessages.GROUP_ID1, DTCCUIMessages.LOAD_MOD_NAME, DTCCUIMessages.PROGRAM_NAME).contains(labelsAndValues[i]))
				((Combo) after(form, labelsAndValues[i] + ":", 2)).setText(DTCCUIMessages.EQUAL); //$NON-NLS-1$
		}
		// Presses the form's Save; the editor is then closed without saving, as Save has already
		// stored the criterion.
		find(form, c -> c instanceof Button && DTCCUIMessages.SAVE.equals(((Button) c).getText())).notifyListeners(SWT.Selection, new Event());
		page.closeEditor(editor, false);
		// Returns null when nothing named UIDIT was stored.
		return SelectionCriteriaManager.getSingleton().getSelectionByName("UIDIT"); //$NON-NLS-1$
	}

	/** The user ID, group ID 1, load module and program name of a criterion, each with its operator */
	private static String fields(SelectionCriteria c) {
		// The values and operators are joined by single spaces, value before operator, which is
		// the form that userIdCriterion compares against.
		return c.getUserID() + " " + c.getUserIDCriteria() + " " + c.getGroupID1() + " " + c.getGroupID1Criteria() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ c.getLoadModuleName() + " " + c.getLoadModuleNameCriteria() + " " + c.getProgramName() + " " + c.getProgramNameCriteria(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * A criterion made from the view's pop-up Create with a user ID, group ID, load module and
	 * program name keeps them, keeps them again when saved from Edit under its own name with only its
	 * description changed, and View under it reports only that user's runs.
	 */
	static String userIdCriterion() throws Exception {
		// USER8 ran COB01A and USER9 ran COB01B, so a report of USER8's runs names COB01A only.
		File data = new File(CodeCoverageTags.DATASET_FOLDER_NAME + "UIDIT.CC.DATA.xml");
		data.getParentFile().mkdirs();
		Files.writeString(data.toPath(), "<?xml version=\"1.0\"?><DTCODECOVERAGE>" + run("COB01A", "USER8") + run("COB01B", "USER9") + "</DTCODECOVERAGE>");
		File output = new File(CodeCoverageTags.OUTPUT_XML_FILE);
		output.delete();
		SelectionCriteriaManager manager = SelectionCriteriaManager.getSingleton();
		// UIDOTHER gives the view a row to select before Create is pressed.
		SelectionCriteria other = new SelectionCriteria("UIDOTHER", ""); //$NON-NLS-1$ //$NON-NLS-2$
		manager.addSelection(other);
		try {
			String[] made = new String[2];
			Display.getDefault().syncExec(() -> {
				try {
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					TreeViewer viewer = ((SelectionCriteriaListView) page.showView(SelectionCriteriaListView.ID)).getTreeViewer();
					select(viewer, "UIDOTHER");
					popUp(viewer, DTCCUIMessages.CREATE);
					SelectionCriteria saved = save(page, DTCCUIMessages.NAME, "UIDIT", DTCCUIMessages.DATA_SET_NAME, "UIDIT.CC.DATA", //$NON-NLS-1$ //$NON-NLS-2$
							DTCCUIMessages.USER_ID, "USER8", DTCCUIMessages.GROUP_ID1, "G1", DTCCUIMessages.LOAD_MOD_NAME, "COB01", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							DTCCUIMessages.PROGRAM_NAME, "COB01A"); //$NON-NLS-1$
					// "not saved" and the empty string at made[1] cannot equal the expected text,
					// so a criterion that was never stored fails the check below.
					made[0] = saved == null ? "not saved" : fields(saved); //$NON-NLS-1$
					// Edit keeps its name, data set name and the other fields
					select(viewer, "UIDIT");
					popUp(viewer, DTCCUIMessages.EDIT);
					saved = save(page, DTCCUIMessages.DESC, "edited"); //$NON-NLS-1$
					made[1] = saved == null ? "" : saved.getDescription() + " " + fields(saved); //$NON-NLS-1$ //$NON-NLS-2$
					for (TreeItem item : viewer.getTree().getItems()) {
						SelectionCriteriaTreeCategory category = (SelectionCriteriaTreeCategory) item.getData();
						if ("UIDIT".equals(category.getName()))
							viewer.setSelection(new TreeSelection(new TreePath(new Object[] { category, category.getCategories().get(0), data })));
					}
					popUp(viewer, DTCCUIMessages.VIEW);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			// With EQUAL written as E this gives "USER8 E G1 E COB01 E COB01A E", the form that
			// fields produces.
			String criterion = String.join(" " + DTCCUIMessages.EQUAL + " ", "USER8", "G1", "COB01", "COB01A") + " " + DTCCUIMessages.EQUAL; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			if (!made[0].equals(criterion) || !made[1].equals("edited " + criterion))
				throw new IllegalStateException("created: " + made[0] + "; edited: " + made[1]);
			String report = Files.readString(output.toPath());
			if (!report.contains("COB01A") || report.contains("COB01B"))
				throw new IllegalStateException(report);
			return "saved " + made[1] + ", report of USER8's run only";
		} finally {
			manager.deleteSelection(other);
			// UIDIT is looked up by name because the UI created it, so no reference to it was kept
			// here.
			manager.deleteSelection(manager.getSelectionByName("UIDIT"));
			data.delete();
		}
	}

	/** Generate Report with a user ID and "=" reports only that user's runs. */
	static String reportWizardUserId() throws Exception {
		File host = Files.createTempDirectory("dtcc-host").toFile(); //$NON-NLS-1$
		File dataSet = new File(host, "UIDIT.CC.DATA"); //$NON-NLS-1$
		// The host's data set holds the two run records without the enclosing DTCODECOVERAGE
		// element.
		Files.writeString(dataSet.toPath(), run("COB01A", "USER8") + run("COB01B", "USER9"));
		CommonServer server = new CommonServer(0, host, "cp037"); //$NON-NLS-1$
		Thread serving = new Thread(() -> {
			try {
				server.serve();
			} catch (Exception e) {
				// closed
			}
		});
		serving.setDaemon(true);
		serving.start();
		File output = new File(CodeCoverageTags.OUTPUT_XML_FILE);
		output.delete();
		try {
			CommunicationProvider.saveCurrentConn(new NonBlockingSocketIOJhost(new Socket(InetAddress.getLoopbackAddress(), server.getPort()), "cp037")); //$NON-NLS-1$
			Display.getDefault().syncExec(() -> {
				GenerateReportWizard wizard = new GenerateReportWizard();
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				// With blocking off, open returns at once, so the dialog can be driven from this
				// same UI thread.
				dialog.setBlockOnOpen(false);
				dialog.open();
				try {
					((Text) after(dialog.getShell(), DTCCUIMessages.DATA_SET_NAME + ":", 1)).setText("UIDIT.CC.DATA"); //$NON-NLS-1$ //$NON-NLS-2$
					// The criteria page is shown before its control is read, so its combos are
					// present.
					dialog.showPage(wizard.getPage("wizardPage2")); //$NON-NLS-1$
					Composite criteria = (Composite) wizard.getPage("wizardPage2").getControl(); //$NON-NLS-1$
					Combo user = (Combo) after(criteria, DTCCUIMessages.USER_ID + ":", 1); //$NON-NLS-1$
					Combo operator = (Combo) after(criteria, DTCCUIMessages.USER_ID + ":", 2); //$NON-NLS-1$
					user.select(user.indexOf("USER8")); //$NON-NLS-1$
					// SWT's select does not send a Selection event, so it is sent by hand for the
					// wizard to see the choice.
					user.notifyListeners(SWT.Selection, new Event());
					operator.select(operator.indexOf(DTCCUIMessages.EQUAL));
					operator.notifyListeners(SWT.Selection, new Event());
					// Pressing Finish is expected to write the report to OUTPUT_XML_FILE.
					find(dialog.getShell(), c -> c instanceof Button && IDialogConstants.FINISH_LABEL.equals(((Button) c).getText()))
							.notifyListeners(SWT.Selection, new Event());
				} finally {
					dialog.close();
				}
			});
			String report = Files.readString(output.toPath());
			if (!report.contains("COB01A") || report.contains("COB01B"))
				throw new IllegalStateException(report);
			return "report of USER8's run only";
		} finally {
			CommunicationProvider.getCommunicationProvider();
			CommunicationProvider.resetConnection();
			server.close();
			dataSet.delete();
			// The data set is deleted first, as a folder is only removed when it is empty.
			host.delete();
			// Removes the local copy that the wizard keeps of the fetched data set.
			new File(CodeCoverageTags.DATASET_FOLDER_NAME + "UIDIT.CC.DATA.xml").delete(); //$NON-NLS-1$
		}
	}
}
