/*
 * Builds a launch configuration tab with a program name field, a debug initialization check box
 * and, only when PreferenceUIConstants.SHOW_CUSTOMSWITCHPERSPECTIVEIDPREF is true, a
 * switch-perspective check box with a read-only combo of perspectives. initializeFrom and
 * performApply map these widgets to the attributes "ProgramName", "DebugInitialization" and
 * "Perspective". The perspective attribute stores an id, turned into a combo index and back
 * through fPerspectiveIds, which loadPerspectives fills in step with the combo entries. The tab
 * listens to the perspective widgets itself, marking itself dirty and enabling the combo and label
 * to match the check box.
 */
package com.ibm.debug.pdt.internal.ui.launchconfig;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUIConstants;
import com.ibm.debug.pdt.ui.launchconfig.IConfigurationConstants;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.WorkbenchActivityHelper;

/**
 * Launch configuration tab for the program name, debug initialization and an
 * optional perspective switch.
 */
public class DaemonIncomingTab extends AbstractLaunchConfigurationTab implements IConfigurationConstants,
		SelectionListener
{
	Text fProgramNameField;
	Button fDebugInitializationButton;
	/**
	 * This field and the three below are created only when the perspective flag is set; otherwise
	 * they stay null, which is why every use sits behind the same flag.
	 */
	private Button fSwitchPerspectiveButton;
	private Label fPerspectiveLabel;
	private Combo fPerspectiveText;
	/**
	 * Parallel to the combo: entry i in the combo is the label of the perspective whose id is
	 * element i here.
	 */
	private ArrayList<String> fPerspectiveIds;

	public void createControl(Composite parent)
	{
		Composite tabComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		tabComposite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		tabComposite.setLayoutData(data);

		Label programLabel = new Label(tabComposite, SWT.WRAP);
		programLabel.setText(PICLLabels.PICLLoadLaunchConfigTab1_programNameLabel);
		data = new GridData();
		data.horizontalSpan = 2;
		programLabel.setLayoutData(data);

		data = new GridData(GridData.FILL_HORIZONTAL);
		// Sets the preferred width to 100 pixels, while FILL_HORIZONTAL still stretches the field
		// across both columns.
		data.widthHint = 100;
		data.horizontalSpan = 2;
		fProgramNameField = new Text(tabComposite, SWT.SINGLE | SWT.BORDER);
		fProgramNameField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent evt)
			{
				updateLaunchConfigurationDialog();
			}
		});
		fProgramNameField.setLayoutData(data);

		fDebugInitializationButton = new Button(tabComposite, SWT.CHECK);
		fDebugInitializationButton.setText(PICLLabels.PICLLoadLaunchConfigTab2_debugInitButtonLabel);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		data.widthHint = 100;
		fDebugInitializationButton.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
				updateLaunchConfigurationDialog();
			}

			public void widgetSelected(SelectionEvent e)
			{
				updateLaunchConfigurationDialog();
			}
		});
		fDebugInitializationButton.setLayoutData(data);

		// The same constant guards initializeFrom and performApply, so the widgets exist exactly
		// when those methods use them.
		if (PreferenceUIConstants.SHOW_CUSTOMSWITCHPERSPECTIVEIDPREF)
		{
			// separator
			Label spacer = new Label(tabComposite, SWT.NONE);
			data = new GridData(GridData.FILL_HORIZONTAL);
			data.horizontalSpan = 2;
			spacer.setLayoutData(data);

			// perspective switch
			fSwitchPerspectiveButton = new Button(tabComposite, SWT.CHECK);
			fSwitchPerspectiveButton.setText(PICLLabels.DaemonIncomingTab_Switch_Perspectives);
			data = new GridData(GridData.FILL_HORIZONTAL);
			data.horizontalSpan = 2;
			fSwitchPerspectiveButton.setLayoutData(data);
			// Check box clicks go to widgetSelected below, as do combo selections.
			fSwitchPerspectiveButton.addSelectionListener(this);

			//perspectives combo
			fPerspectiveLabel = new Label(tabComposite, SWT.NONE);
			fPerspectiveLabel.setText(PICLLabels.DaemonIncomingTab_Perspectives);
			data = new GridData();
			// Indents the label so it sits under the check box it depends on.
			data.horizontalIndent = 25;
			fPerspectiveLabel.setLayoutData(data);

			fPerspectiveText = new Combo(tabComposite, SWT.BORDER | SWT.READ_ONLY);
			fPerspectiveText.addSelectionListener(this);

			// Must follow the combo's creation, since it adds entries to fPerspectiveIds and the
			// combo together.
			loadPerspectives();
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(tabComposite, PICLUtils
				.getHelpResourceString("remoted_compiled_application"));
		Dialog.applyDialogFont(tabComposite);
		setControl(tabComposite);
	}

	@Override
	public org.eclipse.swt.graphics.Image getImage()
	{
		return PICLUtils.getImage("PICL_ICON_DAEMON_TAB"); //$NON-NLS-1$
	}

	@Override
	public String getName()
	{
		return PICLLabels.picl_process_program;
	}

	@Override
	public boolean isValid(ILaunchConfiguration launchConfig)
	{
		return false;
	}

	@Override
	public void initializeFrom(ILaunchConfiguration config)
	{
		try
		{
			fProgramNameField.setText(config.getAttribute("ProgramName", "")); //$NON-NLS-1$ //$NON-NLS-2$
			fDebugInitializationButton.setSelection(config.getAttribute("DebugInitialization", //$NON-NLS-1$
					false));

			// switch perspectives
			if (PreferenceUIConstants.SHOW_CUSTOMSWITCHPERSPECTIVEIDPREF)
			{
				boolean isNeedToInit = true;

				// A null default tells an absent attribute apart from a stored id.
				String perspective = config.getAttribute("Perspective", (String) null); //$NON-NLS-1$
				if (perspective != null)
				{
					// An id that is no longer loaded, for example one filtered out by
					// loadPerspectives, gives -1 and falls through to the default below.
					int idx = fPerspectiveIds.indexOf(perspective);
					if (idx > -1)
					{
						fPerspectiveText.select(idx);
						fSwitchPerspectiveButton.setSelection(true);
						isNeedToInit = false;
					}
				}

				if (isNeedToInit)
				{
					// Example: a stored id at position 3 selects entry 3 and checks the box; an
					// unknown or absent id selects entry 0 and unchecks it. SWT ignores select(0)
					// on an empty combo.
					fPerspectiveText.select(0);
					fSwitchPerspectiveButton.setSelection(false);
				}

				// enable/disable perspectives combo/label
				updatePerspectiveControls();
			}
		}
		catch (CoreException e)
		{
			PICLUtils.logError(e);
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy config)
	{
		config.setAttribute("ProgramName", fProgramNameField.getText()); //$NON-NLS-1$
		config.setAttribute("DebugInitialization", fDebugInitializationButton.getSelection()); //$NON-NLS-1$

		// switch perspectives
		if (PreferenceUIConstants.SHOW_CUSTOMSWITCHPERSPECTIVEIDPREF)
		{
			// The combo index is mapped back to an id through fPerspectiveIds; when the box is
			// unchecked the attribute is removed, so initializeFrom later reads null and leaves
			// the box unchecked.
			if (fSwitchPerspectiveButton.getSelection())
				config.setAttribute("Perspective", fPerspectiveIds.get(fPerspectiveText.getSelectionIndex())); //$NON-NLS-1$
			else
				config.removeAttribute("Perspective"); //$NON-NLS-1$
		}
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config)
	{
		// Only the program name is set; initializeFrom reads the other attributes with defaults of
		// false and null.
		config.setAttribute("ProgramName", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Notification that the widget was selected.
	 *
	 * @param e
	 *            selection event
	 */
	public void widgetSelected(SelectionEvent e)
	{
		// Any click on the check box or the combo marks the tab as changed before the controls are
		// refreshed.
		setDirty(true);
		updatePerspectiveControls();
	}

	/**
	 * Notification that the widget's default selection was changed. Handled
	 * like a normal selection.
	 *
	 * @param e
	 *            selection event
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

	/**
	 * Updates the perspectives label and combo.
	 */
	protected void updatePerspectiveControls()
	{
		// The label and combo are enabled only while the switch box is checked.
		fPerspectiveLabel.setEnabled(fSwitchPerspectiveButton.getSelection());
		fPerspectiveText.setEnabled(fSwitchPerspectiveButton.getSelection());
		updateLaunchConfigurationDialog();
	}

	/**
	 * Loads the currently registered perspectives into the combo.
	 */
	private void loadPerspectives()
	{
		IPerspectiveDescriptor[] descriptors;
		IPerspectiveRegistry registry = PlatformUI.getWorkbench().getPerspectiveRegistry();
		descriptors = registry.getPerspectives();
		String label = null;

		fPerspectiveIds = new ArrayList<>();
		for (int i = 0; i < descriptors.length; i++)
		{
			// Perspectives hidden by disabled activities are left out of both lists together, so
			// combo indices and ids stay aligned.
			if (!WorkbenchActivityHelper.filterItem(descriptors[i]))
			{
				label = descriptors[i].getLabel();
				fPerspectiveText.add(label);
				fPerspectiveIds.add(descriptors[i].getId());
			}
		}
	}
}
