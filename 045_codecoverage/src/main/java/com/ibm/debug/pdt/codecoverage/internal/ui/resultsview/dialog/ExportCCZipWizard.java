/*
 * Runs a workbench wizard with a single ExportCCZipWizardPage, built from the result adapters and
 * the compare flag, and hands finishing to that page. init finds or creates the wizard's own
 * section of the plug-in dialog settings so page values persist between runs, and sets the default
 * page image when the icon is found.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ExportCCZipWizard extends Wizard implements IImportWizard {

	private static final String WIZARD_SETTINGS_KEY = "ExportCCZipWizard"; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui.view"; //$NON-NLS-1$
	private static final String EXPORT_ICON = "icons/view16/export_wiz.png"; //$NON-NLS-1$ 
	
	private ExportCCZipWizardPage exportPage_;
	
	/**
	 * Passed unchanged to the page created in addPages.
	 */
	protected ArrayList<IResultAdapter> resultAdapters = null;
	private boolean fIsCompare = false;
	
	public ExportCCZipWizard(ArrayList<IResultAdapter> results) { 
		this.resultAdapters = results;
	}
	
	public ExportCCZipWizard(ArrayList<IResultAdapter> results, boolean isCompare) { 
		this(results);
		fIsCompare = isCompare;
	}
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		 setNeedsProgressMonitor(true);
		 setWindowTitle(Labels.ExportCCZipWizard); 
		 setHelpAvailable(false);
		 IDialogSettings pluginSettings = ResultsViewPlugin.getDefault().getDialogSettings();
	     IDialogSettings wizardSettings = pluginSettings.getSection(WIZARD_SETTINGS_KEY);
	     // The section is created on first use and reused after that.
	     if (wizardSettings == null) {
	        wizardSettings = pluginSettings.addNewSection(WIZARD_SETTINGS_KEY);
	     }	
	     setDialogSettings(wizardSettings);
	
	     ImageDescriptor icon = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, EXPORT_ICON);
	     if (icon != null) {
	    	 setDefaultPageImageDescriptor(icon);
	     }
	}
	
	@Override
	public boolean performFinish() {
		// Depends on addPages having created the page; before that the field is null.
		return exportPage_.performFinish();
	}
		
	@Override
	public void addPages() {
		exportPage_= new ExportCCZipWizardPage(resultAdapters, fIsCompare);
		addPage(exportPage_);
	}
	
	
}
