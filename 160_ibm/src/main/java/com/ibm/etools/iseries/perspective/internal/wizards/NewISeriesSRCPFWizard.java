/*
 * Builds the wizard for a new source physical file: a main page, a parameter page that is handed
 * the main page, then any pages the ISV properties manager supplies. On finish the main page
 * creates the folder, and the workspace modify operation writes the properties model into that
 * folder and notifies ISV pages before the folder is revealed. createdFolder carries the folder
 * from performFinish into doPerformWorkspaceModifyOperation, so that method depends on
 * performFinish having set it first.
 */
package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.extensions.ExtensionPointManager;
import com.ibm.etools.iseries.perspective.internal.extensions.ISVPropertiesManager;
import com.ibm.etools.iseries.perspective.internal.ui.UIUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;

import java.util.Properties;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * This is the wizard used to create a Source Physical File
 */
public class NewISeriesSRCPFWizard extends AbstractISeriesPerspectiveWizard {
	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved.";

	private NewSRCPFMainPage mainPage = null;
	private NewSRCPFParameterPage parameterPage = null;
	/**
	 * Stays null until performFinish receives the folder from the main page.
	 */
	private IFolder createdFolder = null;
	
	/**
	 * Constructor for NewISeriesSRCPFWizard.
	 */
	public NewISeriesSRCPFWizard() {
		super();
		setWindowTitle(IPStrings.ISeriesWizard_New_SourceFile_title);
		// A monitor is needed because doPerformWorkspaceModifyOperation passes an IProgressMonitor
		// to the properties factory.
		setNeedsProgressMonitor(true);
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		super.addPages();

		IStructuredSelection selection = getSelection();
		
		// if a native object or member is selected, use its project as the selection
		if (selection.size()==1){
			Object sel_obj = selection.getFirstElement();
			if (sel_obj instanceof AbstractISeriesNativeObject || sel_obj instanceof AbstractISeriesNativeMember){
				AbstractISeriesResource res = (AbstractISeriesResource) sel_obj;
				selection = new StructuredSelection(res.getISeriesProject());
			}
		}		
		mainPage = new NewSRCPFMainPage(selection);
		mainPage.setWizard(this);
		addPage(mainPage);

		parameterPage = new NewSRCPFParameterPage();
		// The parameter page gets the main page so it can read the user's choices from the first
		// page.
		parameterPage.setMainPage(mainPage);
		parameterPage.setWizard(this);
		addPage(parameterPage);
 
		// give ISVs a chance to add their own pages after Properties page
		ExtensionPointManager mgr = ExtensionPointManager.getInstance();
		ISVPropertiesManager pmgr = mgr.getISVPropertyManager();
		IWizardPage[] pages = pmgr.createSRCPFWizardPages();
		// Pages added here follow the parameter page; a zero-length array adds nothing.
		for (int i=0;i<pages.length;i++)
		{
			addPage(pages[i]);
		}
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		
		createdFolder = mainPage.hackCreateNewFolder();
		// A null folder makes finish return false, which in JFace keeps the wizard open and skips
		// property generation.
		if (createdFolder==null) return false;
		
		performWorkspaceModifyOperation();
		
		// Runs after the workspace operation, so the folder is revealed with its properties
		// already written.
		selectReveal(createdFolder);
		
		return true;
	}

	public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) 
	{
		generateProperties(createdFolder, monitor);
		AbstractISeriesResource res = ISeriesModelUtil.findISeriesResource(createdFolder);
		// When the folder has no iSeries model resource, ISV pages are not notified.
		if (res!=null)
			notifyISVPages(res);
	}

	/**
	 * Generate the properties file in the new SRCPF directory
	 */
	private void generateProperties(IFolder folder, IProgressMonitor monitor)
	{
		Properties srcpfProperties = getCachedProperties();
		// The cached properties are changed in place before the factory for the folder's project
		// writes them into the folder.
		processProperties(srcpfProperties);
		PropertiesFactoryFactory.getPropertiesFactory(folder.getProject()).generatePropertyModel(folder, monitor, srcpfProperties);
	}
	
	private void processProperties(Properties srcpfProperties) {
		String newDesc = srcpfProperties.getProperty("com.ibm.etools.iseries.perspective.srcpf-description");
		// Without a description key the properties are left untouched.
		if (newDesc==null){return;}
		newDesc = UIUtil.massageDescriptionString(newDesc);     
		
		srcpfProperties.setProperty("com.ibm.etools.iseries.perspective.srcpf-description", newDesc);
	}	
	
}
