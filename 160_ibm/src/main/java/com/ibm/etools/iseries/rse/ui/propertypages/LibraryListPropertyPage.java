/*
 * A property page that edits an IBM i connection's startup settings: the command subsystem's
 * initial command, current library and initial library list, the object subsystem's CCSID mappings
 * and, optionally, the connection port. createContentArea builds the widgets and then fills them
 * from the subsystems. verifyPageContents checks the port before the library list. performOk
 * verifies, writes every value back and saves the command subsystem through its configuration.
 * Both subsystems are looked up from getElement() on each use and are null when the element is not
 * an IISeriesSubSystem.
 */
package com.ibm.etools.iseries.rse.ui.propertypages;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.rse.ui.widgets.IBMiLibraryListComposite;
import com.ibm.etools.iseries.subsystems.qsys.IISeriesSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.rse.ui.widgets.SystemPortPrompt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class LibraryListPropertyPage 
	extends SystemBasePropertyPage
	implements IIBMiConstants {
	public static final String copyright =
	"(c) Copyright Example Vendor 2002, 2003.";

	private IBMiLibraryListComposite llWidget;
	private SystemMessage errorMessage;
	/**
	 * includePort adds a port prompt and hides the Default and Apply buttons; includeIASP is
	 * passed through to the library list widget.
	 */
	private boolean includePort, includeIASP;
	private SystemPortPrompt portPrompt;
	private CCSIDMappingEntryForm ccsidMappingEntryForm;

	public LibraryListPropertyPage() {
		// Defaults to no port prompt, with IASP support included.
		this(false, true);
	}

	public LibraryListPropertyPage(boolean includePort, boolean includeIASP) {
		this.includePort = includePort;
		this.includeIASP = includeIASP;
	}

	protected boolean wantAutomaticValidManagement() {
		return true;
	};

	/**
	 * Copies the stored values into llWidget and ccsidMappingEntryForm, so both must already
	 * exist. When the stored CCSID mappings are null, setEntries is skipped and the form keeps
	 * whatever it starts with.
	 */
	private boolean loadInitialValues() {

		QSYSCommandSubSystem cmdSS = getCmdSubSystem();
		llWidget.setInitialCommand(cmdSS.getInitialCommand());
		llWidget.setLibraryList(cmdSS.getInitialSystemLibraryList());
		llWidget.setCurrentLibrary(cmdSS.getInitialCurlib());
	
		QSYSObjectSubSystem objectSS = getObjectSubSystem();
		String ccsidMappings = objectSS.getCCSIDMappings();
		if(ccsidMappings != null)
			ccsidMappingEntryForm.setEntries(ccsidMappings);

		return true;
	}

	/**
	 * Default and Apply are offered only when the page has no port prompt.
	 */
	protected boolean wantDefaultAndApplyButton() {
		/* if we are adding the port prompt, we do not want default and apply */
		return !includePort;
	}

	protected Control createContentArea(Composite parent) {

		int nbrColumns = 2;

		Composite page = SystemWidgetHelpers.createComposite(parent, nbrColumns);
		((GridData) page.getLayoutData()).grabExcessHorizontalSpace = true;
		((GridData) page.getLayoutData()).grabExcessVerticalSpace = true;
		
		SystemWidgetHelpers.setHelp(parent, "com.ibm.etools.iseries.rse.ui.sgnp0000");

		// add port prompt...
		if (includePort) {
			// The prompt starts at the connector service's current port; its editability and
			// validator both come from the command subsystem's configuration.
			portPrompt = new SystemPortPrompt(page, msgLine, true, isPortEditable(), getCmdSubSystem().getConnectorService().getPort(), getPortValidator());
		} // end if

		llWidget = new IBMiLibraryListComposite(page, 0, includeIASP);
		((GridData) llWidget.getLayoutData()).horizontalSpan = nbrColumns;
		// The library list widget reports its messages through this page.
		llWidget.setMessageLine(this);

		// Leaves a 10-pixel blank row across both columns between the library list and the CCSID
		// group.
		installSeparator(page, 10, nbrColumns);

		Group ccsidMappingGroup = new Group(page, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = nbrColumns;
		ccsidMappingGroup.setLayoutData(gridData);
		ccsidMappingGroup.setText(IBMiUIResources.RESID_CCSID_MAPPING_FORM_GROUP_TITLE);
		GridLayout ccsidMappingsGroupGridLayout = new GridLayout();
		ccsidMappingGroup.setLayout(ccsidMappingsGroupGridLayout);
		
		Label warningLabel = new Label(ccsidMappingGroup, SWT.NONE);
		warningLabel.setText(IBMiUIResources.RESID_CCSID_MAPPING_TABLE_TOOLTIP);
		
		ccsidMappingEntryForm = new CCSIDMappingEntryForm(ccsidMappingGroup, this);

		// Runs after llWidget and the CCSID form are constructed, because it writes into both; the
		// form's createContents is called only afterwards.
		this.loadInitialValues();
		
		this.ccsidMappingEntryForm.createContents();

		return page;
	}

	/**
	 * Return the validator to use for validating the port prompt.
	 */
	private ISystemValidator getPortValidator() {
		// The port validator comes from the configuration's UI adapter, looked up through
		// getAdapter.
		ISubSystemConfiguration ssc = getCmdSubSystem().getSubSystemConfiguration();
		ISubSystemConfigurationAdapter adapter =
			ssc.getAdapter(ISubSystemConfigurationAdapter.class);
		return adapter.getPortValidator(ssc);
	}

	/**
	 * Returns true if the port is editable or false if not.
	 */
	private boolean isPortEditable() {
		return getCmdSubSystem().getSubSystemConfiguration().isPortEditable();
	}

	public boolean okToLeave() {
		// The cheap validity flag is checked first; the full verification runs only when the page
		// is already valid.
		boolean ok = isValid();
		if (ok)
			ok = verifyPageContents();
		return ok;
	}

	/**
	 * Verify the contents of this page: the port number, if present,
	 * and the library list settings.
	 */
	protected boolean verifyPageContents() {
		QSYSCommandSubSystem cmd = getCmdSubSystem();
		// Clears any earlier message, so a problem that has been corrected does not keep showing.
		errorMessage = null;
		clearErrorMessage();
		if (cmd != null) {
			// First, check if the port number is valid, if present. 
			if (portPrompt != null && portPrompt.isEditable()) {
				errorMessage = portPrompt.validatePortInput();
				if (errorMessage != null) { // Port number not valid
					// Set error message
					setErrorMessage(errorMessage);
					portPrompt.setFocus();
					// User chose OK with invalid port, do not let him.
					return false;
				} // end if
			} // end if
			// A non-null message from the widget means failure. This method does not display that
			// message itself.
			errorMessage = llWidget.verify(true);
			if (errorMessage != null)
				return false;
			else
				return true;
		} else {
			// With no command subsystem, verification fails and the event is only logged.
			IBMiRSEPlugin.logError("RSECommunicationPropertyPage.performOK:  unable to locate command subsystem", null);
			return false;
		}
	}

	/**
	 * Handle verify & commit when user pressed OK button
	 */
	public boolean performOk() {
		// Nothing is written unless both the port and the library list pass verification.
		boolean ok = verifyPageContents();
		if (!ok)
			return false; // if contents have errors, do not let user leave page

		QSYSCommandSubSystem cmd = getCmdSubSystem();
		QSYSObjectSubSystem objectSS = getObjectSubSystem();
		if (cmd != null) {
			// The port is updated first, through the configuration, before the library settings
			// are set on cmd.
			updatePort(cmd);

			cmd.setCurlib(llWidget.getCurrentLibrary());
			cmd.setInitialCommand(llWidget.getInitialCommand());
			objectSS.setCCSIDMappings(ccsidMappingEntryForm.getMappingsString());
			// The entries are split into two parallel arrays that share an index: entry 2's
			// library goes to libraries[2] and its position to positions[2].
			IInitialLibraryListEntry[] entries = llWidget.getLibraryList();
			String[] libraries = new String[entries.length];
			String[] positions = new String[entries.length];
			for (int loop = 0; loop < entries.length; loop++) {
				libraries[loop] = entries[loop].getLibrary();
				positions[loop] = entries[loop].getPosition();
			}
			cmd.setInitialSystemLibraryList(libraries, positions);

			try {
				// Persists the command subsystem. If saving throws, the error is logged and false
				// is returned, so the OK is refused.
				cmd.getSubSystemConfiguration().saveSubSystem(cmd);
			} catch (Exception exc) {
				IBMiRSEPlugin.logError("Unexpected error saving command subsystem", exc);
				return false;
			}

			return true;
		} else {
			IBMiRSEPlugin.logError("RSECommunicationPropertyPage.performOK:  unable to locate command subsystem", null);
			return false;
		}
	}

	/**
	 * Save the port in the command subsystem
	 */
	private void updatePort(SubSystem subsys) {
		if (portPrompt != null && portPrompt.isEditable()) {
			Integer portInteger = portPrompt.getPort();
			ISubSystemConfiguration ssc = subsys.getSubSystemConfiguration();
			// Passes the prompt's port and the subsystem's existing local user ID to the
			// configuration for the update.
			ssc.updateSubSystem(subsys, false, subsys.getLocalUserId(), true, portInteger);
		} // end if
	}

	/**
	 * Perform the action of the defaults button
	 */
	@Override
	protected void performDefaults() {
		// support having a port prompt in this page
		if (portPrompt != null) {
			// Only the port prompt and llWidget are reset here; the CCSID mapping form is left
			// unchanged.
			portPrompt.setDefault();
		}

		llWidget.clearAll();
	}
	
	private QSYSCommandSubSystem getCmdSubSystem() {
		// The page element is expected to be an IISeriesSubSystem. The result is cast to
		// QSYSCommandSubSystem, and any other element yields null.
		Object subsystem = getElement();
		if (subsystem instanceof IISeriesSubSystem)
			return (QSYSCommandSubSystem) ((IISeriesSubSystem) subsystem).getCmdSubSystem();
		else
			return null;
	}
	
	private QSYSObjectSubSystem getObjectSubSystem() {
		Object subsystem = getElement();
		if (subsystem instanceof IISeriesSubSystem)
			return (QSYSObjectSubSystem) ((IISeriesSubSystem) subsystem).getObjectSubSystem();
		else
			return null;
	}

	/**
	 * Adds an empty label as a vertical gap of verticalSpacing pixels; a span of -1 keeps the
	 * default single column.
	 */
	private void installSeparator(Composite parent, int verticalSpacing, int span) {
		Label separator = new Label(parent, SWT.NONE);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.BEGINNING;
		gridData.heightHint = verticalSpacing;
		if (span != -1)
			gridData.horizontalSpan = span;

		separator.setLayoutData(gridData);
	}
}
