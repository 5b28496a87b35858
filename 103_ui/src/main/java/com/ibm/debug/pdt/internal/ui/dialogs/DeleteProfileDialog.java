package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.ProfileItem;
import com.ibm.debug.pdt.internal.ui.util.CheckedList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;

public class DeleteProfileDialog extends DebugTrayDialog {

	protected CheckedList fProfileListControl;
	private ProfileItem[] fProfileList;
	private Button fCheckAllButton;
	private Button fUncheckAllButton;

	private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".deleteProfileDialog"; //$NON-NLS-1$
	private static final String XMLFILEEXT = ".xml"; //$NON-NLS-1$
	private static final String DOTAT = String.valueOf('.') + String.valueOf('@');

	/**
	 * Creates a new dialog.
	 */
	public DeleteProfileDialog(Shell parentShell) {
		super(parentShell);
		// Resizable; the size and position are kept in the settings section from
		// getDialogBoundsSettings.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		shell.setText(PICLLabels.PICLDebugProfileDeleteDialog_Title);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TrayDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite ancestor) {
		Label l = new Label(ancestor, SWT.NONE);
		l.setText(PICLLabels.PICLDebugProfileDeleteDialog_SearchFieldLabel);

		// Set the layout data for the text field.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// 65 characters wide and 20 lines high, scaled to the dialog font.
		gd.widthHint = convertWidthInCharsToPixels(65);
		gd.heightHint = convertHeightInCharsToPixels(20);

		fProfileListControl = new CheckedList(ancestor, true, false, false);
		fProfileListControl.setLayoutData(gd);

		// Initialize the list of profiles.
		initializeProfileList();

		Composite buttonParent = new Composite(ancestor, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		buttonParent.setLayout(layout);

		fCheckAllButton = new Button(buttonParent, SWT.PUSH );
		fCheckAllButton.setText(PICLLabels.AddExceptionDialog_checkAllButton);
		fCheckAllButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				fProfileListControl.checkAll();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		fUncheckAllButton = new Button(buttonParent, SWT.PUSH );
		fUncheckAllButton.setText(PICLLabels.AddExceptionDialog_uncheckAllButton);
		fUncheckAllButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				fProfileListControl.uncheckAll();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("delte_profile_dialog")); //$NON-NLS-1$

		fProfileListControl.selectFilterText();

		// Applied last so every widget created above gets the dialog font.
		Dialog.applyDialogFont(ancestor);
		return ancestor;
	}

	// Initialize the list of profiles to delete.
	private void initializeProfileList() {
		File profileDir = new File(PDTCoreUtils.getProfileSaveRestoreLocation());

		File[] files = profileDir.listFiles();
		// An unreadable or missing directory gives no profile files; the default profiles below
		// are still loaded.
		if (files == null)
			files = new File[0];

		HashMap<String, ProfileItem> profileMap = new HashMap<String, ProfileItem>();
		ArrayList<ProfileItem> profileList = new ArrayList<ProfileItem>(); // List of global profiles - files ending in .xml
		ArrayList<ProfileItem> programProfileList = new ArrayList<ProfileItem>(); // List of program profiles
		String fileName, key;
		ProfileItem item;
		int atInd = 0;
		int dotInd = 0;
		String atString = String.valueOf('@');
		boolean endsWithXML = false;

		for (int i=0; i<files.length; ++i) {
			fileName = files[i].getName();

			// Determine if the filename ends with ".xml".
			endsWithXML = fileName.endsWith(XMLFILEEXT);

			// Determine what this profile's key is.  This is useful for later in
			// processing.
			if (endsWithXML) {
				// Find the index of '.' after the '@' sign to get the key.
				atInd = fileName.indexOf('@');
				// With no '@', atInd is -1, which indexOf treats as 0, so the key ends at the
				// first '.'. The name ends in ".xml", so a '.' is always found.
				dotInd = fileName.indexOf('.', atInd);

				key = fileName.substring(0, dotInd);
			} else {
				key = fileName.replace(DOTAT,atString);
			}

			//Set up the profile list
			if (profileMap.containsKey(key)) {
				// Remove the existing ProfileItem and update that object instead
				// of creating a new object.
				profileMap.remove(key).addSecondFile(files[i]);
			} else {
				// Only the first file seen for a key gets an item and a place in a list. A second
				// file with that key is attached to it and the key leaves the map, so a third file
				// with the same key starts a new item.
				item = new ProfileItem(files[i]);
				profileMap.put(key,item);

				if (item.isGlobalProfile())
					profileList.add(item);
				else
					programProfileList.add(item);
			}
		}

		// Add default profile to the list
		IEclipsePreferences preference = ConfigurationScope.INSTANCE.getNode("com.ibm.debug.pdt.core/exceptionsDefault"); //$NON-NLS-1$
		if (preference != null) {
			try {
				// Each preference key becomes one default profile, listed with the global
				// profiles. If the keys can't be read, the defaults are left out.
				String[] keys = preference.keys();
				for (String prefKey : keys) {
					item = new ProfileItem(preference, prefKey);
					profileList.add(item);
				}
			} catch (BackingStoreException e) {
				// ignore
			}
		}

		// With nothing found, fProfileList stays null and the list gets no elements; okPressed
		// checks for null.
		if (profileList.isEmpty() && programProfileList.isEmpty())
			return;

		// Sort the lists
		if (!profileList.isEmpty())
			Collections.sort(profileList);

		if (!programProfileList.isEmpty()) {
			Collections.sort(programProfileList);
			// Global profiles come first, each group sorted on its own, then the program profiles.
			profileList.addAll(programProfileList);
		}

		fProfileList = profileList.toArray( new ProfileItem[profileList.size()]);
		fProfileListControl.setElements(fProfileList);
		fProfileListControl.setFilter("*",true); //set to "*" so all items will be displayed
	}

	/**
	 * This method is called to notify the window that the ok button was pressed.
	 * This allows the window to run any necessary code before deleting any files.
	 */
	@Override
	protected void okPressed() {
		// This is the place where we delete the selected profiles.  This will be
		// done from the ProfileItem class.


		if (fProfileList != null) {
			for (int i =0; i < fProfileList.length; ++i) {
				// Every item is handed to process(), checked or not, before the dialog closes.
				fProfileList[i].process();
			}
		}

		super.okPressed();
	}

	protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section;
		// The section is created on first use and reused on later openings.
		section = settings.getSection(SETTINGSSECTION);
		if (section == null) {
			section = settings.addNewSection(SETTINGSSECTION);
		}
		return section;
	}
}
