/*
 * Builds the entry view of the report tool: a button that launches the report wizard, and a list
 * of the connected user's saved reports that can be refreshed, opened or removed. Data flows from
 * the user ID in ConnectionDetails into an XMLUserDataManager, whose report map, keyed by report
 * name, fills the list. To open a report, the view writes that report's text to
 * LMATags.OUTPUT_XML_FILE and then asks OpenReportView to read the same file, so the write must
 * finish before the view is shown. The manager and the request shown in the wizard stay null until
 * a refresh or the first wizard launch loads them.
 */
package com.ibm.pdtools.debugtool.dtlma.views;

import com.ibm.pdtools.debugtool.dtlma.LMATags;
import com.ibm.pdtools.debugtool.dtlma.conn.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;
import com.ibm.pdtools.debugtool.dtlma.ui.logging.LogManager;
import com.ibm.pdtools.debugtool.dtlma.util.messages.LMAUIMessages;
import com.ibm.pdtools.debugtool.dtlma.wizard.ReportWizardManager;
import com.ibm.pdtools.debugtool.dtlma.xml.XMLUserDataManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.xml.sax.SAXException;

/**
 * Entry point to the LMA user interface.
 */
public class InitialView extends ViewPart {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
			+ "Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static final String ID = "com.ibm.pdtools.debugtool.dtlma.views.initialview"; //$NON-NLS-1$
	/**
	 * Holds the report store for the current user; it is replaced on each refresh, and the delete
	 * handler checks it for null before use.
	 */
	XMLUserDataManager manager;
	private List userReports;
	private Label userLabel;
	/**
	 * Request handed to the wizard; it is taken from manager.getRequest() on each refresh or on
	 * the first wizard launch.
	 */
	private LMAReportRequest mostRecentRequest;
	/**
	 * Set by saveAsWorkSpaceOutput and read right after it by openReport, which shows the report
	 * only when this is true.
	 */
	private boolean outputWritten;

	/**
	 * Sets up initial view
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		// Clearing both fields makes the first wizard click build the manager from the connection
		// that is current at that moment.
		manager = null;
		mostRecentRequest = null;
	}

	/**
	 * Builds the controls of the view.
	 */
	public void createPartControl(Composite parent) {

		// FORMATTING
		GridLayout gl = new GridLayout();
		// There are two columns: the heading label sits beside the wizard button, and the reports
		// group below spans both columns.
		gl.numColumns = 2;
		parent.setLayout(new FillLayout());

		Group bigGroup = new Group(parent, SWT.NONE);
		bigGroup.setText(LMAUIMessages.LOAD_MODULE_ANALYZER);
		bigGroup.setLayout(gl);

		// FORMATTING
		GridData labelgd = new GridData();
		labelgd.verticalIndent = 5;
		Label buttonLabel = new Label(bigGroup, SWT.VERTICAL);
		buttonLabel.setText(LMAUIMessages.GEN_NEW_LMA_REPORT);
		// The bold 12-point font copies the name of the label's current font; because it holds a
		// native resource, the dispose listener frees it together with the label.
		final Font boldFont = new Font(Display.getCurrent(), buttonLabel
				.getFont().getFontData()[0].getName(), 12, SWT.BOLD);
		buttonLabel.setFont(boldFont);
		buttonLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				boldFont.dispose();
			}
		});
		buttonLabel.setLayoutData(labelgd);

		// FORMATTING
		GridData buttongd = new GridData();
		buttongd.verticalIndent = 5;
		Button startButton = new Button(bigGroup, SWT.NONE);
		startButton.setText(LMAUIMessages.LAUNCH_REPORT_WIZARD);
		startButton.setLayoutData(buttongd);

		// OPEN WIZARD BUTTON
		startButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// The manager is loaded lazily. If refreshManager fails, its IOException is caught
				// there, the manager stays null, and the click returns without opening a dialog.
				if (manager == null) {
					refreshManager();
					if (manager == null) {
						return;
					}
					// The request is fetched only when the manager is first created; later clicks
					// reuse mostRecentRequest until refreshReports replaces it.
					mostRecentRequest = manager.getRequest();
				}

				ReportWizardManager wiz = new ReportWizardManager(
						mostRecentRequest);
				WizardDialog dlog = new WizardDialog(null, wiz);
				// The dialog has no parent shell and opens with a fixed page size of 700 by 450.
				dlog.setPageSize(700, 450);
				dlog.open();
			}
		});

		// FORMATTING
		Group reportsGroup = new Group(bigGroup, SWT.NONE);
		reportsGroup.setText(LMAUIMessages.USER_GEN_REPORTS);
		// The group reuses the same two-column GridLayout object as bigGroup.
		reportsGroup.setLayout(gl);
		// Spanning two columns with both grab flags set lets the reports group take the full width
		// and the spare height under the wizard row.
		GridData groupgd = new GridData(GridData.FILL, SWT.NONE, true,
				true, 2, 1);
		groupgd.verticalIndent = 5;
		reportsGroup.setLayoutData(groupgd);

		// LABEL/BUTTON CONTROLS TO REFRESH USER REPORTS
		Label refreshLabel = new Label(reportsGroup, SWT.NONE);
		refreshLabel
				.setText("Log in through Host Connections then press \"Refresh Current User\" to view previously made reports");
		refreshLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true,
				false));

		Button refreshUser = new Button(reportsGroup, SWT.NONE);
		refreshUser.setText("Refresh Current User");
		refreshUser.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true,
				false));
		// seperate tools and information
		Label separator = new Label(reportsGroup, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL, SWT.BOTTOM, false, false, 2, 1));
		
		userLabel = new Label(reportsGroup, SWT.NONE);
		userLabel.setText("Showing LMA reports");

		refreshUser.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					// A failure is only printed to standard error; the list keeps its previous
					// contents, and the user sees no message.
					refreshReports();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		// SWT.MULTI lets the user select several reports, which the open and remove buttons then
		// handle together.
		userReports = new List(reportsGroup, SWT.MULTI | SWT.BORDER
				| SWT.V_SCROLL);
		GridData userReportsData = new GridData(GridData.FILL, SWT.NONE,
				false, false, 3, 1);
		userReportsData.heightHint = 150;
		userReports.setLayoutData(userReportsData);

		userReports.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// A double click opens only the first selected name, then clears the selection so
				// the next double click does not reopen the same reports.
				String[] selection = userReports.getSelection();
				if (selection.length == 0) {
					return;
				}
				String repToOpen = selection[0];
				openReport(repToOpen);
				userReports.deselectAll();
			}

			@Override
			public void mouseDown(MouseEvent arg0) {
			}

			@Override
			public void mouseUp(MouseEvent arg0) {
			}
		});

		Button open = new Button(reportsGroup, SWT.NONE);
		open.setText("Open Selection(s) in Report Viewer");
		GridData opengd = new GridData();
		opengd.horizontalAlignment = SWT.LEFT;
		opengd.horizontalSpan = 2;
		open.setLayoutData(opengd);

		open.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Each selected name is opened in turn, and each gets its own tab in
				// OpenReportView.
				for (int i = 0; i < userReports.getSelection().length; i++) {
					String repToOpen = userReports.getSelection()[i];
					openReport(repToOpen);
				}
			}
		});

		Button delete = new Button(reportsGroup, SWT.NONE);
		delete.setText("Remove Selection(s) from User Reports");
		GridData deletegd = new GridData();
		deletegd.horizontalSpan = 2;
		deletegd.horizontalAlignment = SWT.LEFT;
		delete.setLayoutData(deletegd);

		delete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String[] repsToDelete = userReports.getSelection();
				// The confirmation dialog appears before the null check, so with no manager loaded
				// the user can confirm but nothing is removed. On confirmation, the names are
				// deleted from the store first and then removed from the list by value.
				if (askIfSure(repsToDelete) && manager != null) {
					manager.deleteReports(repsToDelete);
					for (int i = 0; i < repsToDelete.length; i++) {
						userReports.remove(repsToDelete[i]);
					}
				}
			}
		});

	}

	/**
	 * Builds a modal yes/no question that lists each name on its own line; for the names A and B
	 * the message ends with "A\nB\n". It returns true only for YES, so closing the dialog counts
	 * as no.
	 */
	protected boolean askIfSure(String[] repsToDelete) {
		int style = SWT.APPLICATION_MODAL | SWT.YES | SWT.NO | SWT.ICON_QUESTION;
		MessageBox messageBox = new MessageBox(Display.getCurrent()
				.getActiveShell(), style);
		messageBox.setText("Delete Report(s)");
		String dialogMessage = "Are you sure you want to delete the following report(s) from record?\n\n";
		for (String report : repsToDelete) {
			dialogMessage += report + "\n";
		}
		messageBox.setMessage(dialogMessage);
		if (messageBox.open() == SWT.YES) {
			return true;
		}
		return false;
	}

	/**
	 * Updates the reports listed and stores the most recent request
	 * 
	 * @throws IOException
	 */
	public void refreshReports() throws IOException {
		refreshManager();
		if (manager == null) {
			return;
		}

		userReports.removeAll();
		Map<String, String> reports = manager.getReports();
		// A null or empty map leaves the list empty, but the label and the request are still
		// updated below.
		if (reports != null && !reports.isEmpty()) {
			Set<String> reportNames = reports.keySet();
			if (reportNames != null && reportNames.size() > 0) {
				for (String report : reportNames) {
					userReports.add(report);
				}
			}
		}
		// The map's key order is not guaranteed, so the list is sorted after it is filled.
		setReportsInOrder();
		userLabel
				.setText("Showing LMA reports for user " + manager.getUserID());
		mostRecentRequest = manager.getRequest();
	}

	/**
	 * Recreates the user data manager for the connected user
	 */
	private void refreshManager() {
		// Reads the user ID at call time, so a refresh after logging in as another user loads that
		// user's reports. On IOException the field keeps its previous manager.
		String userID = null;
		userID = ConnectionDetails.getInstance().getUserId();

		try {
			manager = new XMLUserDataManager(userID);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the reports in alphabetical order in the user reports list box
	 */
	private void setReportsInOrder() {
		// String sorting is case-sensitive, so upper-case names come first: "Zeta" sorts before
		// "alpha".
		String[] reportNames = userReports.getItems();
		Arrays.sort(reportNames);
		userReports.setItems(reportNames);
	}

	/**
	 * Opens the selected report and displays it
	 * 
	 * @param repName
	 */
	private void openReport(String repName) {
		// Writes the report text into the shared output file; OpenReportView then reads that file
		// rather than receiving the text, so this step must come first.
		saveAsWorkSpaceOutput(manager.getReports().get(repName));
		if (!outputWritten) {
			return;
		}
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			// showView opens or activates the view, and findView returns its instance so the
			// report can be loaded into a new tab.
			page.showView(OpenReportView.ID);
			OpenReportView view = (OpenReportView) page
					.findView(OpenReportView.ID);
			view.inputReport(repName);
		} catch (PartInitException | IOException | ParserConfigurationException
				| SAXException e) {
			// Failures are logged through LogManager and printed; no dialog is shown.
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Saves the report to the output XML file
	 */
	private void saveAsWorkSpaceOutput(String theReport) {
		// The flag is reset first, so a failed or partial write leaves it false.
		outputWritten = false;
		try {
			// PrintWriter(String) creates the file or truncates an existing one, and throws
			// FileNotFoundException if the file cannot be opened.
			PrintWriter out = new PrintWriter(LMATags.OUTPUT_XML_FILE);
			out.println(theReport);
			out.close();
			// PrintWriter hides write errors, so checkError after close is the only signal that
			// the write failed.
			outputWritten = !out.checkError();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The view has no control that needs keyboard focus.
	 */
	public void setFocus() {
	}

}
