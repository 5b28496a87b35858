package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandLineParameterHandler;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.ui.view.SystemViewDataDragAdapter;
import org.eclipse.rse.internal.ui.view.SystemViewDataDropAdapter;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.ISystemDeleteTarget;
import org.eclipse.rse.ui.ISystemRenameTarget;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.PluginTransfer;

/**
 * <p>
 * Table viewer for the object table view. It supports rename, delete and drag and drop
 * of the displayed remote objects.
 * </p>
 */
public class ObjectTableViewer
       extends TableViewer
    implements ISystemRenameTarget, ISystemDeleteTarget
{

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	// Constructors
	public ObjectTableViewer(Composite parent)
	{
		// Creates a plain SWT table with no style bits and delegates to the table constructor, so
		// both entry points get drag and drop.
		this(new Table(parent, SWT.NONE));
	}
	public ObjectTableViewer(Table table) {
		super(table);
		// Drag and drop is attached once, after super has wrapped the table, since the adapters
		// are built around this viewer.
		initDragAndDrop();
	}
	
	// ---------------------------------------
    // ISYSTEMDELETETARGET INTERFACE METHODS...
    // ---------------------------------------
    /**
     * Indicate if we should show the Delete action which is used for the context menu popup
     * @return true if we should show a Delete action
     */
    public boolean showDelete()
    {
   	  return true;
    }
	
    /**
     * Return true if we can delete the current selection.
     */
    public boolean canDelete()
    {
   	  return true;
    }

    /**
     * When user presses the Delete key, or invokes the Delete action on the popup menu,
     *  this method is called to delete the selected objects.
     * It returns true if all deletes worked, false if any did not.
     */
    public boolean doDelete()
    {
   	  // Elements are deleted in selection order. The loop stops at the first element whose adapter
   	  // reports failure, and later elements are not attempted.
   	  IStructuredSelection selection = (IStructuredSelection)getSelection();
   	  Iterator elements = selection.iterator();
   	  Object element = null;
      ISystemViewElementAdapter adapter = null;
      boolean ok = true;
      boolean anyOk = false;
      Vector deletedVector = new Vector();
      try
      {
        Viewer currViewer = null;
   	    // With more than one element, the first element's adapter viewer is captured and set on
   	    // every adapter in the loop. The command-line handler is also told a multi-selection is in
   	    // progress. With one element, currViewer stays null and each adapter keeps its own viewer.
   	    if (selection.size()>1)
   	    {
   	      QSYSCommandLineParameterHandler.setProcessingMultiSelection(true);
   	      element = selection.getFirstElement();   	      
      	  adapter = getViewAdapter(element);
      	  currViewer = adapter.getViewer();
   	    }   	    
   	    while (ok && elements.hasNext())
   	    {
   	      element = elements.next();
          adapter = getViewAdapter(element);
          if (currViewer != null)
         	adapter.setViewer(currViewer);
          ok = adapter.doDelete(getShell(), element, null);
          if (ok)
          {
         	anyOk = true;
         	deletedVector.addElement(element);
          }
        }
   	    if (selection.size()>1)
	      QSYSCommandLineParameterHandler.setProcessingMultiSelection(false);
      }
      catch (SystemMessageException exc)
      {
   	    SystemMessageDialog.displayErrorMessage(getShell(), exc.getSystemMessage());
   	    ok = false;
      }
      catch (Exception exc)
      {
   	    String msg = exc.getMessage();
   	    // Both a null message and a ClassCastException message are replaced by the exception class
   	    // name.
   	    if ((msg == null) || (exc instanceof ClassCastException))
 	      msg = exc.getClass().getName();
        // element is the last one assigned before the exception, so the message names the object
        // being processed when it failed.
        SystemMessageDialog.displayErrorMessage(getShell(),RSEUIPlugin.getPluginMessage("RSEG1063").makeSubstitution(element,msg)); //$NON-NLS-1$
   	    ok = false;
      }
      finally
      {
   	    if (selection.size()>1)
	      QSYSCommandLineParameterHandler.setProcessingMultiSelection(false);
      }
	  // The deleted event fires whenever at least one delete succeeded, even if a later one failed
	  // or threw. It lists only the successful elements.
	  if (anyOk)
	  {
		Object[] deleted = new Object[deletedVector.size()];
		for (int idx=0; idx<deleted.length; idx++)
		  deleted[idx] = deletedVector.elementAt(idx);
		// 2 = remote resource deleted event
		RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(2, deletedVector, null, null, null, this);
	  }
      return ok;
    }
    // ---------------------------------------
    // ISYSTEMRENAMETARGET INTERFACE METHODS...
    // ---------------------------------------
    /**
     * Indicate if we should show the Rename action which is used for the context menu popup
     * @return true if we should show a Rename action
     */
    public boolean showRename()
    {
   	  return true;
    }
	
    /**
     * Return true if we can rename the current selection.
     */
    public boolean canRename()
    {
   	  return true;
    }

    /**
     * When user presses the Rename key, or invokes the Rename action on the popup menu,
     *  this method is called to rename the selected object.
     * It returns true if all renames worked, false if any did not.
     */
    public boolean doRename(String[] newNames)
    {
   	  IStructuredSelection selection = (IStructuredSelection)getSelection();
   	  Iterator elements = selection.iterator();
   	  // The size is read once and used both to set and to clear the multi-selection flag.
   	  int selectedCount = selection.size();
   	  Object element = null;
      ISystemViewElementAdapter adapter = null;
      ISystemRemoteElementAdapter remoteAdapter = null;
      String oldFullName = null;
      boolean ok = true;
      try
      {
        Viewer currViewer = null;
        int nameIdx = 0; // steps through the array of new names
   	    if (selectedCount>1)
   	    {
   	      QSYSCommandLineParameterHandler.setProcessingMultiSelection(true);
   	      element = selection.getFirstElement();
          adapter = getViewAdapter(element);
          currViewer = adapter.getViewer();
   	    }   	    
   	    while (ok && elements.hasNext())
 	    {
          element = elements.next();
          adapter = getViewAdapter(element);
          if (currViewer != null)
         	adapter.setViewer(currViewer);
          // The old absolute name is taken before the rename so the renamed event can carry it.
          // Without a remote adapter, no event is fired for that element.
          remoteAdapter = getRemoteAdapter(element);
          if (remoteAdapter != null)
            oldFullName = remoteAdapter.getAbsoluteName(element);    
          // newNames is consumed in selection order, one entry per element. A shorter array raises
          // an index exception, which the generic catch below reports as a rename error.
          ok = adapter.doRename(getShell(), element, newNames[nameIdx++], null);
          // 8 = remote resource renamed event
          if (ok && remoteAdapter != null)
	        RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(8, element, null, remoteAdapter.getSubSystem(element), new String[] {oldFullName}, this);
        }
   	    if (selectedCount>1)
 	      QSYSCommandLineParameterHandler.setProcessingMultiSelection(false);
      }
      catch (SystemMessageException exc)
      {
   	    SystemMessageDialog.displayErrorMessage(getShell(), exc.getSystemMessage());
   	    ok = false;
      }
      catch (Exception exc)
      {
        SystemMessageDialog.displayErrorMessage(getShell(),RSEUIPlugin.getPluginMessage("RSEG1064").makeSubstitution(element,exc), exc); //$NON-NLS-1$
   	    ok = false;
      }
      finally
      {
   	    if (selectedCount>1)
 	      QSYSCommandLineParameterHandler.setProcessingMultiSelection(false);
      }

      return ok;
    }
    

	/**
	 * Returns the shell.
	 * @return the shell 
	 */
	public Shell getShell()
	{
		return getTable().getShell();
	}
		
	/**
	 * Helper method to retrieve view adapter
	 */
	protected ISystemViewElementAdapter getViewAdapter(Object o)
	{
	  return SystemAdapterHelpers.getViewAdapter(o);
	}
	/**
	 * Helper method to retrieve remote adapter, eg to do refresh remote
	 */
	protected ISystemRemoteElementAdapter getRemoteAdapter(Object o)
	{
	  return SystemAdapterHelpers.getRemoteAdapter(o);
	}

	/**
	 * Add drag and drop support for this view
	 */
	protected void initDragAndDrop()
	{
		int ops= DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transfers= new Transfer[] { PluginTransfer.getInstance() };
		
		addDragSupport(ops, transfers, new SystemViewDataDragAdapter(this));
		addDropSupport(ops, transfers, new SystemViewDataDropAdapter(this));
	}
	

    /**
     * <p>
     * This is a version of the method with an IProgressMonitor, to handle delete in a progress monitor
     * context.
     * </p>
     * 
     * @param monitor the IProgressMonitor to handle delete in a progress monitor context 
     * @return true if all deletes worked, false if any did not. 
     */
	public boolean doDelete(IProgressMonitor monitor)
	{
		// The monitor is not passed on. This runs the same selection-based delete as the
		// no-argument version.
		return doDelete();
	}
	
	
	/**
	 * Return the iseriesConnection 
	 */
	public IBMiConnection getIBMiConnection()
	{
		Object input = getInput();
		// Null input and any input that is not an IObjectTableViewInput both give null.
		if (! (input instanceof IObjectTableViewInput))
		{
			return null;
		}
		else
		{
			return ((IObjectTableViewInput)input).getIBMiConnection();
		}
	}

	
	/**
	 * Return the Host associated with the system we are browsing. 
	 */
	public IHost getIHost()
	{
		Object input = getInput();
		// Returns null both for a foreign or null input and for an input with no connection.
		if (! (input instanceof IObjectTableViewInput))
		{
			return null;
		}
		
		IBMiConnection iconn = ((IObjectTableViewInput)input).getIBMiConnection();	
		if (iconn == null)
		{
			return null;
		}
		
		return iconn.getHost();
	}

	/**
	 * Return the subsystem for the connection we are browsing. 
	 */
	public QSYSObjectSubSystem getObjectSubSystem()
	{
		Object input = getInput();
		// Same null rules as getIHost: a foreign input or a missing connection gives no subsystem.
		if (! (input instanceof IObjectTableViewInput))
		{
			return null;
		}
		
		IBMiConnection iconn = ((IObjectTableViewInput)input).getIBMiConnection();	
		if (iconn == null)
		{
			return null;
		}
		
		return iconn.getQSYSObjectSubSystem();
	}



	/**
	 * Sets the sorter of the viewer. 
	 */	
	@Override
	public void setSorter(ViewerSorter newSorter)
	{
		// With no column and no image, every column's sort image is cleared.
		setSorter(newSorter, null, null);
	}
	
	/**
	 * Modifies the sort image and sets the sorter for the viewer. 
	 * @param newSorter ObjectTableViewSorter 
	 * @param sortColumn Column the sorter uses
	 * @param sortImage Image to add to the Column
	 */	
	public void setSorter(ViewerSorter newSorter, TableColumn sortColumn, Image sortImage)
	{
		//Since calling setSorter causes the ContentProvider to requery the Table, an RSE
		// remote call is performed unless we prevent it.  We set the remoteRefreshBypass 
		// to true and then back to false after setSorter has taken place.
		
		// Nothing to do when there is no sorter before or after
		if ((newSorter != null) || (getSorter() != null))
		{			
			// First clear other sort icons
			Table table = getTable();
			if (table != null)
			{
				// All column images are cleared before the new one is set, so at most one column
				// shows a sort image.
				TableColumn[] tc = table.getColumns();
				for (int i=0; i<tc.length; i++)
				{
					if (tc[i] != null) tc[i].setImage(null);
				}
			}
			
			// Now set new one
			if (sortColumn != null)
			{
				// A null sortColumn leaves the table with no sort image at all.
				sortColumn.setImage(sortImage);
			}
			
			// Suppress the remote refresh while the sorter is replaced
			ObjectTableViewProvider vcp = (ObjectTableViewProvider)getContentProvider();
			vcp.setRemoteRefreshBypass(true);
			// The content provider must be an ObjectTableViewProvider for the cast above.
			// super.setSorter triggers the refresh that the bypass suppresses.
			super.setSorter(newSorter);
			vcp.setRemoteRefreshBypass(false);
		}
	}

}
