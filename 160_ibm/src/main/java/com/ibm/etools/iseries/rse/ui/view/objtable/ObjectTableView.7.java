package com.ibm.etools.iseries.rse.ui.view.objtable;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewGoAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewLockAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowColumnsCascadingAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSubsetAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePositionToAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePrintAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickFilterToggleAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickPanelSideSwapAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableRefreshAction;
import com.ibm.etools.iseries.rse.ui.dialogs.ISeriesPropertyDialog;
import com.ibm.etools.iseries.rse.ui.preferences.ISeriesTableViewPreferencePage;
import com.ibm.etools.iseries.rse.ui.propertypages.CommandExecutionPropertyPage;
import com.ibm.etools.iseries.rse.ui.uda.NFSUDActionSubsystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.internal.ui.actions.SystemCommonDeleteAction;
import org.eclipse.rse.internal.useractions.ui.uda.actions.SystemWorkWithUDAsAction;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.part.ViewPart;

public class ObjectTableView extends ViewPart implements IMenuListener, IObjectTableConstants, ISystemModelChangeListener, ISystemRemoteChangeListener, ISystemResourceChangeListener
    {

	protected Table table;
	protected Shell shell;
	protected ObjectTableViewer viewer;
	protected ObjectTableViewProvider vcp;
	
	protected boolean useQuickFilters;
	
	private ISeriesTableViewLockAction iseriesTableViewLockAction;
	private ObjTableRefreshAction refreshAction;
	private ISeriesTableViewGoAction iseriesTableViewGoBackwardAction;
	private ISeriesTableViewGoAction iseriesTableViewGoForwardAction;
	private ISeriesTableViewGoAction iseriesTableViewGoUpAction;
	private ObjTableQuickFilterToggleAction quickFilterToggleAction;
	private ObjTableQuickPanelSideSwapAction quickPanelSideSwapAction;
	private ISeriesTableViewSubsetAction iseriesTableViewSubsetAction;
	private ObjTablePositionToAction iseriesObjTableViewPositionToAction;
	protected ObjTablePrintAction iseriesPrintTableViewAction;
	private ISeriesTableViewShowColumnsCascadingAction iseriesShowColumnsCascadingAction;
	
	private DCEVENTSRC dblClkEventOrigin = DCEVENTSRC.DCEVENT_NONE;
	
	private int columnMappings[];
	
	private static String columnMappingPrefMbrCustomized;
	private static String columnMappingPrefObjCustomized;
	
	private IToolBarManager toolBarMgr;
	
	private int currentFormat; // used to indicate current format/column layout of view
	private int formatRequired;
	private int iViewType; // requested view type for this view
	private boolean lockState;
	private int currentCounter = -1; // index of the current entry in the history
	private Vector vTableViewHistEntries = new Vector(); // vector of history entries with current index being current counter
	private int currentColumnTypeMbr;
	private int currentColumnTypeObj;
	
	private boolean needsRefresh = false;

	private SystemViewSelectionListener systemViewSelectionListener = null;
	
	private enum DCEVENTSRC {DCEVENT_NONE, DCEVENT_ENTER, DCEVENT_DBLCLK};
	
	void handleKeyPressed(KeyEvent event)
	{		
		
		// View type 1 ignores all key handling here.
		if(iViewType == 1)
		{
			return;
		}
		
		// Compared with ==, so only Ctrl on its own qualifies; Ctrl with Shift or Alt falls
		// through to no branch at all.
		if (event.stateMask == 131072)//SWT.CTRL)
		{
			// Ctrl with one of these characters positions the table to entries starting with that
			// character.
			if (event.character == '@' || event.character == '#' || event.character == '$'|| event.character == '"')
			{
				// Only keys typed in the table itself position it; the same keys in other controls
				// are left alone.
				if (event.getSource() != table)
				{
					return;
				}
				
				ObjTablePositionToAction iseriesObjTableViewPositionToAction = new ObjTablePositionToAction(shell, this);
				iseriesObjTableViewPositionToAction.setPostionToName(new String(new StringBuffer().append(event.character)));
				iseriesObjTableViewPositionToAction.run();
				// Consumes the key so the character is not processed again after positioning.
				event.doit = false;
				
				return;
			}
			
			switch (event.keyCode)
			{
			  case 16777227: //ctrl + f2
			    toggleFormat();
				break;
			  case 16777229: //ctrl + f4, work with user actions
			  {
				    // Only this branch and Ctrl+F6 read the object subsystem; Ctrl+F6 returns
				    // quietly when it is null.
				    QSYSObjectSubSystem subsys = this.viewer.getObjectSubSystem();
				    NFSUDActionSubsystem nfsSubSystem = new NFSUDActionSubsystem(subsys, 
				    		subsys.getSubSystemConfiguration(),
				    		subsys.getSystemProfile());				    
				    SystemWorkWithUDAsAction workWithUDA = new SystemWorkWithUDAsAction(shell, subsys, nfsSubSystem);
                    workWithUDA.run();				    
                    break;
			  }
			  case 16777230: //ctrl + f5, subset
			  {
		        ISeriesTableViewSubsetAction iseriesTableViewSubsetAction = new ISeriesTableViewSubsetAction(shell, this);
		        iseriesTableViewSubsetAction.run();
		        break;
			  }
			  case 16777231: //ctrl + f6, prompt for command to run
			  {
                  QSYSObjectSubSystem objectSubSystem = this.viewer.getObjectSubSystem();
                  if(objectSubSystem == null)
                    return;
                 
                  // The property page is shown alone in a one-node preference manager; the node id
                  // only has to be unique within that manager.
                  CommandExecutionPropertyPage cmdPropertyPage = new CommandExecutionPropertyPage();
                  cmdPropertyPage.setElement(objectSubSystem);
                  cmdPropertyPage.setTitle(IBMiUIResources.ACTION_NFS_CMD_EXEC_LABEL);

                  PreferenceManager prefMgr = new PreferenceManager();
                  prefMgr.addToRoot(new PreferenceNode("tempid", cmdPropertyPage)); //$NON-NLS-1$
                  ISeriesPropertyDialog dialog = new ISeriesPropertyDialog(shell, prefMgr, IBMiUIResources.ACTION_NFS_CMD_EXEC_LABEL);
                  dialog.open();
                  break;
			  }
			  case 16777234: //ctrl + f9, print
			  {
				ObjTablePrintAction iseriesPrintTableViewAction = new ObjTablePrintAction(shell, this);
				iseriesPrintTableViewAction.run();				
				break;
			  }
			  default:
				break;
			}
		}
		else if (event.stateMask == 0)
		{
			// With no modifiers, DEL deletes the selection, Enter is only recorded and letters
			// position the table.
			if (event.character == '\u007f')
			{
				if (event.getSource() != table)
				{
					return;
				}
				// DEL key deletes the current selection
				IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
				if (selection.isEmpty())
				{
					return;
				}
				// Ends any open cell edit before the selected rows are deleted.
				viewer.cancelEditing();
				SystemCommonDeleteAction systemCommonDeleteAction = new SystemCommonDeleteAction(shell, viewer);
				systemCommonDeleteAction.setSelection(selection);				
				systemCommonDeleteAction.run();
				return;
			}
			
			//gets ENTER on table
			if (event.character == '\r')
			{
				// Enter does no work here; it only sets dblClkEventOrigin and lets the event
				// continue.
				this.dblClkEventOrigin = DCEVENTSRC.DCEVENT_ENTER;
				return;
			}
			
			// Unlike the Ctrl branch, only letters trigger positioning here; digits and symbols
			// pass through.
			if (Character.isLetter(event.character))
			{
				if (event.getSource() != table)
				{
					return;
				}
				ObjTablePositionToAction iseriesObjTableViewPositionToAction = new ObjTablePositionToAction(shell, this);
				iseriesObjTableViewPositionToAction.setPostionToName(new String(new StringBuffer().append(event.character)));
				iseriesObjTableViewPositionToAction.run();
				event.doit = false;
			}
		}		
	}

    
	/**
	 * Toggles the lock state, stores it in the preferences and updates the toolbar.
	 */
	public void toggleLockState() 
	{
		// The new state is written to the preference store before the listener change, so it
		// persists even if the toolbar update fails.
		this.lockState = !lockState;
		IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.tableview.lock", lockState);
		if(lockState){
        	// Locking disposes and drops the selection listener; unlocking creates one only if
        	// none exists, so repeated toggles never leave two.
        	if (this.systemViewSelectionListener != null){
        		this.systemViewSelectionListener.dispose();
        		this.systemViewSelectionListener = null;
        	}
        }else{
        	if (this.systemViewSelectionListener == null) 
        		this.systemViewSelectionListener = new SystemViewSelectionListener();
        }
        showLock();
	}
	/**
	 * @return Returns the lockState.
	 */
	public boolean getLockState() 
	{
		return lockState;
	}
	public void showLock() {
		// The toolbar is rebuilt from scratch so the buttons keep a fixed order and none is added
		// twice.
		toolBarMgr.removeAll();
		iseriesTableViewLockAction.setChecked(this.lockState);
		if(this.lockState){			
			iseriesTableViewLockAction.setToolTipText(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_TIP2);
		}else{			
			iseriesTableViewLockAction.setToolTipText(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_TIP);
		}
		updateActionStates();
		toolBarMgr.add(iseriesTableViewLockAction);
		toolBarMgr.add(refreshAction);
	    toolBarMgr.add(iseriesTableViewGoBackwardAction);
		toolBarMgr.add(iseriesTableViewGoForwardAction);
		toolBarMgr.add(iseriesTableViewGoUpAction);
		toolBarMgr.add(quickFilterToggleAction);
		
		// The side-swap button is only offered while quick filters are on.
		if (useQuickFilters){
	    	toolBarMgr.add(quickPanelSideSwapAction);
	    }
	}
	public void updateActionStates(){
	    if (iViewType == 1)
	      this.refreshAction.setEnabled(false);
	    else
	      this.refreshAction.setEnabled(true);
	    
	    // Back is disabled with no history (-1) or at the first entry (0).
	    if ((this.currentCounter == -1) || (this.currentCounter == 0))
            	iseriesTableViewGoBackwardAction.setEnabled(false);
          else
          	iseriesTableViewGoBackwardAction.setEnabled(true);
	
	      // history stuff 
		    if ((currentCounter == (vTableViewHistEntries.size() - 1)))
		    	iseriesTableViewGoForwardAction.setEnabled(false);
		    else
		    	  iseriesTableViewGoForwardAction.setEnabled(true);
	}

	
	/**
	 * Returns the first filter reference whose name matches exactly, case-sensitively, or null
	 * when the subsystem is null or nothing matches. filterRefNameRequired must not be null.
	 */
	private ISystemFilterReference getSysFilterRef(QSYSObjectSubSystem fileSubSystemImpl, String filterRefNameRequired)
	    {
	    	ISystemFilterReference sfr  = null;
	    	if (fileSubSystemImpl==null ) return null;
			ISystemFilterReference[] filterRefs = fileSubSystemImpl.getFilterPoolReferenceManager().
			               getSystemFilterReferences(fileSubSystemImpl);
			
			if (filterRefs != null)
	        { 
	            for (int r = 0; r < filterRefs.length; r++)
	            {
	            	  ISystemFilterReference filterRef = filterRefs[r];
		            
		            String filterRefName = filterRef.getName();
		            boolean matchesNameRequired = filterRefNameRequired.equals(filterRefName);
		            
		            if (matchesNameRequired)
		            {
		            	sfr = filterRef;
		            	return sfr;
		            }
	            }
	        }
			return sfr;
	    }

    /**
     * Returns array of columnMappings
     *
     * @return columnMappings
     */
    public int[] getColumnMappings() {
        return columnMappings;
    }
/*
 * Returns the position of the given column spec index in the column mappings, or -1.
 */
	private int getColumnTypeIndex(int coltype)
	{
		// Returns the first position holding coltype, or -1 if that column spec is not shown.
		for(int i = 0; i < columnMappings.length;i++)
		{
			if(coltype == columnMappings[i])
			{
				return i;
			}
		}
		return -1;
	}


/**
 * jfaceColumnNumber must be a valid index into columnMappings. For mappings {3,0,5}, column 1
 * gives spec 0 and so COLUMN_SPECS[0].cid.
 */
protected int getColumnId(int jfaceColumnNumber) {
  int columnSpecIndex = columnMappings[jfaceColumnNumber];
  return COLUMN_SPECS[columnSpecIndex].cid;
  }


	/*
	 * Converts an array of column spec indexes into the matching column headers.
	 */
	public static String[] getOrderedColumnHeaders(int[] columns) {
        String[] columnOrders = new String[columns.length];
        for (int idx=0;idx<columns.length;idx++) {
            columnOrders[idx] = COLUMN_SPECS[columns[idx]].header;
        }
        return columnOrders;
    }	
	
	/**
	 * Parses whitespace-separated preference symbols into column spec indexes. Unknown symbols are
	 * skipped, duplicates are kept, and an empty value gives an empty array. If the first token is
	 * all digits, the whole value is read in the old digit format from that token alone.
	 */
	public static int[] convertColumnOrderPreferenceToColumnIndexes(String prefValue) {
        boolean firstToken = true;
        StringTokenizer st = new StringTokenizer(prefValue);
        ArrayList<Integer> results = new ArrayList<Integer>();
        while (st.hasMoreElements()) {
            String token = (String)st.nextElement();
            if (firstToken) { // check for previous style order pref
                firstToken = false;
                boolean isOldPref = true;
                for (int i=0; i<token.length(); i++) // if all numerics, treat as old order pref
                {
                    if (!Character.isDigit(token.charAt(i))) {
                        isOldPref = false;
                        break;
                    }
                }
                if (isOldPref)
                    return ObjectTableView.convertOldColumnOrderPreferenceToColumnIndexes(token);
            }
            // Example: if the two tokens match specs 2 and 0, the result is {2,0}.
            for (int j = 0; j < COLUMN_SPECS.length; j++) { 
                if (COLUMN_SPECS[j].preferenceSymbol.equals(token)) {
                    results.add(new Integer(j));
                    break;
                }
            }
        }
        int[] resi = new int[results.size()];
        int i=0;
        for (Iterator<Integer> iterator = results.iterator(); iterator.hasNext();) {
            resi[i++] = iterator.next().intValue();
        }
        return resi;
    }	

	/**
	 * Each digit 0-6 names a column spec index; other characters are skipped. Example: "0312"
	 * gives {0,3,1,2}; "0123789" gives {0,1,2,3}.
	 */
	private static int[] convertOldColumnOrderPreferenceToColumnIndexes(String numberArray) {
		int numberArrayLen = numberArray.length();
        int numCols = 0;
        for (int i=0; i<numberArrayLen; i++) {
            char c = numberArray.charAt(i);
            if (c=='0' || c=='1' || c=='2' || c=='3' || c=='4' || c=='5' || c=='6')
               numCols++;
        }
		int[] columnMappings = new int[numCols];
		int j = 0;
        if (numberArrayLen > 7) numberArrayLen = 7; // only the first 7 digits are used
		for (int idx=0; idx < numberArrayLen; idx++) {
            if (idx < numberArrayLen) {
                char c = numberArray.charAt(idx);
                if (c=='0')
                    columnMappings[j++] = 0;
                else if (c=='1')
                    columnMappings[j++] = 1;
                else if (c=='2')
                  columnMappings[j++] = 2;
                else if (c=='3')
                    columnMappings[j++] = 3;
                else if (c=='4')
                  columnMappings[j++] = 4;
                else if (c=='5')
                  columnMappings[j++] = 5;
                else if (c=='6')
                  columnMappings[j++] = 6;
            }
		}
		return columnMappings;
	}
	
	/**
	 * Headers with no matching spec are dropped. The trailing space is harmless because the
	 * tokenizer in convertColumnOrderPreferenceToColumnIndexes ignores it.
	 */
	public static String convertOrderedHeadersToPreference(String[] headers) {
		// return the ordered column headers as a string of preference symbols
        int count = headers.length;
		StringBuffer result = new StringBuffer();
		for (int idx=0;idx<count;idx++) {
            String header = headers[idx];
            for (int j = 0; j < COLUMN_SPECS.length; j++) { 
                if (COLUMN_SPECS[j].header.equals(header)) {
                    result.append(COLUMN_SPECS[j].preferenceSymbol+" ");
                    break;
                }
            }
		}
        return result.toString();
	}
	
	/**
	 * Re-reads the quick filter and customized column order preferences and
	 * refreshes the view if they affect the current format.
	 */
	public void setColumnOrderChanged(){
		boolean refreshView = false;
		
		boolean oldUseQF = useQuickFilters;
		useQuickFilters = ISeriesTableViewPreferencePage.getUseQuickFilterPreference();
		if(oldUseQF != useQuickFilters){
			this.toggleQuickFilterMode();		
			refreshView = true;			
		}
		     
	    // The static values are shared by every instance of this view. The old values must be read
	    // before being overwritten and must already be non-null, since equals is called on them.
	    String oldColumnMappingPrefMbrCustomized = columnMappingPrefMbrCustomized;
	    String oldColumnMappingPrefObjCustomized = columnMappingPrefObjCustomized;
	    columnMappingPrefMbrCustomized = ISeriesTableViewPreferencePage.getMemberCustomizedlOrderPreference();
	    columnMappingPrefObjCustomized = ISeriesTableViewPreferencePage.getObjectCustomizedOrderPreference();
	    
	  switch (this.iViewType)
	  {
	    case 2:
	    case 4:
	      // A changed customized order only matters when the view is currently showing the
	      // customized format for its view type.
	      if ((this.currentFormat == 5) && (!oldColumnMappingPrefObjCustomized.equals(columnMappingPrefObjCustomized)))
	        refreshView = true;
	      break;
	    case 3:
	    case 5:
	      if ((this.currentFormat == 4) && (!oldColumnMappingPrefMbrCustomized.equals(columnMappingPrefMbrCustomized)))
	        refreshView = true;
	      break;
	    default:
	      break;
	  }
	  
	  if (refreshView)
	  {
		  // Detail state is sampled before and after the format change. Only a format that newly
		  // needs extra detail forces a fresh remote retrieve.
		  boolean oldRetrieveExtraDetail = vcp.extractExtraDetail();
		  
		  setFormatTo(currentFormat);
			
		  boolean newRetrieveExtraDetail = vcp.extractExtraDetail();
		  boolean refreshWithDetail = false;
		  if(newRetrieveExtraDetail && !oldRetrieveExtraDetail)
		  {
				refreshWithDetail = true;
		  }
		  // Otherwise the bypass is set around the refresh so the new layout reuses existing
		  // elements. It must be cleared afterwards or later refreshes would also skip the remote
		  // call.
		  if(!refreshWithDetail)
			  vcp.setRemoteRefreshBypass(true);
		  viewer.refresh();
		  if(!refreshWithDetail)
			  vcp.setRemoteRefreshBypass(false);
		  else
			  updateTitle();
	  }
	}

	/***************************************************************/
	public void showColumns(int columnType)
	{
	  // Must be sampled before setFormatTo changes the format.
	  boolean oldRetrieveExtraDetail = vcp.extractExtraDetail();
	  switch (this.iViewType)
	  {
	  case 2:
	  case 4:
	    // For each view type, column type 2, 0 or any other maps to a fixed format, and the choice
	    // is stored as a preference. Other view types leave formatRequired unchanged.
	    if (this.currentColumnTypeObj != columnType)
	    {
	    	if (columnType == 2)
	        {
	          this.formatRequired = 5;
	        }
	    	else if(columnType == 0)
	    	{
	    		this.formatRequired = 1;
	    	}
	    	else
	        {
	          this.formatRequired = 3;
	        }
	        this.currentColumnTypeObj = columnType;
	        IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.tableview.coltypeobj", columnType);
	    }
	    break;
	  case 3:
	  case 5:
	    if (this.currentColumnTypeMbr != columnType)
	    {
	      if (columnType == 2)
	        this.formatRequired = 4;
	      else if(columnType == 0){
	    	  this.formatRequired = 6;
	      }
	      else
	        this.formatRequired = 2;
	      this.currentColumnTypeMbr = columnType;
	      
	      IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.tableview.coltypembr", columnType);		  	
	    }
	    break;
	  default:
	    break;
	  }
	  
	  iseriesShowColumnsCascadingAction.setActionChecked(columnType);
	  
	  if (this.formatRequired != this.currentFormat)
	  {
	    setFormatTo(this.formatRequired);
	    // The old sorter is dropped because the column layout has changed.
	    viewer.setSorter(null);
	    
	    boolean newRetrieveExtraDetail = vcp.extractExtraDetail();
		  boolean refreshWithDetail = false;
		  if(newRetrieveExtraDetail && !oldRetrieveExtraDetail)
		  {
				refreshWithDetail = true;
				// Cached elements lack the newly needed detail, so they are cleared before the
				// remote refresh.
				vcp.clearElements();
		  }
		  if(!refreshWithDetail)
			  vcp.setRemoteRefreshBypass(true);
		  
		  viewer.refresh();
		  
		  if(!refreshWithDetail)
			  vcp.setRemoteRefreshBypass(false);
		  else
			  updateTitle();
	  }
	}

	private void fireRefresh()
	{
		// A hidden view only sets needsRefresh instead of refreshing now.
		if(viewer.getControl().isVisible())
		{
			viewer.refresh();
			this.updateTitle();
		}else{
			needsRefresh = true;
		}
	}

} // end_of_ObjectTableView;
