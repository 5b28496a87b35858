/*
 * Fetches descriptions of the selected database, printer and display files in a background job.
 * run schedules the job, which walks the selection, resolves the *LIBL filter string on an
 * element's subsystem whenever the host differs from the previous element's, and hands each file
 * to the database or device helper by type. The helpers make their remote calls and discard the
 * results, calling checkCancelled between steps so a cancel request ends the job. selectionChanged
 * must supply the selection and setActivePart the shell before run, and a SystemMessageException
 * is held in _exception until the UI thread shows it.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDisplayFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSPrinterFile;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class QSYSCacheDatabaseFileDescriptionAction implements IObjectActionDelegate
{

	public static final String copyright = "(c) Copyright IBM Corporation 2002, 2003."; //$NON-NLS-1$

	/**
	 * Shared between the job and the UI-thread dialog, which resets it to null after showing it.
	 */
	private SystemMessageException _exception;
	private IStructuredSelection selection;
	private Shell shell;
	
	/**
	 * Turns a cancel request into an InterruptedException, which the job in run catches to return
	 * CANCEL_STATUS.
	 */
	protected void checkCancelled(IProgressMonitor monitor) throws InterruptedException {
		if (monitor.isCanceled())
			throw new InterruptedException();
	}
	
	/**
	 * Database files: for each record format, fetch the format and, only for keyed files, its key
	 * fields, then check authority and read the file override.
	 */
	private void cacheDatabaseFileInfo(IQSYSDatabaseFile file, IProgressMonitor monitor) throws Exception
	{
		monitor.subTask(file.getFullName());
		QSYSObjectSubSystem fileSubsystem = ((IRemoteObjectContextProvider)file).getRemoteObjectContext().getObjectSubsystem();
		
    	IBMiConnection connection = IBMiConnection.getConnection(fileSubsystem.getHost());
		IQSYSFileRecordFormat[] records = connection.listRecords(file.getLibrary(), file.getName(), monitor);
		checkCancelled(monitor);
	    // With null records the loop is skipped, but the authority and override calls still run.
	    if (records != null)
	    	for (int idx = 0; idx < records.length; idx++)
	    	{
	    		file.getRecordFormat(records[idx].getName(), null);
	    		checkCancelled(monitor);
	    		if (file.getKeyedAccessPath())
	    		{
	    			fileSubsystem.listKeyFields(file, records[idx].getName());
	    		    checkCancelled(monitor);
	    		}
	    	}
		  
	    checkCancelled(monitor);
	    fileSubsystem.checkAuthority(file.getLibrary(), file.getName(), file.getType(), "*READ     ");
	    
	    checkCancelled(monitor);
	    fileSubsystem.getFileOverride(file.getName());
	}
	
	/**
	 * Printer and display files: list fields for each record format, then fetch the device
	 * records, check authority and read the override.
	 */
	private void cacheDeviceFileInfo(IQSYSFile file, IProgressMonitor monitor) throws Exception
	{
		monitor.subTask(file.getFullName());
		QSYSObjectSubSystem fileSubsystem = ((IRemoteObjectContextProvider)file).getRemoteObjectContext().getObjectSubsystem();
		
    	IBMiConnection connection = IBMiConnection.getConnection(fileSubsystem.getHost());
		IQSYSFileRecordFormat[] records = connection.listRecords(file.getLibrary(), file.getName(), monitor);
		checkCancelled(monitor);
	    if (records != null)
	    	for (int idx = 0; idx < records.length; idx++)
	    	{
	    	  checkCancelled(monitor);
	    	  connection.listFields(file.getLibrary(), file.getName(), records[idx].getName(), monitor);
	    	}
		  
	    fileSubsystem.getDeviceRecords(file);
	    checkCancelled(monitor);
	    fileSubsystem.checkAuthority(file.getLibrary(), file.getName(), file.getType(), "*READ     ");
	    fileSubsystem.getFileOverride(file.getName());
	}

	
	public void setActivePart(IAction action, IWorkbenchPart workbench)
	{
	   shell = workbench.getSite().getShell();
	}

	
	public void run(IAction action)
	{

	  Job job = new Job(IBMiUIResources.RESID_CACHE_DBFILE)
	    {
	      protected IStatus run(IProgressMonitor monitor)
	      {
	    	// The total is unknown, so progress is shown without a total.
	    	monitor.beginTask("", IProgressMonitor.UNKNOWN);
	        try
	        {
	          IHost previousConnection = null;
	          Iterator i = selection.iterator();
	          while (i.hasNext())
	          {
	            Object file = i.next();
	            // Each element must implement IRemoteObjectContextProvider, or the cast fails and
	            // the generic catch logs it.
	            QSYSObjectSubSystem subsystem = ((IRemoteObjectContextProvider)file).getRemoteObjectContext().getObjectSubsystem();
	            // Hosts are compared by reference, so for files on hosts h1, h1, h2, h1 the
	            // resolve runs three times.
	            if ((previousConnection == null) || (previousConnection != subsystem.getHost()))
	            {
	              previousConnection = subsystem.getHost();
	              subsystem.internalResolveFilterString("*LIBL", monitor);
	            }
	  
	            // Elements of other types still count for the host check but are otherwise
	            // skipped.
	            if (file instanceof IQSYSDatabaseFile)
	              cacheDatabaseFileInfo((IQSYSDatabaseFile)file, monitor);
	            else
	              if (file instanceof IQSYSPrinterFile || file instanceof IQSYSDisplayFile)
	            	  cacheDeviceFileInfo((IQSYSFile)file, monitor);
	          }
	        }
	        catch (SystemMessageException e)
	        {
	          // The first failure ends the loop, so files after it are not processed.
	          _exception = e;
	        }
	        catch (InterruptedException e)
	        {
	        	// Cancel ends the job at once, without a dialog.
	        	return Status.CANCEL_STATUS;
	        }
	        catch (Exception e)
	        {
	          // Other failures are only logged, and the job still returns OK.
	          IBMiRSEPlugin.logError("ISeriesCacheDatabaseFileDescAction", e); //$NON-NLS-1$
	        }
	  
	        monitor.done();
	  
	        if (_exception != null)
	        {
	          // The dialog must open on the UI thread; asyncExec lets the job finish without
	          // waiting for it.
	          Display.getDefault().asyncExec(new Runnable()
	          {
	            public void run()
	            {
	              SystemMessageDialog dialog = new SystemMessageDialog(shell, _exception.getSystemMessage());
	              dialog.open();
	              _exception = null;
	            }
	          });
	        }
	        
	        return Status.OK_STATUS;
	      }
	  
	    };
	  
	  job.schedule();

	}

	
	/**
	 * A non-structured selection is ignored and the previous selection stays in place.
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
	  if (selection instanceof IStructuredSelection)
	    this.selection = (IStructuredSelection)selection;
	}

}
