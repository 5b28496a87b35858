/*
 * Shows a resizable dialog listing debug profiles that come from files in the profile save/restore
 * directory and from keys under a configuration-scope preference node, each shown as an entry in a
 * filterable checked list. createDialogArea builds the list control, fills it through
 * initializeProfileList, then adds check-all and uncheck-all buttons. When OK is pressed,
 * process() is called on every listed ProfileItem. The dialog's size and position are kept in a
 * plugin dialog-settings section, which is created on first use.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.ProfileItem;
import com.ibm.debug.internal.pdt.ui.util.CheckedList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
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

public class DeleteProfileDialog extends TrayDialog
{
	protected CheckedList fProfileListControl;
	/**
	 * Stays null when initializeProfileList finds no profiles. Otherwise it holds the sorted
	 * global profiles first, followed by the sorted program profiles.
	 */
	private ProfileItem[] fProfileList;
	private Button fCheckAllButton;
	private Button fUncheckAllButton;

	private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".deleteProfileDialog"; //$NON-NLS-1$
	private static final String XMLFILEEXT = ".xml"; //$NON-NLS-1$
	/**
	 * A period followed by an at sign; non-XML file names have this pair replaced by a bare '@' to
	 * build their profile key.
	 */
	private static final String DOTAT = "."+'@'; //$NON-NLS-1$

	public DeleteProfileDialog(Shell parentShell)
	{
		super(parentShell);
		// RESIZE is added so the user can resize the dialog, and the chosen bounds are remembered
		// through getDialogBoundsSettings.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(PICLLabels.PICLDebugProfileDeleteDialog_Title);
	}

	@Override
	protected Control createDialogArea(Composite ancestor)
	{
		// Search field label
		Label label = new Label(ancestor, SWT.NONE);
		label.setText(PICLLabels.PICLDebugProfileDeleteDialog_SearchFieldLabel);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The preferred size is 65 characters by 20 lines in the dialog font, and both grab flags
		// let the list take any extra space.
		gridData.widthHint = convertWidthInCharsToPixels(65);
		gridData.heightHint = convertHeightInCharsToPixels(20);

		fProfileListControl = new CheckedList(ancestor, true, false);
		fProfileListControl.setLayoutData(gridData);

		// This must run after the list control exists, because it calls setElements and setFilter
		// on it.
		initializeProfileList();

		Composite buttonParent = new Composite(ancestor, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		buttonParent.setLayout(layout);

		fCheckAllButton = new Button(buttonParent, SWT.PUSH);
		fCheckAllButton.setText(PICLLabels.AddExceptionDialog_checkAllButton);
		fCheckAllButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fProfileListControl.checkAll();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				// Do nothing
			}
		});

		fUncheckAllButton = new Button(buttonParent, SWT.PUSH);
		fUncheckAllButton.setText(PICLLabels.AddExceptionDialog_uncheckAllButton);
		fUncheckAllButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fProfileListControl.uncheckAll();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				// Do nothing
			}
		});

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("delte_profile_dialog"));//$NON-NLS-1$

		fProfileListControl.selectFilterText();

		Dialog.applyDialogFont(ancestor);

		// The ancestor itself is returned, so the label, the list and the button row sit directly
		// in the area supplied by the parent class.
		return ancestor;
	}

	/**
	 * Gets all the profiles from the profile location and the preferences and initializes the profile list.
	 */
	private void initializeProfileList()
	{
		// listFiles returns null when this path is not a readable directory; the check below
		// covers that case.
		File profileDir = new File(PDTCoreUtils.getProfileSaveRestoreLocation());

		// When listFiles returns null, an empty file list is used so preference profiles are still
		// listed. If no profiles are found, fProfileList stays null. okPressed checks for that.
		File[] files = profileDir.listFiles();
		// If the location name does not exist or it is not a directory
		if (files == null)
			files = new File[0];

		HashMap<String, ProfileItem> profileMap = new HashMap<String, ProfileItem>();
		ArrayList<ProfileItem> profileList = new ArrayList<ProfileItem>();
		ArrayList<ProfileItem> programProfileList = new ArrayList<ProfileItem>();

		final String atString = '@'+""; //$NON-NLS-1$

		// Add all profiles
		for (int i = 0; i < files.length; i++)
		{
			String profileDescription;

			String fileName = files[i].getName();
			if (fileName.endsWith(XMLFILEEXT))
			{
				int houseIndex = fileName.indexOf('@');
				profileDescription = fileName.substring(0, fileName.indexOf('.', houseIndex));
			}
			else
			{
				profileDescription = fileName.replace(DOTAT, atString);
			}

			// A second file with an existing key is attached to the first file's item. The key is
			// then removed, so a third file with the same key starts a new item.
			if (profileMap.containsKey(profileDescription))
			{
				ProfileItem profile = profileMap.remove(profileDescription);
				profile.addSecondFile(files[i]);
			}
			else
			{
				ProfileItem profile = new ProfileItem(files[i]);

				// The new profile description is used as the key
				profileMap.put(profileDescription, profile);

				// Only the first file of a pair decides whether the item goes to the global list
				// or the program list.
				if (profile.isGlobalProfile())
				{
					profileList.add(profile);
				}
				else
				{
					programProfileList.add(profile);
				}
			}
		}

		// Retrieve Global Profile
		IEclipsePreferences preference = ConfigurationScope.INSTANCE.getNode("com.ibm.debug.pdt.core/exceptionsDefault"); //$NON-NLS-1$
		if (preference != null)
		{
			try
			{
				// Each preference key becomes a global profile without any file pairing. If keys()
				// throws BackingStoreException, no preference profiles are added, but the file
				// profiles are still listed.
				for (String key : preference.keys())
				{
					ProfileItem profile = new ProfileItem(preference, key);

					profileList.add(profile);
				}
			}
			catch (BackingStoreException e)
			{
				// Key list could not be retrieved
			}
		}

		// Returning here skips setElements, which leaves the list control empty and fProfileList
		// null.
		if (profileList.isEmpty() && programProfileList.isEmpty())
		{
			return;
		}

		if (!profileList.isEmpty())
		{
			// The two lists are sorted separately by ProfileItem's natural ordering, then program
			// profiles are appended, so global entries always come first.
			Collections.sort(profileList);
		}
		if (!programProfileList.isEmpty())
		{
			Collections.sort(programProfileList);
			profileList.addAll(programProfileList);
		}

		fProfileList = new ProfileItem[profileList.size()];

		// The array is presized, so toArray fills it and returns that same array.
		fProfileList = profileList.toArray(fProfileList);

		fProfileListControl.setElements(fProfileList);

		fProfileListControl.setFilter("*", true); //$NON-NLS-1$

	}

	/*
	 * @see Dialog#okPressed()
	 */
	@Override
	protected void okPressed()
	{
		if (fProfileList != null)
		{

			// process() is called on every listed item, not only on the checked ones.
			for (int i = 0; i < fProfileList.length; i++)
			{
				fProfileList[i].process();
			}
		}
		// The parent implementation sets the OK return code and closes the dialog.
		super.okPressed();
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings()
	{
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		if (section == null)
		{
			// The section is created on first use, so later openings find the saved bounds.
			section = settings.addNewSection(SETTINGSSECTION);
		}
		return section;
	}
}
