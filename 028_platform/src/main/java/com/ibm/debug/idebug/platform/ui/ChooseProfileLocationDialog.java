package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformPlugin;
import com.ibm.debug.idebug.platform.PlatformPluginMessages;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick a profile directory. The choice, a most-recently-used list and a suppress
 * option are kept in the user configuration preference store.
 */
public class ChooseProfileLocationDialog extends TitleAreaDialog {
	
	/** Button identifiers. */
	private static final int BROWSE_BUTTON_ID				= 100;
	
	/** SWT Control identifiers. */
	private Composite composite								= null;
	private Label directoryLabel							= null;
	private Combo directoryCombo							= null;
	private Button suppressDialogCheckBox					= null;
	
	/** Suppress dialog option. */
	private boolean suppressDialog							= false;  // default = false
	
	/** List of past profile locations. */
	private ArrayList locations								= new ArrayList();
	
	/** Preference store for retrieving/saving dialog preferences. */
	private PreferenceStore preferenceStore					= null;
	
	/** The profile directory selection. */
	private String profileDirectory							= null;
	
	/** The profile locations list size. */
	private int locationsListSize							= 0;

	/**
	 * Creates a ChooseProfileLocationDialog object.
	 * 
	 * @param parentShell - the parent shell.
	 */
	public ChooseProfileLocationDialog(Shell parentShell) {
		super(parentShell);
		
		preferenceStore = PlatformPlugin.getUserConfigurationPreferenceStore();
		// Preferences are read here, before any widgets exist, so open() can honour the suppress
		// option without building the dialog.
		readDialogPreferences();
	}
	
	/**
	 * Gets the profile directory selection.
	 * 
	 * @return the profile directory selection or <code>null</code> otherwise.
	 */
	public IPath getProfileDirectory() {
		
		// Profile directory set?
		if(profileDirectory != null && profileDirectory.length() > 0) {
			// Resolution order: stored selection, then the head of the recent list, then the
			// default location. The first hit is cached in profileDirectory. An empty stored
			// string counts as unset.
			return new Path(profileDirectory);
		}
		
		// Lookup MRU profile directory?
		if(locations.size() > 0) {
			String loc = (String)locations.get(0);
			if(loc != null && loc.length() > 0) {
				profileDirectory = loc;
				return new Path(loc);
			}
		}
		
		// Default profile directory selection.
		File loc = getDefaultProfileLocation();
		if(loc != null) {
			try {
				// The canonical form is cached. If canonicalization fails, null is returned rather
				// than a non-canonical path.
				profileDirectory = loc.getCanonicalPath();
				return new Path(profileDirectory);
			} catch(IOException e) {
			}
		}
		return null;
	}
	
	/**
	 * @see Dialog#open()
	 */
	public int open() {
		
		// If the suppress dialog option is enabled and before returning back to the client,
		// return OK to simulate a button press.
		if(suppressDialog) {
			// When suppressed, no widgets are created and okPressed never runs, so preferences and
			// the recent list stay unchanged. Callers read the result through getProfileDirectory.
			return OK;
		}
		return super.open();
	}
	
	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		
		// Set the title and message.
		setTitle(PlatformPluginMessages.ChooseProfileLocationDialog_title);
		setMessage(PlatformPluginMessages.ChooseProfileLocationDialog_message,
				   IMessageProvider.NONE);
		
		// Set the dialog title.
		IProduct product = Platform.getProduct();
		String productName = (product != null) ? product.getName() : null;
		if(productName != null) {
			getShell().setText(product.getName());
		}
		
		// Create a new composite and appropriate layout.
		Composite sComposite = (Composite)super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		sComposite.setLayout(gridLayout);
		
		// Create the directory browse area.
		createDirectoryBrowseArea(sComposite);
		
		// Set the font altogether after all dialog areas are created.
		Dialog.applyDialogFont(sComposite);

		return sComposite;
	}
	
	/**
	 * Creates the directory browse area containing a combo for the
	 * current directory and a browse button.
	 * 
	 * @param parent - the parent composite.
	 * 
	 * @return the directory browse area composite.
	 */
	protected Control createDirectoryBrowseArea(Composite parent) {
		
		// Create the composite.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.widthHint = SWT.DEFAULT;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		composite.setLayoutData(gridData);
		
		// Create the directory label.
		directoryLabel = new Label(composite, SWT.NONE);
		directoryLabel.setText(PlatformPluginMessages.ChooseProfileLocationDialog_directory);
		
		// Create the directory combo.
		directoryCombo = new Combo(composite, SWT.BORDER);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.widthHint = SWT.DEFAULT;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		directoryCombo.setLayoutData(gridData);
		
		// Update the combo with the currentDirectory and history directories.
		IPath currentDir = getProfileDirectory();
		if(currentDir != null) {
			// The combo text is the resolved directory, not necessarily a history entry. History
			// entries are added only as drop-down items.
			directoryCombo.setText(currentDir.toOSString());
		}
		Iterator iter = locations.iterator();
		while(iter.hasNext()) {
			String element = (String)iter.next();
			if(element == null)
				continue;
			directoryCombo.add(element);
		}
		
		// Create the browse button.
		createButton(composite, BROWSE_BUTTON_ID, PlatformPluginMessages.ChooseProfileLocationDialog_browse, false);
		
		// Add spacers and suppress dialog check box.
		createGridLayoutRowSpacer(composite);
		// Each spacer spans all three columns, so these add two blank rows above the check box.
		createGridLayoutRowSpacer(composite);
		suppressDialogCheckBox = new Button(composite, SWT.CHECK);
		suppressDialogCheckBox.setText(PlatformPluginMessages.ChooseProfileLocationDialog_suppressDialog);
		suppressDialogCheckBox.setSelection(suppressDialog);
		suppressDialogCheckBox.addSelectionListener(new SelectionAdapter() {
			/**
			 * @see SelectionAdapter#widgetSelected(SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent event) {
				// The option only changes the field here. It is persisted only when OK is pressed.
				suppressDialog = suppressDialogCheckBox.getSelection();
			}
		});
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 3;
		gridData.verticalAlignment = GridData.CENTER;
		suppressDialogCheckBox.setLayoutData(gridData);
		
		return composite;
	}
	
	/**
	 * Creates a spacer control for a grid layout. The number of columns specified by the grid layout
	 * is used to determine how many columns the spacer spans.
	 * 
	 * @param parent - the parent composite.
	 * 
	 * @return the spacer control, or <code>null</code> if the parent does not have a grid layout.
	 */
	protected Control createGridLayoutRowSpacer(Composite parent) {
		
		// Validate the parent has a layout manager.
		Layout layout = parent.getLayout();
		// Returns null for any layout but GridLayout, because the span is taken from numColumns.
		if(layout == null || !(layout instanceof GridLayout)) {
			return null;
		}
		
		// Create the spacer control.
		GridLayout gridLayout = (GridLayout)parent.getLayout();
		Label spacer = new Label(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.widthHint = SWT.DEFAULT;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = gridLayout.numColumns;
		gridData.verticalAlignment = GridData.CENTER;
		spacer.setLayoutData(gridData);
		return spacer;
	}
	
	/**
	 * @see Dialog#buttonPressed(int)
	 */
	protected void buttonPressed(int buttonId) {
		
		// Process the browse button selection separately.
		if(buttonId == BROWSE_BUTTON_ID) {
			
			// Configure the directory dialog.
			DirectoryDialog directoryDialog = new DirectoryDialog(this.getShell());
			directoryDialog.setText(PlatformPluginMessages.ChooseProfileLocationDialog_directoryDialogTitle);
			directoryDialog.setMessage(PlatformPluginMessages.ChooseProfileLocationDialog_directoryDialogMessage);
			// The browser opens at whatever is currently typed in the combo.
			directoryDialog.setFilterPath(directoryCombo.getText());
			
			// Get a path selection from the user and update the combo.
			String dir = directoryDialog.open();
			if(dir != null) {
				directoryCombo.setText(dir);
			}
		} else {
			
			// Process default operation.
			super.buttonPressed(buttonId);
		}
	}
	
	/**
	 * @see Dialog#okPressed()
	 */
	protected void okPressed() {
		
		// Validate the selection.
		String selectedLoc = directoryCombo.getText();
		// Only the form of the path string is checked; the directory need not exist.
		if(selectedLoc != null && selectedLoc.length() > 0 && Path.EMPTY.isValidPath(selectedLoc)) {
			
			// Remove the selected item (to update) from the list and add to the head of
			// the list.
			File loc = new File(selectedLoc);
			String fileAsString = null;
			try {
				// The canonical path is the key in the recent list, so two spellings of one
				// directory collapse into one entry. For example, [A, B, C] with B selected
				// becomes [B, A, C].
				fileAsString = loc.getCanonicalPath();
			} catch(IOException e) {
				
				MessageDialog.openError(getShell(), PlatformPluginMessages.ChooseProfileLocationDialog_errorTitle,
										PlatformPluginMessages.ChooseProfileLocationDialog_errorMessage);
				
				// On failure the dialog stays open so the user can correct the entry.
				return;
			}
			profileDirectory = fileAsString;
			int index = locations.indexOf(fileAsString);
			if(index != -1) {
				locations.remove(index);
			}
			locations.add(0, fileAsString);
			
			// Save dialog preferences and set the dialog return code and close
			// the dialog.
			saveDialogPreferences();
			// Preferences are saved before the dialog closes. Cancel saves nothing.
			super.okPressed();
		} else {
			
			MessageDialog.openError(getShell(), PlatformPluginMessages.ChooseProfileLocationDialog_errorTitle,
									PlatformPluginMessages.ChooseProfileLocationDialog_errorMessage);
		}
	}
	
	/**
	 * Gets the default profile location selection. This is the instance location if
	 * available, otherwise a profile directory for the product under the user's home
	 * directory. Nothing is returned if neither location is available.
	 * 
	 * @return File - the default profile location or <code>null</code> if an invalid
	 *                selection or profile selection is not available. 
	 */
	protected File getDefaultProfileLocation() {
		
		// Obtain the osgi.instance.area property. 
		Location location = Platform.getInstanceLocation();
		URL url = null;
		if(location != null) {
			if(location.isSet()) {
				// An explicitly set instance location wins over its default.
				url = location.getURL();
			} else {
				url = location.getDefault();
			}
		}
		
		// Validate the file.
		if(url != null && Path.EMPTY.isValidPath(url.getFile())) {
			return new Path(url.getFile()).toFile();
		}
		
		// Obtain the product id (normally should not be null).
		IProduct product = Platform.getProduct();
		String productId = (product != null) ? product.getId() : null;
		
		// Obtain the user.home property.
		String userHome = System.getProperty("user.home"); //$NON-NLS-1$
		
		// Form the default path.
		if(userHome != null && productId != null) {
			// For example, user.home "/home/u" and product id "prod" give
			// "/home/u/.idebug/prod/profile" with a "/" separator.
			String path = new StringBuffer(userHome).append(File.separator)
													.append(".idebug") //$NON-NLS-1$
													.append(File.separator)
													.append(productId)
													.append(File.separator)
													.append("profile") //$NON-NLS-1$
													.toString();
			
			// Validate the path selection and return if good.
			if(Path.EMPTY.isValidPath(path)) {
				return new Path(path).toFile();
			}
		}
		return null;
	}
	
	/**
	 * Reads and loads the dialog's preferences comprised of the following:
	 * 
	 * 1. Recent profile location
	 * 2. Recent profile locations
	 * 3. Recent profile locations list size
	 * 4. Suppress profile selection dialog
	 */
	protected void readDialogPreferences() {
		
		// Read the profile location selection.
		String loc = preferenceStore.getString("recent.profile.location"); //$NON-NLS-1$
		// A missing key yields the store's default empty string, which getProfileDirectory treats
		// as no selection.
		profileDirectory = loc;
		
		// Read the size of the recent profile locations list.
		locationsListSize = preferenceStore.getInt("recent.profile.location.list.size"); //$NON-NLS-1$
		
		// Read the suppress profile dialog setting.
		suppressDialog = preferenceStore.getBoolean("suppress.profile.selection.dialog"); //$NON-NLS-1$
		
		// Read the recent profile locations list.
		String dirList = preferenceStore.getString("recent.profile.locations"); //$NON-NLS-1$
		String[] elements = PlatformPlugin.parseString(dirList, locationsListSize);
		if(elements.length > 0) {
			locations.addAll(Arrays.asList(elements));
		}
	}
	
	/**
	 * Saves the dialog's preferences comprised of the following:
	 * 
	 * 1. Recent profile location
	 * 2. Recent profile locations
	 * 3. Recent profile locations list size
	 * 4. Suppress profile selection dialog
	 */
	protected void saveDialogPreferences() {
		
		// Save the profile location selection.
		preferenceStore.setValue("recent.profile.location", profileDirectory);  //$NON-NLS-1$
		
		// Save the size of the recent profile locations list.
		preferenceStore.setValue("recent.profile.location.list.size", locationsListSize);  //$NON-NLS-1$
		
		// Save the suppress profile dialog.
		preferenceStore.setValue("suppress.profile.selection.dialog", suppressDialog);  //$NON-NLS-1$
		
		// Save the recent profile locations list.
		String dirList = PlatformPlugin.createList((String[])locations.toArray(new String[0]), locationsListSize);
		preferenceStore.setValue("recent.profile.locations", dirList); //$NON-NLS-1$
		
		// Save the preferences.
		try {
			// A failed save is only printed, and the dialog still closes.
			if(preferenceStore.needsSaving())
				preferenceStore.save();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
}
