package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewChangeInputAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewGoAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewHistoryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewLockAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSelectAllAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowAllAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowColumnsCascadingAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowPreferencesAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSubsetAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableExportAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePositionToAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePrintAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickFilterToggleAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickPanelSideSwapAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableRefreshAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import java.util.Vector;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.ui.view.SystemViewMenuListener;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.part.ViewPart;

/**
 * View to display the results of a WRKxxx command.
 */
public class ObjectTableView extends ViewPart
 implements IMenuListener, IObjectTableConstants, ISystemModelChangeListener, ISystemRemoteChangeListener, ISystemResourceChangeListener
{

	protected Shell shell;

	/**
	 * Instance variables 
	 */
	// Viewer
	protected ObjectTableViewer viewer;
	// Column size preserver
	private ColumnSizePreserver columnPreserver;
	
	protected boolean useQuickFilters;
	
    // View type and lock state
	private int iViewType; 
    private boolean lockState;
        
    private class OTViewInitState
    {
    	public int viewType;
    	public IHost sysConn;
    	public String viewFilterStr;
    	public boolean quickfilterOrigin;
    	public OTViewInitState(int viewType,IHost conn,String filterStr,boolean qfOrigin)
    	{
    		this.viewType = viewType;
    		this.sysConn = conn;
    		this.viewFilterStr = filterStr; 
    		this.quickfilterOrigin = qfOrigin;
    	}
    }
    
    private OTViewInitState tmpInitState = null;
        
    /*
     * Local actions
     */
    private ISeriesTableViewLockAction iseriesTableViewLockAction;
    private ObjTableRefreshAction refreshAction;
    
    // Goback/goforward action,
    private ISeriesTableViewGoAction iseriesTableViewGoBackwardAction;
    private ISeriesTableViewGoAction iseriesTableViewGoForwardAction;
    // Go to upward level action
    private ISeriesTableViewGoAction iseriesTableViewGoUpAction;
    // Toggle quickfilters view
    private ObjTableQuickFilterToggleAction quickFilterToggleAction;
    //  Toggle quickfilters side action  
    private ObjTableQuickPanelSideSwapAction quickPanelSideSwapAction;
    
    // Select another WRKxxx command.
    private ISeriesTableViewChangeInputAction iseriesChangeInputAction;
    
    // Subset action.
    private ISeriesTableViewSubsetAction iseriesTableViewSubsetAction;

    // Position action.                        
	private ObjTablePositionToAction iseriesObjTableViewPositionToAction; 
	
    // Print action.
    protected ObjTablePrintAction iseriesPrintTableViewAction;
    
    // History actions.
    private Vector<Object> vWorkWithHistAct = new Vector<Object>();
    
    // Preferences action
    private ISeriesTableViewShowPreferencesAction iseriesTableViewShowPreferencesAction;
    
    // Export action
    private ObjTableExportAction iseriesTableViewExportAction;
    
    // Show Columns Cascading menu.
    private ISeriesTableViewShowColumnsCascadingAction iseriesShowColumnsCascadingAction;
    
    // Show All colums action.
    private ISeriesTableViewShowAllAction iseriesTableViewShowAllAction; 
    
    // Select All action
    protected ISeriesTableViewSelectAllAction iseriesTableViewSelectAllAction;
    
    // The menu manager
    private IMenuManager menuMgr;
    
    // The view's toolbar manager
    private IToolBarManager toolBarMgr;    
    
    // Subset states.
	private String[] aSubsetStates;   
	
    protected boolean menuListenerAdded = false;
    
    /**
     * Notification that the menu is about to be shown.
     * @param menu The menu manager.
     */
    public void menuAboutToShow(IMenuManager menu)
    {
        // The context menu is refilled on every show, but the SWT listener that makes selection
        // cascading work is attached only once. If the SWT menu doesn't exist yet, the flag stays
        // false and the next show tries again.
        fillContextMenu(menu);
        // for selection cascading to work...must do this once
       	if (!menuListenerAdded && (menu instanceof MenuManager))
      	{
       		Menu m = ((MenuManager)menu).getMenu();
    	    if (m != null)
    	    {
         		menuListenerAdded = true;
      			SystemViewMenuListener ml = new SystemViewMenuListener();
      			m.addMenuListener(ml); 
	    	}
     	}         
    }	        

	/**
	 * Rebuilds the work-with history actions from the "workWith" memento child, then, if the
	 * restore preference is on, reads the last table view state. History is restored whatever that
	 * preference says.
	 */
	private void initDeferred(IMemento memento) 
	{      
        IMemento childMem = null;
        
        // Restore the work with histories.
        childMem = memento.getChild("workWith");
        if (childMem != null)
        {
          // Restore elements        	
         	String sActName = "";
         	Object actObj = null;
         	int iActViewType = 0;
            // These locals live outside the element loop, so an element with fewer than four
            // tokens keeps the name, filter, view type and connection left by the element before
            // it.
            QSYSObjectSubSystem tmpQsysObjectSubSystem  = null;
           	IBMiConnection iseriesConnection = null;
           	String sPrevConnToken = "";
          	String filterRefName = "";
         	IMemento[] elementMem = childMem.getChildren("element");
        	for (int i=0; i<elementMem.length; i++) 
        	{
        		// Unlike the locals above, the quick filter flag is reset for every element.
        		boolean isQuickfilterOrigin = false;
        		String sAction = elementMem[i].getString("workWithAct");
         		// Each entry is a "///" separated list: name, filter string, view type, then the
         		// profile and connection token.
         		Vector vAction = SystemViewPart.tokenize(sAction, "///");
         		
         		for (int idx=0; idx<vAction.size(); idx++)
         		{
     	    		String token = (String)vAction.elementAt(idx);
     	    		switch (idx)
     	    		{
     	    		case 0:
     	    			sActName = token;  
     	    			break;
     	    		case 1:
     	    			filterRefName = token; 
     	    			// For view types 4 and 5 this object is replaced below by the subsystem's
     	    			// filter reference.
     	    			actObj = ISeriesAbstractFilterString.createFilterStringObject(token); 
     	    			break;
     	    		case 2:
     	    			// The view type carries the quick filter flag as an offset of 100. For
     	    			// example, 104 restores as view type 4 with quick filter origin, matching
     	    			// what saveState writes.
     	    			iActViewType = Integer.parseInt(token); 
     	    			// View types of 100 and above mark a quick filter origin
     	    			if (iActViewType >= 100)
     	    			{
    	    					isQuickfilterOrigin = true;
    	    					iActViewType = iActViewType - 100; 	    					
    	    			}
     	    			break;
     	    		case 3:
	     				// Reuse connection 
	     				if (!token.equals(sPrevConnToken))
	     				{
	     					// Cleared first so a failed connection lookup can't leave the previous
	     					// element's subsystem in use.
	     					tmpQsysObjectSubSystem  = null;     	 
	     					// The token is split at its first dot into profile name and connection
	     					// name.
	     					int index = token.indexOf('.');
	     					iseriesConnection = IBMiConnection.getConnection(token.substring(0, index), token.substring(index + 1));
	     					if (iseriesConnection != null) {
	     						tmpQsysObjectSubSystem = iseriesConnection.getQSYSObjectSubSystem();
	     					}   	 
	     					// Recorded even when the lookup failed, so later elements with the
	     					// same token reuse the failed result rather than retrying.
	     					sPrevConnToken = token;
	     				}      	    			
     				// Case 3 falls through here, and default only breaks.
     				default:
     					break;
     	    		}
     	    	}
        	
         		// Filter based view types resolve the saved filter reference
         		if (!isQuickfilterOrigin && (iActViewType == 5 || iActViewType == 4))
     	    	{	
     		    	// An element whose subsystem or filter reference can't be found is dropped
     		    	// from the history without notice.
     		    	if (tmpQsysObjectSubSystem  == null)
     		    		continue;
     		    
     	    		// Reuse or recreate filter strings    	    		
        	    	actObj = getSysFilterRef(tmpQsysObjectSubSystem, filterRefName);
        	    	if (actObj == null)
        	    		continue; // Filter doesn't exist anymore.
      	    	}
        	    
    	    	// Entries without a resolved connection are not restored.
    	    	if (iseriesConnection != null)
    	    	{
       	    		IObjectTableViewInput histViewInput = OTVInputFactory.createObjectTableViewInput(this, actObj, iActViewType, iseriesConnection);
    	    		histViewInput.setQuickfilterOrigin(isQuickfilterOrigin);
            	    // Create a history entry.
             		TableViewHistEntry histEntry = createHistoryEntry(sActName, iActViewType,  histViewInput, iseriesConnection);
        	    	if (histEntry != null)
        	    	{
        	    		// Add the action to the menu as well as the stack.
        	    		ISeriesTableViewHistoryAction histAction = new ISeriesTableViewHistoryAction(shell, this, null, histEntry);
        	    		// Add the action to the history vector.
        	    		vWorkWithHistAct.add(histAction); 
        	    	}    	    		
      	    	}
        	}    		
       }
	        
 	    /*
         * Restore the table view data saved in the last session
         */
	    if (IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.rse.ui.preferences.tableview.restore"))
	    	restoreState(memento);
	}
	   
	/*
	 * Restore view state from memento: the system connection, the input view type
	 * and the underlying filter string.
	 */
	private void restoreState(IMemento memento)
	{
         ISystemProfile profile = null;
         ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
	     // A missing key means nothing was saved, which also happens when the restore preference
	     // was off at save time.
	     String sConnection = memento.getString("tableViewConn");
	     if (sConnection == null)
	    	 return; // no state has been written from last session
	     // Split at the first dot, the inverse of the "profile.alias" form written by saveState.
	     int index = sConnection.indexOf('.');
	     profile = sr.getSystemProfile(sConnection.substring(0, index));
	     
	     // With an unknown profile, tmpInitState stays null and nothing is restored.
	     if (profile != null)
	     {
	    	 IHost savConn = sr.getHost(profile, sConnection.substring(index + 1));
	    	 if (savConn == null)
	    		 return; // no such connection anymore
	    	 
	    	 int savViewType = memento.getInteger("tableViewType");
	    	 String savViewFilterStr = memento.getString("tableViewFilterStr");
	    	 boolean savViewFilterQck = false;

	    	 // Same +100 quick filter encoding as the history entries and saveState.
	    	 if (savViewType >= 100)    	    
	    	 {
	    		 savViewFilterQck = true;
	    		 savViewType -= 100;	
	    	 }	    	 
	    	 // Only stored here. This method doesn't apply the state to the viewer.
	    	 tmpInitState = new OTViewInitState(savViewType, savConn, savViewFilterStr, savViewFilterQck);
	     }
	}
	
	/**
	 * Save view state to memento.
	 */
	public void saveState(IMemento memento)
	{
		
		// Quick filter mode saves its own state instead of the subset string.
		if (!useQuickFilters)
		{
			StringBuffer sbBuffer= new StringBuffer();
			// aSubsetStates must hold at least nine entries. Their order is the saved format,
			// joined with "///".
			sbBuffer.append(aSubsetStates[0]).append("///")
					.append(aSubsetStates[1]).append("///")
					.append(aSubsetStates[2]).append("///")
					.append(aSubsetStates[3]).append("///")
					.append(aSubsetStates[4]).append("///")
					.append(aSubsetStates[5]).append("///")
					.append(aSubsetStates[6]).append("///")
					.append(aSubsetStates[7]).append("///")
					.append(aSubsetStates[8]);
			memento.putString("subset", sbBuffer.toString());
		}
		else
			saveQFViewState(memento);
				
		ISeriesTableViewHistoryAction histAction = null;        
        // Save the work with history   
		if (!vWorkWithHistAct.isEmpty())
		{
			// Every history entry writes into this one child, in vector order, which is the order
			// initDeferred restores.
			IMemento selectionMem = memento.createChild("workWith");
          
			for (int i=0; i<vWorkWithHistAct.size(); i++)
			{
				histAction = (ISeriesTableViewHistoryAction)(vWorkWithHistAct.elementAt(i));
				TableViewHistEntry histEntry = histAction.getTableViewHistEntry();
				histEntry.saveState(selectionMem);
			}
		}    
		// Column sizes are saved before the preference check below, so they persist even when
		// table restore is off.
		columnPreserver.saveState(memento);
		
		/*
		 * Save the system connection key and the view input viewer setting into the 
		 * memento
		 */
		if (!IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.rse.ui.preferences.tableview.restore"))
			return; // Do not write out the current connection as specified in user preferences
		
		// With no input or no connection, no connection, type or filter keys are written, so the
		// next restoreState finds nothing.
		IObjectTableViewInput viewTarget = (IObjectTableViewInput) viewer.getInput();
		if (viewTarget == null)
			return;					
		
		IBMiConnection conn = viewTarget.getIBMiConnection();
		if (conn == null)
			return;
		IHost sysConn = conn.getHost();
		String sConn = sysConn.getSystemProfileName()+"."+sysConn.getAliasName();
		memento.putString("tableViewConn", sConn);
		// Adds 100 for quick filter origin. For example, view type 4 from a quick filter is saved
		// as 104.
		memento.putInteger("tableViewType", viewTarget.isQuickFilterOrigin() ? 100 + iViewType : iViewType);
		memento.putString("tableViewFilterStr", viewTarget.getSaveFilterString());
	}	      
	
	/**
	 * Create the view's actions.
	 */
	public void makeActions()
	{
        // The shell must be set before any action is built, since every action takes it.
        // initDeferred also passes this field to the history actions it creates.
        shell = getSite().getWorkbenchWindow().getShell();	
		// Select All Action
		iseriesTableViewSelectAllAction = new ISeriesTableViewSelectAllAction(shell, this);
		// Lock action.
		iseriesTableViewLockAction = new ISeriesTableViewLockAction(shell,this);
		// Refresh action
		refreshAction = new ObjTableRefreshAction(shell, this);
        // Goback/goforward action.   
        iseriesTableViewGoBackwardAction = new ISeriesTableViewGoAction
        (                                            
            shell,
            this, 
            (IBMiUIResources.ACTION_NFS_NAVIGATEBACKWARD_TABLEVIEW_LABEL),   
            (IBMiUIResources.ACTION_NFS_NAVIGATEBACKWARD_TABLEVIEW_TOOLTIP),
            IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_ERRORLIST_GO_BACK_ID),
            1
        );
        // The final constructor argument selects the navigation for the shared action class: 1 for
        // back, 2 for forward, 3 for up.
        iseriesTableViewGoBackwardAction.setDisabledImageDescriptor(IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_ERRORLIST_GO_BACK_DISABLE_ID));        
        iseriesTableViewGoForwardAction = new ISeriesTableViewGoAction
        (                                            
            shell,
            this, 
            (IBMiUIResources.ACTION_NFS_NAVIGATEFORWARD_TABLEVIEW_LABEL),   
            (IBMiUIResources.ACTION_NFS_NAVIGATEFORWARD_TABLEVIEW_TOOLTIP),
            IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_ERRORLIST_GO_FORWARD_ID),
            2
        );
        iseriesTableViewGoForwardAction.setDisabledImageDescriptor(IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_ERRORLIST_GO_FORWARD_DISABLE_ID));
	
        // Go Up action
        iseriesTableViewGoUpAction = new ISeriesTableViewGoAction
        (                                            
            shell,
            this, 
            (IBMiUIResources.ACTION_NFS_NAVIGATEUPWARD_TABLEVIEW_LABEL),   
            (IBMiUIResources.ACTION_NFS_NAVIGATEUPWARD_TABLEVIEW_TOOLTIP),
            IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_ACTION_TABLEVIEW_UP_ID),
            3
        );
        iseriesTableViewGoUpAction.setDisabledImageDescriptor(IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_ACTION_TABLEVIEW_UP_DISABLED_ID));
		// Subset action.
        iseriesTableViewSubsetAction = new ISeriesTableViewSubsetAction(shell, this);
        // Position to action.
        iseriesObjTableViewPositionToAction = new ObjTablePositionToAction(shell, this);
		// Change input action.
		iseriesChangeInputAction =  new ISeriesTableViewChangeInputAction(shell, this, vWorkWithHistAct);
		
		// Show Columns Cascading action.
		iseriesShowColumnsCascadingAction = new ISeriesTableViewShowColumnsCascadingAction(shell, this, vWorkWithHistAct);
		// Show All columns action.
		iseriesTableViewShowAllAction = new ISeriesTableViewShowAllAction(shell, this);
        // Print View action.
        iseriesPrintTableViewAction = new ObjTablePrintAction(shell, this);
        // Preferences action
        iseriesTableViewShowPreferencesAction =  new ISeriesTableViewShowPreferencesAction(shell);
        // Export action;
        iseriesTableViewExportAction = new ObjTableExportAction(shell, this);
        // Quickfilter view enable/disable
        quickFilterToggleAction = new ObjTableQuickFilterToggleAction(shell, this);
        // Quickfilters layout action.
        quickPanelSideSwapAction = new ObjTableQuickPanelSideSwapAction(shell, this);
 				        
    }
	
	/*
	 * Fill the local toolbar and the view menu.
	 */
	public void fillLocalToolBar()
	{		
		IActionBars actionBars = getViewSite().getActionBars();

 		toolBarMgr = actionBars.getToolBarManager();		
 						
		// Add the required actions
		// Lock
		iseriesTableViewLockAction.setChecked(lockState);
		// The lock button's checked state and tooltip follow lockState when the toolbar is built.
		if (lockState)
			iseriesTableViewLockAction.setToolTipText(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_TIP2);
		else
			iseriesTableViewLockAction.setToolTipText(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_TIP);				
		toolBarMgr.add(iseriesTableViewLockAction);		
 		toolBarMgr.add(refreshAction);
		toolBarMgr.add(iseriesTableViewGoBackwardAction);
		toolBarMgr.add(iseriesTableViewGoForwardAction);
		toolBarMgr.add(iseriesTableViewGoUpAction);
		// Quickfilter toggle  - toolbar entries
		quickFilterToggleAction.setText( useQuickFilters ?	IBMiUIResources.RESID_NFS_QUICKFILTER_DISABLE_LABEL:IBMiUIResources.RESID_NFS_QUICKFILTER_ENABLE_LABEL);
	    quickFilterToggleAction.setToolTipText(useQuickFilters ?	IBMiUIResources.RESID_NFS_QUICKFILTER_DISABLE_TOOLTIP:IBMiUIResources.RESID_NFS_QUICKFILTER_ENABLE_TOOLTIP);
	    toolBarMgr.add(quickFilterToggleAction);
	    // layout of quickfilter panel add toolbar if quickfilter enabled
	    if (useQuickFilters)
	    	toolBarMgr.add(quickPanelSideSwapAction);
		
		/*
		 * Retrieve the main menu object for view 
		 */
		menuMgr = actionBars.getMenuManager();
		// menuMgr must be assigned before the menu actions are added.
		addMenuActions();
	}
	
	
}
