package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.extensions.ExtensionPointManager;
import com.ibm.etools.iseries.perspective.internal.extensions.ISVPropertiesManager;
import com.ibm.etools.iseries.perspective.internal.ui.UIUtil;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;

import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Wizard for creating a new iSeries Project Perspective Member.
 */
public class NewISeriesMemberWizard extends AbstractISeriesPerspectiveWizard {

	////////////////////////////////////////////////////////////////
	// Constants.
	////////////////////////////////////////////////////////////////

	public static final String Copyright         = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";  //$NON-NLS-1$

	////////////////////////////////////////////////////////////////
	// Member fields.
	////////////////////////////////////////////////////////////////

	private NewMemberMainPage  mainPage           = null;
	private NewMemberParameterPage parameterPage = null;
	private IFile              createdFile        = null;


	////////////////////////////////////////////////////////////////
	// Methods.
	////////////////////////////////////////////////////////////////


	/**
	 * Method NewISeriesMemberWizard
	 */
	public NewISeriesMemberWizard() {
		super();
		setWindowTitle(IPStrings.ISeriesWizard_New_SourceMember_title);
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		super.addPages();
		mainPage = new NewMemberMainPage(getSelection());
		mainPage.setWizard(this);
		addPage(mainPage);

		// The parameter page is linked to the main page, so the main page has to be created first.
		// Pages contributed by other plugins come after the built-in ones.
		parameterPage = new NewMemberParameterPage();
		parameterPage.setWizard(this);
		parameterPage.setNewMemberMainPage(mainPage);
		addPage(parameterPage);

		ISVPropertiesManager propertyManager =
			ExtensionPointManager.getInstance().getISVPropertyManager();
		IWizardPage[] isvPages = propertyManager.createMemberWizardPages();
		for (int i=0;i<isvPages.length;i++)
			addPage(isvPages[i]);
	}

	/**
	 * Method performFinish.
	 *
	 * @see IWizard.performFinish
	 */
	public boolean performFinish() {
		// Create the new resource (the member).
		createdFile = mainPage.hackCreateNewFile();

		// Returning false keeps the wizard open when the member could not be created.
		if (createdFile == null) {
			return false;
		}

		// createdFile must be set before the workspace operation below, because that operation
		// reads the field. Failures inside it are shown in a dialog but do not stop the finish.
		Util.logIFileEncoding(createdFile, getClass());

		// Generate the properties and notify the ISV pages within one workspace operation.
	  	performWorkspaceModifyOperation(); // creates properties

		// Highlight the new file in the project explorer view (new)
		selectReveal(createdFile);			// highlights new file

		// Now open up the new file in the editor...
		IWorkbenchWindow window = getWorkbench().getActiveWorkbenchWindow();
		try {
			IWorkbenchPage page = window.getActivePage();
			if (page !=  null) {
				IEditorRegistry registry = PlatformUI.getWorkbench().getEditorRegistry();
				IEditorDescriptor editorDescriptor = registry.getDefaultEditor(createdFile.getName());
                String editorID;
                if (editorDescriptor != null) {
                    editorID = editorDescriptor.getId();
                } else {
                    // This fallback editor ID is used when no default editor is registered for the
                    // file name.
                    editorID = "com.ibm.etools.systems.editor"; //$NON-NLS-1$
                }
                page.openEditor(new FileEditorInput(createdFile), editorID);
			}
		}
		catch (PartInitException e) {
            // An editor that fails to open is reported, but the finish still succeeds because the
            // member already exists.
            DialogUtil.showInternalError(getShell(), e);
		}

		return true;
	}


    /**
     * Generate the Properties file which describes the new resource.
     * @param file file corresponding to the resource for which to generate
     *   properties.
     */
    private void generateProperties(IFile file, IProgressMonitor monitor) {
        // processProperties edits the cached properties in place before the property model is
        // generated from them.
        Properties memberProperties = getCachedProperties();
        processProperties(memberProperties);
        PropertiesFactoryFactory.getPropertiesFactory(file.getProject()).generatePropertyModel(file, monitor, memberProperties);
    }

	/**
	 * Generates the member's properties and notifies the ISV pages.
	 */
    public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) {
		// Note that the resource got added as a part of hackCreateNewFile().
        generateProperties(createdFile, monitor);

        // The ISV pages are notified only when the new file maps to a model resource.
        AbstractISeriesResource member = ISeriesModelUtil.findISeriesResource(createdFile);
        if (member != null) {
            notifyISVPages(member);
        }
    }


	/**
	 * Processing of properties.
	 */
	private void processProperties(Properties memberProperties) {
		String newDescription = memberProperties.getProperty("com.ibm.etools.iseries.perspective.member-description"); //$NON-NLS-1$
		// Without a description the properties are left unchanged; otherwise the cleaned text
		// replaces the original under the same key.
		if (newDescription == null) return;
		newDescription = UIUtil.massageDescriptionString(newDescription);
		memberProperties.setProperty("com.ibm.etools.iseries.perspective.member-description", newDescription);  //$NON-NLS-1$
	}


}
