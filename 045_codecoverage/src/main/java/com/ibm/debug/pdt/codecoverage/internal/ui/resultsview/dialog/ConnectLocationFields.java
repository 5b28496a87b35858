/*
 * Builds two SWT rows, a read-only connection combo with a New button and an editable location
 * combo with a Browse button, and keeps a validation state for the chosen pair. Each edit of the
 * connection combo reloads the saved locations, revalidates and notifies listeners; each edit of
 * the location combo revalidates and notifies listeners. A wizard page can then read the result
 * through validate(). Recent locations are kept in the dialog settings under the connection name,
 * and the last connection under "connections". When the results view supplies a content provider,
 * connection lists, browsing and host and location checks go through it; otherwise the local file
 * system is used.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.ICCaasResultLocation;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IUtilitiesContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Find the parent location and the different ways of retrieving the parent location(local, remote, etc.)
 *
 */
@SuppressWarnings("restriction")
public class ConnectLocationFields implements IResultViewConstants {
	
	/**
	 * List of validate states
	 */
	public enum VALIDATE_STATE {
		/**
		 * updateValidateState runs its checks in order and keeps only the state of the first check
		 * that fails, or OK.
		 */
		OK, INVALID_LOCATION, HOST_NOT_CONNECTED, EXISTS_LOCATION, INVALID_CCAAS_URL, INVALID_CCAAS_HOST_PORT, INVALID_CCAAS_IMPORT_FILE
	}

	/**
	 * Its text is the key under which the locations for that connection are saved in the dialog
	 * settings.
	 */
	private Combo fConnectionCombo;
	protected Combo fDestCombo;

	private IDialogSettings fDialogSettings;
	/**
	 * Null until the constructor's first updateValidateState; after that it holds the result of
	 * the latest check.
	 */
	private VALIDATE_STATE fValidateState;
	/**
	 * When true, the location must be a file: its extension is checked, a Workspace connection is
	 * offered, and the existing-location check is skipped.
	 */
	protected boolean fSelectFile;

	private Button btnBrowse;
	private Label lblLocation;
	protected Shell fShell;
	
	/**
	 * Host and port are filled by isValidCCaaSURL from the typed URL; the port is -1 when the URL
	 * names none, and stays 0 before any URL is parsed.
	 */
	private String fCCaaSHost;
	private int fCCaaSPort;
	private boolean fIsDefaultLocation;
	/**
	 * Set by isExistingLocation to the matching result location, or null when there is no match.
	 */
	private IResultLocation fExistingLocation;

	/**
	 * Built during field initialization, before the constructor sets fIsDefaultLocation, but the
	 * filter reads that field only when select runs, so it sees the value set later.
	 */
	protected ViewerFilter fWorkspaceFilter = getViewerFilter();
	protected IUtilitiesContentProvider fProvider = null;

	private boolean fIsSecured = false;
	/**
	 * A set, so a listener added twice is called once, and the calling order is not defined.
	 */
	private Set<IConnectLocationListener> fListeners = new HashSet<>();
	/**
	 * Written inside syncExec so the combo text can be handed back out of the Runnable.
	 */
	protected String fLocation;
	private String fConnection;
	private boolean fHideCCAAS;
	private String flblLocation;
	private boolean fhideLocal;
	
	/**
	 * Listener for changes on this view.
	 */
	public interface IConnectLocationListener {
		void modifyText();
	}
	
	/**
	 * @param listener add IConnectLocationListener
	 */
	public void addConnectLocationListener(IConnectLocationListener listener) {
		// Null listeners are ignored.
		if (listener != null) {
			fListeners.add(listener);
		}
	}
	
	/**
	 * Constructor
	 * 
	 * @param composite composite for connection and location fields
	 * @param shell shell for the wizard
	 * @param settings dialog settings section
	 * @param lblConnect connection field label
	 * @param lblLocation location field label
	 * @param selectFile true if dialog accepts files
	 * @param isDefaultLocation used when validating file extensions
	 */
	public ConnectLocationFields(Composite composite, Shell shell, IDialogSettings settings, String lblConnect, String lblLocation, boolean selectFile, boolean isDefaultLocation) {
		// Both the CCaaS and the Local connection are shown.
		this(composite, shell, settings, lblConnect, lblLocation, selectFile, isDefaultLocation, false, false);
	}
	
	/**
	 * Constructor
	 * 
	 * @param composite composite for connection and location fields
	 * @param shell shell for the wizard
	 * @param settings dialog settings section
	 * @param lblConnect connection field label
	 * @param lblLocation location field label
	 * @param selectFile true if dialog accepts files
	 * @param isDefaultLocation used when validating file extensions
	 * @param hideCCAAS dont display the CCaaS option
	 * @param hideLocal dont display the Local connection
	 */
	public ConnectLocationFields(Composite composite, Shell shell, IDialogSettings settings, String lblConnect, String lblLocation, boolean selectFile, boolean isDefaultLocation, boolean hideCCAAS, boolean hideLocal) {
		fDialogSettings = settings;
		fSelectFile = selectFile;
		fShell = shell;
		fIsDefaultLocation = isDefaultLocation;
		fHideCCAAS = hideCCAAS;
		fProvider = CCResultsView.getProvider();
		flblLocation = lblLocation;
		fhideLocal = hideLocal;
		// The connection field must exist first, because loading the location list reads the
		// selected connection; updateFields also needs lblLocation and btnBrowse to exist.
		createConnectionField(composite, lblConnect);
		createLocationField(composite);
		updateFields(true);
		updateValidateState();
		fireListener();
	}
	
	private void createConnectionField(Composite composite, String labelName) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(labelName);
		
		fConnectionCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 500;
		fConnectionCombo.setLayoutData(data);

		List<String> connectionList = getConnections();
		String selectedSetting = fDialogSettings.get("connections");
		// With no saved setting the first entry is chosen; a saved name that is no longer in the
		// list gives -1, which Combo.select ignores, so nothing is selected.
		int selectedIndex = selectedSetting == null ? 0 : connectionList.indexOf(selectedSetting);
		for (String aliasName: connectionList) {
			fConnectionCombo.add(aliasName);
		}
		
		// Select the saved connection
		fConnectionCombo.select(selectedIndex);

		fConnectionCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// A new connection has its own saved locations, so the list is reloaded before
				// revalidating.
				updateFields(true);
				updateValidateState();
				fireListener();
			}	
		});
			
		// Add button to open the new connection dialog
		Button btnNew = new Button(composite, SWT.PUSH);
		btnNew.setText(Labels.ExportCCZipWizardPage_New_Btn); 
		data = new GridData();
		data.widthHint = 120;
		btnNew.setLayoutData(data);	

		// The New button is wired and shown only when a provider exists.
		if (fProvider != null) {
			btnNew.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					BusyIndicator.showWhile(ResultViewImportExportUtils.getDisplay(), new Runnable() {
						@Override
						public void run() {
							// The list is captured before the dialog so updateConnectionList can
							// find the names it added.
							List<String> currentList = getConnections();
							fProvider.openNewConnectionDialog(fShell);
							updateConnectionList(currentList);
						}
					});
				}
			});
		}
		btnNew.setVisible(fProvider != null);
	}
		
	/**
	 * Rebuilds the combo only when the provider now lists a name the old list lacked, then selects
	 * the first such name; removed names alone leave the combo unchanged. Example: old [Local,
	 * CCaaS, A] and new [Local, CCaaS, A, B] give differences [B], so index 3 is selected.
	 */
	private void updateConnectionList(List<String> oldList) {
		List<String> newList = getConnections();
		List<String> differences = new ArrayList<>(newList);
		differences.removeAll(oldList);
		if (differences.isEmpty()) {
			return;
		}
		fConnectionCombo.removeAll();
		for (String aliasName: newList) {
			fConnectionCombo.add(aliasName);
		}

		fConnectionCombo.select(newList.indexOf(differences.get(0)));
		return;
	}
		
	private void createLocationField(Composite composite) {
		lblLocation = new Label(composite, SWT.NONE);
		lblLocation.setText(flblLocation);
		
		// DROP_DOWN rather than READ_ONLY, so a location can be typed as well as picked.
		fDestCombo = new Combo(composite, SWT.DROP_DOWN);
		loadLocationList();
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 500;
		fDestCombo.setLayoutData(data);
		fDestCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateValidateState();
				fireListener();	
			}
		});
		
		btnBrowse = new Button(composite, SWT.PUSH);
		btnBrowse.setText(Labels.ImportCCZipWizardPage2_3);
		data = new GridData();
		data.widthHint = 120;
		btnBrowse.setLayoutData(data);
		btnBrowse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The Workspace connection opens a tree of workspace files; other connections use
				// the provider or a local file or directory dialog.
				if (isWorkspace()) {
					handleWorkspaceSelected();
				} else {
					handleBrowseFileSelected();
				}	
			}
		});
	}
	
	private void fireListener() {
		for (IConnectLocationListener listener : fListeners) {
			listener.modifyText();
		}
	}
	
	/**
	 * Brings up a dialog and opens a Directory or File based on user selection
	 */
	protected void handleBrowseFileSelected() {
		String locationPath = null;
		if (fProvider != null) {
			try {
				// Any failure from the provider leaves the path null, so the field is not changed.
				locationPath = fProvider.getLocationPath(fShell, getConnection(), fSelectFile, fIsDefaultLocation, getLocation());
			} catch (Exception e) {
				//do nothing
			}
		} else {
			locationPath = handleLocalFileSystemButtonSelected(fSelectFile);
		}
		
		if (locationPath != null) {
			// Stores the chosen path under the connection name; setting the combo text then fires
			// the location modify listener, which revalidates.
			fDialogSettings.put(getConnection(), locationPath); 
			fDestCombo.setText(locationPath);	
		}	
	}
	
	/**
	 * Brings up a dialog to pick a location from the local file system
	 * 
	 * @param fSelectFile true if dialog accepts files
	 * @return location from dialog
	 */
	private String handleLocalFileSystemButtonSelected(boolean fSelectFile) {
		// The parameter has the same name as the field and is used in place of it.
		String selectedFile = null;
		if (fSelectFile) {
			FileDialog dialog = new FileDialog(fShell, SWT.OPEN);
			String dataFileExtension = "*.clcoveragedata"; 
			String zipFileExtension = "*.zip"; 
			String cczipFileExtension = "*.cczip"; 
			// All three extensions are joined with ';' into one filter entry, so they are listed
			// together.
			String filterName = Labels.COVERAGE_IMPORT_DATAFILE_FILTER + "(" + dataFileExtension + ", " + zipFileExtension + ", " + cczipFileExtension + ")" ; 
			String extension = dataFileExtension + ";" + zipFileExtension + ";" + cczipFileExtension; 
			dialog.setFilterNames(new String[] {filterName});
			dialog.setFilterExtensions(new String[] {extension});
			selectedFile = dialog.open();
		} else {
			DirectoryDialog dialog = new DirectoryDialog(fShell, SWT.OPEN);
			// Opens the directory dialog at the current location when one is typed.
			if (getLocation() != null && getLocation().length() > 0) {
				dialog.setFilterPath(getLocation());
			}
			selectedFile = dialog.open(); 
		}
		return selectedFile;
	}
	
	/**
	 * <li> Local connection (unless hidden) </li>
	 * <li> CCAAS (unless hidden) </li>
	 * <li> Workspace (when selecting files) </li>
	 * <li> Other connections from the provider </li>
	 * 
	 * @return List of connections
	 */
	protected List<String> getConnections() {
		// The provider's first connection is taken as the local one: it is moved to the front, or
		// dropped when Local is hidden. Example: provider [Local, H1] with file selection and
		// nothing hidden gives [Local, CCaaS, Workspace, H1].
		List<String> hostList = new ArrayList<>();
		List<String> connectionList = Collections.emptyList();
		if (fProvider != null) {
			connectionList = fProvider.getConnectionList();
			if (!connectionList.isEmpty() && !fhideLocal) {
				hostList.add(connectionList.remove(0));
			} else if (fhideLocal && !connectionList.isEmpty()) {
				//Remove "local" connection from connection list
				connectionList.remove(0);
			}
		} else if (!fhideLocal){
			// Without a provider, "localhost" is the local entry.
			hostList.add("localhost");
		}
		if (!fHideCCAAS) {
			hostList.add(Labels.ExportCCZipWizardPage_CCaaS);
		}
		if (fSelectFile) {
			hostList.add(Labels.ExportCCZipWizardPage_Workspace);
		}
		hostList.addAll(connectionList);
		return hostList; 
	}
	
	
	private void updateFields(boolean retrieveSetting) {
		if(retrieveSetting) {
			loadLocationList();
		}
		// For CCaaS the location field holds a URL, so the label changes and Browse is disabled;
		// layout() is needed because the label text length changes.
		lblLocation.setText(isCCaaS() ? Labels.ExportCCZipWizardPage_CCaaS_URL : flblLocation);
		lblLocation.getParent().layout();
		btnBrowse.setEnabled(!isCCaaS());
	}
	
	/**
	 * If the location can be found on local file system, check that file extension is valid
	 * 
	 * @return true if the location is valid
	 */
	protected boolean isValidLocation() {
		// Empty text is invalid. For files the extension is checked first; then the provider
		// decides for non-workspace connections, and File.exists decides for Workspace or when
		// there is no provider.
		String location = getLocation();
		
		if (location == null || location.isEmpty()) {
			return false;
		}
		
		String connection = getConnection();
		File f = new File(location);
		if (fSelectFile && !ResultViewImportExportUtils.isFileExtensionValid(f.getAbsolutePath(), fIsDefaultLocation)) { 
			return false;
		}
		return fProvider != null && !isWorkspace() ? fProvider.isValidLocation(location, connection) : f.exists();
	}
	
	/**
	 * Check if a location already exists
	 * compare location, host, and port
	 * 
	 * @return true if location exists
	 */
	protected boolean isExistingLocation() {
		// Workspace is reported as existing, but updateValidateState asks only when not selecting
		// files, and Workspace is listed only when files are selected.
		if (isWorkspace()) {
			return true;
		}
		
		ICCResultsView resultsView = ResultsViewUtilities.getResultsView();
		fExistingLocation = null;
		String location = getLocation();
		// With no results view there is nothing to match, so the result is false.
		for (IResultLocation rLocation : resultsView == null ? new IResultLocation[0] : resultsView.getResultLocations()) {
			if (isCCaaS()) {
				if (rLocation instanceof ICCaasResultLocation) {
					String host = ((ICCaasResultLocation) rLocation).getHttpClient().getHost();
					String port = ((ICCaasResultLocation) rLocation).getHttpClient().getPort();
					boolean secured = ((ICCaasResultLocation) rLocation).getHttpClient().isSecured();
					// Relies on isValidCCaaSURL having parsed the URL first, as
					// updateValidateState does; host is compared case-insensitively, port as text,
					// so 9443 matches "9443".
					if (host.equalsIgnoreCase(getCCaaSHost()) && port.equalsIgnoreCase(getCCaaSPort()) && secured == isSecured()) {
						fExistingLocation = rLocation;
					}
				}
			} else {
				// The provider may map the typed path for the connection; paths are compared as
				// Path objects, and the loop does not stop, so the last match wins.
				String finalLocation = fProvider == null ? location : fProvider.determineLocationPath(getConnection(), location);
				
				if (new Path(rLocation.getPath()).equals(new Path(finalLocation))) {
					fExistingLocation = rLocation;
				}
			}
		}
		return fExistingLocation != null;
	}
	
	private void updateValidateState() {
		if (isCCaaS()) {
			// isValidCCaaSURL sets its own failure state, so this branch only returns.
			if (!isValidCCaaSURL()) {
				return;
			}
		} else {
			if (!isHostConnected()) {
				fValidateState = VALIDATE_STATE.HOST_NOT_CONNECTED; 
				return;
			}
			if (!isValidLocation()) {
				fValidateState = VALIDATE_STATE.INVALID_LOCATION;
				return;
			}
		}
		
		// Existing locations are only checked when not selecting a file
		if (!fSelectFile && isExistingLocation()) {
			fValidateState = VALIDATE_STATE.EXISTS_LOCATION;
			return;
		}
		
		fValidateState = VALIDATE_STATE.OK;
	}
	
	private boolean isValidCCaaSURL() {
		String inputUrl = getLocation();
		try {
			// Instantiate the URL for validation only
			new URL(inputUrl);
		    URI uri = new URI(inputUrl);
		    fCCaaSHost = uri.getHost();
		    fCCaaSPort = uri.getPort();
		    fIsSecured = uri.getScheme().equals("https");
			if (fCCaaSHost == null || fCCaaSPort == -1) {
				fValidateState = VALIDATE_STATE.INVALID_CCAAS_HOST_PORT;
				return false;
			}
			return true;
		} catch (MalformedURLException | URISyntaxException ex) {
			fValidateState = VALIDATE_STATE.INVALID_CCAAS_URL;
			return false;
		}
	}
	
	private boolean isHostConnected() {
		if (isWorkspace() ||  isCCaaS()) {
			return true;
		}
		
		// Without a provider, the host is taken as connected.
		return fProvider == null ? true : fProvider.isHostConnected(getConnection());
	}
	
	/**
	 * Opens a dialog to view projects and files within the Eclipse workspace
	 */
	protected void handleWorkspaceSelected() {
		ElementTreeSelectionDialog dialog= new ElementTreeSelectionDialog(fShell, new WorkbenchLabelProvider(), new WorkbenchContentProvider());
		dialog.addFilter(fWorkspaceFilter);
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());	
		dialog.setAllowMultiple(false);
		dialog.setTitle(Labels.COVERAGE_IMPORT_WORKSPACE_TITLE);
		dialog.setMessage(Labels.COVERAGE_IMPORT_WORKSPACE_MESSAGE);
		
		// Only a file is accepted; choosing a folder or cancelling leaves the field unchanged.
		if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof IFile) {
			IFile file = (IFile) dialog.getFirstResult();
			String fileName = file.getLocation().toOSString();
			fDestCombo.setText(fileName);
		}
	}
	
	/**
	 * Filters workspace elements to only show elements with a valid extension
	 * 
	 * @return Filtered viewer elements for valid cc zips and cc data
	 */
	protected ViewerFilter getViewerFilter() {
		return new ViewerFilter() {
		      @Override
		      public boolean select(Viewer viewer, Object parentElement, Object element) {
		        if (element instanceof IFile) {
		          IFile file = (IFile) element;       
		          return ResultViewImportExportUtils.isFileExtensionValid(file.getName(), fIsDefaultLocation);
		        }
		        // Non-file elements stay visible so folders can be expanded.
		        return true;
		      }
		 };
	}
	
	protected void loadLocationList() {
		fDestCombo.removeAll();
		// Saved locations are keyed by connection name; the first, most recent one becomes the
		// text, and with no saved list only the items are cleared.
		String [] list = fDialogSettings.getArray(getConnection());
		if (list != null) {
			for (String item: list) {
				fDestCombo.add(item);
			}	
			fDestCombo.setText(list[0]);
		} 
	}
	
	/**
	 * Keeps at most 10 recent entries, newest first. An existing entry is moved to the front;
	 * otherwise, with 10 entries the oldest is dropped before adding, so the size stays 10.
	 */
	private void updateArrayList(String newItem, String Key, IDialogSettings setting) {
		LinkedList<String> list = new LinkedList<>();
		if (setting.getArray(Key) != null) {
			list.addAll(Arrays.asList(setting.getArray(Key)));
		}	
		if (list.contains(newItem)) {
			list.remove(newItem);
		}
		
		if (list.size() >= 10) {
			list.removeLast();
		}
		list.addFirst(newItem);
		setting.put(Key, list.toArray(new String[list.size()]));
	}
	
	public boolean isWorkspace() {
		return getConnection().equalsIgnoreCase(Labels.ExportCCZipWizardPage_Workspace);
	}
	
	public boolean isLocalhost() {
		// Workspace, "localhost" and "Local" all count as local, ignoring case.
		if (!getConnection().equalsIgnoreCase(Labels.ExportCCZipWizardPage_Workspace) && !getConnection().equalsIgnoreCase("localhost") && !getConnection().equalsIgnoreCase("Local")) {
			return false;
		}
		return true;
	}
	
	public boolean isCCaaS() {
		return getConnection().equalsIgnoreCase(Labels.ExportCCZipWizardPage_CCaaS);
	}
	
	public String getCCaaSHost() {
		return fCCaaSHost;
	}
	
	public String getCCaaSPort() {
		return String.valueOf(fCCaaSPort);
	}
	
	public boolean isSecured() {
		return fIsSecured;
	}
	
	public String getLocation() {
		// syncExec runs the read on the display thread and waits, so the getters can be called
		// from other threads.
		ResultViewImportExportUtils.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				fLocation = fDestCombo.getText().trim();
			}		
		});
		return fLocation;
	}

	public String getConnection() {
		ResultViewImportExportUtils.getDisplay().syncExec(new Runnable() {		
			@Override
			public void run() {
				fConnection = fConnectionCombo.getText();	
			}
		});
		return fConnection;
	}
	
	public IResultLocation getExistingLocation() {
		return fExistingLocation;
	}

	public void saveDialogSettings(IDialogSettings setting) {
		// Save selected connection
		setting.put("connections", getConnection());
		setting.put(getConnection(),getLocation());
		updateArrayList(getLocation(), getConnection(), setting);
	}
	
	/**
	 * Returns the last computed state without checking again.
	 */
	public VALIDATE_STATE validate() {
		return fValidateState;
	}
	
	/**
	 * The provider decides when present; otherwise only an existing directory with no entries is
	 * empty, and files, missing paths or read failures give false.
	 */
	public boolean isLocationEmpty() {
		if (fProvider != null) {
			return fProvider.isLocationEmpty(getConnection(), getLocation());
		} else {
			File f = new File(getLocation()); 
			if (f.isDirectory()) {
				try(DirectoryStream<java.nio.file.Path> directory = Files.newDirectoryStream(f.toPath())) {
					return !directory.iterator().hasNext();
				} catch (Exception e) {
					// Don't care
				}
			}
			return false;
		}
	}
	
	public void forceFocus() {
		if (fConnectionCombo != null) {
			fConnectionCombo.forceFocus();
		}
	}	
}
