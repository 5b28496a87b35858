/*
 * Shows the contents of a library or object resource in the table view. The constructor takes the
 * connection from the resource's own subsystem host and builds an object filter string from the
 * resource, and retrieveInput later resolves that saved string through the same subsystem.
 * Failures other than interruption are reported in a message dialog on the display thread and
 * logged, and every failure turns into a null result.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Class for handling a library or object resource
 */
public class OTVInputResource extends OTVInput
{
    public static final String copyright = "\u00a9 Copyright Example Vendor 2008.";
    
    protected IQSYSResource input;
    private IBMiConnection connection;
    /**
     * Set only by setSavedFilterStringObject; it stays null when the resource is neither a library
     * nor an object, so getSaveFilterString and retrieveInput need one of those two kinds.
     */
    private ISeriesObjectFilterString savedFilterString;
    
    OTVInputResource(ObjectTableView tableView, IQSYSResource input)
    {
    	super(tableView);
        this.input = input;
        // The resource must also implement IRemoteObjectContextProvider, or this cast throws
        // ClassCastException; retrieveInput relies on the same cast.
        connection = IBMiConnection.getConnection(((IRemoteObjectContextProvider)input).getRemoteObjectContext().getObjectSubsystem().getHost());
		// Must run after input is assigned, because it reads the resource's kind, names and type.
		setSavedFilterStringObject();
		tableView.setSavedViewLib(this.input.getName());
    }

    @Override
    public IBMiConnection getIBMiConnection()
    {
        return connection;
    }
    
    @Override
    public String getTitle()
    {
        return input.getName();
    }

    @Override
    public String getHistoryEntryName()
    {
        // Example: a resource named MYLIB on a host aliased dev gives the object history label, "
        // MYLIB" and " <dev>".
        return IBMiUIResources.ACTION_NFS_HIST_OBJ_LABEL + " " + getLibraryName() + getAliasLabel();
    }

    @Override
	public String getSaveFilterString()
	{
		return savedFilterString.toString();
	}
    
    @Override
    public String getLibraryName()
    {
    	return this.input.getName();
    }
    
    @Override
    public IQSYSResource getInputResource()
    {
    	return this.input;
    }
    
	@Override
	public void navigateTableViewUp(ObjectTableView tableView)
	{
		tableView.displayAllLibraries(getIBMiConnection());
	}
	
	/**
     * Method to fill in the exact filter string that is needed for retrieving the object
     */
    private void setSavedFilterStringObject()
	{		
		// A library gets a filter with only its own name as the library; an object gets its
		// library, name and type copied into the filter.
		if ( input instanceof IQSYSLibrary )
		{
			IQSYSLibrary qf = (IQSYSLibrary)input;
			ISeriesObjectFilterString ofs = new ISeriesObjectFilterString();
			ofs.setLibrary(qf.getName());
			savedFilterString = ofs;
		}
		else if ( input instanceof IQSYSObject )
		{
			IQSYSObject qf = (IQSYSObject)input;
			ISeriesObjectFilterString ofs = new ISeriesObjectFilterString();
			ofs.setLibrary(qf.getLibrary());
			ofs.setObject(qf.getName());
			ofs.setObjectType(qf.getType());
			savedFilterString = ofs;
		}		
	}

    /**
     * Retrieves the list by resolving the saved filter string
     */
    @Override
    public Object[] retrieveInput(IProgressMonitor monitor)
	{
		Object[] elements = null;
		
	    IRemoteObjectContextProvider ocp = (IRemoteObjectContextProvider) input;		    
	    QSYSObjectSubSystem objectSubSystem = ocp.getRemoteObjectContext().getObjectSubsystem();
	    try
	    {
	        // The extra-detail setting comes from the view's content provider, so the view must
	        // already have one when this runs.
	        elements = objectSubSystem.internalResolveFilterString(savedFilterString.toString(), tableView.getViewContentProvider().extractExtraDetail(), monitor);
	    }
	    catch (InvocationTargetException exc)
	    {
	        // Show message dialog
	        
	        Throwable realExc = exc.getTargetException();
	        // The real cause is unwrapped: a SystemMessageException supplies its own message, and
	        // anything else gets a generic exception message built against the view's shell.
	        SystemMessage msg;
	        if (realExc instanceof SystemMessageException)
	        {
	            msg = ((SystemMessageException) realExc).getSystemMessage();
	        }
	        else
	        {
	            msg = SystemMessageDialog.getExceptionMessage(tableView.getShell(), realExc);
	        }

	        DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
	        // syncExec hands the dialog action to the display thread and blocks this thread until
	        // that action has finished.
	        Display.getDefault().syncExec(msgAction);

	        RSEUIPlugin.logError("Exception retrieving Object Table list", realExc);
	        
	        elements = null;	        
	    }
	    catch (InterruptedException e)
	    {
			// An interruption produces no dialog and no log entry, only a null list.
			elements = null;
	    }
	    catch (Exception e)
	    {
	        // Any other exception, including runtime ones, is shown and logged the same way as a
	        // wrapped one.
	        SystemMessage msg = SystemMessageDialog.getExceptionMessage(tableView.getShell(), e);
	        DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
	        Display.getDefault().syncExec(msgAction);
	        RSEUIPlugin.logError("Exception retrieving Object Table list", e);
	        
	        elements = null;
	    }
		
		return elements;
	}

	@Override
	public PQFTableView.QFViewMode getFilterViewMode() { 
		return PQFTableView.QFViewMode.OBJECT;
	}
	
}
