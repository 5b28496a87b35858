/*
 * Keeps the workspace-wide list of open projects that carry the iSeries nature, and keeps it
 * current by listening for workspace resource changes. A lazily built singleton wraps the
 * workspace root. The first call to synchronize scans every project, adds builders, validates each
 * project and schedules a background job that gives projects a default build style when they lack
 * one. It then registers the root as a resource change listener. Each change event goes first to a
 * lazily created delta handler, and then added or changed projects get their refresh stamp bumped;
 * clearInstance unregisters the listener and drops the singleton.
 */
package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.internal.resourcelisteners.ISeriesIBMiResourceDeltaHandler;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesProjectViewerManager;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesContainer;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.internal.localbuilder.IBMiModelValidator;
import com.ibm.etools.iseries.projects.internal.localbuilder.ISeriesProjectNature;
import com.ibm.etools.iseries.remotebuild.BuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.internal.BuildStyleFactory;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;

/**
 * This top-level container holds all iSeries projects and provides behavior for adding/removing
 * projects from the iSeries_Projects model view by tracking changes to the contained IWorkspaceRoot.
 */
public class ISeriesProjectRoot extends AbstractISeriesProjectRoot implements IResourceChangeListener {
	
	/**
	 * Singleton reference, created by getInstance and reset to null by clearInstance.
	 */
	private static ISeriesProjectRoot iSeriesProjectRoot = null;
			
	/**
	 * Delta handler to fire off asynchronous work on a workspace delta
	 */
	private ISeriesIBMiResourceDeltaHandler deltaHandler = null; 
	
	/**
	 * Viewer manager to track viewer adapters to the ISeriesIBMiResourceDeltaHandler.
	 */
	private ISeriesProjectViewerManager viewerManager = null; 
	
	/**
	 * Package-private constructor
	 * @param workspace Root of the workspace
	 */
	ISeriesProjectRoot(IWorkspaceRoot workspace)
	{
		// The projects list is inherited, so it is only created here when the superclass has not
		// already set it; an existing list is kept as is.
		if (projects == null) {
			projects = new Vector<AbstractISeriesProject>();
		}
		baseIWorkspaceRoot = workspace;
		super.setIsLocal(true);
	}
	
	/**
	 * Singleton ISeriesModel getInstance.
	 * @return ISeriesProjectRoot
	 */
	public synchronized static ISeriesProjectRoot getInstance()
	{

		// The method is synchronized, so concurrent first calls build only one root. Construction
		// does not scan the workspace, so the list stays empty until synchronize runs.
		if(iSeriesProjectRoot == null)
			iSeriesProjectRoot = new ISeriesProjectRoot(ResourcesPlugin.getWorkspace().getRoot());
			
		return iSeriesProjectRoot;
	}

	/**
	 * Clear the ISeriesProjectRoot instance.
	 */
	public static void clearInstance() {
		// The listener is removed before the reference is dropped so the old instance stops
		// receiving events; a later getInstance builds a fresh, unsynchronized root.
		if (iSeriesProjectRoot != null) {
			iSeriesProjectRoot.getBaseIWorkspaceRoot().getWorkspace().removeResourceChangeListener(iSeriesProjectRoot);
		}
		iSeriesProjectRoot = null;
	}

	private void initWorkspace(IWorkspaceRoot root)
	{
		IProject[] allProjects = root.getProjects();					
		IProject baseProject;
		
		for (int i=0; i< allProjects.length; i++)
		{
			baseProject = allProjects[i];
						
			// Closed projects are skipped, since a project's natures can only be queried while it
			// is open.
			if (baseProject.isOpen())
			{		
				boolean hasNature = false;
				// A failure to read the nature is logged and treated as having no nature, so that
				// project is left out of the model.
				try {
					hasNature = baseProject.hasNature("com.ibm.etools.iseries.perspective.nature"); //$NON-NLS-1$
				}
				catch (CoreException e) {
					ProjectsPlugin.logError(e);
				}				
				if (hasNature)
				{					
					
					// A failure to add builders is only logged; the project is still added to the
					// model below.
					try {
						ISeriesProjectNature.addBuilders(baseProject);
					}
					catch(CoreException e) {
						ProjectsPlugin.logError(e);
					}
					
				    ISeriesProject modelProject = new ISeriesProject(baseProject);				    			    
					projects.add(modelProject);
										
				    // Validation runs after the project is already in the list.
				    IBMiModelValidator.validateISeriesProject(modelProject);
					
				}
			}
		}
		
		// submit initializeBuildStyle
		AbstractISeriesProject[] iProjects = new AbstractISeriesProject[projects.size()];
		// The job works on this snapshot array, so later changes to the list do not alter which
		// projects it handles.
		projects.toArray(iProjects);
		// Build styles are filled in by a delayed job rather than inline. The listener that
		// follows is registered for post-change, pre-close, pre-delete and post-build events, so
		// any change made before this point is not seen.
		submitInitializeBuildStyle(iProjects);
			
		// Add our change listener to the workspace
		root.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.POST_BUILD);
		
	}
	
	/**
	 * Remove the specified project resource.
	 * @param project (IProject)
	 */
	public void removeProject(IProject project)
	{
	    // If no model resource matches the project, the list is left unchanged.
	    AbstractISeriesResource resource = 
	        AbstractISeriesResource.findISeriesResource(project, false);
	    if(resource != null)
	        projects.remove(resource);
	}
		
	/**
	 * Remove the specified project resource and return that project.
	 * @param project (IProject)
	 * @return AbstractISeriesProject
	 */
	public AbstractISeriesProject removeAndReturnProject(IProject project) {
		// The cast assumes the resource found for a project is a model project; null means nothing
		// was removed.
		AbstractISeriesResource resource = 
			AbstractISeriesResource.findISeriesResource(project, false);
		if (resource != null) {
			projects.remove(resource);
			return (AbstractISeriesProject)resource;
		}
		return null;
	}

	/**
	 * Add a project to the project root.
	 * @param project (IProject)
	 * @return AbstractISeriesProject
	 */
	public AbstractISeriesProject addProject(IProject project)
	{
		// Null, missing and closed projects give null, as do projects without the nature. A
		// CoreException while reading the nature is shown as an internal error dialog and also
		// gives null.
		if (project == null || !project.exists() || !project.isOpen())
			return null;
		try {
			if (false == project.hasNature("com.ibm.etools.iseries.perspective.nature")) //$NON-NLS-1$
				return null;
		} catch (CoreException e) {
			DialogUtil.showInternalError(null, e);
			return null;
		}
		
		// An existing entry is reused, so adding the same project twice does not grow the list.
		// The build style job is still scheduled and the project is still marked unsynchronized in
		// both cases.
		AbstractISeriesProject iSeriesProject = getISeriesProject(project);
		if (iSeriesProject == null) {
			iSeriesProject = new ISeriesProject(project);
			projects.add(iSeriesProject);
		}
		
		// submit initializeBuildStyle
		submitInitializeBuildStyle(new AbstractISeriesProject[]{iSeriesProject});
		
		iSeriesProject.setIsSynchronized(false);
		
		return iSeriesProject;
	}		
		
	/**
	 * submit to initializeBuildStyle
	 * @param projects AbstractISeriesProject[]
	 */
	private void submitInitializeBuildStyle(final AbstractISeriesProject[] projects) {
		// The job calls initializeBuildStyle on each project in order, reporting one unit of work
		// per project out of projects.length.
		WorkspaceJob job = new WorkspaceJob("initialize build styles") {
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {				
				monitor.beginTask("", projects.length); //$NON-NLS-1$
				for (int i = 0; i < projects.length; i++) {
					initializeBuildStyle(projects[i]);
					monitor.worked(1);
				}
				monitor.done();
				return Status.OK_STATUS;
			}
		};

		// Each project gets a modify rule, and the rules are combined into a MultiRule. The job
		// then waits for, and blocks, conflicting workspace operations on those projects only. It
		// runs as a system job after a 500 ms delay.
		ISchedulingRule[] projectRules = new ISchedulingRule[projects.length];
		for (int i = 0; i < projects.length; i++) {
			IProject baseProject = projects[i].getBaseIProject();
			projectRules[i] = ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(baseProject);
		}
		ISchedulingRule rule = new MultiRule(projectRules);
		job.setRule(rule);
		job.setSystem(true);
		job.schedule(500);		
	}
	
	private void initializeBuildStyle(AbstractISeriesProject project) {
		// The cast assumes makeFrom returns an RBProject for a project.
		RBProject rbProject = (RBProject) RBResource.makeFrom(project, null);				
		IBuildStyle activeBuildStyle = rbProject.getActiveStyle();
		
		// Only projects with no active style are changed. The default style's default
		// configuration is saved first, then that style is made active; projects that already have
		// an active style are left alone.
		if (activeBuildStyle == null) {		
			BuildStyleFactory factory = ProjectsPlugin.getDefault().getBuildStyleFactory();
			String styleId = BuildStyle.getDefaultStyleId();
			IBuildStyle style = factory.getStyle(styleId);
			IBuildStyleConfiguration configuration = style.getDefaultConfiguration();
			rbProject.saveConfiguration(configuration);				
			rbProject.setActiveStyle(style);
		}		
	}
	    
	/**
	 * Return the specified project resource.
	 * @param project (IProject)
	 * @return AbstractISeriesProject
	 */
	public AbstractISeriesProject getISeriesProject(IProject project) {
		// Linear search that compares base projects with equals; it returns null when no model
		// project wraps the given project.
		Iterator<AbstractISeriesProject> iter = projects.iterator();		
		AbstractISeriesProject p;
		while (iter.hasNext()) {
			p = iter.next();
			if (p.getBaseIProject().equals(project)) {
				return p;
			}
		}
		return null;
	}	
	
//	 ISeriesContainer ++++++++++++++++++++++++++++++++++++++++++++
	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesResource#getParent()
	 */
	public AbstractISeriesResource getParent() {
		// The root is the top of the model, so it has no parent.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesContainer#synchronize()
	 */
	public void synchronize()
	{
		// Locking on the instance keeps concurrent callers from rebuilding at the same time. Once
		// the root is marked synchronized, later calls return at once; otherwise the list is
		// cleared and fully rebuilt.
		synchronized (this) {
			if (super.getIsSynchronized())
				return;
			projects.clear();
			initWorkspace(baseIWorkspaceRoot);
			super.setIsSynchronized(true);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesResource#getChildren()
	 */
	public AbstractISeriesResource[] getChildren()
	{			
		// Returns a copy, so callers that change the array do not change the project list.
		AbstractISeriesProject[] iSeriesProjects = new AbstractISeriesProject[projects.size()];
		projects.copyInto(iSeriesProjects);
		return iSeriesProjects;
	}
	
	/**
	 * Debug dump of the whole model to the plugin log. It calls getInstance but not synchronize,
	 * so it prints only what the list already holds.
	 */
	public static void printFullModel(){
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("****** DUMPING MODEL ***********"); //$NON-NLS-1$
		stringBuffer.append(Util.getNewLineSeparator());
		
		ISeriesProjectRoot root = getInstance();
		for(int i=0; i<root.projects.size(); i++){
			printiSeriesResource(stringBuffer, "", root.projects.elementAt(i)); //$NON-NLS-1$
		}
		ProjectsPlugin.out.logInfo(stringBuffer.toString());
	}
	
	/**
	 * Recursive: each level adds ".." to the indent, so a project prints at "", its child at ".."
	 * and a grandchild at "....". The container check comes first, and a null children array ends
	 * that branch.
	 */
	private static void printiSeriesResource(StringBuffer stringBuffer, String indent, AbstractISeriesResource resource)
	{		
		stringBuffer.append(indent+resource.toString());
		stringBuffer.append(Util.getNewLineSeparator());
		
		if(resource instanceof AbstractISeriesContainer){
			AbstractISeriesContainer container = (AbstractISeriesContainer)resource;
						
			AbstractISeriesResource[] children = container.getChildren();
			
			if (children == null)
			{
				return;
			}
			
			for(int i=0; i<children.length; i++)
				printiSeriesResource(stringBuffer,indent+"..", children[i]); //$NON-NLS-1$
		}
		else if(resource instanceof AbstractISeriesProject){
			AbstractISeriesProject project = (AbstractISeriesProject)resource;
						
			AbstractISeriesResource[] children = project.getChildren();
						
			if (children == null)
			{
				return;
			}
			
			for(int i=0; i<children.length; i++)
				printiSeriesResource(stringBuffer,indent+"..", children[i]); //$NON-NLS-1$
		}
	}
	
//	 end ISeriesContainer ---------------------------------------------
		   
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "iSeries Projects"; //$NON-NLS-1$
	}

//	 ISeriesResource  +++++++++++++++++++++++++++++++++++++++++++++++

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesResource#getBaseIResource()
	 */
	public IResource getBaseIResource()
	{
		// The workspace root is itself a resource, so it is returned as the base resource.
		return (IResource)baseIWorkspaceRoot;
	}
		
	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesResource#getISeriesProject()
	 */
	public AbstractISeriesProject getISeriesProject()
	{
		// The root belongs to no project.
		return null;
	}
	    // end iSeriesResource ---------------------------------------------

//	 IResourceChangeListener methods ++++++++++++++++++++++++++++++++++++++++++++++
		    
	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {			 
		// The delta handler runs before the refresh stamps are bumped for the same event.
		processDelta(event);
		stampProjects(event);
	}

	/**
	 * @param event IResourceChangeEvent
	 */
	private void processDelta(IResourceChangeEvent event) {
		// Any exception from the handler is shown as an internal error dialog instead of
		// propagating back to the workspace notifier.
		try{		
			getISeriesResourceDeltaHandler().handle(event);		
		} catch(Exception e){
			DialogUtil.showInternalError(null, e);			
		}			
	}
	
	/**
	 * Debugging aid: prints path, kind and flags of every resource in the event's delta.
	 * @param event IResourceChangeEvent
	 */
	@SuppressWarnings("unused")	
	private void printDelta(IResourceChangeEvent event) {
		// Every delta in the tree is printed, because the visitor always returns true.
		IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {
			public boolean visit(IResourceDelta delta) throws CoreException {
				IResource resource = delta.getResource();
				String path = resource.getFullPath().toString();
				String kind = decodeDeltaKind(delta.getKind());
				String flags = decodeDeltaFlags(delta.getFlags());				

				System.out.printf("%s %s %s\n", path, kind, flags); //$NON-NLS-1$
				
				return true; // visit kids...
			}
		};
		
		// Pre-close and pre-delete events carry no delta, so nothing is printed for them; visitor
		// failures are ignored.
		try {
			IResourceDelta delta = event.getDelta();
			if (delta != null) {
				delta.accept(visitor);
			}
		} catch (CoreException e) {

		}
	}
	
	/**
	 * @param kind int
	 * @return String
	 */
	private String decodeDeltaKind(int kind){
		// The default branch always overwrites the initial value, so kinds that do not match a
		// case yield "UNKNOWN".
		String result = "UNDEFINED"; //$NON-NLS-1$
		switch (kind) {
		case IResourceDelta.ADDED:
			result = "ADDED"; //$NON-NLS-1$
			break;
		case IResourceDelta.REMOVED:
			result = "REMOVED"; //$NON-NLS-1$
			break;
		case IResourceDelta.CHANGED:
			result = "CHANGED"; //$NON-NLS-1$
			break;
		case IResourceDelta.ADDED_PHANTOM:
			result = "ADDED_PHANTOM"; //$NON-NLS-1$
			break;
		case IResourceDelta.REMOVED_PHANTOM:
			result = "REMOVED_PHANTOM"; //$NON-NLS-1$
			break;		
		default:
			result = "UNKNOWN"; //$NON-NLS-1$
			break;
		}
		return result;
	}
	
	/**
	 * @param flags int
	 * @return String
	 */
	private String decodeDeltaFlags(int flags) {
		// Each set flag is appended with a leading comma, and the first comma is removed at the
		// end. For example, CONTENT plus MARKERS builds ",CONTENT,MARKERS" and returns
		// "CONTENT,MARKERS", while no matching flags returns an empty string.
		StringBuilder result = new StringBuilder();
		if ((flags & IResourceDelta.CONTENT) > 0)
			result.append(",CONTENT"); //$NON-NLS-1$
		if ((flags & IResourceDelta.DERIVED_CHANGED) > 0)
			result.append(",DERIVED_CHANGED"); //$NON-NLS-1$
		if ((flags & IResourceDelta.ENCODING) > 0)
			result.append(",ENCODING"); //$NON-NLS-1$
		if ((flags & IResourceDelta.DESCRIPTION) > 0)
			result.append(",DESCRIPTION"); //$NON-NLS-1$
		if ((flags & IResourceDelta.OPEN) > 0)
			result.append(",OPEN"); //$NON-NLS-1$
		if ((flags & IResourceDelta.TYPE) > 0)
			result.append(",TYPE"); //$NON-NLS-1$
		if ((flags & IResourceDelta.SYNC) > 0)
			result.append(",SYNC"); //$NON-NLS-1$
		if ((flags & IResourceDelta.MARKERS) > 0)
			result.append(",MARKERS"); //$NON-NLS-1$
		if ((flags & IResourceDelta.REPLACED) > 0)
			result.append(",REPLACED"); //$NON-NLS-1$
		if ((flags & IResourceDelta.LOCAL_CHANGED) > 0)
			result.append(",LOCAL_CHANGED"); //$NON-NLS-1$
		if ((flags & IResourceDelta.MOVED_FROM) > 0)
			result.append(",MOVED_FROM"); //$NON-NLS-1$
		if ((flags & IResourceDelta.MOVED_TO) > 0)
			result.append(",MOVED_TO"); //$NON-NLS-1$
		if ((flags & IResourceDelta.COPIED_FROM) > 0)
			result.append(",COPIED_FROM"); //$NON-NLS-1$
		
		if(result.length() > 0) result.deleteCharAt(0);
		return result.toString();
	}
	
	/**
	 * @param event IResourceChangeEvent
	 */
	private void stampProjects(IResourceChangeEvent event){
		IResourceDeltaVisitor projectCatcher = new IResourceDeltaVisitor(){
			public boolean visit(IResourceDelta delta) throws CoreException {
				boolean visitChildren = true;
				// Only added and changed deltas are considered; removed deltas are ignored but
				// their children are still visited.
				if(delta.getKind() == IResourceDelta.ADDED || delta.getKind() == IResourceDelta.CHANGED){					
					IResource resource = delta.getResource();
					// Returning false at a project stops the descent into its files, while the
					// workspace-root delta returns true so that visiting reaches the projects.
					if(resource.getType() == IResource.PROJECT){
						IProject project = (IProject)resource;
						AbstractISeriesProject modelProject = AbstractISeriesProject.findISeriesProject(project);
						// Projects without a model entry are skipped.
						if(modelProject != null){							
							modelProject.incrementRefreshStamp();
						}
						visitChildren = false;
					}
				}
				return visitChildren;
			}
		};
		IResourceDelta delta = event.getDelta();
		// Events without a delta, such as pre-close and pre-delete, skip the stamping step.
		if(delta != null){
			try {
				delta.accept(projectCatcher);			
			} catch (CoreException e) {
				e.printStackTrace();
			}		
		}
	}
	
	// end IResourceChangeListener methods ---------------------------------------------

//	 public methods ++++++++++++++++++++++++++++++++++++++++++++++
	 public ISeriesIBMiResourceDeltaHandler getISeriesResourceDeltaHandler(){
		 // Created on first use with the shared viewer manager, so the handler and
		 // getISeriesProjectViewerManager work with the same manager instance.
		 if(deltaHandler == null)
			 deltaHandler = new ISeriesIBMiResourceDeltaHandler(getISeriesProjectViewerManager());
		 return deltaHandler;
	 }
	    
	 public ISeriesProjectViewerManager getISeriesProjectViewerManager(){
		 // Created on first use and reused afterwards.
		 if(viewerManager == null)
			 viewerManager = new ISeriesProjectViewerManager();
		 return viewerManager; 
	 }
	 
	 
//	 type constants ----------------------------------------------
	 public int getType() {
			// Returns a fixed value that does not depend on any state.
			return 1;
	 }
//	 type constants ----------------------------------------------

//	 location constants ----------------------------------------------
	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesResource#getLocationMask()
	 */
	public int getLocationMask(){
		// Returns a fixed location mask that does not depend on any state.
		return 1;
	}		
//	 location constants ----------------------------------------------
     	          	    
//	 end public methods ---------------------------------------------
}
