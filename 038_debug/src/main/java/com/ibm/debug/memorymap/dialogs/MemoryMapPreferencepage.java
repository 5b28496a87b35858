/*
 * Edits the memory map settings on a preference page: the map directory, which may be local or
 * reached through a remote profile and connection, the minimum and maximum block sizes, and five
 * on/off options. The constructor reads the stored location, profile and connection into fields.
 * createContents builds the remote layout only when a remote file manager is available. performOk
 * checks the directory and writes everything back, and performDefaults resets the widgets.
 * fProfile and fConnection are shared by the combo listener, the browse dialog, updateSelection
 * and performOk. In both combos index 0 is a placeholder, so an index above 0 means a real entry.
 */
package com.ibm.debug.memorymap.dialogs;

import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.utils.MemoryMapConstants;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.rsecommon.IBrowseDialogDelegate;
import com.ibm.debug.pdt.rsecommon.IRemoteFileMgr;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;
import com.ibm.debug.pdt.rsecommon.RSELabels;
import com.ibm.debug.pdt.rsecommon.RSEMessages;
import com.ibm.debug.pdt.rsecommon.RSEUtils;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class MemoryMapPreferencepage extends PreferencePage{
	
	private Text fLocationText;
	private Text fMinBlockSize, fMaxBlockSize;
	/**
	 * Smallest value the modify listener accepts for the minimum block size.
	 */
	private static final BigInteger MIN_SIZE = new BigInteger("25"); //$NON-NLS-1$
	private IBrowseDialogDelegate fRemoteBrowseDialog = null;
	/**
	 * Set true in createContents only when a remote file manager exists; profileList and
	 * connectionList are created only in that case, so performOk and performDefaults check this
	 * flag before touching them.
	 */
	private boolean remoteBrowseEnabled = false;

	/**
	 * Static, so every instance of the page shares it; it guards the writes to the two static
	 * block-size limits in performOk.
	 */
	private static final Object fLock = new Object();
	
	// connection information
	private String fConnection;
	private String fProfile;
	private Combo connectionList;
	private Combo profileList;
	private String fLocation;
	private IRemoteFileMgr remoteFileMgr;
	/**
	 * Each box holds its preference key as widget data, and performOk reads the key back from the
	 * box.
	 */
	private Button[] fCheckBoxes;
	
	/**
	 * Must equal the length of the label and key arrays in createContents, because performOk loops
	 * to this count.
	 */
	private static final int NUMBER_OF_BUTTONS = 5;

	public MemoryMapPreferencepage() {
		this(null);
	}
	
	/**
	 * The connection key here must match the one performOk writes, character for character, or the
	 * saved connection is never read back.
	 */
	public MemoryMapPreferencepage(String title) {
		super(title);
		IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
		setPreferenceStore(store);
		
		if (store != null) {
			fLocation = store.getString("com.ibm.debug.memorymap.memoryMapLocation"); //$NON-NLS-1$
			fProfile = store.getString("com.ibm.debug.memorymap.profile_name"); //$NON-NLS-1$
			fConnection = store.getString("com.ibmm.debug.memorymap.conn_name"); //$NON-NLS-1$
			// An empty stored location is replaced by the prompt label, so the text field shows a
			// hint instead of nothing.
			if (fLocation.length() == 0) {
				fLocation= MemoryMapLabels.MemoryMapLocationDialog_Specify_Directory;
			}
		}
	}

	@Override
	protected Control createContents(Composite parent) {
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.debug.memorymap.MemoryMapPreferenceDialog_context"); //$NON-NLS-1$


		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.verticalSpacing = 6;
		parent.setLayout(gridLayout);
		
		getShell().setText(MemoryMapLabels.MemoryMapPreferences_3) ;
		
		Button browseButton = null;
		// Both branches create fLocationText and browseButton, which the shared layout code below
		// relies on.
		remoteFileMgr = RSECommonPlugin.getRemoteFileMgr();
		if (remoteFileMgr != null) {
			remoteBrowseEnabled = true;
			
			Group group = new Group(parent, SWT.NONE);
			group.setText(MemoryMapLabels.MemoryMapPreferences_4); 
			
			Label profileLabel = new Label(group, SWT.NONE);
			profileLabel.setText(RSELabels.Profile); 
			
			profileList = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
			
			Label connectionLabel = new Label(group, SWT.NONE);
			connectionLabel.setText(RSELabels.Connection);
			
			connectionList = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
			
			// With no stored profile or connection, falls back to a local connection; element 0 of
			// the returned pair is the profile and element 1 is the connection.
			if (fProfile.length() == 0 || fConnection.length() == 0) {
				String[] localProfile = remoteFileMgr.getAnyLocalConnection();
				if (localProfile != null) {
					fProfile = localProfile[0];
					fConnection = localProfile[1];
				}
			}
			updateSelection(remoteFileMgr.getAvailableProfiles());
			
			// Choosing the placeholder while real profiles exist disables the connection combo,
			// resets it to its placeholder and leaves fProfile unchanged. When the only item is
			// the no-profiles entry, the code falls through and records that item. A real choice
			// becomes fProfile, and the combos are rebuilt to show that profile's connections.
			profileList.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					int index = profileList.getSelectionIndex();
					
					if (index <= 0) { //either the unselected entry ("Select Profile") or no profiles will be selected.
						connectionList.setEnabled(false);
						if (profileList.getItems().length > 1) { //resets connection list
							connectionList.select(0);
							return;
						}
					} else {
						connectionList.setEnabled(true);
					}
					fProfile = profileList.getItem(index);
					updateSelection(remoteFileMgr.getAvailableProfiles());
				}
			});
			
			Label label = new Label(group, SWT.NONE);
			label.setText(RSELabels.ChooseRemoteDir); 
			
			fLocationText = new Text(group, SWT.BORDER | SWT.SINGLE);
			browseButton = new Button(group, SWT.NONE);
			
			// Two columns, so each label sits beside its combo.
			group.setLayout(new GridLayout(2, false));
			group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,1));
		}
		else {
			Label textLabel = new Label(parent, SWT.NONE);
			textLabel.setText(MemoryMapLabels.MemoryMapPreferences_4 + ":"); //$NON-NLS-1$
			GridData textLayout = new GridData(GridData.FILL_HORIZONTAL);
	        textLayout.verticalAlignment = GridData.CENTER;
	        textLayout.horizontalAlignment = GridData.BEGINNING;
	        textLayout.horizontalSpan = 1;
	        textLabel.setLayoutData(textLayout);
	        
	        fLocationText = new Text(parent, SWT.BORDER | SWT.SINGLE);
	        browseButton = new Button(parent, SWT.NONE);
		}
		
		fLocationText.setText(fLocation);
		// Selects the whole text, so typing replaces the shown value.
		fLocationText.setSelection(0, fLocation.length());

		GridData spec = new GridData(GridData.FILL_HORIZONTAL);
		spec.grabExcessVerticalSpace = false;
		spec.grabExcessHorizontalSpace = false;
		spec.horizontalAlignment = GridData.BEGINNING;
		spec.verticalAlignment = GridData.BEGINNING;
		spec.horizontalSpan = 2;
		spec.verticalSpan = 1;
		spec.widthHint = 250;
		fLocationText.setLayoutData(spec);
		
		browseButton.setText(MemoryMapLabels.MemoryMapLocationDialog_Browse);
		GridData specButton = new GridData();
		specButton.horizontalAlignment = GridData.END;
		specButton.verticalAlignment = GridData.CENTER;
		specButton.horizontalSpan = 2;
		specButton.verticalSpan = 3;
		browseButton.setLayoutData(specButton);
		
		/*
		 * Block size settings 
		 */
		Label l = new Label(parent, SWT.NONE);
		l.setText(MemoryMapLabels.MemoryMapPreferences_BlkSzMin);
		
		fMinBlockSize = new Text(parent, SWT.BORDER | SWT.SINGLE);
		// Loaded as the raw stored string; it is not checked until the user edits a block-size
		// field.
		fMinBlockSize.setText( getPreferenceStore().getString("com.ibm.debug.memorymap.mbsz") ); //$NON-NLS-1$
		GridData blkData = new GridData();
		blkData.horizontalAlignment = SWT.FILL;
		blkData.grabExcessHorizontalSpace = true;
		
		fMinBlockSize.setLayoutData(blkData);
		
		// Both fields are parsed as BigInteger, so very long input cannot overflow during the
		// check. The second test runs after the first and overwrites its message. For example, min
		// 10 and max 100 gives the first error, while min 200 and max 100 meets both tests and
		// shows the second. Non-numeric or empty text gives the third error, and setValid(false)
		// keeps the page from being accepted.
		ModifyListener modifyListener = new ModifyListener() {		
			public void modifyText(ModifyEvent e) {
				String error = null;
				try {
					BigInteger min = new BigInteger(fMinBlockSize.getText());
					BigInteger max = new BigInteger(fMaxBlockSize.getText());
					if (min.compareTo(MIN_SIZE) < 0 || min.compareTo(max) > 0) {
						error = NLS.bind(MemoryMapMessages.MemoryMapPreferences_BlkSzError1, max);
					}
					if (max.compareTo(min) < 0 || max.compareTo(BigInteger.valueOf(0x7FFFFFFF)) >= 0)
						error = NLS.bind(MemoryMapMessages.MemoryMapPreferences_BlkSzError2, "20000", min); //$NON-NLS-1$
				} catch (NumberFormatException nfe) {
					error = MemoryMapMessages.MemoryMapPreferences_BlkSzError3;
				}
				setErrorMessage(error);
				setValid(error == null);
			}
        };
		
        l = new Label(parent, SWT.NONE);
		l.setText(MemoryMapLabels.MemoryMapPreferences_BlkSzMax);
		
		fMaxBlockSize = new Text(parent, SWT.BORDER | SWT.SINGLE);
		fMaxBlockSize.setText( getPreferenceStore().getString("com.ibm.debug.memorymap.mxsz") ); //$NON-NLS-1$
		blkData = new GridData();
		blkData.horizontalAlignment = SWT.FILL;
		blkData.grabExcessHorizontalSpace = true;

		fMaxBlockSize.setLayoutData(blkData);
		
        
		// Listeners are added only after both fields exist and hold their stored text; the
		// listener reads fMaxBlockSize, which is null until it is created.
		fMinBlockSize.addModifyListener(modifyListener);
     	fMaxBlockSize.addModifyListener(modifyListener);
     	
     	// check boxes
     	fCheckBoxes = new Button[NUMBER_OF_BUTTONS];
        
	    // The labels and preference keys are paired by index; index 2 is the export option that
	    // performDefaults clears.
	    String[] specs = new String[] {MemoryMapLabels.MemoryMapPreferences_0,
	    		MemoryMapLabels.MemoryMapPreferences_5, MemoryMapLabels.MemoryMapPreferences_6, 
	    		MemoryMapLabels.MemoryMapPreferences_8, MemoryMapLabels.MemoryMapPreferences_7 } ;
	    String[] data = new String[] {"com.ibm.debug.memorymap.removeAllConfirm", "com.ibm.debug.memorymap.rebuild_prompt", //$NON-NLS-1$ //$NON-NLS-2$
	    		"com.ibm.debug.memorymap.do_export", "com.ibm.debug.memormymap.autobuild", "com.ibm.debug.memorymap.warn" } ; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	    for (int cnt = 0; cnt < specs.length; ++cnt) {
	    	fCheckBoxes[cnt] = new Button(parent, SWT.CHECK);
	    	fCheckBoxes[cnt].setText(specs[cnt]);
	    	fCheckBoxes[cnt].setData(data[cnt]);
	    	fCheckBoxes[cnt].setSelection(getPreferenceStore().getBoolean(data[cnt]));
	    }
     	
        // Blank label that spans two columns and fills vertical space below the options.
        Label filler = new Label(parent, SWT.NONE);
        filler.setText(" "); //$NON-NLS-1$
        GridData fillerData = new GridData (GridData.FILL_VERTICAL);
        fillerData.horizontalSpan = 2;
        fillerData.verticalSpan = 5 * 9;
        filler.setLayoutData(fillerData);

		// The remote browse dialog is fetched on the first click and kept. If there is none, a
		// local DirectoryDialog is used. A null result, such as a cancel, leaves the text
		// unchanged.
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (fRemoteBrowseDialog==null) {
					fRemoteBrowseDialog = RSECommonPlugin.getRemoteBrowseDialog();
				}
				
				String newText = null;
				if (fRemoteBrowseDialog != null) {
					 newText = openRemoteBrowseDialog();
				}
				else {
					DirectoryDialog dirDialog = new DirectoryDialog(CommonUtils.getShell());
					dirDialog.setMessage(MemoryMapLabels.MemoryMapLocationDialog_Specify_Directory_Message);
					newText = dirDialog.open();
				}
				if (newText != null) {
					fLocationText.setText(newText);
				}
			}
		});
		
		// The location field is returned as the page's content control.
		return fLocationText;
	}
	
	/**
	 * The option boxes are saved first, so they persist even when directory checks below return
	 * false. When both combos hold real entries, the directory is checked on that connection and
	 * isRemote records whether the connection is non-local. Otherwise validateLocalFile checks it
	 * and clears the profile and connection. The four location values are written only for a
	 * non-empty location that passed its check. The block sizes then update the static limits and
	 * the store.
	 */
	@Override
	public boolean performOk() {
		 for (int cnt = 0; cnt < NUMBER_OF_BUTTONS; ++cnt) {
			 getPreferenceStore().setValue((String) fCheckBoxes[cnt].getData(), fCheckBoxes[cnt].getSelection() );
		 }
		
		// After trim the text is never null, so only the empty check matters.
		String newLocation = fLocationText.getText().trim();
		if (newLocation != null && newLocation.length() > 0) {
			boolean isRemote = false;
			if (remoteBrowseEnabled) {
				int profileIndex = profileList.getSelectionIndex();
				int connIndex = connectionList.getSelectionIndex();
				if (profileIndex > 0 && connIndex > 0) {
					fProfile = profileList.getItem(profileIndex);
					fConnection = connectionList.getItem(connIndex);
					//validate
					boolean selectionIsValid = remoteFileMgr.validateDirectory(fProfile, fConnection, newLocation);
					isRemote = !remoteFileMgr.isConnectionLocal(fProfile, fConnection);
					if (!selectionIsValid) {	
						Status status = new Status(IStatus.ERROR, "com.ibm.debug.memorymap", IStatus.ERROR, //$NON-NLS-1$
								NLS.bind(RSEMessages.RemoteDirNotFound, new String[]{newLocation, fConnection}), null);
						
						Shell shell = CommonUtils.getShell();
						ErrorDialog.openError(shell, MemoryMapMessages.MemoryMapLocationDialog_Set_Directory_Failed,
								MemoryMapMessages.MemoryMapLocationDialog_Unable_to_save_directory, status);
						// Returning false keeps the page open, and no location values are written.
						return false;
					}
				}
				else {
					if (!validateLocalFile(newLocation)) {
						return false;
					}
					isRemote = false;
				}
			}
			else if (!validateLocalFile(newLocation)) {
				return false;
			}
		
			MemoryMapPlugin.getInstance().getPreferenceStore().setValue(
					"com.ibmm.debug.memorymap.conn_name", //$NON-NLS-1$
					fConnection);
			MemoryMapPlugin.getInstance().getPreferenceStore().setValue(
					"com.ibm.debug.memorymap.profile_name", //$NON-NLS-1$
					fProfile);
			MemoryMapPlugin.getInstance().getPreferenceStore().setValue(
					"map_location_is_remote", //$NON-NLS-1$
					isRemote);
			MemoryMapPlugin.getInstance().getPreferenceStore().setValue(
					"com.ibm.debug.memorymap.memoryMapLocation", //$NON-NLS-1$
					newLocation);
		}
		
		/*
		 * Set the min. block size
		 */
		String text = fMinBlockSize.getText().trim();
		// An empty field is stored as 0.
		if (text.length() == 0) {
			text = "0"; //$NON-NLS-1$
		}
		// Both static limits are assigned inside one block on the shared lock, so two pages saving
		// at the same time cannot interleave their writes.
		synchronized (fLock) {
			MemoryMapConstants.MIN_BLOCK_SIZE = Integer.parseInt( text );
			/*
			 * Set the max. block size
			 */
			text = fMaxBlockSize.getText().trim();
			if (text.length() == 0) {
				text = "0"; //$NON-NLS-1$
			}		
			MemoryMapConstants.MAX_BLOCK_SIZE = Integer.parseInt( text );
		}		
		// The stored values are read back from the static limits just assigned.
		getPreferenceStore().setValue( "com.ibm.debug.memorymap.mbsz", MemoryMapConstants.MIN_BLOCK_SIZE ); //$NON-NLS-1$
		getPreferenceStore().setValue( "com.ibm.debug.memorymap.mxsz", MemoryMapConstants.MAX_BLOCK_SIZE ); //$NON-NLS-1$
		
		return super.performOk();
	}

	/**
	 * Clears fConnection and fProfile whether or not the check passes, so a local location is
	 * saved with empty profile and connection. It returns false and shows an error dialog when the
	 * path is missing or is not a directory.
	 */
	private boolean validateLocalFile(String newLocation) {
		fConnection = ""; //$NON-NLS-1$
		fProfile = ""; //$NON-NLS-1$
		
		File file = new File(newLocation);
		if (!file.exists() || !file.isDirectory()) {
			Status status= new Status(IStatus.ERROR, "com.ibm.debug.memorymap", IStatus.ERROR,  //$NON-NLS-1$
					NLS.bind(MemoryMapMessages.MemoryMapLocationDialog_Directory_Does_Not_Exist, newLocation), null);
			Shell shell= CommonUtils.getShell();
			ErrorDialog.openError(shell, MemoryMapMessages.MemoryMapLocationDialog_Set_Directory_Failed, MemoryMapMessages.MemoryMapLocationDialog_Unable_to_save_directory, status);
			return false;
		}
		return true;
	}

	/**
	 * Overrides performDefaults in PreferencePage.
	 * Sets memory map location to the default value.
	 */
	protected void performDefaults() {
		// Profile and connection go back to a local connection when one exists; otherwise they
		// stay empty.
		String defaultLocation =  MemoryMapUtils.getDefaultMapLocation();
		fConnection = ""; //$NON-NLS-1$
		fProfile = ""; //$NON-NLS-1$
		
		if (remoteBrowseEnabled) {
			String[] localProfile = remoteFileMgr.getAnyLocalConnection();
			if (localProfile != null) {
				fProfile = localProfile[0];
				fConnection = localProfile[1];
			}
			// indexOf returns -1 for an absent name, and SWT's Combo.select ignores out-of-range
			// indices, so the current selection then stays.
			profileList.select(profileList.indexOf(fProfile));
			connectionList.select(connectionList.indexOf(fConnection));
			connectionList.setEnabled(true);
			profileList.setEnabled(true);		
		}
		fLocationText.setText(defaultLocation);
		fLocation = defaultLocation;
		
		// Every option is set on except index 2, the export key.
		for (int cnt = 0; cnt < fCheckBoxes.length; ++cnt) {
			if (cnt != 2)
				fCheckBoxes[cnt].setSelection(true);
			else
				fCheckBoxes[cnt].setSelection(false);
		}
		
		super.performDefaults();
		
		// Refilled from the current static limits, which performOk last assigned, not from stored
		// defaults.
		fMinBlockSize.setText( Integer.toString(MemoryMapConstants.MIN_BLOCK_SIZE) );
		fMaxBlockSize.setText( Integer.toString(MemoryMapConstants.MAX_BLOCK_SIZE) );
	}
	
	/**
	 * Takes a map from each profile to its connections. Sorted profiles follow a placeholder at
	 * index 0; for example, keys "b" and "a" give placeholder, "a", "b". The connection combo is
	 * rebuilt only when fProfile is a key, and is otherwise left empty.
	 */
	private void updateSelection(HashMap<String, String[]> map) {
		// refresh profile list
		String[] profiles = map.keySet().toArray(new String[0]);
		if (profiles.length > 0) {
			Arrays.sort(profiles); 
			profileList.setItems(profiles); 
			//add "default" profile
			profileList.add(RSELabels.SelectProfile, 0);
			
			String[] connections = map.get(fProfile);
			connectionList.removeAll();
			if (connections != null) {
				profileList.select(profileList.indexOf(fProfile));
				
				if (connections.length > 0) {
					Arrays.sort(connections);
					connectionList.setItems(connections);
					//add "default" connection
					connectionList.add(RSELabels.SelectConnection, 0);
					// select(0) picks the placeholder first; if fConnection is absent, indexOf
					// gives -1, the next select is ignored, and the placeholder stays.
					connectionList.select(0);
					connectionList.select(connectionList.indexOf(fConnection));
					connectionList.setEnabled(true);
				}
				else {
					// A profile with no connections shows a single "no connections" entry.
					connectionList.setItems(new String[]{RSELabels.NoConnections});
					connectionList.select(0);
				}	
			}
		} else {
			// With no profiles, one "no profiles" item is shown and connections are disabled.
			profileList.setItems(new String[]{RSELabels.NoProfiles}); 
			profileList.select(0);
			connectionList.setEnabled(false);
		}
	}
	
	/**
	 * Seeds the dialog with the chosen profile, and with the connection too when it is not the
	 * placeholder. Otherwise fConnection keeps its earlier value.
	 */
	private String openRemoteBrowseDialog() {
		String newDirectory = null;
	
		if (profileList.getSelectionIndex() > 0) {
			fProfile = profileList.getItem(profileList.getSelectionIndex());
			if (connectionList.getSelectionIndex() > 0) {
				fConnection = connectionList.getItem(connectionList.getSelectionIndex());
			}
			fRemoteBrowseDialog.setDefaultConnection(fProfile, fConnection);
		}

		// On OK with a directory, the dialog's profile and connection replace the fields. Returns
		// null on cancel or when no directory was chosen.
		if (fRemoteBrowseDialog.open(true, null) == Window.OK) {
			HashMap<String, Object> selectionInfo =  fRemoteBrowseDialog.getSelectionInfo();
			newDirectory = (String)selectionInfo.get(RSEUtils.DIRECTORY);
			if (newDirectory != null) {
				fConnection = (String) selectionInfo.get(RSEUtils.CONNECTION);
				fProfile = (String) selectionInfo.get(RSEUtils.PROFILE);
			}
		}
		
		// The combos are rebuilt so they show any profile or connection picked in the dialog.
		updateSelection(remoteFileMgr.getAvailableProfiles());
		
		return newDirectory;
	}
}
