/*
 * Handles a connection that the host communication daemon has handed over under an integer key. It
 * reads the request type from the daemon input's name/value pairs and routes it to one of four
 * flows: accept, debug, accept handshake or receive source. Each flow may prompt the user in a
 * UIJob, then answers the host over the connection socket with small integer codes written from
 * background jobs. The key and input are kept in shared fields, and every job looks the input up
 * again from CoreDaemon by that key when it runs. Only AcceptConnectionJob and
 * sendResponseForAcceptConnection close the socket and drop the daemon entry.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.daemon.NameValuePair;
import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.Activator;
import com.ibm.debug.team.client.ui.ITeamDebugDelegate;
import com.ibm.debug.team.client.ui.UserCancelledOperationException;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.TeamDebugDelegateManager;
import com.ibm.debug.team.client.ui.internal.dnd.TeamDebugHyperLinkHandler;
import com.ibm.debug.team.client.ui.internal.sourcetransfer.SourceTransferRunnable;
import com.ibm.debug.team.client.ui.internal.sourcetransfer.SourceTransferUnit;
import com.ibm.debug.team.client.ui.internal.sourcetransfer.SourceUtils;
import com.ibm.debug.team.client.ui.internal.sourcetransfer.ZipFileImporter;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.foundation.rcp.core.hyperlinks.Hyperlinks;
import com.ibm.team.foundation.rcp.core.hyperlinks.StandardContextProvider;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.progress.UIJob;

/**
 * Utility for handling a connection request that was sent by the host communication daemon.
 */
public class IncomingConnectionHandler {

    /**
     * Daemon input for the current key, holding the socket and the request properties; the handler
     * and each job overwrite it whenever they look the key up again.
     */
    private CoreDaemon.NewDaemonInput fInput;
    /**
     * Set by handleIncomingConnection and read by the jobs only when they run, so a later call on
     * the same instance before they run would point them at the newer connection.
     */
    private int fKey;

    /**
     * Runs the accept exchange: writes 0, reads the host's int, and on 0 opens the session URI as
     * a hyperlink under a requestToAccept context for the given user. Any other reply shows a
     * launch-failed dialog. The socket is then closed and the daemon entry removed.
     */
    private class AcceptConnectionJob extends Job {

        private String fUser;

        public AcceptConnectionJob(String user) {
            super(Messages.IncomingConnectionHandler_0);
            fUser = user;
        }

        protected IStatus run(IProgressMonitor monitor) {

            // Looked up at run time rather than when the job is created, so the job uses whatever
            // input is registered under fKey now.
            fInput = CoreDaemon.retrieveNewDaemonInput(fKey);
            DaemonSocketConnection connection = fInput.getSocket();
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStreamBuffer());
            DataInputStream is = new DataInputStream(connection.getInputStream());

            try{
                // Send back a 0 to tell the client that we may connect
                outputStream.writeInt(0);
                connection.flush();

                // now read the response to see if the connection failed or succeeded
                int okToConnect = is.readInt();
                // Only a reply of exactly 0 counts as success; every other value, including
                // positive ones, goes to the error dialog.
                if (okToConnect == 0) {

                    String uri = IncomingConnectionHandler.this.getProperty(fInput, "com.ibm.debug.team.debugsession.uri"); //$NON-NLS-1$
                    // Without a session URI in the properties the exchange still completes and the
                    // socket is closed below, but nothing is opened.
                    if (uri != null) {
                        TeamDebugContext context = new TeamDebugContext("com.ibm.debug.team.context.requestToAccept", fUser); //$NON-NLS-1$
                        StandardContextProvider provider = new StandardContextProvider(null);
                        provider.setUIContext(context);
                        // The context carries the debug user to the hyperlink handler, which
                        // decides what opening the session URI means.
                        Hyperlinks.open(new URI(uri), provider, null);
                    }
                }else {
                    TeamDebugUIUtil.openErrorDialog(Messages.ErrorMsg_launch_failed, Messages.IncomingConnectionHandler_2, null);
                }
            } catch(IOException e) {
                TeamDebugUIUtil.logError(e);
            } catch (URISyntaxException e) {
                TeamDebugUIUtil.logError(e);
            }

            // Reached after success and after a caught IOException or URISyntaxException alike, so
            // the socket is closed in all of those cases.
            try {
                connection.close();
            } catch (IOException e) {
                TeamDebugUIUtil.logError(e);
            }

            // Removed only after closing, because this job is the last user of the entry in the
            // accept flow.
            CoreDaemon.removeNewDaemonInput(fKey);
            return Status.OK_STATUS;
        }     
    }

    /**
     * Sends the host the answer to a request and, when the answer is 1, first pushes the local
     * debug target's source to the originator. It may downgrade the answer to -1 if no matching
     * launch exists or the delegate's preparation fails. The socket is flushed but not closed
     * here.
     */
    private class RespondToRequestJob extends Job {

        /**
         * -1 for a declined or failed request, 0 to accept without source, 1 to accept with
         * source; run may rewrite it to -1 before sending.
         */
        private int fResponse;
        private String fURI;
        private String fDebugSessionId;
        /**
         * Stays null unless setOriginator is called, and with no originator no source is sent even
         * when the response is 1.
         */
        private String fOriginator;
        /**
         * When false, the delegate's aboutToTransfer step is skipped entirely, even if a target
         * exists.
         */
        private boolean fSetAttributes;

        public RespondToRequestJob(int response, String uri, String debugSessionId, boolean setAttributes) {
            super(Messages.IncomingConnectionHandler_7);
            fResponse = response;
            fURI = uri;
            fDebugSessionId = debugSessionId;
            fSetAttributes = setAttributes;
        }

        public void setOriginator(String originator) {
            fOriginator = originator;
        }

        protected IStatus run(IProgressMonitor monitor) {

            fInput = CoreDaemon.retrieveNewDaemonInput(fKey);
            DaemonSocketConnection connection = fInput.getSocket();
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStreamBuffer());

            // see if there is a debug target to debug
            IDebugTarget target = findDebugTarget(fDebugSessionId);
            boolean transferCancelled = false;

            // Resolved from fURI so that loggedIn() below can decide whether a cancellation turns
            // into -1.
            ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(fURI);

            // A request whose session id matches no local launch cannot be transferred, so it is
            // marked cancelled and, when logged in, answered with -1.
            if (target == null) {
                TeamDebugUIUtil.logError(Messages.IncomingConnectionHandler_NoTargetForRequestToDebug);
                transferCancelled = true;
            } else if (fSetAttributes) {
                try {
                    String modelIdentifier = target.getModelIdentifier();
                    // The delegate is chosen by the target's debug model id, so each debug model
                    // prepares its own transfer.
                    ITeamDebugDelegate delegate = TeamDebugDelegateManager.getManager().getDelegate(modelIdentifier);
                    // 1 asks for source transfer, 2 does not
                    int askSource = 2;
                    // Example: a user who accepted with source gives fResponse 1, so askSource
                    // becomes 1; an accept without source (0) gives askSource 2.
                    if (fResponse == 1) {
                        askSource = 1;
                    }

                    delegate.aboutToTransfer(fURI, target, fOriginator, askSource);
                } catch (UserCancelledOperationException e) {
                    // The user backing out inside the delegate is treated like a failure, but
                    // without logging.
                    transferCancelled = true;
                } catch (Exception e) {
                    TeamDebugUIUtil.logError(e);
                    transferCancelled = true;
                }
            }

            // If the transfer was cancelled, tell the host we're not available.
            if (transferCancelled && repository.loggedIn()) {
                // With a logged-out repository the original response is sent unchanged, even when
                // no target was found or the delegate failed.
                fResponse = -1;
            }

            // Send any files that the originator needs
            if (fResponse == 1 && fOriginator !=null) {
                // Collects the source gathered for this target; the transfer runs synchronously on
                // this job's thread before the response is written.
                SourceTransferUnit sourceUnit = SourceUtils.getDebugTargetSource(target);
                if (SourceUtils.hasSourceToTransfer(sourceUnit)) {
                    ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(fURI);

                    SourceTransferRunnable runnable = new SourceTransferRunnable(library, sourceUnit, fOriginator,fDebugSessionId);
                    runnable.run();
                }
                // Clears the target's stored source whenever a 1 response reached this block,
                // whether or not anything was sent.
                SourceUtils.removeDebugTargetSource(target);
            }

            // Written only after any source transfer has returned, so the host sees acceptance
            // after the files have gone out.
            try {
                // Send back the response to tell the client whether
                // the host is willing to debug its application
                outputStream.writeInt(fResponse);
                connection.flush();
            } catch(IOException e) {
                TeamDebugUIUtil.logError(e);
            }

            return Status.OK_STATUS;
        }
    }

    /**
     * Receives source the host uploads: it writes 2, reads an 8-byte length, copies that many
     * bytes into a temporary zip, and imports it. It always ends by writing 3. Preferences keyed
     * by the session id decide whether the zip is only added to source lookup and whether existing
     * files are overwritten.
     */
    private class GetSourceJob extends Job {

        public GetSourceJob() {
            super(Messages.IncomingConnectionHandler_6);
        }

        protected IStatus run(IProgressMonitor monitor) {

            fInput = CoreDaemon.retrieveNewDaemonInput(fKey);
            DaemonSocketConnection connection = fInput.getSocket();
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStreamBuffer());
            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
            // Both reads go through the same BufferedInputStream, so bytes it buffers past the
            // length remain available to readSourceIntoFile below. Reading the zip from the raw
            // socket stream could skip them.
            DataInputStream dis = new DataInputStream(bis);

            try{
                // tell host it can send its source
                outputStream.writeInt(2);
                connection.flush();

                // DataInputStream reads the length as a big-endian long; a length of 0 or less
                // skips the import and goes straight to sending 3.
                long sourceLength = dis.readLong();

                if(sourceLength > 0){
                    // May be null, in which case neither preference is consulted and the zip is
                    // imported with default settings.
                    String id = IncomingConnectionHandler.this.getProperty(fInput, "com.ibm.debug.team.session.id"); //$NON-NLS-1$

                    // get temp file
                    File tempZipFile = SourceUtils.getTemporaryZipFile(id);

                    // read source into zip file
                    boolean sourceComplete = SourceUtils.readSourceIntoFile(bis, tempZipFile, sourceLength);

                    // All three checks must pass. A short read, a missing file or an empty file
                    // leads to the error dialog and the temp file is deleted.
                    if(sourceComplete && tempZipFile.exists() && tempZipFile.length() > 0){
                        boolean addZipToSourceLookup = false;
                        IPreferenceStore store = Activator.getDefault().getPreferenceStore();

                        if (id != null) {
                            String sourceKey = TeamDebugUIUtil.getAddToSourceLookupKey(id);
                            // This flag is set by the handshake dialog when the user chose to add
                            // the source to the lookup path.
                            addZipToSourceLookup = store.getBoolean(sourceKey);
                        }

                        // import zip file
                        ZipFileImporter importer = new ZipFileImporter(tempZipFile, id, addZipToSourceLookup);

                        // check if overwrite all preference is set for this id
                        if (id != null) {
                            // The overwrite preference applies to a single transfer: it is read
                            // once, turned into an "ALL" response on the importer, and then reset
                            // to its default.
                            String overwriteKey = TeamDebugUIUtil.getSourceTransferOverwriteKey(id);
                            boolean overwrite = store.getBoolean(overwriteKey);

                            if (overwrite)
                            {
                                importer.setOverwriteResponse("ALL"); //$NON-NLS-1$
                            }

                            //Reset the preference
                            store.setToDefault(overwriteKey);
                        }

                        // Resources are imported only when the zip is not meant for source lookup;
                        // a failed import is logged without a dialog.
                        if (!addZipToSourceLookup) {
                            boolean importResult = importer.importResources();
                            if (!importResult){
                                TeamDebugUIUtil.logError(Messages.ErrorMsg_source_import_failed);
                            }
                        }
                    }
                    else{
                        TeamDebugUIUtil.openErrorDialog(Messages.ImportSourceErrorDialog_title, Messages.ImportSourceErrorDialog_incomplete_source_message, null);
                        // The partial zip is removed so an incomplete transfer leaves no file
                        // behind.
                        tempZipFile.delete();
                    }
                }

            } catch (Exception e) {
                // Any exception during receive or import is both logged and shown to the user; the
                // final code is still sent by the finally block.
                TeamDebugUIUtil.logError(e);
                TeamDebugUIUtil.openErrorDialog(Messages.ImportSourceErrorDialog_title, Messages.ImportSourceErrorDialog_message, e);
            } finally {
                try {
                    // tell the host that the client has everything and may begin debugging
                    outputStream.writeInt(3);
                    connection.flush();
                } catch(IOException e) {
                    TeamDebugUIUtil.logError(e);
                }
            }

            return Status.OK_STATUS;
        }     
    }

    /**
     * Handle an incoming connection request.  When a connection is made, a request type is sent from the daemon indicating
     * the type of request the incoming connection is for.
     * 
     * @param key The key associated with the connection and query parameters
     */
    public void handleIncomingConnection(int key) {

        // The key is kept so jobs scheduled below can look up the same daemon input later from
        // another thread.
        fKey = key;
        fInput = CoreDaemon.retrieveNewDaemonInput(fKey);

        // An unrecognized type matches no branch and the method returns without answering the
        // host.
        String requestType = getProperty(fInput, "com.ibm.debug.team.transfer.type"); //$NON-NLS-1$
        if(requestType.equals("requestToAccept")){ //$NON-NLS-1$
            handleRequestToAccept();
        }else if(requestType.equals("requestToDebug")){ //$NON-NLS-1$
            handleRequestToDebug();
        }else if (requestType.equals("requestToAcceptHandshake")){ //$NON-NLS-1$
            handleRequestToAcceptHandshake();
        }else if(requestType.equals("requestToSendSource")){ //$NON-NLS-1$
            // The receive-source flow has no prompt, so its job is scheduled directly.
            GetSourceJob job = new GetSourceJob();
            job.schedule();
        }
    }

    /**
     * Handler for a requestToAcceptHandshake context.  This will prompt the user to accept the debug session. 
     * This dialog may contain a comment message and transferSource indicator.
     */
    private void handleRequestToAcceptHandshake() {
        // from the attributes, we can get the session id
        String uri = getProperty(fInput, "com.ibm.debug.team.debugsession.uri"); //$NON-NLS-1$
        // Without a session URI nothing is sent back to the host for this request.
        if (uri != null) {
            String debugSessionId = "";   //$NON-NLS-1$
            try {
                debugSessionId = TeamDebugHyperLinkHandler.decodeDebugSessionId(new URI(uri));
            } catch (URISyntaxException e) {
                TeamDebugUIUtil.logError(e);
            }
            // After a URISyntaxException the id is still the empty string, so only a null result
            // from decoding stops the flow here.
            if (debugSessionId != null) {  
                String repositoryURI = TeamDebugHyperLinkHandler.decodeTeamRepositoryURI(uri);

                String question = Messages.IncomingConnectionHandler_5;
                if (repositoryURI != null) {
                    ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(repositoryURI);
                    // When logged out the host gets 1 immediately with no prompt (the else branch
                    // below); when logged in the answer waits for the user's dialog choice.
                    if (repository.loggedIn()) {
                        ITeamDebugClientLibrary library = null;
                        EDebugSession info = null;
                        boolean transferSource = false;

                        try {
                            library = TeamDebugUIUtil.getTeamDebugClientLibrary(repositoryURI);
                            info = library.getDebugSessionById(debugSessionId);
                            String originator = getProperty(fInput, "com.ibm.debug.team.transfer.originator"); //$NON-NLS-1$

                            String sessionName = info.getAttributes().get("debugSession.name"); //$NON-NLS-1$
                            String comment = info.getAttributes().get("comment.name"); //$NON-NLS-1$

                            //Find out from the properties if we need to transfer source
                            String transferSourceStr = getProperty(fInput, "transferSource");  //$NON-NLS-1$
                            // Missing or non-"true" values parse as false, so source transfer is
                            // offered only when the host explicitly asks for it.
                            transferSource = Boolean.parseBoolean(transferSourceStr);

                            IContributor oContributor;
                            oContributor = repository.contributorManager().fetchContributorByUserId(originator, new NullProgressMonitor());

                            // An empty or missing comment is replaced by the NoComment text;
                            // otherwise the comment is first wrapped in the incoming-comment
                            // message before being bound into the question.
                            if (comment == null || comment.length()==0) {
                                question = TeamDebugUIUtil.bindMessage(Messages.IncomingConnectionHandler_4, new String[] { sessionName, oContributor.getName(), Messages.NoComment });
                            } else {
                                comment = TeamDebugUIUtil.bindMessage(Messages.CommentDialog_incomingMessage, new String[] { comment });
                                question = TeamDebugUIUtil.bindMessage(Messages.IncomingConnectionHandler_4, new String[] { sessionName, oContributor.getName(), comment });                    
                            }
                        } catch (TeamRepositoryException e) {
                            TeamDebugUIUtil.logError(e);
                            // If the session itself could not be fetched the host gets -1 at once.
                            // If only the contributor lookup failed, the prompt still appears with
                            // whatever question was built so far.
                            if (info == null) {
                                sendResponseForAcceptConnection(-1);
                                return;
                            }
                        }
                        // Copies into finals so the anonymous UIJob can capture them.
                        final String finalQuestion = question;
                        final EDebugSession finalDebugSession = info;
                        final String finalDebugSessionId = debugSessionId;
                        final boolean finalTransferSource = transferSource;
                        UIJob uiJob = new UIJob("PromptToAccept") { //$NON-NLS-1$
                            public IStatus runInUIThread(IProgressMonitor monitor) {

                                // Breakpoints stored on the session change what the dialog offers;
                                // an empty string counts as none.
                                String breakpoints = finalDebugSession.getAttributes().get("team.breakpoints"); //$NON-NLS-1$

                                // check to see if there are any breakpoints
                                boolean hasBreakpoints = breakpoints != null && breakpoints.length() > 0;

                                //Display the source transfer dialog
                                AcceptConnectionDialog dialog = AcceptConnectionDialog.promptDuringHandleAccept(TeamDebugUIUtil.getShell(), Messages.IncomingConnectionHandler_3, finalQuestion, finalDebugSessionId, hasBreakpoints, finalTransferSource);

                                //If the user presses ok, send whether the source is accepted,
                                //else decline the connection
                                if(dialog.okButtonPressed()){
                                    // Example: OK with source ticked sends 1, OK without it sends
                                    // 0, and cancel sends -1; each path closes the connection.
                                    if(dialog.acceptSource()){
                                        sendResponseForAcceptConnection(1);
                                    } else {
                                        sendResponseForAcceptConnection(0);
                                    }

                                    //Check if we should import to sourceLookup
                                    boolean addZipToSourceLookup = dialog.addSourceToLookupPath();
                                    // Stores the choice under the session id so GetSourceJob can
                                    // read it when the host later sends the source.
                                    if(addZipToSourceLookup){
                                        String sourceKey = TeamDebugUIUtil.getAddToSourceLookupKey(finalDebugSessionId);
                                        Activator.getDefault().getPreferenceStore().setValue(sourceKey, true);
                                    }
                                }else{                                
                                    sendResponseForAcceptConnection(-1);
                                }
                                return Status.OK_STATUS;
                            }
                        };
                        uiJob.setSystem(true);
                        uiJob.schedule();
                    }
                    else {
                        sendResponseForAcceptConnection(1);
                    }
                }
            }
        }
    }

    /**
     * Sends back the response indicating to the client that the host will debug the launch
     * or sends back the response to indicate that the host is not accepting connections  
     * @param response the response code written to the connection
     */
    private void sendResponseForAcceptConnection(int response) {
        // Looks the input up again by fKey because this is called from UI jobs that run after
        // handleIncomingConnection has returned.
        fInput = CoreDaemon.retrieveNewDaemonInput(fKey);
        DaemonSocketConnection connection = fInput.getSocket();
        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStreamBuffer());

        try{

            outputStream.writeInt(response);
            connection.flush();
        }
        catch(IOException e) {
            TeamDebugUIUtil.logError(e);
        }
        // Closing follows the write whether or not the write failed, so the socket is not left
        // open after an IOException.
        try {
            connection.close();
        } catch (IOException e) {
            TeamDebugUIUtil.logError(e);
        }

        // Completes the request: after this, later flows no longer use this daemon entry.
        CoreDaemon.removeNewDaemonInput(fKey);
    }

    /**
     * Handler for a teamRequestToDebug context.  This will prompt the user to choose to debug the
     * outgoing debug session.
     */
    private void handleRequestToDebug() {
        String uri = getProperty(fInput, "com.ibm.debug.team.debugsession.uri"); //$NON-NLS-1$
        // Without a session URI nothing is sent back to the host.
        if (uri != null) {
            String debugSessionId = "";   //$NON-NLS-1$
            try {
                debugSessionId = TeamDebugHyperLinkHandler.decodeDebugSessionId(new URI(uri));
            } catch (URISyntaxException e) {
                TeamDebugUIUtil.logError(e);
            }            
            if (debugSessionId != null) {
                String repositoryURI = TeamDebugHyperLinkHandler.decodeTeamRepositoryURI(uri);
                if (repositoryURI != null) {
                    ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(repositoryURI);

                    String originator = null;
                    EDebugSession info = null;
                    // When logged out, the request is refused through RespondToRequestJob with -1
                    // and no prompt.
                    if (repository.loggedIn()) {
                        //Set the default message
                        String question = Messages.IncomingRequestHandler_msg;
                        boolean transferSource = false;

                        try {
                            ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(repositoryURI);
                            info = library.getDebugSessionById(debugSessionId);
                            originator = getProperty(fInput, "com.ibm.debug.team.transfer.originator"); //$NON-NLS-1$

                            // Determine whether the session should be transfered
                            String transferSourceStr = getProperty(fInput, "transferSource");  //$NON-NLS-1$
                            transferSource = Boolean.parseBoolean(transferSourceStr);

                            String sessionName = info.getAttributes().get("debugSession.name"); //$NON-NLS-1$                    
                            IContributor oContributor;

                            oContributor = repository.contributorManager().fetchContributorByUserId(originator, new NullProgressMonitor());

                            // If fetching the session or contributor fails, the default question
                            // without names is shown instead.
                            question = TeamDebugUIUtil.bindMessage(Messages.IncomingRequestHandler_msg, new String[] { oContributor.getName(), sessionName });                    
                        } catch (TeamRepositoryException e) {
                            TeamDebugUIUtil.logError(e);
                        }
                        final String finalQuestion = question;
                        final String finalDebugSessionId = debugSessionId;
                        final boolean finalTransferSource = transferSource;
                        final String finalOriginator = originator;
                        final EDebugSession finalSession = info;
                        UIJob uiJob = new UIJob("PromptToAccept") { //$NON-NLS-1$
                            public IStatus runInUIThread(IProgressMonitor monitor) {

                                // ask user if they want to debug
                                boolean accept = MessageDialog.openQuestion(
                                        TeamDebugUIUtil.getShell(),
                                        Messages.AbstractJDTTeamLaunchDelegate_3,
                                        finalQuestion);
                                int response;
                                if(accept){
                                    // Example: the user accepts and the host asked for source; if
                                    // the session's teamDebug.api.version is exactly "2.0" the
                                    // response is 1, otherwise 0. Declining gives -1.
                                    if (finalTransferSource && isTeamDebugAPIVersion20(finalSession))
                                        response = 1;
                                    else 
                                        response = 0;
                                }
                                else
                                    response = -1;

                                boolean setAttributes = false;
                                // Only an accepted request lets the delegate prepare the target
                                // for transfer.
                                if(response == 1 || response == 0)
                                    setAttributes = true; 

                                // Runs as a separate job so the socket work, delegate call and
                                // source transfer happen off the UI thread.
                                RespondToRequestJob job = new RespondToRequestJob(response, repositoryURI, finalDebugSessionId, setAttributes);
                                job.setOriginator(finalOriginator);
                                job.schedule();

                                return Status.OK_STATUS;
                            }
                        };
                        uiJob.setSystem(true);
                        uiJob.schedule();
                    }
                    else {

                        // Sent with setAttributes false and no originator, so only the -1 code
                        // reaches the host.
                        RespondToRequestJob job = new RespondToRequestJob(-1, repositoryURI, debugSessionId, false);
                        job.schedule();
                    }
                }
            }
        }
    }

    /**
     * Handler for a teamRequestToAccept context.  This will prompt the user to start a new launchSession. 
     * This dialog may contain a comment message as well.
     */
    private void handleRequestToAccept() {
        String uri = getProperty(fInput, "com.ibm.debug.team.debugsession.uri"); //$NON-NLS-1$
        if (uri != null) {
            String debugSessionId = "";  //$NON-NLS-1$
            try {
                debugSessionId = TeamDebugHyperLinkHandler.decodeDebugSessionId(new URI(uri));
            } catch (URISyntaxException e) {
                TeamDebugUIUtil.logError(e);
            }  
            if (debugSessionId != null) {  
                String repositoryURI = TeamDebugHyperLinkHandler.decodeTeamRepositoryURI(uri);
                if (repositoryURI != null) {
                    ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(repositoryURI);
                    // When logged out, the host is sent 0 through RespondToRequestJob without any
                    // prompt.
                    if (repository.loggedIn()) {
                        ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(repositoryURI);
                        try {
                            EDebugSession session = library.getDebugSessionById(debugSessionId);
                            // The debug user recorded on the session decides between the
                            // negotiated flow (handleRequestToAccept2) and the prompt-here flow
                            // (handleRequestToAccept1).
                            if (TeamDebugUIUtil.isSourceTransferSupported(library, TeamDebugUIUtil.getCurrentDebugUser(session)))
                                handleRequestToAccept2(session);
                            else
                                handleRequestToAccept1(repositoryURI, session, debugSessionId);
                        } catch (TeamRepositoryException e) {
                            TeamDebugUIUtil.logError(e);
                            // A failed session lookup refuses the request with -1 and closes the
                            // connection.
                            sendResponseForAcceptConnection(-1);
                        }
                    }
                    else {
                        RespondToRequestJob job = new RespondToRequestJob(0, repositoryURI, debugSessionId, false);
                        job.schedule();
                    }
                }
            }
        }
    }

    /**
     * For a host that supports source transfer, the request is accepted without prompting here;
     * source transfer is negotiated later.
     */
    private void handleRequestToAccept2(EDebugSession session) {
        // Read before the UIJob is created so the job captures only the user name, not the
        // session.
        final String user = TeamDebugUIUtil.getCurrentDebugUser(session);
        UIJob uiJob = new UIJob("PromptToAccept") { //$NON-NLS-1$
            public IStatus runInUIThread(IProgressMonitor monitor) {
                AcceptConnectionJob job = new AcceptConnectionJob(user);
                job.schedule();

                return Status.OK_STATUS;
            }
        };
        uiJob.setSystem(true);
        uiJob.schedule();
    }
    
    /**
     * Asks the user to accept the session, using a plain question when the session has no
     * breakpoints and a dialog about missing source when it has some. Acceptance runs
     * AcceptConnectionJob; refusal sends -1 through RespondToRequestJob. handleRequestToAccept
     * calls this only after a login check, so the logged-out branch applies only if this second
     * check reports logged out.
     */
    private void handleRequestToAccept1(String repositoryURI, final EDebugSession info, final String debugSessionId) {
        ITeamRepository repository = TeamDebugUIUtil.getTeamRepository(repositoryURI);
        String question = Messages.IncomingConnectionHandler_5;
        if (repository.loggedIn()) {
            try {
                String originator = getProperty(fInput, "com.ibm.debug.team.transfer.originator"); //$NON-NLS-1$
                String sessionName = info.getAttributes().get("debugSession.name"); //$NON-NLS-1$
                String comment = info.getAttributes().get("comment.name"); //$NON-NLS-1$
                IContributor oContributor;

                // A failure here keeps the generic question from IncomingConnectionHandler_5 but
                // still prompts the user.
                oContributor = repository.contributorManager().fetchContributorByUserId(originator, new NullProgressMonitor());

                if (comment == null || comment.length()==0) {
                    question = TeamDebugUIUtil.bindMessage(Messages.IncomingConnectionHandler_4, new String[] { sessionName, oContributor.getName(), Messages.NoComment });
                } else {
                    comment = TeamDebugUIUtil.bindMessage(Messages.CommentDialog_incomingMessage, new String[] { comment });
                    question = TeamDebugUIUtil.bindMessage(Messages.IncomingConnectionHandler_4, new String[] { sessionName, oContributor.getName(), comment });                    
                }
            } catch (TeamRepositoryException e) {
                TeamDebugUIUtil.logError(e);
            }
            final String finalQuestion = question;
            final String finalDebugSessionId = debugSessionId;
            final EDebugSession finalDebugSession = info;
            final String user = TeamDebugUIUtil.getCurrentDebugUser(info);
            UIJob uiJob = new UIJob("PromptToAccept") { //$NON-NLS-1$
                public IStatus runInUIThread(IProgressMonitor monitor) {

                    boolean accept = false;

                    // An empty breakpoints string is treated the same as a missing one.
                    String breakpoints = finalDebugSession.getAttributes().get("team.breakpoints"); //$NON-NLS-1$

                    // check to see if there are any breakpoints
                    if (breakpoints == null || breakpoints.length() == 0) {
                        accept = MessageDialog.openQuestion(
                                TeamDebugUIUtil.getShell(),
                                Messages.IncomingConnectionHandler_3,
                                finalQuestion);
                    }
                    else {
                        accept = AcceptConnectionDialog.promptWhenNoSourceIsAvailable(TeamDebugUIUtil.getShell(), Messages.IncomingConnectionHandler_3, finalQuestion);
                    }

                    // Accepting runs the full accept exchange for the session's current debug
                    // user; declining only writes -1 without closing the socket.
                    if(accept){

                        AcceptConnectionJob job = new AcceptConnectionJob(user);
                        job.schedule();
                    }else{
                        RespondToRequestJob job = new RespondToRequestJob(-1, repositoryURI, finalDebugSessionId, false);
                        job.schedule();
                    }

                    return Status.OK_STATUS;
                }
            };
            uiJob.setSystem(true);
            uiJob.schedule();
        }
        else {

            RespondToRequestJob job = new RespondToRequestJob(0, repositoryURI, debugSessionId, false);
            job.schedule();
        }
    }

    /**
     * Linear scan of the daemon input's pairs; the first pair whose name matches wins, and null
     * means the property was not sent.
     */
    private String getProperty(CoreDaemon.NewDaemonInput input, String propertyId) {

        NameValuePair[] pairs = input.getInputArray();
        for (int i=0; i < pairs.length; i++) {
            if (pairs[i].getName().equals(propertyId)) {
                return pairs[i].getValue();
            }
        }        
        return null;
    }

    /**
     * Returns the debug target of the first launch whose session-id attribute equals the given id,
     * or null when none matches. The id must be non-null because equals is called on it.
     */
    private IDebugTarget findDebugTarget(String debugSessionId) {
        ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
        for (int i=0; i<launches.length; i++) {
            ILaunch launch = launches[i];
            String sessionId = launch.getAttribute("com.ibm.debug.team.client.ui.debugSessionId"); //$NON-NLS-1$
            if (debugSessionId.equals(sessionId)) {
                return launch.getDebugTarget();
            }
        }

        return null;
    }

    /**
     * Determines if the Team and Debug APIs on the host are at version 2.0
     * @param session the host debug session
     * @return true if the API version on the host is 2.0, otherwise false
     */
    private boolean isTeamDebugAPIVersion20(EDebugSession session) {
        String apiVersion = session.getAttributes().get("teamDebug.api.version"); //$NON-NLS-1$
        // Exact string match: "2.0" gives true, while "2.01", "2" or a missing attribute give
        // false.
        return  "2.0".equals(apiVersion); //$NON-NLS-1$
    }
}
