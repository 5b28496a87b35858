/*
 * Runs compile commands for selected project members one at a time. After each compile it waits
 * for the remote command event that names the events file, then downloads that file and loads it
 * into the error list view. runForProject turns off the command subsystem's own events-file
 * display for the whole loop and restores it at the end. For each member it builds the compile
 * string, optionally prompts, registers a CompileListener and then runs the command. The listener
 * matches the event by command text and member name, then schedules a job that calls
 * retrieveEventsFile and then showEventsFile. The local copy lives under a .RemoteBuild folder per
 * project, keyed by member name.
 */
package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBResourceContext;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.RBSystem;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.remotebuild.util.CompileCommandUtil;
import com.ibm.etools.iseries.remotebuild.util.QSYSObjectName;
import com.ibm.etools.iseries.rse.ui.compile.QSYSCompileCommand;
import com.ibm.etools.iseries.rse.ui.compile.QSYSCompileCommands;
import com.ibm.etools.iseries.rse.ui.view.errorlist.QSYSErrorListViewPart;
import com.ibm.etools.iseries.rse.util.evfparser.EventsFileParser;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClUtilities;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSRemoteMemberTransfer;
import com.ibm.etools.iseries.subsystems.qsys.util.QSYSSubSystemUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.internal.subsystems.shells.subsystems.SystemRemoteCommand;
import org.eclipse.rse.internal.useractions.ui.compile.ISystemCompileCommandSubstitutor;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * An action to submit compiles for p-project resources, in immediate mode (run command).
 * In particular, this action will handle showing the errors list when done.
 */
public class CompileImmediateAction extends CompileAction
{
    public static final String copyright =
            "(c) Copyright IBM Corporation 2003, 2004."; //$NON-NLS-1$  
    
    /**
     * Listener for commands fired after
     * CompileAction-initiated compiles.
     */
    private class CompileListener implements ISystemResourceChangeListener 
    {    

        /**
         * Set only when a matching compile event arrives and null otherwise. runForProject reads
         * it right after running the command to decide whether the system's own failure status
         * should be reported.
         */
        private String eventsFileName = null;
        private RBMember member = null;
        /**
         * The exact compile string that was run, after variable substitution and any prompting;
         * incoming commands are matched to it by case-insensitive equality.
         */
        private String compileCommand = null;
        
        public CompileListener(RBMember addedMember, String compileCmd)
        {
            member = addedMember;
            compileCommand = compileCmd;
        }
        
        /**
         * Called by the system registry for every resource change event while this listener is
         * registered, not only for this compile, so it first filters on the event source type and
         * on the command text.
         */
        public void systemResourceChanged(ISystemResourceChangeEvent event) 
        {
            Object so = event.getSource();
            
            if (!(so instanceof SystemRemoteCommand)) {
                return;
            }
            
            SystemRemoteCommand cmd = (SystemRemoteCommand)so;
            String incomingCommand = cmd.getCommand();
            
            // Events from other commands, including other members' compiles with their own
            // listeners, stop here and leave this listener registered.
            if (!incomingCommand.equalsIgnoreCase(compileCommand)) return;
                        
            // The command's info string is treated as the events file's qualified name and is
            // later split by QSYSObjectName in retrieveEventsFile.
            String incomingEventFileName = cmd.getInfo();
            String fullNameMemberToCompile = member.getQSYSName();
            
            // Both names are reduced to the text inside their first parentheses so they compare
            // alike; for example "LIB/FILE(HELLO)" gives "HELLO", and a quoted member keeps its
            // quotes on both sides.
            String incomingMemberName = getMemberNameFromFullName(incomingEventFileName);
            String compileMemberName = getMemberNameFromFullName(fullNameMemberToCompile);
            // first, compare the incoming filename to the member we sent to be compiled
            if(compileMemberName != null && incomingMemberName != null)
            {
                 if(compileMemberName.equalsIgnoreCase(incomingMemberName))
                 {
                     // then we got the proper compile event.
            		 eventsFileName = incomingEventFileName;
                	 // Retrieval and display are handed to a background job, so this callback
                	 // returns without waiting for the download.
                	 this.scheduleShowErrorListJob();
                 }
                 else
                 {
                     // It is possible that the COMMAND included a different member to use to place the Events file into
                     // so just check for this too
                     String commandEventFileMember = getEventFileMemberName(compileCommand);
                     // incomingMemberName is known to be non-null from the enclosing check, and
                     // the name taken from the command keeps any quotes just as the incoming name
                     // does.
                     if(commandEventFileMember != null && incomingMemberName.equalsIgnoreCase(commandEventFileMember))
                     {
                         eventsFileName = incomingEventFileName;
                         this.scheduleShowErrorListJob();
                     }
                 }
            }
           
            // we've received the Events file.  We should stop listening to all commands now.
            ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry(); 
            // Runs whenever the command text matched, even if the member names did not match or
            // could not be extracted, so each listener handles at most one event with its command
            // text.
            registry.removeSystemResourceChangeListener(this);
            
        }
        
        /**
         * @see ISystemResourceChangeListener#getShell()
         */
        public Shell getShell() 
        {
            return CompileImmediateAction.this.getShell();
        }
        
        /**
         * Gets the name of the events file for this compile.
         */
        public String getEventsFileName()
        {
            return eventsFileName;
        }
        
        /**
         * Pulls the target object name out of a CL compile command. It strips comments, reads the
         * command name from the first word and picks the parameter from the IBM compile command
         * table, or MENU/PNLGRP for the two special commands. If that yields nothing it searches
         * MODULE, PGM, FILE, OBJ and then SRCMBR in that order. It returns null when the table
         * says the command writes no events file, or when no parameter is found.
         */
        private String getEventFileMemberName(String compileCmd){
            
            // first, remove comments
            StringBuffer comments = new StringBuffer();
            String nocomments = compileCmd;
            try
            {
                // When parsing fails the error is only logged, and the raw command, untrimmed, is
                // searched instead.
                nocomments = ClUtilities.getCommandWithoutComments(compileCmd.trim(), comments, true);
            }
            catch(ClParseException cpe)
            {
                QSYSSubSystemPlugin.logError(cpe.getMessage());
            }

            
            int memberIndex = -1;
            
            String beforeMember = null;
            
            // A command with no space has no parameters to read, so first stays null and only the
            // fallback searches below run.
            int firstSpaceIndex = nocomments.indexOf(' ');
            String first = null;

            if(firstSpaceIndex != -1)
            {
                first = nocomments.substring(0,firstSpaceIndex).toUpperCase();
            }
            
            if(first != null)
            {
               // with the QSYSCompileCommands class, we can determine whether
               // event files can be written here, and in what parameter.
               // make sure first is not a qualified command
               int slashIndex = first.indexOf('/');
               // For example "QSYS/CRTBNDRPG" becomes "CRTBNDRPG" so it can be compared and looked
               // up in the table.
               if(slashIndex != -1)
               {
                   // then it is a qualified command
                   first = first.substring(slashIndex+1);
               }
               
               // special case: if CRTMNU or CRTPNLGRP is in first, then the events file is MENU or PNLGRP respectively
               if(first.equals("CRTMNU"))  
               {
                   beforeMember = " MENU(";
               }
               else if(first.equals("CRTPNLGRP")) 
               {
                   beforeMember = " PNLGRP(";
               }
               else if(QSYSCompileCommands.getIBMCompileCommands().getCommand(first) != null)
               {
	               QSYSCompileCommand compileCommand = QSYSCompileCommands.getIBMCompileCommands().getCommand(first);
	               if(!compileCommand.getSupportsEventFile()) return null; // this type of command, by default, cannot make an events file
	                                   
	               // These checks run in sequence and a later true flag overrides an earlier one,
	               // so PGM or MODULE wins over FILE, which wins over OBJ.
	               if(compileCommand.getIsOBJ())
	               {
	                   beforeMember = " OBJ(";
	               }
	               
	               if(compileCommand.getIsFILE())
	               {
	                   beforeMember = " FILE(";
	               }
	               
	               if(compileCommand.getSupportsPGMorMODULE())
	               {
	                   if(compileCommand.getIsMODULE())
	                   {
	                       beforeMember = " MODULE(";
	                   }
	                   else
	                   {
	                       beforeMember = " PGM(";
	                   }
	               }
               }
               
               // If no parameter was chosen or it does not occur in the command, memberIndex stays
               // -1 and control falls through to the fallback searches.
               memberIndex = (beforeMember == null) ? -1 : nocomments.indexOf(beforeMember);
               if(memberIndex != -1) 
               {            
	               // beforeMember may be very different than just 'PGM(', since the library in which the 
	               // program lives must be qualified if it is different from the curlib, so elaborate
	               // a bit and parse some more
	               
	               // find next slash after the parameter start, as it doesn't matter whether or not the
	               // member is a string
	               int nextSlash = nocomments.indexOf('/',memberIndex);
	               int nextParen = nocomments.indexOf(')',memberIndex);
	               // Only a slash inside this parameter counts. In " PGM(MYLIB/HELLO)" the slash
	               // comes before the ')' and reading starts at "HELLO". In " PGM(HELLO)
	               // SRCFILE(A/B)" the first slash lies past the ')' and reading starts just after
	               // "PGM(". With no ')' after it, nextParen is -1 and the unqualified branch
	               // runs.
	               if(nextSlash != -1 && nextSlash < nextParen)
	               {
	                   // we found the more elaborate form, so that the member is qualified in the param
	                   memberIndex = nextSlash + 1;
	               } 
	               else 
	               {
	                   memberIndex += beforeMember.length();
	               }
	               
	               int endMemberIndex = 0;
	               // A leading double quote marks a quoted name, which is returned with both
	               // quotes so it compares equal to the quoted form from
	               // getMemberNameFromFullName. With no closing quote it is read up to ')' like an
	               // unquoted name.
	               char thirdChar = nocomments.charAt(memberIndex);
	               if(thirdChar == '"')
	               {
	                   int nextQuote = nocomments.indexOf("\"",memberIndex+1);
	                   if(nextQuote != -1)
	                   {
	                       endMemberIndex = nextQuote + 1;
	                       return nocomments.substring(memberIndex,endMemberIndex);
	                   }
	               }
	               
	              
	               // Example: "CRTBNDRPG PGM(MYLIB/HELLO) SRCFILE(MYLIB/QRPGLESRC)" yields
	               // "HELLO".
	               endMemberIndex = nocomments.indexOf(')',memberIndex);
	               return nocomments.substring(memberIndex,endMemberIndex);
               }
            }
            
            // if the command name could not be determined, or the command does not contain the preceding
            // parameter for some reason, fall back to old assumptions. Do a few more indexOf's and take our best guess
            memberIndex = nocomments.indexOf(" MODULE(");
            if(memberIndex != -1)
            {
                int nextSlash = nocomments.indexOf('/',memberIndex);
                int nextParen = nocomments.indexOf(')',memberIndex);
                if(nextSlash != -1 && nextSlash < nextParen)
                {
                    // we found the more elaborate form, so that the member is qualified in the param
                    memberIndex = nextSlash + 1;
                } 
                else 
                {
                    // 8 is the length of " MODULE(", so memberIndex lands on the first character
                    // of the value.
                    memberIndex += 8;
                }
                int endMemberIndex = 0;
                char thirdChar = nocomments.charAt(memberIndex);
                if(thirdChar == '"')
                {
                    int nextQuote = nocomments.indexOf("\"",memberIndex+1);
                    if(nextQuote != -1)
                    {
                        endMemberIndex = nextQuote + 1;
                        return nocomments.substring(memberIndex,endMemberIndex);
                    }
                }
                endMemberIndex = nocomments.indexOf(')',memberIndex);
                return nocomments.substring(memberIndex,endMemberIndex);
            }
            
            memberIndex = nocomments.indexOf(" PGM(");
            if(memberIndex != -1)
            {
                int nextSlash = nocomments.indexOf('/',memberIndex);
                int nextParen = nocomments.indexOf(')',memberIndex);
                if(nextSlash != -1 && nextSlash < nextParen)
                {
                    // we found the more elaborate form, so that the member is qualified in the param
                    memberIndex = nextSlash + 1;
                } 
                else 
                {
                    // 5 is the length of " PGM(".
                    memberIndex += 5;
                }
                int endMemberIndex = 0;
                char thirdChar = nocomments.charAt(memberIndex);
                if(thirdChar == '"')
                {
                    int nextQuote = nocomments.indexOf("\"",memberIndex+1);
                    if(nextQuote != -1)
                    {
                        endMemberIndex = nextQuote + 1;
                        return nocomments.substring(memberIndex,endMemberIndex);
                    }
                }
                endMemberIndex = nocomments.indexOf(')',memberIndex);
                return nocomments.substring(memberIndex,endMemberIndex);
            }
            
            memberIndex = nocomments.indexOf(" FILE(");
            if(memberIndex != -1)
            {
                int nextSlash = nocomments.indexOf('/',memberIndex);
                int nextParen = nocomments.indexOf(')',memberIndex);
                if(nextSlash != -1 && nextSlash < nextParen)
                {
                    // we found the more elaborate form, so that the member is qualified in the param
                    memberIndex = nextSlash + 1;
                } 
                else 
                {
                    // 6 is the length of " FILE(".
                    memberIndex += 6;
                }
                int endMemberIndex = 0;
                char thirdChar = nocomments.charAt(memberIndex);
                if(thirdChar == '"')
                {
                    int nextQuote = nocomments.indexOf("\"",memberIndex+1);
                    if(nextQuote != -1)
                    {
                        endMemberIndex = nextQuote + 1;
                        return nocomments.substring(memberIndex,endMemberIndex);
                    }
                }                
                endMemberIndex = nocomments.indexOf(')',memberIndex);
                return nocomments.substring(memberIndex,endMemberIndex);
            }
            
            memberIndex = nocomments.indexOf(" OBJ(");
            if(memberIndex != -1)
            {
                int nextSlash = nocomments.indexOf('/',memberIndex);
                int nextParen = nocomments.indexOf(')',memberIndex);
                if(nextSlash != -1 && nextSlash < nextParen)
                {
                    // we found the more elaborate form, so that the member is qualified in the param
                    memberIndex = nextSlash + 1;
                } 
                else 
                {
                    // 5 is the length of " OBJ(".
                    memberIndex += 5;
                }
                int endMemberIndex = 0;
                char thirdChar = nocomments.charAt(memberIndex);
                if(thirdChar == '"')
                {
                    int nextQuote = nocomments.indexOf("\"",memberIndex+1);
                    if(nextQuote != -1)
                    {
                        endMemberIndex = nextQuote + 1;
                        return nocomments.substring(memberIndex,endMemberIndex);
                    }
                }
                
                endMemberIndex = nocomments.indexOf(')',memberIndex);
                return nocomments.substring(memberIndex,endMemberIndex);
            }
            
            // SRCMBR( is searched without a leading space, and its value is never treated as
            // qualified. The text is read from just after the parenthesis up to the closing quote
            // or ')'; 7 is the length of "SRCMBR(".
            memberIndex = nocomments.indexOf("SRCMBR(");
            if(memberIndex != -1)
            {   
                memberIndex += 7;
                int endMemberIndex = 0;
                char thirdChar = nocomments.charAt(memberIndex);
                if(thirdChar == '"')
                {
                    int nextQuote = nocomments.indexOf("\"",memberIndex+1);
                    if(nextQuote != -1)
                    {
                        endMemberIndex = nextQuote + 1;
                        return nocomments.substring(memberIndex,endMemberIndex);
                    }
                }
                endMemberIndex = nocomments.indexOf(')',memberIndex);
                return nocomments.substring(memberIndex,endMemberIndex);
            }
            
            // With no name found, the caller's only way to accept an event is a direct match with
            // the compiled member's name.
            return null;
            
        }
        
        /**
         * The job reports OK whatever happens. The error list is shown only when the download
         * status is OK, and the job blocks while showEventsFile opens the view on the UI thread.
         */
        private void scheduleShowErrorListJob()
        {
            Job buildJob = new Job(
                    "Get error list") { 
                public IStatus run(IProgressMonitor monitor) {
                    IStatus status = RBStatus.OK;
                    
                    
                    if (CompileImmediateAction.this.retrieveEventsFile(eventsFileName, member).isOK())
                    {
                        CompileImmediateAction.this.showEventsFile(member);
                    }
                    
                    return status;
                }
                    
                };
            buildJob.schedule();
        }
            
        /**
         * Returns the text between the first '(' and the first ')' of a qualified name. It returns
         * null when the name is null or blank, or has no '(' before a ')'.
         */
        private String getMemberNameFromFullName(String fullName)
        {
            String memberName = null;
            if(fullName == null || fullName.trim().length() == 0) return memberName;
            
            int indexLeftBracket = fullName.indexOf("(");
            int indexRightBracket = fullName.indexOf(")");
            
            if((indexLeftBracket == -1 || indexRightBracket == -1 || indexLeftBracket >= indexRightBracket)) {
                return memberName;
            }
            
            // if the char after ( is ", then this is a quoted parm
            if(fullName.charAt(indexLeftBracket+1) == '\"')
            {
                int indexRightQuote = fullName.indexOf("\"", indexLeftBracket+2);
                if(indexRightQuote != -1)
                {
                    memberName = fullName.substring(indexLeftBracket+1, indexRightQuote+1);
                    return memberName;
                }
            }
            
            // Unquoted case, or a quote with no closing quote: "LIB/FILE(HELLO)" yields "HELLO".
            memberName = fullName.substring(indexLeftBracket+1, indexRightBracket);
          
            return memberName;
            
        }
            

    };

    
    /**
     * Perform the submission of a list of compile commands.
     * @param modelProject Compile will be performed on members from this project.
     * @param modelResources list of IResources to compile. 
     */
    protected RBStatus runForProject(AbstractISeriesProject modelProject, List modelResources, IProgressMonitor monitor) 
    { 
    	RBResourceContext context = new RBResourceContext();
    	RBProject project = (RBProject)RBResource.makeFrom(modelProject, context); 
        RBSystem system = project.getSystem(); 
        // numberOfMembers counts every member found, including ones skipped later, and decides
        // whether prompting applies.
        List members = getMembers(project, modelResources);   

        int numberOfMembers = members.size();
               
        Vector compileStrings = new Vector(numberOfMembers);
        ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry(); 
        IBMiConnection connection = project.getConnection();
        IHost systemConnection = connection.getHost(); 
        // in case we have to prompt the compile command(s), ensure the object used is the same
        QSYSCommandSubSystem cmdss = connection.getCommandSubSystem(); 

        // The previous events-file display setting is saved and restored after the loop; while it
        // is off, this action's listeners and jobs are what show the error list.
        boolean save = cmdss.isShowEventsFile();
        RBStatus status = RBStatus.OK;
        // prevents automatic display of errors list
        cmdss.setShowEventsFile(false); 
        // Two units per member, one before its command runs and one after. A skipped member (not
        // on the system, no command, prompt cancelled) reports neither, so the bar may not reach
        // full before done().
        monitor.beginTask(NLS.bind(RBStrings.Action_compilingTitle,project.getName()), 2*members.size());
        // The loop stops at the next member once the action is marked canceled; setCanceled at the
        // end of each pass copies the monitor's cancel state into that flag.
        for (Iterator iterator = members.iterator(); (iterator.hasNext() && !isCanceled());) 
        {
        	RBMember member = (RBMember)iterator.next();
            if (member.existsOn(system)) 
            {
                ISystemCompileCommandSubstitutor subs = CompileCommandUtil.getSubstitutor(systemConnection);
                SystemCompileCommand thisCompileCommand = getCommand(member);
                if(thisCompileCommand == null)
                {
                    ProjectsPlugin.logError("Cannot find compile command for member " + member.getQualifiedName()); //$NON-NLS-1$
                    continue;
                }
                // The substitutor from the host fills the command's variables with this member's
                // values.
                String compileString = thisCompileCommand.doVariableSubstitution(member,subs);
                //Invoke the prompter if only one object was selected and prompting is enabled.
                if (isPrompting() && numberOfMembers == 1)
                {
                    // The same command subsystem whose display flag was changed above does the
                    // prompting; a null result skips only this member.
                    compileString = cmdss.promptCommand(compileString);
                    if (compileString == null) // the prompt was cancelled: nothing compiles
                        continue;
                } 
                monitor.worked(1); 
                monitor.subTask(NLS.bind(RBStrings.Action_compilingTask,member.getQSYSName())); 
                CompileListener compileListener = new CompileListener(member, compileString);
                // The listener is added before the command runs so that an event fired while the
                // command runs is seen.
                registry.addSystemResourceChangeListener(compileListener); 
                // This status is kept only when no matching event has set the events file name by
                // the time runCommand returns. A later such failure replaces an earlier one, so
                // the method returns the last.
                RBStatus ran = system.runCommand(compileString);
                // a compile that failed without an events file (its source file not found, say) has only the
                // system's message to tell the user
                if (!ran.isOK() && compileListener.getEventsFileName() == null)
                    status = ran;
        
                if (!monitor.isCanceled()) 
                {
                    monitor.worked(1);
                    monitor.subTask(NLS.bind(RBStrings.Action_retrievingTask,member.getQSYSName())); 
                }
                
                setCanceled(monitor.isCanceled());
                
            }
        }
        monitor.done();
        // This restore follows the loop, so it runs after normal completion and after cancellation
        // alike.
        cmdss.setShowEventsFile(save);
        return status;
    }
    
    /*
     * Retrieve the events file for this member 
     */
    RBStatus retrieveEventsFile(String eventFileName, RBMember member)
    {
        // Downloads the remote events member named by eventFileName into the member's local events
        // file. A transfer error yields status 3003 naming the local file, and a connection that
        // stays down yields 3010 naming the host; both are logged. A SystemMessageException from
        // connect is only logged, and the returned status stays OK.
        IBMiConnection connection = member.getSystem().getConnection(); // get the connection 
        IFile localEventsFile = getLocalEventsFileHandle(member);
        RBStatus status = RBStatus.OK;
        
        try 
        {
            connection.connect();
            if (connection.isConnected()) 
            {
                try 
                { 
                    String local = localEventsFile.getLocation().toString();
                    // QSYSObjectName splits the qualified events file name into library, file and
                    // member for the remote member lookup.
                    QSYSObjectName qsysName = new QSYSObjectName(eventFileName);
                    IQSYSMember remoteMbr = connection.getMember(qsysName.getLibrary(), qsysName.getObject(), qsysName.getMember(), null); 
                    QSYSRemoteMemberTransfer mbrTransfer = new QSYSRemoteMemberTransfer(remoteMbr, local);
                    mbrTransfer.download();

                    // A depth-zero refresh updates just this file in the workspace, so
                    // showEventsFile's exists() check and the parser see the downloaded contents.
                    localEventsFile.refreshLocal(IResource.DEPTH_ZERO, null);
                } 
                catch (Exception e) 
                {
                    status = new RBStatus(3003, IPBmessages.CODE_TARGET_TRANSFER, 
                            IPBmessages.CODE_TARGET_TRANSFER_DETAILS, 
                            localEventsFile.getName());
                    ProjectsPlugin.logError(status);
                }
            } 
            else 
            {
                status = new RBStatus(3010,IPBmessages.CODE_SIGNON_ERROR, 
                        IPBmessages.CODE_SIGNON_ERROR_DETAILS, null, connection.getHostName());
                ProjectsPlugin.logError(status);
            }
        } 
        catch (SystemMessageException sme) 
        {
            ProjectsPlugin.logError(sme);
        }
        
        return status; 
    }

    /**
     * Opens the error list view on the member's local events file and parses the file to fill it.
     * It does nothing when the file is absent, and it returns OK on every path.
     */
    RBStatus showEventsFile(RBMember member)
    {
    	IBMiConnection connection = member.getSystem().getConnection(); // get the connection
        RBStatus status = RBStatus.OK;
        IFile localEventsFile = getLocalEventsFileHandle(member);

        if(localEventsFile.exists())        
        {
        	// The view title is the member's workspace path with the project resource-name
        	// escaping undone.
        	String title = IBMiProjectResourceNameUtil.unEscapeFileName(member.getBaseResource().getFullPath().toString());
	    	String projectName = member.getProject().getName();

	    	// The view is configured with the file before parsing starts; showErrorListView
	    	// returns only after the UI thread has done this.
	    	showErrorListView(localEventsFile, title);
        
	
	        // parse it to populate the Errors view   
	        EventsFileParser efParser = new EventsFileParser(localEventsFile, null, connection.getHost(), null, projectName);
	        try
	        {
	            // Exceptions thrown by the parser are logged. A problem it reports through
	            // getException is shown in a dialog, with the member's QSYS name and the
	            // connection text substituted into the message.
	            efParser.run(null);
	            
	            SystemMessage msg = efParser.getException();
	            if (msg != null)
	            {
	                SystemMessageDialog.displayErrorMessage(getShell(), msg.makeSubstitution(member.getQSYSName(), 
	                                                                                         member.getSystem().getConnection().toString()));
	            }
	        }
	        catch (Exception e)
	        {
	            ProjectsPlugin.logError(e);
	        }     
        }
            
        return status;
    }
  

    /*
     * This method will return the IFile handle for our "local" events file. This file will be
     * loaded in the Error List view for the compile listener to read. 
     */
    private IFile getLocalEventsFileHandle(RBMember member) 
    {
    	// For example member HELLO in project P maps to .RemoteBuild/P/compile.HELLO.evf in the
    	// remote edit project, after escapeSegment. There is one file per member name and project,
    	// so a recompile overwrites it.
    	String fileName = 
    		"compile." + QSYSSubSystemUtil.escapeSegment(member.getMemberName()) + ".evf"; //$NON-NLS-1$ //$NON-NLS-2$ 
    	
    	String projectName = member.getProject().getName();

    	IFile evf = null;
    	try
    	{
    		IProject baseProject = SystemRemoteEditManager.getInstance().getRemoteEditProject();
    		IFolder remoteBuildFolder = baseProject.getFolder(".RemoteBuild"); //$NON-NLS-1$;  
    		// Both folder levels are created on demand with force set; a CoreException from lookup
    		// or creation is logged and null is returned.
    		if(!remoteBuildFolder.exists())
    		{
    			remoteBuildFolder.create(true, true, null);
    		}
    		remoteBuildFolder = remoteBuildFolder.getFolder(projectName);
    		if(!remoteBuildFolder.exists())
    		{
    			remoteBuildFolder.create(true, true, null);
    		}
    		
    		evf = remoteBuildFolder.getFile(fileName);
    	}
    	catch(CoreException ce)
    	{
    		ProjectsPlugin.logError(ce);
    	}
    	    
    	return evf;
       }
    
    /**
     * Runs on the UI thread through syncExec, so the calling job waits until the error list view
     * is shown and configured; a PartInitException is logged and the view is left unconfigured.
     */
    private void showErrorListView(final IFile localEventsFile, final String title)
    {
    	Runnable r = new Runnable()
    	{
    		public void run()
    		{
    	        try {
    	        	IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    	        	QSYSErrorListViewPart eView = (QSYSErrorListViewPart)page.showView("com.ibm.etools.iseries.rse.ui.ErrorListView"); //$NON-NLS-1$
    	        	eView.configure(localEventsFile, title);
    	        } 
    	        catch (PartInitException e) 
    	        {    
    	            ProjectsPlugin.logError(e);
    	        } 
    		}
    	};
    	
    	Display display = PlatformUI.getWorkbench().getDisplay();
    	display.syncExec(r);
    }
}
