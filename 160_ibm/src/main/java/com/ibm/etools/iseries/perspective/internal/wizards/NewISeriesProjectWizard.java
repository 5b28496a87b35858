/*
 * Builds a wizard that creates a new iSeries project. addPages sets up a main page, a properties
 * page and any pages contributed by extensions. On finish, createNewProject runs
 * doPerformWorkspaceModifyOperation through the inherited workspace-modify wrapper. That method
 * reads the location and project handle from the main page, builds a project description, and
 * creates the project with the cached properties. The created project is held in a field shared by
 * createNewProject, performFinish and getProject, so a later finish reuses it instead of creating
 * it again.
 */
package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.extensions.ExtensionPointManager;
import com.ibm.etools.iseries.perspective.internal.extensions.ISVPropertiesManager;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * Wizard for creating a new iSeries Project Perspective Project.
 */
public class NewISeriesProjectWizard extends AbstractISeriesPerspectiveWizard {

	////////////////////////////////////////////////////////////////
	// Constants.
	////////////////////////////////////////////////////////////////

    public static final String COPYRIGHT =
        "\u00a9 Copyright IBM Corp 2002, 2006.  All Rights Reserved.";  //$NON-NLS-1$

	////////////////////////////////////////////////////////////////
	// Member fields.
	////////////////////////////////////////////////////////////////

	private NewProjectMainPage       projectMainPage       = null;
	private NewProjectPropertiesPage projectPropertiesPage = null;
	private ISVPropertiesManager     propertyManager       = null;
    /**
     * Set only inside doPerformWorkspaceModifyOperation. It stays null while no creation has
     * succeeded, which lets createNewProject try again on the next finish.
     */
    private AbstractISeriesProject iSeriesProject       = null;


	////////////////////////////////////////////////////////////////
	// Methods.
	////////////////////////////////////////////////////////////////

	/**
	 * Method NewISeriesProjectWizard
	 */
	public NewISeriesProjectWizard() {
		super();
		setWindowTitle(IPStrings.ISeriesWizard_New_Project_title);
		setNeedsProgressMonitor(true);
	}

	/**
	 * @see Wizard#addPages()
	 */
	public void addPages() {
		super.addPages();
		projectMainPage = new NewProjectMainPage();
		projectMainPage.setWizard(this);
		addPage(projectMainPage);

		projectPropertiesPage = new NewProjectPropertiesPage();
		projectPropertiesPage.setWizard(this);
		addPage(projectPropertiesPage);

		// Give other plugins the chance to add some UI Pages.
		propertyManager =
			ExtensionPointManager.getInstance().getISVPropertyManager();

		// Contributed pages are appended after the two built-in pages, so the page order is main
		// page, properties page, then extension pages.
		IWizardPage[] isvPages = propertyManager.createProjectWizardPages();
		for (int i=0;i<isvPages.length;i++)
			addPage(isvPages[i]);
	}

	/************************************************************/
	/**
	 * @see IWizard#performFinish()
	 */
	public boolean performFinish() {
        // Null means the operation failed, was cancelled, or produced no project. Returning false
        // then keeps the wizard open.
        AbstractISeriesProject realISeriesProject = createNewProject();
        if (realISeriesProject == null) {
            return false;
        }
        IProject baseProject = realISeriesProject.getBaseIProject();

        // A non-null model object is not enough; the underlying workspace project must also exist
        // before the wizard reports success.
        if ((baseProject != null) && (baseProject.exists())) {
        	// Switch to the perspective configured for this wizard, if any.
        	IConfigurationElement conf = super.getConfigurationElement();
        	// Uses the configuration element recorded by setInitializationData to choose the
        	// perspective to switch to.
        	BasicNewProjectResourceWizard.updatePerspective(conf);

           // Also highlight the new project in the project explorer view
            ISeriesModelUtil.selectRevealInISeriesProjectView(realISeriesProject, false);

          return true;
        } else {
            return false;
        }
	}

    /**
     * Creates the project, unless it has already been created,
     * and returns it.
     */
    private AbstractISeriesProject createNewProject() {
        // Guards against creating the project twice if finish is pressed again after an earlier
        // success.
        if (iSeriesProject == null) {
		    performWorkspaceModifyOperation();
        }
		return iSeriesProject;
    }

    /**
	 * @see AbstractISeriesPerspectiveWizard#doPerformWorkspaceModifyOperation(IProgressMonitor)
	 */
    public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) throws SystemMessageException {
        IPath defaultPath = Platform.getLocation();
        // Both values come from the main page, so that page must have been added and filled in
        // before this runs.
        IPath newPath = projectMainPage.getLocationPath();
        IProject project = projectMainPage.getProjectHandle();

        // The default location is represented by a null location.
        if (newPath.equals(defaultPath)) {
        	newPath = null;
        }

        // Build the IProjectDescription (with location set)
        IWorkspace workspace = ResourcesPlugin  .getWorkspace();
        IProjectDescription description =
            workspace.newProjectDescription(project.getName());
        // With a null location the project goes in the workspace default. For example, keeping the
        // workspace root path makes newPath equal defaultPath, so it becomes null.
        description.setLocation(newPath);

        // Create the project with its cached properties.
        iSeriesProject = ISeriesProjectUtil.createISeriesProject(description,
        		                                       project, getCachedProperties(), monitor);

        // Extension pages get the new project only after creation, within the same workspace
        // operation.
        if (iSeriesProject != null) {
            notifyISVPages(iSeriesProject);
        }
    }

	/**
	 * Method getProject.
	 * @return AbstractISeriesProject
	 */
	public AbstractISeriesProject getProject() {
		// Returns null until a finish has created the project.
		return iSeriesProject;
	}

}
