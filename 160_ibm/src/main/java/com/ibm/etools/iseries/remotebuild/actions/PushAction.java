package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeRoot;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesResourceVisitor;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectRSEUtil;
import com.ibm.etools.iseries.projects.internal.events.IProjectsResourcesSynchronizedEvent;
import com.ibm.etools.iseries.projects.internal.snapshots.Snapshot;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;
import com.ibm.etools.iseries.remotebuild.RBBinaryObject;
import com.ibm.etools.iseries.remotebuild.RBMarking;
import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBResourceContext;
import com.ibm.etools.iseries.remotebuild.RBResourceDelta;
import com.ibm.etools.iseries.remotebuild.RBResourceDeltaFilter;
import com.ibm.etools.iseries.remotebuild.RBResourceDeltaVisitor;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.RBSystem;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.remotebuild.util.ExplorerUtil;
import com.ibm.etools.iseries.remotebuild.util.NavigatorUtil;
import com.ibm.etools.iseries.remotebuild.util.SelectionUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

/**
 * This class represents the superclass for all Push-style operation 
 * classes. 
 * <p>
 * Other responsibilities include prompting for the resolution of conflicts, 
 * such as when there is a physical file record length mismatch, or when 
 * the destination location already has a resource with the same name as 
 * that being copied. 
 */
public abstract class PushAction extends ResourceAction {

    //----------------------------------------------------------
    // Constants...
    //----------------------------------------------------------

    @SuppressWarnings("nls")
    public static final String copyright = "© Copyright IBM Corp. 2002, 2008.  All Rights Reserved.";
	
    private static final int Ask = 0;     // zero ==> default
    private static final int Force = 1;
    private static final int Skip = 2;

    //----------------------------------------------------------
    // Data members...
    //----------------------------------------------------------

    private int conflictAction = Ask;

    private IProgressMonitor monitor = null;

    protected abstract RBStatus checkResources( List resources );

    //----------------------------------------------------------
    // Protected methods...
    //----------------------------------------------------------

    /**
     * This method gets the name of the task to be displayed in 
     * the progress indicator during the push operation. 
     */
    protected abstract String getTaskName();
    
    /**
     * This method indicates which properties have to be 
     * set for the resource on the destination after the 
     * push completes. 
     */
    protected abstract Collection<String> getPushedProperties(RBResourceDelta delta);

    //----------------------------------------------------------
    // Public methods...
    //----------------------------------------------------------

    /**
     * set the monitor to be used by this PushAction
     * @param mon
     */
    public void setProgressMonitor(IProgressMonitor mon){
    	// When set, run uses this monitor instead of showing a busy cursor.
    	this.monitor = mon;
    }
    
    /**
     * This method runs the Push operation. 
     */
    public final void run() {
        // Reset, since the same action object can be run more than once.
        setStatus(RBStatus.OK);

        IStructuredSelection selection = getSelection();
        if (selection != null) {
        	// Editors are saved first, on the UI thread, so unsaved local edits are part of what
        	// gets pushed. syncExec waits for the save to finish.
        	final RBAction saveEditors = new SaveEditorsAction();
        	Display d = DialogUtil.getDisplay();
			d.syncExec(new Runnable() {
				public void run() {
					saveEditors.run();
				}
			
        	});
            
        	if (saveEditors.isCanceled()) {
        		setCanceled(true);
        		setStatus(RBStatus.CANCELED);
        		return;
        	}
            
            // Split selection up by project so that we only
            // connect once to each sharehost.
            List groups = SelectionUtil.groupByProject(selection);

            // collect the projects of the selection
            List<AbstractISeriesProject> projects = SelectionUtil.getProjects(groups);

            // Pre-connect to sharedhosts, and bomb if failure
            for (AbstractISeriesProject project : projects) {
                
                // All connections are made before anything is pushed. The first failure aborts the
                // whole run with nothing changed.
                RBStatus status = connect(project);
                if (!status.isOK()) {
                    setStatus(status);
                    return;
                }
            }
             
            if (getStatus().isOK()) {
            	// With a caller-supplied monitor, pushGroups runs on the caller's thread, with no
            	// busy cursor.
            	if (this.monitor != null){
            		// use the monitor provided
            		final List g = groups;
                	RBStatus status = pushGroups(g, this.monitor);
                	setStatus(status);
                	return;
            	}
            	// no monitor was provided, so run with a busy cursor
	            IWorkbench wb = PlatformUI.getWorkbench();
	            IProgressService ps = wb.getProgressService();
	            try {
	                // this line causes pushGroups(...) to be executed in a busy state.
	                final List g = groups;
	                // busyCursorWhile runs the runnable off the UI thread. This is why both
	                // conflict dialogs are opened through syncExec.
	                ps.busyCursorWhile(new IRunnableWithProgress() {
	                    public void run(final IProgressMonitor monitor)
	                    throws InvocationTargetException, InterruptedException {
	                        final RBStatus status = pushGroups(g, monitor);
	                        setStatus(status);
	                    }
	                });
	
	            }
	            catch (InvocationTargetException e) {
	                RBStatus status = RBStatus.makeUnexpectedExceptionStatus(e);
	                setStatus(status);
	            }
	            catch (InterruptedException e) {
	                RBStatus status = RBStatus.makeUnexpectedExceptionStatus(e);
	                setStatus(status);
	            }
            }
           
        }//end if selection != null
    }

    //----------------------------------------------------------
    // Private methods...
    //----------------------------------------------------------

    // do the push
    private RBStatus pushGroups( List groups, IProgressMonitor monitor ) {

        // Reset on every push run, so a "Yes to All" or "No to All" answer lasts only for this
        // run, across all its projects. With no shell no dialog can be shown, so existing contents
        // are overwritten without asking.
        conflictAction = (getShell() != null) ? Ask : Force;
        boolean refreshNavigator = false;

        // SubMonitor is a convenience class.  
        // It just does some accounting to make it easy to divide up the work.
        SubMonitor myMonitor = SubMonitor.convert(monitor, groups.size());
        myMonitor.setTaskName(getTaskName());

        // Collects the failure status of each project; the projects that succeed add nothing.
        RBStatus status = RBStatus.makeMultiStatus();
        for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
            // for each project, push all of the resources located on that project      	
            Object[] pair = (Object[])iterator.next();
            AbstractISeriesProject modelProject = (AbstractISeriesProject)pair[0];
            List modelResources = (List)pair[1];

            setStatus(RBStatus.OK);
            int n = pushProject(modelProject, modelResources, myMonitor.newChild(1));
            // getStatus() here holds what pushResources recorded for this project.
            if (!getStatus().isOK()) {
                status.addChild(getStatus());
            }
            
            // if pushed anything, and the library is included in the build 
            // list, then need to refresh the navigator.  Otherwise, refreshing 
            // the library alone is good enough.
            AbstractISeriesNativeLibrary modelLibrary = getModelLibrary(modelProject);
            if (modelLibrary != null) {
		        // n counts attempted items, including failed ones, so a run where every item
		        // failed still triggers a refresh.
		        if (n > 0) {
		            if (modelLibrary.getRemoteIncluded()) {
		                // The navigator is refreshed once, after all groups, rather than once per
		                // project.
		                refreshNavigator |= true;
		            }
		            else {
		                IQSYSLibrary rseLibrary = modelLibrary.getBaseISeriesLibrary();
		                ExplorerUtil.refresh(rseLibrary);
		            }
		        }
            }
        }

        if (refreshNavigator) {
            NavigatorUtil.refresh(groups);
        }
        myMonitor.done();
        return status;
    }

    // do the push in this single project
    // returns number of resources processed
    private int pushProject( AbstractISeriesProject modelProject, List modelResources, IProgressMonitor monitor ) {
        // A project without a connection is skipped, and 0 is returned.
        IBMiConnection connection = ISeriesProjectRSEUtil.getAssociatedConnection(modelProject);
        int n = 0;
        if (connection != null) {
            // create a new context, so no name-->resource mappings from any other context
            // will be found.
            RBResourceContext context = new RBResourceContext();

            // get the resources in the context
            RBProject project = (RBProject)RBResource.makeFrom(modelProject, context);

            RBSystem system = project.getSystem();
            // Setting canceled also makes each later project's push loop stop before its first
            // item.
            if (system != null) { // protect against problems connecting
                for (Iterator iterator = modelResources.iterator(); iterator.hasNext();) {
                    AbstractISeriesResource modelResource = (AbstractISeriesResource)iterator.next();
                    // Only local resources enter the context, so remote-only selections are never
                    // pushed. The local resources below a selected one (a source file's members)
                    // enter it too, to be pushed with it.
                    if ( modelResource.getIsLocal())
                        RBResource.makeFrom(modelResource, context);
                    modelResource.accept(new IISeriesResourceVisitor() {
                        public boolean visit(AbstractISeriesResource resource) {
                            if (resource.getIsLocal()) RBResource.makeFrom(resource, context);
                            return true;
                        }
                    });
                }
                
                n = pushResources(system, project, monitor);
            }
            else{
                setCanceled(true);
            }  
        }
        return n;
    }

    // do the push - returns the number of resources processed
    private int pushResources( RBSystem system, RBProject project, IProgressMonitor monitor ) {
    	
       	String taskName = "";
        // 100 ticks: 10 for the library lookup and 10 for the snapshot load. The rest is reset to
        // one tick per item once the item count is known.
        SubMonitor myMonitor = SubMonitor.convert(monitor, taskName, 100);

        
        RBStatus status = RBStatus.OK;

        // initial marking...
        IProject baseProject = (IProject)project.getBaseResource();
        int aspNumber = 0;// default to 0
        
       	IQSYSLibrary remoteLibrary = project.getAssociatedLibrary(myMonitor.newChild(10));
       	if(remoteLibrary == null){
       		aspNumber = 1; // if this cannot be retrieved by this point, default to *SYSBASE
       	}
       	else{
       		// The ASP number picks which snapshot is loaded. The same number is used when saving
       		// it below.
       		aspNumber =  remoteLibrary.getAuxiliaryStoragePool();
       	}
        
        Snapshot snapshot = Snapshot.load(baseProject, aspNumber, true, myMonitor.newChild(10));
        // The delta compares the current project with the last saved snapshot.
        RBResourceDelta projectDelta = RBResourceDelta.makeDelta(project, snapshot.getRoot());

        // ask subclass to mark the resources
        markResources(projectDelta);

        // filter-out resources of interest
        RBResourceDeltaFilter filter = new RBResourceDeltaFilter() {
            public boolean accept( RBResourceDelta d ) {
                RBMarking marking = d.getIntentMarking();
                // A subclass must set pushVerify or pushCreate on every item it wants pushed.
                // Content or property marks alone are filtered out here.
                return marking.pushVerify || marking.pushCreate;
            }
        };
        myMonitor.worked(5);
        List deltaItems = projectDelta.apply(filter);

        // number of resources processed
        // set this value before returning !!!!
        int n = 0;

        // initialize progress...
        myMonitor.setWorkRemaining(deltaItems.size());

        // if all resources pushed so far...
        if (status.isOK()) {

            // create event
            IProjectsResourcesSynchronizedEvent event = IProjectsResourcesSynchronizedEvent.make();

            // push all accepted resources...
            status = RBStatus.makeMultiStatus();
            // Cancel is checked before each item; the item in progress always finishes.
            for (Iterator iterator = deltaItems.iterator(); iterator.hasNext() && !isCanceled();) {

                RBResourceDelta deltaItem = (RBResourceDelta)iterator.next();

                String resourceName = deltaItem.getRemoteName();
                myMonitor.subTask(resourceName);
                
                // push it
                RBStatus pushStatus = RBStatus.OK;

                // sync up the nametypes - and ensure that the member doesn't already exist
                RBResource resource = deltaItem.getResource();
                if (resource instanceof RBMember) {
                    RBMember member = (RBMember) resource;
                    pushStatus = member.checkNameAndType();
                } else if (resource != null) {
                    pushStatus = resource.checkName();
                }
                
                if(pushStatus.isOK()){
                	pushStatus = pushResource(deltaItem, system);
                	if (pushStatus.isOK()) {
                		// Only successful items are added, so the event fired below lists just
                		// what was pushed.
                		IResource r = resource.getBaseResource();
                		event.addResource(r);
                	}
                }

                // on failure...
                if (!pushStatus.isOK()) {

                    // tack-on the failure to any previous successes...
                    if (!system.getConnection().isConnected()) {
                        // disconnect situation -- fail next
                        pushStatus = new RBStatus(
                            pushStatus.getCode(), NLS.bind(QSYSResources.MSG_CONNECT_FAILED, system.getConnection().getConnectionName()), "", //$NON-NLS-1$
                            deltaItem.getResource().getModelResource());
                        // After a lost connection, one error naming the connection is recorded and
                        // the loop stops, rather than failing every remaining item.
                        status.addChild(pushStatus);
                        break;
                    }
                    else{
                        // ordinary situation
                        pushStatus = new RBStatus(pushStatus.getCode(), pushStatus.getMessage(), pushStatus
                            .getSystemMessage().getLevelTwoText(), deltaItem.getResource().getModelResource());
                        status.addChild(pushStatus);
                    }
                }
                // A cancel from the monitor is turned into a cancel of the action; the loop ends
                // at its next check.
                if ( myMonitor.isCanceled()){
                    setCanceled(true);
                }
                myMonitor.worked(1);
                n++;
            }//end for each deltaItem

            // fire the successful change event 
            event.fire();

        }//end if everything OK
        
        if (monitor != null){
        	monitor.done();
        }
        
        // merge state into the snapshot
        SnapshotRecord root = projectDelta.merge();
        // The snapshot is saved even after failures or a cancel, with the same ASP number it was
        // loaded with.
        snapshot = Snapshot.create(baseProject, aspNumber, root);
        snapshot.save();

        // record status for upstream diagnostics
        setStatus(status);

        // return count of folders/files processed
        return n;
    }//end pushResources

    
    private AbstractISeriesNativeLibrary getModelLibrary( AbstractISeriesProject modelProject ) {
        AbstractISeriesNativeRoot root = modelProject.getNativeRoot();
        List libraries = root.getNativeLibraries();
        AbstractISeriesNativeLibrary library = null;
        if (!libraries.isEmpty()) {
            // Only the first native library of the project is used; with none, null is returned
            // and no refresh is done.
            library = (AbstractISeriesNativeLibrary)libraries.get(0);
        }
        return library;
    }

    // push this resource
    private RBStatus pushResource( RBResourceDelta delta, RBSystem system ) {
        // overall status for this push
        RBStatus status = RBStatus.OK;

        // what we want to do
        RBMarking intent = delta.getIntentMarking();

        // record actual operations
        RBMarking actual = new RBMarking();

        // have access to current model resource...
        RBResource resource = delta.getCurrent();

        // does it already exist ?
        if (resource.existsOn(system)) {
            // pushCreate stays false, so an intended content push is first checked for a conflict.
            actual.pushVerify = true;
        }

        // doesn't already exist, so needs to be created...
        else {

            // try to create it...
            status = resource.createOn(system);
            // verified and created only if the create succeeded
            actual.pushVerify = actual.pushCreate = status.isOK();
        }

        // resolve possible property mismatches...
        if (status.isOK()) {

            // (at least one intended properties operation)?
            if (intent.pushProperties) {

                // Each step runs only while every earlier step succeeded. The first failure stops
                // the rest, and actual records only the steps that completed.
                status = resolvePropertiesConflict(resource, system);
            }
        }

        // resolve possible contents overwrites...
        if (status.isOK()) {

            // (at least one intended content operation, and it didn't create it)?
            if (intent.pushContents && !actual.pushCreate) {

                // A resource created just above has nothing to overwrite, so only a pre-existing
                // one is checked.
                status = resolveContentsConflict(resource, system);
            }
        }

        // push contents to overwrite contents already existing...
        if (status.isOK()) {

            // (at least one intended content operation)?
            if (intent.pushContents) {

                status = resource.pushContentsTo(system);
                actual.pushContents = status.isOK();
            }
        }

        // push properties to overwrite properties already existing...
        if (status.isOK()) {

            // (at least one intended properties operation)?
            if (intent.pushProperties) {

                Collection<String> propertyNames = getPushedProperties(delta);
                status = resource.pushPropertiesTo(system, propertyNames);
                actual.pushProperties = status.isOK();
            }
        }

        // push source type to overwrite source type already existing...
        if (status.isOK()) {

            // (at least one intended source type operation)?
            if (intent.pushSourceType) {

                status = resource.pushSourceTypeTo(system);
                actual.pushSourceType = status.isOK();
            }
        }

        // a skipped conflict counts as success; clean up temporary OAR files...
        if (status.getCode() == 3211) {

            // A content conflict that was skipped reaches here with that same conflict code. It is
            // turned into OK so the item is not reported as failed. Every later step was already
            // skipped because the status was not OK, so the marking records no content push.
            status = RBStatus.OK;

            // if it's this specific kind of resource...
            if (resource instanceof RBBinaryObject) {

                // get the common location folder
                IPath tempPath = new Path(((RBBinaryObject)resource).getLocation());
                // Temporary files are cleaned in the folder that holds the object, not at the
                // object path itself. For example, a location of /tmp/work/OBJ1 gives the folder
                // /tmp/work.
                File tempFolder = tempPath.removeLastSegments(1).toFile();
                ISeriesNativeObjectUtil.deleteTempOarFiles(tempFolder);
            }
        }

        // organize results...
        delta.addActualMarking(actual);

        return status;
    }

    // the given resource exists on the given system.
    // decide whether or not to overwrite it.
    private RBStatus resolveContentsConflict( RBResource resource, RBSystem system ) {

        RBStatus status = RBStatus.OK;

        // Force ==>
        if (conflictAction == Force) {
            // Force does not even call checkContentsOn, so no check is made on the system.
            return status;
        }

        status = resource.checkContentsOn(system);
        if (status.isOK()) {
            return status;
        }

        // only content conflicts are resolved below...
        if (status.getCode() != 3211) {
            // Any other failure of the check passes through unchanged and fails this item.
            return status;
        }

        // Skip ==>
        if (conflictAction == Skip) {
            // The conflict status is returned as is; pushResource maps it to OK, so the item is
            // skipped and not failed.
            return status;
        }

        // default == Ask...
        status = showContentsConflictDialog(resource, status);
        return status;
    }

    // runs the dialog on the UI thread
    private RBStatus showContentsConflictDialog( final RBResource resource, RBStatus status ) {

        // A one-element array, because the anonymous Runnable cannot assign a local. syncExec
        // blocks until the dialog closes, so holder[0] holds the answer when read below. It starts
        // as the conflict status, which the "No" answers leave in place.
        final RBStatus[] holder = { status };

        Runnable runnable = new Runnable() {

            public void run() {

                String name = resource.getRemoteName();

                // prepare dialog...
                String dialogTitle = RBStrings.Conflict_title;
                String message_1 = NLS.bind(RBStrings.Conflict_item, name);
                String message_2 = NLS.bind(RBStrings.Conflict_item_message, name);
                String message = message_1 + "\n\n" + message_2; //$NON-NLS-1$

                String[] labels = { IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL, IDialogConstants.NO_LABEL,
                    IDialogConstants.NO_TO_ALL_LABEL, IDialogConstants.CANCEL_LABEL };
                int defaultIndex = 0;

                // open dialog...
                MessageDialog dialog = new MessageDialog(getShell(), dialogTitle, null, message, MessageDialog.QUESTION, labels,
                    defaultIndex);
                int choice = dialog.open();

                switch( choice ) {

                    // Overwrite this one
                    case 0:
                        // "Yes" and "No" keep Ask, so the next conflict prompts again. The "to
                        // All" answers store Force or Skip for the rest of this run.
                        conflictAction = Ask;
                        holder[0] = RBStatus.OK;
                        break;

                    // Overwrite all
                    case 1:
                        conflictAction = Force;
                        holder[0] = RBStatus.OK;
                        break;

                    // Do not overwrite this one
                    case 2:
                        // Leaving holder[0] as the conflict status makes pushResource skip the
                        // content push and then treat the item as done.
                        conflictAction = Ask;

                        //conflict is OK by skipping
                        break;

                    // Do not overwrite all
                    case 3:
                        conflictAction = Skip;

                        //conflict is OK by skipping
                        break;

                    // Cancel everything
                    default:
                        // Cancel, and a dialog closed without a button, both cancel the whole run.
                        // holder keeps the conflict status, so nothing more is pushed for this
                        // item. The loop in pushResources stops before the next item.
                        setCanceled(true);
                }
            }//end run
        };//end runnable

        // execute
        Display.getDefault().syncExec(runnable);

        return holder[0];
    }//end showContentsConflictDialog


    // the given resource exists on the given system.
    // decide whether or not to overwrite some of its properties.
    private RBStatus resolvePropertiesConflict( RBResource resource, RBSystem system ) {

        RBStatus status = resource.checkPropertiesOn(system);

        // fixing a record length mismatch...
        if (status.getCode() == 3213) {

            // show conflict dialog...
            Object[] errorData = status.getObjects();
            // errorData must hold the host length first and the local length second, both as
            // Integer, or the cast fails.
            String hostRecordLength = ((Integer)errorData[0]).toString();
            String localRecordLength = ((Integer)errorData[1]).toString();
            // The record length mismatch is only shown as a warning. The dialog always returns OK,
            // so the property push below still goes ahead.
            status = showPropertiesConflictDialog(resource, hostRecordLength, localRecordLength);
        }

        // display any unexpected conditions
        else if (!status.isOK()) {
            // Other failures are shown and returned, so this item is pushed neither for contents
            // nor for properties.
            showStatusMessage(status);
        }

        return status;
    }

    // runs the dialog on the UI thread
    private RBStatus showPropertiesConflictDialog( final RBResource resource, final String hostRecordLength, final String localRecordLength ) {
        Runnable runnable = new Runnable() {
            public void run() {

                String name = resource.getQSYSName();

                // prepare dialog...
                String dialogTitle = RBStrings.RcdlenConflict_title;
                String message_1 = NLS.bind(RBStrings.RcdlenConflict_item, name);
                String message_2 = NLS.bind(RBStrings.RcdlenConflict_message, new Object[] {
                    name,
                    hostRecordLength,
                    localRecordLength });
                String message = message_1 + "\n\n" + message_2; //$NON-NLS-1$

                // display mismatch...
                MessageDialog.openWarning(getShell(), dialogTitle, message);
            }
        };

        // execute
        Display.getDefault().syncExec(runnable);

        // OK == default
        return RBStatus.OK;
    }

    // set parent to ON for verification
    protected final void verifyAncestors( final RBResourceDelta delta ) {

        // Starts at the parent, so the given delta's own marking is left unchanged.
        RBResourceDelta d = delta.getParent();
        for (; d != null; d = d.getParent()) {
            RBMarking marking = d.getIntentMarking();
            marking.pushVerify = true;
        }
    }

    // for each descendant branch...
    protected final void markDescendants( final RBResourceDelta delta, final RBMarking marking ) {

        // Each descendant gets its own copy of the marking, so no two deltas share one marking
        // object. The starting delta is excluded.
        RBResourceDeltaVisitor visitor = new RBResourceDeltaVisitor() {
            public boolean visit( RBResourceDelta d ) {

                // (not the top-most branch)?
                if (d != delta) {
                    // merge the given marking...
                    d.addIntentMarking(marking.copy());
                }

                // looking for interesting branches (not leaves)
                return true;
            }
        };
        delta.accept(visitor);
    }

    protected abstract void markResources( RBResourceDelta delta );
}
