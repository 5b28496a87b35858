/*
 * Collects the compile commands for a project's selected members and runs them together as one
 * batch job on the server. runForProject substitutes each member's command, prompting only when
 * exactly one member was selected, and hands the strings to submitCompile. submitCompile checks
 * the server, then writes an argument map and a newline-separated CL script under a fresh tag. It
 * then submits a call to QDEVTOOLS/QRBRUNCL with that tag, and each step runs only if the previous
 * status was OK. A successful submission registers a compile job ticket and opens the job status
 * view.
 */
package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.comm.interfaces.ISeriesJobName;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.RBJobTicketSource;
import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBResourceContext;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.RBSystem;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.remotebuild.util.CompileCommandUtil;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicket;
import com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager;

import java.io.Reader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.useractions.ui.compile.ISystemCompileCommandSubstitutor;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * An action to submit compiles for p-project resources, in batch mode.
 * In particular, this action will handle interactions with the job manager
 * and submission of compile records. 
 */
public class CompileInBatchAction extends CompileAction
{
    public static final String copyright =
            "(c) Copyright IBM Corporation 2003, 2009."; //$NON-NLS-1$
    
    /**
     * ID for this action in the Platform global workbench.
     */
    public static final String ID = "com.ibm.etools.iseries.projects.iproject.compile"; //$NON-NLS-1$
    
    public CompileInBatchAction() 
    {
        super();
        // Binds this action to the command definition ID declared above.
        setActionDefinitionId(ID);
    }
        
    protected RBStatus runForProject(AbstractISeriesProject modelProject, List modelResources, IProgressMonitor monitor) 
    { 
    	RBStatus status = RBStatus.OK;    	
    	RBResourceContext context = new RBResourceContext();    		
    	RBProject project = (RBProject)RBResource.makeFrom(modelProject, context);       
        RBSystem system = project.getSystem();
        List members = getMembers(project, modelResources);       
        // Counts every member found, including those skipped later; only a count of exactly one
        // allows prompting.
        int numberOfMembers = members.size();

        List compileStrings = new Vector(numberOfMembers);
        IBMiConnection connection = project.getConnection();
        IHost systemConnection = connection.getHost(); 
        //in case we have to prompt the compile command(s), ensure the object used is the same
        QSYSCommandSubSystem cmdss = connection.getCommandSubSystem();

    	for (Iterator iterator = members.iterator(); iterator.hasNext();) 
    	{
    	    RBMember member = (RBMember)iterator.next();       	    	
    	    // Members not present on the system are skipped without logging and add nothing to the
    	    // script.
    	    if (member.existsOn(system)) 
    	    {
        		    ISystemCompileCommandSubstitutor subs = CompileCommandUtil.getSubstitutor(systemConnection);
        		    SystemCompileCommand cmd = getCommand(member);
                    if(cmd == null)
                    {
                        ProjectsPlugin.logError("Cannot find compile command for member " + member.getQualifiedName()); //$NON-NLS-1$
                        continue;
                    }
                    String compileString = getCommand(member).doVariableSubstitution(member,subs);
                    //Invoke the prompter if only one object was selected and prompting is enabled.
                    if (isPrompting() && numberOfMembers == 1)
                    {
                    	// A null result means the prompt was cancelled; with one member selected
                    	// the list then stays empty and nothing is submitted.
                    	compileString = cmdss.promptCommand(compileString);                     	
                    	if (compileString == null) // the prompt was cancelled: nothing compiles
                    		continue;
                    }
                                       
                    
                    compileStrings.add(compileString);                    
    	    }
    	}
    	// With no command collected the method returns OK without starting a progress task or
    	// contacting the server.
    	if(compileStrings.size() > 0) 
    	{
    		// The total is unknown, so progress is indeterminate while the job is submitted.
    		monitor.beginTask(NLS.bind(RBStrings.Action_submittingTitle,project.getName()), IProgressMonitor.UNKNOWN);
            status = submitCompile(project, compileStrings);
            monitor.done();
    	} 
    	return status;
    }
    

    /*
     * Show the Job Status view.
     */ 
    private void showJobStatusView()
    {
    	// Runs on the UI thread through syncExec, so submitCompile waits until the job status view
    	// is shown; a PartInitException is logged.
    	Runnable r = new Runnable()
    	{
    		public void run()
    		{
    			IWorkbench wb = PlatformUI.getWorkbench();
    			IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
    			IWorkbenchPage page = window.getActivePage();
    			
    			try
    			{
    				page.showView("com.ibm.etools.iseries.rse.ui.JobStatusView"); //$NON-NLS-1$
    			}
    			catch(PartInitException pie)
    			{
    				ProjectsPlugin.logError(pie);
    			}
    		}
    	};
    	
    	Display display = PlatformUI.getWorkbench().getDisplay();
    	display.syncExec(r); 
    	
    }
    
    
    /**
     * Submit a compile batch job.
     */
    private RBStatus submitCompile(RBProject project, List compileStrings)
    {   
        
    	RBSystem system = project.getSystem();	    
	   
		// Every later step runs only while the status is OK, so a failed server check is returned
		// as is.
		RBStatus status = system.getServerStatus();
        if (status.isOK()) 
        {	
            system.getSystemName();
        	// create cl program and add compile commands.
        	// make the metadata file
        	String tag = system.getNextTag();
            Map securityMap = new HashMap();
            String associatedLibrary = project.getModelProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
            securityMap.put("AssociatedLibrary",associatedLibrary); //$NON-NLS-1$
            // The map carries the project's associated library, read from its model property,
            // under the key "AssociatedLibrary".
            status = system.writeArguments(tag, securityMap);
            if (status.isOK()) 
            {
            	// Open and write to metadata file
            	String ifsName = 
            			system.getMetadataFileName(tag, ".cl-script"); //$NON-NLS-1$
                // Capacity assumes about 100 characters per command, and the buffer grows if more
                // is needed; each command goes on its own line.
                StringBuffer buf = new StringBuffer(100*compileStrings.size());
         
                for (Iterator iterator = compileStrings.iterator(); iterator.hasNext();) 
                {
                	String compileString = (String)iterator.next();
                	buf.append(compileString);
                	buf.append('\n');
                }
           
                Reader stm = new StringReader(buf.toString());
               
            	// The script goes to the stream file whose name the system derives from the tag
            	// and the .cl-script suffix.
            	status = system.writeStreamFile(stm, ifsName);            	
           
            }
            // submit to job queue!
            if (status.isOK()) 
            {
            	Object[] substitutionVariables = { tag };
            	// For example a tag T becomes "CALL QDEVTOOLS/QRBRUNCL PARM(T)".
            	String command = 
                    MessageFormat.format("CALL QDEVTOOLS/QRBRUNCL PARM({0})", //$NON-NLS-1$
                                         substitutionVariables);
            	status = system.submitCommand(command);
            	
            	// code 2: the job was submitted
            	if (status.getCode() == 2) 
                {
            		// jobs submitted.  
                    Object[] statusData = status.getObjects(); 
                    // register job tickets.
                    IBMiConnection connection = system.getConnection();
                    // On code 2 the first status object is read as the submitted job's name,
                    // number and user, which identify the job in the ticket.
                    ISeriesJobName info =(ISeriesJobName)statusData[0]; 
                    JobTicket jt = new JobTicket(
                            connection.getQSYSJobSubSystem(), 
                            info.getNumber(),
                            info.getUser(),
                            info.getName(),
                            JobTicket.TASK_COMPILE,
                            new RBJobTicketSource(project, tag));
                    // The ticket is added to the shared manager first, then the job status view is
                    // opened.
                    JobTicketManager.getDefault().add(jt);
                    showJobStatusView();
                }
			
            }           
        }        
        return status;
    }
}
