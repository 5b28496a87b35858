package com.ibm.etools.iseries.perspective.rse.actions;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.actions.OpenProjectWizardAction;
import com.ibm.etools.iseries.perspective.internal.model.util.ISeriesUtil;
import com.ibm.etools.iseries.perspective.internal.ui.QuestionDialog;
import com.ibm.etools.iseries.perspective.internal.util.Answer;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.MessageUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectUtil;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * This action is an action delegate specific to the native iSeries subsystem
 * and creates an iSeries project for a selected iSeries Library.
 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesProject
 * @see org.eclipse.ui.IObjectActionDelegate
 */
public class RSECreateISeriesProjectAction extends QSYSSystemBaseAction implements IObjectActionDelegate
{    
    
    public static final String COPYRIGHT = "© Copyright Acme Systems 2002, 2006.  All Rights Reserved."; //$NON-NLS-1$
    /**
     * Constructor of the action delegate. 
     * @param shell the parent shell for this action's user interface artifacts.
     */

    public RSECreateISeriesProjectAction(Shell shell)
    {
        super(Messages.RSECreateISeriesProjectAction_name, Messages.RSECreateISeriesProjectAction_tooltip ,shell);
    }

    /**
     * Constructor of the action delegate. 
     */
    public RSECreateISeriesProjectAction() {
        super(Messages.RSECreateISeriesProjectAction_name, Messages.RSECreateISeriesProjectAction_tooltip, (Shell)null);
    }

    /**
     * Called when the selection changes.
     * Provided to satisfy IActionDelegate requirement
     */
    public void selectionChanged(IAction action, ISelection selection) 
    {
        // Stored for run(); getSelectedLibraries later casts it to IStructuredSelection.
        setSelection(selection);
    }

    /**
     * Called when this action is run. 
     * Provided to satisfy IObjectActionDelegate requirement.
     */
    public void run(IAction action) 
    {
        run();
    }
        
    /**
     * Sets the active part for this action and takes its shell.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
        // targetPart is expected to be non-null and to have a site with a shell.
        setShell(targetPart.getSite().getShell());
    }
    
    /**
     * Called when this action is selected.
     * Creates an iSeries project if exactly one library is selected.
     */
    public void run()
    { 
        IQSYSLibrary[] libraries = getSelectedLibraries();
        // With zero libraries or more than one, nothing happens.
        if (libraries.length == 1) {
        	IQSYSLibrary library = libraries[0];
            createISeriesProject(library, getIBMiConnection(library), getShell());
        }
    }
    
    // returns a list of selected libraries filtering out all other
    // selected types.
    private IQSYSLibrary[] getSelectedLibraries() {
        List<IQSYSLibrary> libraries = new ArrayList<IQSYSLibrary>(10);
        IStructuredSelection selection = getSelection();
    	for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
        	// Every selected element is cast to IQSYSResource before the instanceof check, so the
        	// selection must hold only IQSYSResource objects.
        	IQSYSResource resource = (IQSYSResource) iterator.next();
        	if (resource instanceof IQSYSLibrary)
                libraries.add((IQSYSLibrary)resource);
        }
        
        IQSYSLibrary[] result = new IQSYSLibrary[libraries.size()];
        libraries.toArray(result);
        return result;
    }
    
   /**
    * Create an iSeries project from the given library
    * 
    * @param iLib the library to create the project for
    * @param iConn the connection of the library
    * @param shell the parent shell for dialogs
    * @return the created or chosen iSeries project, or null
    */
  public AbstractISeriesProject createISeriesProject(IQSYSLibrary iLib, IBMiConnection iConn, Shell shell) {

    	AbstractISeriesProject result = null;
    	SystemMessage question = null;
    	String projectName = null;

    	// These properties are both the search key for existing projects and the properties of any
    	// project created below.
    	Properties properties = AbstractISeriesProject.getISeriesProjectProperties(iConn, iLib);
    	AbstractISeriesProject[] modelProjects = getProjectsMatching(properties);
    	if (modelProjects.length > 0) {
    		// When several projects match, only the first is used.
    		result = modelProjects[0];
    		projectName = result.getBaseIProject().getName();
    		// if a compatible project already exists, ask whether to use the wizard instead
    		String libraryName = properties.getProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
    		String hostName = properties.getProperty("com.ibm.etools.iseries.perspective.host-name"); //$NON-NLS-1$
    		// Order must match the message placeholders: project name, host name, library name.
    		Object[] vars = new Object[] {
    				projectName, hostName, libraryName };
    		question = MessageUtil.bind("IPSP0009",  //$NON-NLS-1$
    				IPSmessages.Q_COMPATIBLE_ISERIES_PROJECT_EXISTS_USE_WIZARD, 
    				IPSmessages.Q_COMPATIBLE_ISERIES_PROJECT_EXISTS_USE_WIZARD_DETAILS, 
    				1, vars);
    	} else {
    		// otherwise if a project with the generated name already exists,
    		// ask whether to use the wizard instead
    		projectName = ISeriesUtil.makeISeriesProjectName(properties);
    		// Only a handle; exists() tells whether a project with the generated name is already
    		// in the workspace.
    		IProject project = ISeriesUtil.getProjectHandle(projectName);
    		// A project with this name exists but does not match the properties, so the user is
    		// asked instead of reusing or overwriting it.
    		if (project.exists()) {
        		Object[] vars = new Object[] {
        				projectName};
        		question = MessageUtil.bind("IPSP0008",  //$NON-NLS-1$
        				IPSmessages.Q_INCOMPATIBLE_PROJECT_EXISTS_USE_WIZARD, 
        				IPSmessages.Q_INCOMPATIBLE_PROJECT_EXISTS_USE_WIZARD_DETAILS, 
        				1, vars);
    		}
    	}
    	
    	// question stays null only if no matching project and no project with the generated name
    	// were found.
    	if (question == null) {
    		// if the project is not found, then create a new
    		// iSeries project here and name it as per the naming conventions.
    		IRunnableContext context = (IRunnableContext)PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    		result = ISeriesProjectUtil.createISeriesProject(projectName, properties, context, shell);
		   	// A null result is allowed; selectInISeriesPerspective still shows the perspective.
		   	selectInISeriesPerspective(result);
    	} else {
    		// If the user says no, result stays the matching project found above, or null in the
    		// name-clash case.
    		if (isNewProjectDesired(question, shell)) {
    			// open a project creation wizard allowing the user to enter
    			// the properties appropriate for a new project.
    			result = createProjectFromWizard(shell, properties);    			
    		}
    	}


    	return result;
    }
    
   
    /**
     * Tries an exact match first, then once more without the user name.
     */
    private static AbstractISeriesProject[] getProjectsMatching(Properties projectProperties) {

        AbstractISeriesProject[] result = AbstractISeriesProject.findISeriesProjects(projectProperties);
        if (result.length == 0) {
        	// try the match without the user name
        	if (projectProperties.containsKey("com.ibm.etools.iseries.perspective.user-name")) { //$NON-NLS-1$
            	// The clone keeps the caller's properties unchanged. The recursion stops after one
            	// level because the key is gone.
            	Properties cloned = (Properties)projectProperties.clone();
            	cloned.remove("com.ibm.etools.iseries.perspective.user-name"); //$NON-NLS-1$
        		result = getProjectsMatching(cloned);
        	}
        }
        return result;
    }
    
    
    protected static AbstractISeriesProject getFirstExistingProject(Properties projectProperties, Shell shell){
        
        AbstractISeriesProject[] iSeriesProjects = AbstractISeriesProject.findISeriesProjects(projectProperties);
        if (iSeriesProjects.length > 0)
        {
            if (shell != null) {
            String newProjectName = iSeriesProjects[0].getBaseIProject().getName();
            String libraryName = projectProperties.getProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
            String hostName = projectProperties.getProperty("com.ibm.etools.iseries.perspective.host-name"); //$NON-NLS-1$
            DialogUtil.showMessage(shell, IPSmessages.I_ISERIES_PROJECT_EXISTS, 
                    IPSmessages.I_ISERIES_PROJECT_EXISTS_DETAILS, 1,
                    new Object[] { newProjectName, libraryName, hostName });
            // The outcome of this prompt is not used; the existing project is returned regardless.
            promptForNewISeriesProject(IPSmessages.Q_COMPATIBLE_ISERIES_PROJECT_EXISTS_USE_WIZARD, null, shell);
            }
            
            return iSeriesProjects[0];
        }
        else
        {	// Didn't find a match, so try without the user name
            // Same relaxation as getProjectsMatching: drop the user name and retry once on a copy.
            if (projectProperties.containsKey("com.ibm.etools.iseries.perspective.user-name")) { //$NON-NLS-1$
            	Properties cloned = (Properties)projectProperties.clone();
            	cloned.remove("com.ibm.etools.iseries.perspective.user-name"); //$NON-NLS-1$
            	return getFirstExistingProject(cloned, shell);
            } else
            	return null;
        }
    }
    
    /**
     * Prompt the user for a new iSeries Project by opening the New iSeries Project wizard
     * @param shell the parent shell
     * @param properties the project properties the wizard starts with
     */
    private static final AbstractISeriesProject createProjectFromWizard(Shell shell, Properties properties) {
		// open a project wizard, starting with the library's connection and library
	   	OpenProjectWizardAction action = new OpenProjectWizardAction();
	   	action.setProperties(properties);
	   	action.run();
		return action.getProject();
    }

	private final static boolean isNewProjectDesired(SystemMessage question, Shell shell) {
    	boolean result = false;
         // check if the user wants to create a new project through the wizard
    	QuestionDialog dialog = new QuestionDialog(shell, question, 
    			2, false, false);
    	Answer answer = dialog.open();
    	result = answer.isYes();
    	return result;
    }
    
    private static final AbstractISeriesProject promptForNewISeriesProject(String message, Object[] vars, Shell shell)
    {
        // The message is formatted only when arguments are given; with null vars it is shown as
        // is.
        if (vars != null)
            message = NLS.bind(message, vars);
    	
        // check if the user wants to create a new project through the wizard
        int answer = DialogUtil.showQuestionDialog(shell, message, false);
        if (DialogUtil.isYes( answer))
        {
            // open a project wizard
        	OpenProjectWizardAction wizard = new OpenProjectWizardAction();
            wizard.run();
            return wizard.getProject();
        }
        else
            // simply return null
            return null;    
    }
    
    
    /**
     * Shows the iSeries project perspective and selects the given resource
     * in the iSeries project view
     * @param resource the resource that needs to be revealed
     */
    protected void selectInISeriesPerspective(AbstractISeriesResource resource) {
    	// The perspective is shown even when there is nothing to select.
    	ISeriesModelUtil.showISeriesProjectPerspective();
		if (resource == null) 
			return;
		ISeriesModelUtil.selectRevealInISeriesProjectView(resource, true);
    }
    
    /**
     * Called before run method is called so you can hide if your action doesn't apply for the given
     * current selection.
     * This implementation is always enabled.
     */
    public boolean getEnabled(Object[] selObject)
    {
    	// Always enabled; run() checks that exactly one library is selected and otherwise does
    	// nothing.
    	return true;
    }
    
}
