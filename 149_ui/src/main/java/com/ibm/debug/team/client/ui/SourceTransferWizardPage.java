/*
 * Reuses the workbench resource-export page only as a resource picker: the options and destination
 * groups are left empty, and events are ignored. When enabled, saveSettings copies the checked
 * resources into a BaseTransferSettings object as the source projects, and marks source transfer
 * on only if at least one resource is checked.
 */
package com.ibm.debug.team.client.ui;

import com.ibm.debug.team.client.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.dialogs.WizardExportResourcesPage;

public class SourceTransferWizardPage extends WizardExportResourcesPage implements TransferSettingsWizardPage {

	@SuppressWarnings("unused")
	private final IStructuredSelection fSelection;
	/**
	 * Starts false, so saveSettings writes nothing until setEnabled(true) is called.
	 */
	private boolean fEnabled=false;

	public SourceTransferWizardPage(String pageName, IStructuredSelection selection) { 
		super(pageName, selection);
		this.fSelection = selection;
		this.setDescription(Messages.SourceTransferWizardPage_0);
	}

	public void createControl(Composite parent)
	{
		super.createControl(parent);
	}
	
	@Override
	protected void createOptionsGroup(Composite parent) {
		// Hide the export options
	}

	// Begin WizardExportResourcesPage
	public void handleEvent(Event event) {
	}
	// End WizardExportResourcesPage
	
	// Begin WizardDataTransferPage	
	protected void createDestinationGroup(Composite parent) {}
	// End WizardDataTransferPage	

	public void setEnabled(boolean enabled)
	{
		this.fEnabled = enabled;
	}
	
	public void saveSettings(BaseTransferSettings settings) 
	{
		if (fEnabled)
		{
			List selectedResources = getSelectedResources();
			// An empty selection turns source transfer off and leaves the settings' existing
			// project list untouched.
			settings.setTransferSource(!selectedResources.isEmpty());
			if (!selectedResources.isEmpty()) 
			{
				settings.setSourceProjects(new ArrayList<>(selectedResources));
			}
		}
	}
}
