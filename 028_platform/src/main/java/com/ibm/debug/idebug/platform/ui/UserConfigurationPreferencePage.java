/*
 * Preference page backed by the user configuration store, with fields in GRID style. It shows a
 * checkbox to suppress the profile location dialog, a size for the location history, the history
 * list editor, and then, after a second spacer, a checkbox to suppress the exit confirmation. The
 * last key is the one IBMDebuggerWorkbenchWindowAdvisor reads when the final window closes.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformPlugin;
import com.ibm.debug.idebug.platform.PlatformPluginMessages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class UserConfigurationPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	private BooleanFieldEditor suppressChooseProfileLocationDialog = null;
	private IntegerFieldEditor profileLocationHistorySize = null;
	private ProfileLocationHistoryListEditor profileLocationHistoryList = null;
	private BooleanFieldEditor suppressExitConfirmationDialog = null;

	/**
	 * GRID makes createSpacer take its first branch.
	 */
	private static int style = FieldEditorPreferencePage.GRID;

	public UserConfigurationPreferencePage()
	{
		super(style);
		setPreferenceStore(PlatformPlugin.getUserConfigurationPreferenceStore());
		setDescription(PlatformPluginMessages.UserConfigurationPreferencePage_0);
	}

	protected void createFieldEditors()
	{
		// The two spacer calls separate the profile location fields from the exit confirmation
		// field.
		createSpacer();
		
		suppressChooseProfileLocationDialog = new BooleanFieldEditor("suppress.profile.selection.dialog", PlatformPluginMessages.UserConfigurationPreferencePage_1, getFieldEditorParent()); //$NON-NLS-1$
		addField(suppressChooseProfileLocationDialog);
		
		// The text limit of 2 allows at most two characters, so values run from 0 to 99; "-1" fits
		// the limit but fails the range set below.
		profileLocationHistorySize = new IntegerFieldEditor("recent.profile.location.list.size", PlatformPluginMessages.UserConfigurationPreferencePage_2, getFieldEditorParent(), 2); //$NON-NLS-1$
		profileLocationHistorySize.setValidRange(0, Integer.MAX_VALUE);
		addField(profileLocationHistorySize);
		
		profileLocationHistoryList = new ProfileLocationHistoryListEditor("recent.profile.locations", PlatformPluginMessages.UserConfigurationPreferencePage_3, getFieldEditorParent()); //$NON-NLS-1$
		addField(profileLocationHistoryList);
		
		createSpacer();
		
		// Shares its key with the exit dialog's toggle, so ticking either one writes the same
		// stored value.
		suppressExitConfirmationDialog = new BooleanFieldEditor("suppress.exit.confirmation.dialog", PlatformPluginMessages.UserConfigurationPreferencePage_4, getFieldEditorParent()); //$NON-NLS-1$
		addField(suppressExitConfirmationDialog);
	}

	protected void createSpacer()
	{
		Composite composite = getFieldEditorParent();
		Label label = new Label(composite, SWT.NONE);
		// In GRID style every call works on the same parent, so the second spacer call replaces
		// the GridData the first call set.
		if (style == FieldEditorPreferencePage.GRID)
		{
			Point point = label.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			composite.setLayoutData(new GridData());
			((GridData) composite.getLayoutData()).grabExcessHorizontalSpace = true;
			((GridData) composite.getLayoutData()).grabExcessVerticalSpace = false;
			((GridData) composite.getLayoutData()).heightHint = point.y;
		}
		else
		{
			GridData gd = new GridData();
			composite.setLayout(new GridLayout());
			gd.horizontalSpan = ((GridLayout) composite.getLayout()).numColumns;
			label.setLayoutData(gd);
		}
	}

	/**
	 * The preference store and description are set in the constructor, so there is nothing to do
	 * here.
	 */
	public void init(IWorkbench workbench)
	{
	}

}
