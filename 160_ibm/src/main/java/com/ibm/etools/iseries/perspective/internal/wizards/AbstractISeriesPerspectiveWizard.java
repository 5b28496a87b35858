package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.etools.iseries.perspective.internal.util.IWorkspaceModifyOperationInstance;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.ui.AbstractISVWizardPage;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.projects.ProjectsPlugin;

import java.util.Properties;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Base class for wizards in the iSeries Project Perspective.
 */
public abstract class AbstractISeriesPerspectiveWizard extends Wizard implements INewWizard, IExecutableExtension {

	////////////////////////////////////////////////////////////////
	// Constants.
	////////////////////////////////////////////////////////////////

	public static final String Copyright        = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";  //$NON-NLS-1$

	////////////////////////////////////////////////////////////////
	// Member fields.
	////////////////////////////////////////////////////////////////

	private IStructuredSelection selection;
	private IWorkbench           workbench;
	private IConfigurationElement configElement = null;
	private Properties cachedKeyValues = new Properties();


	////////////////////////////////////////////////////////////////
	// Methods.
	////////////////////////////////////////////////////////////////

	/**
	 * Method init
	 *
	 * @param selection The current selection that this wizard is running in the context of.
	 * @param workbench The workbench that this wizard is running in.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The workbench calls init before addPages, so subclasses may read the selection there, as
		// the member wizard does.
		this.workbench = workbench;
		this.selection = selection;
	}

	/**
	 * Convenience method for subclasses to get at the current selection
	 *
	 * @return the current selection the user had selected when invoking this wizard
	 */
	public IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * Convenience method for subclasses to get the Workbench from which this wizard
	 *   is being invoked.
	 *
	 * @return the Workbench from which this wizard is being invoked
	 */
	public IWorkbench getWorkbench() {
		return workbench;
	}

    /**
     * @see IExecutableExtension#setInitializationData(IConfigurationElement,String,Object) IExecutableExtension#setInitializationData(IConfigurationElement,String,Object)
     */
    public void setInitializationData(IConfigurationElement cfig, String propertyName, Object data) {
        // Only the configuration element is kept; propertyName and data are ignored.
        configElement = cfig;
    }

    /**
     * Get the configuration element, as provided by setInitializationData.
     * @return The configuration element.
     */
    protected IConfigurationElement getConfigurationElement() {
        return configElement;
    }
	/**
	 * Cache a property which will be used during performFinish to visually
	 * UI the initial state of the Wizard.
	 */
    public void cacheProperty(String key, String value) {
    	// Properties rejects null values, so a null is logged and skipped rather than stored, and
    	// any earlier value for the key stays.
    	if (value == null) {
    		ProjectsPlugin.out.logError("Tried to cache null property " + key + " in iSeries Wizard", null);
    		return;
    	}
    	cachedKeyValues.setProperty(key, value);
    }

    /**
     * Get all cached key-value pairs, as added by cacheProperty.
     */
    protected Properties getCachedProperties() {
    	// This returns the live cache, not a copy, so a caller that changes it changes what later
    	// steps see.
    	return cachedKeyValues;
    }

	/**
	 * Remove a property which will be used during performFinish to visually
	 * UI the initial state of the Wizard.
	 */
    public void removeCachedProperty(String key) {
       // A key that is not cached is ignored.
       if (cachedKeyValues.containsKey(key)) {
         cachedKeyValues.remove(key);
       }
    }

   /**
    * Reveals a resource in the iSeries project view.
    */
    public void selectReveal(IResource resource) {
        ISeriesModelUtil.selectRevealInISeriesProjectView(resource, false);
    }

    /**
     * Runs doPerformWorkspaceModifyOperation as a workspace modify operation
     * in this wizard's container, with UI and error handling.
     */
    public void performWorkspaceModifyOperation() {
        IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance() {
            public void executeOperation(IProgressMonitor monitor) throws SystemMessageException {
                doPerformWorkspaceModifyOperation(monitor);
            }
        };
        // The wizard container serves as the runnable context, and no message ID is passed for the
        // internal-error dialog. Subclasses call setNeedsProgressMonitor(true) so the container
        // can show progress.
        Util.performWorkspaceModifyOperationWithUI(getContainer(), operation, null, getShell());
    }

    /**
     * Convenience method for subclasses to customize the performWorkspaceModifyOperation
     */
    public abstract void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) throws SystemMessageException;


    /**
     * Give the AbstractISVWizardPages items a chance to react to a resource
     *  being created.  If the iSeriesResource is null, this routine does nothing.
     * @param iSeriesResource resource or resource container that was just created.
     */
    public void notifyISVPages(AbstractISeriesResource iSeriesResource) {
    	if (iSeriesResource == null) return;
     	IWizardPage[] wizardPages = getPages();
    	for (int i = 0; i < wizardPages.length; i++) {
     		// Each page is isolated: a failure is logged and the remaining pages are still
     		// notified. Pages that are not AbstractISVWizardPage instances are skipped.
     		try {
     			if (wizardPages[i] instanceof AbstractISVWizardPage) {
     				((AbstractISVWizardPage) wizardPages[i]).resourceCreated(iSeriesResource);
     			}
     		} catch (Exception e) {
     			Util.logInternalError(e, null);
     		}
    	}
    }
}
