/*
 * Runs one numbered option, fixed at construction, against the current selection of an object
 * table viewer, and picks the work by that number in a single switch. Options either hand the
 * whole selection to another action (copy, delete, rename, move, search) or walk the selection one
 * element at a time (open or change, browse, save, restore, show contents, copy file, merge).
 * Save, restore, copy file and merge share one command handler, which is created on first use and
 * kept for later runs of the same action. Whenever more than one element is selected, a static
 * multi-selection flag on the command-line parameter handler is set for the duration of the run
 * and cleared at the end.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectBrief;
import com.ibm.etools.iseries.rse.internal.objects.ui.AbstractSystemViewQSYSObjectAdapter;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.ResourceTypeUtil;
import com.ibm.etools.iseries.rse.ui.actions.QSYSChangeObjAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSCopyLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSCopyMemberAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSCopyObjectAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSMoveMemberAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSMoveObjectAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.rse.ui.search.ISeriesSearchAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.IPDMOptions;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableViewer;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandLineParameterHandler;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;

import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.internal.ui.actions.SystemCommonDeleteAction;
import org.eclipse.rse.internal.ui.actions.SystemCommonRenameAction;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * This action is responsible for handling the selected IBM i function using action object.
 * For a given selected IBM i object, variety of IBM i function can be invoked.
 * Handling this functionality using an action class will simplify the construction
 * of popup menu and the functionality can be handled in one action for each selected item.
 *
 *
 */
public class ISeriesTableViewPDMAction extends QSYSSystemBaseAction implements IPDMOptions
 {
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$
    /**
     * Option number chosen at construction; it selects the switch branch in run, and a number with
     * no branch makes run do nothing.
     */
    private int pdmOpt;
    private ObjectTableViewer viewer;
    private Shell shell;
    /**
     * Created lazily by options 9, 10, 15 and 55 and reused afterwards; its command subsystem is
     * set again for each element because the elements may belong to different connections.
     */
    QSYSNfsCommandHandler nch = null;   // tracking instance var for this action

    /**
     * The Actions class constructor.
     * 
     * @param parent The parent shell
     * @param viewer The ObjectTableView viewer
     * @param text The deafult text for this action
     * @param tooltip The description of this action
     * @param image The image descriptor of this action
     * @param iPdmOpt The IBM i option to be invoked for the selected connection or IBM i object
     */
    public ISeriesTableViewPDMAction(Shell parent, ObjectTableViewer viewer, String text, String tooltip, ImageDescriptor image, int iPdmOpt)
     {

        super(text, tooltip, image, parent);
        // Option 12 shows the contents of one library or file, so the action is limited to a
        // single selection; every other option accepts several elements.
        if (iPdmOpt == 12)
        	allowOnMultipleSelection(false);
        else
        	allowOnMultipleSelection(true);
        setContextMenuGroup("group.adapters"); //$NON-NLS-1$
        pdmOpt = iPdmOpt;
        shell = parent;
        this.viewer = viewer;
    }

    /**
     * Calls the method to invoke the IBM i function corresponding to the given option when this action is executed.
     */
    public void run() {
    	
    	// An empty selection returns here, before the multi-selection flag is touched, so it needs
    	// no reset.
    	IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
    	if (selection.isEmpty() )
    		return;

    	// If multiple objects are selected, indicate this to QSYSCommandLineParameterHandler 
    	// so that it can perform processing for this scenario (i.e, the prompting behavior)
    	if( selection.size()> 1)
    		QSYSCommandLineParameterHandler.setProcessingMultiSelection(true);
    	
    	// The finally block clears the multi-selection flag even when a branch returns early or
    	// throws, so a later single-element command is not prompted as if it were part of a
    	// multi-selection.
    	try {
    	switch (pdmOpt) {
        	case 2:
        	// Options 2 and 102 share this branch. Source members open through their adapter's
        	// double-click handling, objects and libraries that are QSYSHostObject instances go to
        	// the change-object action, and any other element is skipped.
        	case 102 : {
        		Iterator iterator = selection.iterator();
        		while (iterator.hasNext()) {
					Object element = iterator.next();
					// This break leaves only the while loop, so a null element ends the walk but
					// the finally block still runs.
					if (element==null) break;

					if( ResourceTypeUtil.isSrcMember(element))
					{
						// If the factory has no adapter for the element, the member is silently
						// not opened.
						AbstractSystemViewQSYSObjectAdapter adapter =
							IBMiRSEPlugin.getSystemViewQSYSAdapterFactory().getAdapter(element, AbstractSystemViewQSYSObjectAdapter.class);
					
						if (adapter != null){
							adapter.handleDoubleClick(element);
						}
					}
					else if( (ResourceTypeUtil.isObject(element) || ResourceTypeUtil.isLibrary(element)) &&
							 (element instanceof QSYSHostObject ) )
					{
						// Handle Open Text action
						QSYSChangeObjAction as400ChangeObjAction = new QSYSChangeObjAction(shell, true);	        			
						// A new change action is built for each element, so several selected
						// objects are handled one after another.
						as400ChangeObjAction.run((QSYSHostObject)element);	
								
					}
				}
        	}
        	break;
        	
        	case 3 : {
        	    // Only the first element decides which copy action runs, but the whole selection
        	    // is passed on. For example, a library followed by an object goes to the library
        	    // copy.
        	    Object element = selection.getFirstElement();
        	    if (element == null ) return;
        		if( ResourceTypeUtil.isLibrary(element)){
        			// Copy library
		        	QSYSCopyLibraryAction copyLibAction = new QSYSCopyLibraryAction(shell);
		        	copyLibAction.setViewer(viewer);
		        	copyLibAction.setSelection(selection);
		        	copyLibAction.run();
        		}
        		else if( ResourceTypeUtil.isMember(element))
        		{
        			// Copy membr
        			QSYSCopyMemberAction copyMbrAction = new QSYSCopyMemberAction(shell);
	        		copyMbrAction.setViewer(viewer);
	        		copyMbrAction.setSelection(selection);
	        		copyMbrAction.run();
        		}
        		else
        		{
        			// Copy object
        			QSYSCopyObjectAction copyObjAction = new QSYSCopyObjectAction(shell);
	        		copyObjAction.setViewer(viewer);
	        		copyObjAction.setSelection(selection);
	        		copyObjAction.run();
        		}
        	}
        	break;
        	
        	case 4 : {
		
        		// Any in-place cell edit is cancelled first, so no editor stays open on a row that
        		// the delete may remove.
        		viewer.cancelEditing();
				SystemCommonDeleteAction systemCommonDeleteAction = new SystemCommonDeleteAction(shell, viewer);
				systemCommonDeleteAction.setSelection(selection);
				systemCommonDeleteAction.run();
        	}
        	break;
			case 5 :{
				Iterator iterator = selection.iterator();
        		while (iterator.hasNext()) {
					Object element = iterator.next();
					if (element==null) break;

					// Only source members are browsed; data members and other types in the
					// selection are passed over.
					if( ResourceTypeUtil.isSrcMember(element))
					{
					    IQSYSMember member = (IQSYSMember)element;
						
							if( member != null){
								try {
									QSYSEditableRemoteSourceFileMember mbr = new QSYSEditableRemoteSourceFileMember(member);
									// The member is opened in the active workbench shell rather
									// than in the action's own shell.
									mbr.open(RSEUIPlugin.getActiveWorkbenchShell(), true);
								}catch (SystemMessageException exc) {
									// A failure is reported per member, and the loop then goes on
									// to the next selected element.
									SystemMessageDialog.displayErrorMessage(shell, exc.getSystemMessage());
								}
					       						    
							}
					}
				}
	        }
        	break;
        	
        	case 7 : {
				// As with delete, an open cell editor is cancelled before the rename action takes
				// over.
				viewer.cancelEditing();
			
				SystemCommonRenameAction systemCommonRenameAction = new SystemCommonRenameAction(shell, viewer);
				systemCommonRenameAction.setSelection(selection);
				systemCommonRenameAction.run();
        	}
        	break;
        	
        	case 9 : {
        		if( nch==null)
        			nch = new QSYSNfsCommandHandler(shell, true, true);        		
        		Iterator iterator = selection.iterator();
        		while (iterator.hasNext()) {
					Object element = iterator.next();
					if (element==null) return;
            		// The first element that is neither a QSYSHostObject nor a QSYSHostMember ends
            		// the whole run, so elements after it are not saved.
            		if( !((element instanceof QSYSHostObject) || (element instanceof QSYSHostMember)))
                		return;
		            
            		nch.setCommandSubSystem(getIBMiConnection(element).getCommandSubSystem());
            		// A result greater than zero makes the handler's return message appear in a
            		// dialog; a zero result shows nothing.
            		if( nch.save((ISeriesHostObjectBrief)element, true) > 0 )
	                    nch.getReturnMsg().displaySystemMessage(shell);
				}
        	}
        	break;
        	
        	case 10 : {
        		if( nch==null)
        			nch = new QSYSNfsCommandHandler(shell, true, true);        		
        		Iterator iterator = selection.iterator();
        		while (iterator.hasNext()) {
					Object element = iterator.next();
					if (element==null) return;
            		// Restore accepts only QSYSHostObject elements, and members end the run here.
            		// For example, selecting an object and then a member restores only the object.
            		if( !(element instanceof QSYSHostObject))
                		return;
		            
            		nch.setCommandSubSystem(getIBMiConnection(element).getCommandSubSystem());            		
            		
            		if (nch.restore((QSYSHostObject) element, true) > 0)
	                    nch.getReturnMsg().displaySystemMessage(shell);
				}
        	}
        	break;
        	
        	case 11 : {
        		Object element = selection.getFirstElement();
        		if (element==null) return;
        		
        		// Libraries cannot be moved, so the run ends. An element that is neither a member
        		// nor an object also falls through all three tests without doing anything.
        		if( ResourceTypeUtil.isLibrary(element)){
	        			return;
        		}
        		else if( ResourceTypeUtil.isMember(element) )
        		{
        			QSYSMoveMemberAction moveMbrAction = new QSYSMoveMemberAction(shell);
	        		moveMbrAction.setViewer(viewer);
	        		moveMbrAction.setSelection(selection);
	        		moveMbrAction.run();
	        		
        		}
        		else if (ResourceTypeUtil.isObject(element))
        		{
        			QSYSMoveObjectAction moveObjAction = new QSYSMoveObjectAction(shell);
	        		moveObjAction.setViewer(viewer);
	        		moveObjAction.setSelection(selection);
	        		moveObjAction.run();
        		}
        	}
        	break;

        	case 12 : {
        		// Display the first library or file found in the object table view
        		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        		Iterator iterator = selection.iterator();
        		while (iterator.hasNext()) {
					Object element = iterator.next();
					if (element==null) return;

					try {
							// The object table view is looked up again for each element. Any
							// exception in this block is logged and ends the run.
							ObjectTableView view = (ObjectTableView)page.findView("com.ibm.etools.iseries.rse.ui.ObjectTableView"); //$NON-NLS-1$
						
						if( ResourceTypeUtil.isLibrary(element))
						{
						    view.displayNewView(IObjectTableConstants.TABLE_VIEW_OBJ, element, null, true);
						    // This break leaves the while loop, so only the first library or
						    // member file in the selection is displayed, as an object list or a
						    // member list.
						    break;
						}
						else if( ResourceTypeUtil.isMemberFile(element))
						{
						    view.displayNewView(IObjectTableConstants.TABLE_VIEW_MBR, element, null, true);
						    break;
						}
						
					}
					catch (Exception e)
					{
					    IBMiRSEPlugin.logError("Object Table view - GeneralException", e); //$NON-NLS-1$
					    return;
					}

				}
        	}
        	break;

        	case 15 : {
        		if( nch==null)
        			nch = new QSYSNfsCommandHandler(shell, true, true);
        		Iterator iterator = selection.iterator();
        		while (iterator.hasNext()) {
					Object element = iterator.next();
					if (element==null) return;
					// Copy file acts only on member files that are QSYSHostObject instances; other
					// elements are skipped rather than ending the run.
					if (ResourceTypeUtil.isMemberFile(element))
					{
					    if( element instanceof QSYSHostObject )
					    {
						    nch.setCommandSubSystem(getIBMiConnection(element).getCommandSubSystem());
						    if( nch.copyFile((QSYSHostObject)element, true) > 0 )
							    nch.getReturnMsg().displaySystemMessage(shell);
					    }
					}
				}
        	}
        	break;
        	
		case 25 : 
		{
    		// The search action receives the viewer and the whole selection, so the elements to
    		// search are left to that action.
    		ISeriesSearchAction searchAction = new ISeriesSearchAction(shell);
    		searchAction.setViewer(viewer);
    		searchAction.setSelection(selection);
    		searchAction.run();
    		
		}  
		break;
        	
		case 55:
		{
    		if (nch == null)
            {
                nch = new QSYSNfsCommandHandler(shell, true, true);
            }
            Iterator iterator = selection.iterator();
            while (iterator.hasNext())
            {
                Object element = iterator.next();
                if (element == null) return;
                // Only source members are merged; other element types are skipped, and only a null
                // element ends the run.
                if (element instanceof IQSYSSourceMember)
                {
                    nch.setCommandSubSystem(getIBMiConnection(element).getCommandSubSystem());
                    if (nch.mergeSource((IQSYSSourceMember) element, true) > 0) nch.getReturnMsg().displaySystemMessage(shell);
                }
            }
		}
		break;
        }
        
    	} finally {
        // Reset indication the multi-selection is being processed, if necessary
    	if( selection.size()> 1)
    		QSYSCommandLineParameterHandler.setProcessingMultiSelection(false);
    	}
    }
   
}
