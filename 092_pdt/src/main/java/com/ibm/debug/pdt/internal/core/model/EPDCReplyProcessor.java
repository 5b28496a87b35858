package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.breakpoints.BreakpointFactory;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.ECPCC;
import com.ibm.debug.pdt.internal.epdc.ECPFCT;
import com.ibm.debug.pdt.internal.epdc.ECPLog;
import com.ibm.debug.pdt.internal.epdc.ECPModule;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr2;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExprBase;
import com.ibm.debug.pdt.internal.epdc.ECPPart;
import com.ibm.debug.pdt.internal.epdc.ECPRegister;
import com.ibm.debug.pdt.internal.epdc.ECPStack;
import com.ibm.debug.pdt.internal.epdc.ECPStorage;
import com.ibm.debug.pdt.internal.epdc.ECPThread;
import com.ibm.debug.pdt.internal.epdc.ECPTrace;
import com.ibm.debug.pdt.internal.epdc.EPDC_Base;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepLocalFilterList;
import com.ibm.debug.pdt.internal.epdc.ERepBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.ERepError;
import com.ibm.debug.pdt.internal.epdc.ERepInitializeDE;
import com.ibm.debug.pdt.internal.epdc.ERepMultiRequest;
import com.ibm.debug.pdt.internal.epdc.ERepPreparePgm;
import com.ibm.debug.pdt.internal.epdc.ERepProcessAttach;
import com.ibm.debug.pdt.internal.epdc.ERepProcessStop;
import com.ibm.debug.pdt.internal.epdc.ERepReSync;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointEntry;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionRepTypeSet;
import com.ibm.debug.pdt.internal.epdc.EStdLogLine;
import com.ibm.debug.pdt.internal.epdc.EStdTraceBinaryEntry;
import com.ibm.debug.pdt.internal.epdc.IMultiReply;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

/**
 * This class processes EPDC replies from the EPDC stream
 */
final class EPDCReplyProcessor extends Thread
{

    /**
     * Shared zero-length array, so an empty result allocates nothing.
     */
    private static final DebuggeeThread[] EMPTYTHREADS = new DebuggeeThread[0];

    /** Flag to control thread loop */
    private volatile boolean fContinue = true;

    /** The debug engine whose replies are processed */
    private final DebugEngine fDebugEngine;

    private final EPDC_EngineSession fEngineSession;

    /** The reader thread used to read the replies from the EPDC stream */
    private final EPDCReadThread fReadThread;

    /**
     * This list maintains all of the threads that have been updated from the last thread refresh
     * request (via the ECP_THREAD change packet)
     */
    private ArrayList<DebuggeeThread> fProcessedThreads;

    /**
     * Constructor for EPDCReplyProcessor
     * 
     * @param requestProcessor
     */
    EPDCReplyProcessor(EPDCRequestProcessor requestProcessor, EPDCReadThread readThread)
    {
        super("Reply processor"); //$NON-NLS-1$

        // As a daemon, this thread does not keep the JVM alive while waiting for replies.
        setDaemon(true);

        fDebugEngine = requestProcessor.getDebugEngine();
        fReadThread = readThread;

        // The session is captured once. The async, post-mortem and breakpoint factory checks all
        // use this one.
        fEngineSession = fDebugEngine.getEngineSession();
    }

    /**
     * Run as background thread taking the next reply available, processing it and firing events to
     * listeners until stopped.
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        EPDC_Reply reply;

        while (true)
        {
            // The reply is reset each pass so the finally block never notifies a previous reply
            // when getReply throws.
            reply = null;

            try
            {
                // This may block. An interrupt while waiting ends the loop through the
                // InterruptedException handler.
                reply = fReadThread.getReply();

                // No reply available so stop processing
                if (reply == null)
                {
                    // A null reply ends the thread without changing fContinue, so the exit log can
                    // show true.
                    break;
                }

                // If the reply resulted from a terminate or dropping the received we assume no
                // more replies
                // will be received until the next connect replies, so stop processing
                if ((reply instanceof ERepError) || (reply.getReplyCode() == 42))
                {
                    fContinue = false;
                }

                updateModel(reply, false);
            }
            catch (InterruptedException e)
            {
                // Stopped request processing is interrupted while waiting on reply so stop
                fContinue = false;
            }
            catch (Exception e)
            {
                // Catch exceptions just in case there is an uncaught problem in model
                fContinue = false;

                PDTCoreUtils.logError(e);
            }
            finally
            {
                // Notify potentially waiting caller (launch or getError) that update is done
                if (reply != null)
                {
                    // The notify comes after the model update, under the reply's own monitor.
                    // Setting _processed lets a waiter that checks the flag under the same monitor
                    // see a notify that came before it started waiting.
                    synchronized (reply)
                    {
                        if (PDTCorePlugin.fEPDCThreads)
                        {
                            PDTCoreUtils.logString(this, String.format(".notifyReply(rep %s(%d))", //$NON-NLS-1$
                                                                       reply,
                                                                       reply.getReplyCode()));
                        }
                        reply._processed = true;
                        reply.notify();
                    }
                }
                else
                {
                    if (PDTCorePlugin.fEPDCThreads)
                    {
                        PDTCoreUtils.logString(this, ".notifyReply(none)"); //$NON-NLS-1$
                    }
                }
            }

            // Exiting thread loop so done processing
            if (!fContinue)
            {
                break;
            }
        }

        if (PDTCorePlugin.fEPDCThreads)
        {
            PDTCoreUtils.logString(this, String.format(".exitingRunningState(continue = %b)", //$NON-NLS-1$
                                                       Boolean.valueOf(fContinue)));
        }
    }

    /**
     * Process the reply modifying the debugger model so listeners can be notified with corrected
     * data. If this reply has any other child reply's then they are processed as well.
     * 
     * @param reply the reply to process
     */
    private void processReply(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, ".processReply(" + EPDC_Base.getClassName(reply) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // This may be null before a program is prepared or attached. The reply-code switch below
        // can replace it.
        DebuggeeProcess process = fDebugEngine.getProcess();
        if (reply instanceof ERepLocalFilterList)
        {
            fDebugEngine.setLocalFilters(((ERepLocalFilterList) reply).getFilterList());
        }
        String replyMessageText = reply.getMessageText();
        int returnCode = reply.getReturnCode();

        // For a child of a multi-request, error and success text reach the user only when the
        // parent reply had return code 0 and blank text. Otherwise it is only logged.
        boolean isMultiReplyParentOk = isMultiReplyParentOk(reply);

        if (returnCode != 0)
        {
            // Put row in log if an engine error
            if (PDTCorePlugin.fLogEngineErrors)
            {
                PDTCoreUtils.logString(this, " RC = " + returnCode + " Text:<" + replyMessageText //$NON-NLS-1$ //$NON-NLS-2$
                                             + ">", //$NON-NLS-1$
                                       1);
            }

            if (isMultiReplyParentOk)
            {
                fDebugEngine.handleError(reply);
            }
            else
            {
                logErrorOnly(reply);
            }
        }
        else if (replyMessageText != null && !replyMessageText.isEmpty()) // reply had "success"
            // message text, so fire it
            // off
        {
            if (isMultiReplyParentOk)
            {
                fDebugEngine.sendMessage(replyMessageText, reply.getRequest());
            }
            else
            {
                // The return code is 0 here, so logErrorOnly writes nothing and the success text
                // is dropped.
                logErrorOnly(reply);
            }

        }

        // Check to see if debug engine or process information needs to be updated
        switch (reply.getReplyCode())
        {
            case 29:
            {
                ERepInitializeDE initializeReply = (ERepInitializeDE)reply;
                fDebugEngine.initialize(initializeReply);
            }
            break;

            case 30:
            {
                if (reply.getReturnCode() == 0)
                {
                    ERepPreparePgm prepareReply = (ERepPreparePgm)reply;
                    fDebugEngine.updateViewOrder();
                    // The new process replaces the local, so the stop-state handling below acts on
                    // the process this reply created.
                    fDebugEngine.add(process = new DebuggeeProcess(fDebugEngine,
                                                                   prepareReply.getReplyCode(),
                                                                   prepareReply.getProcessId(),
                                                                   prepareReply.getQualifiedName(),
                                                                   prepareReply.getProfileName(),
                                                                   prepareReply.getTimeStamp(),
                                                                   prepareReply.getDateStamp()));
                }
            }
            break;

            case 46:
            case 49:
            {
                if (reply.getReturnCode() == 0)
                {
                    ERepProcessAttach attachReply = (ERepProcessAttach)reply;
                    fDebugEngine.updateViewOrder();
                    fDebugEngine.add(process = new DebuggeeProcess(fDebugEngine,
                                                                   attachReply.getReplyCode(),
                                                                   attachReply.getProcessId(),
                                                                   attachReply.getQualifiedName(),
                                                                   attachReply.getProfileName(),
                                                                   attachReply.getTimeStamp(),
                                                                   attachReply.getDateStamp()));
                }
            }
            break;

            case 78:
            {
                // After resync the engine is re-initialized first. A process with no id or name
                // details is created only if none exists yet.
                ERepReSync resyncReply = (ERepReSync)reply;
                fDebugEngine.initialize(resyncReply);

                // if process not created, then attach to resynced process
                if (fDebugEngine.getProcess() == null)
                {
                    fDebugEngine.add(process = new DebuggeeProcess(fDebugEngine,
                                                                   resyncReply.getReplyCode(),
                                                                   null,
                                                                   null,
                                                                   null,
                                                                   null,
                                                                   null));
                }
            }
            break;
        }

        // Set the stopping information in case the model change packets need the info to
        // complete
        if (reply instanceof ERepProcessStop)
        {
            if (process != null)
            {
                process.setProcessStopInfo(((ERepProcessStop)reply).getStopInfo());
            }
        }

        // Update the model based on each change packet type
        // Note: model changes must processed in certain order
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this,
                                   "  Processing Change Packets for reply [" + EPDC_Base.getClassName(reply) + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Module packets run before part packets, because parts are looked up through their
        // module. Thread packets run before stack, monitor, and register packets, which find their
        // owning thread by id. Stack packets run before the top frame refresh below.
        if (reply.isFCTChgd())
        {
            processFCTChg(reply);
        }

        if (reply.isModuleEntryChgd())
        {
            processModChg(reply);
        }

        if (reply.isPartChgd())
        {
            processPartChg(reply);
        }

        if (reply.isThreadStateChgd())
        {
            processThreadChg(reply);
        }

        if (reply.isMonStackChgd())
        {
            processMonStackChg(reply);
        }

        // Since updating the top stack frame information is only needed when a thread is
        // successfully updated, only update them after processing all threads
        if (fProcessedThreads != null)
        {
            // Threads whose stack got a plain change in processMonStackChg were removed from this
            // list there, so only the remaining threads get their top frame refreshed. Once
            // allocated, the list stays non-null and is only cleared. From then on this block runs
            // for every reply, with an empty array when no thread changed.
            updateTopStackframes(getProcessedThreads());
            fProcessedThreads.clear();
        }

        if (reply.isMonVariableChgd())
        {
            processMonVarChg(reply);
        }

        if (reply.isBrkPtChgd())
        {
            processBrkPtChg(reply);
        }

        if (reply.isMonStorChgd())
        {
            processMonStorChg(reply);
        }

        if (reply.isMonRegsChgd())
        {
            processMonRegChg(reply);
        }

        if (reply.isLogChgd())
        {
            processLogChg(reply);
        }

        if (reply.isCCChgd())
        {
            processCCChg(reply);
        }

        if (reply.isTraceChgd())
        {
            processTraceChg(reply);
        }

        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this,
                                   "  Finished processing change packets for reply [" + EPDC_Base.getClassName(reply) + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Put the process in the stopped state
        switch (reply.getReplyCode())
        {
            case 2:
            case 30:
            case 31:
            case 44:
            case 46:
            case 49:
            case 76:
            case 230:
            case 235:
            case 236:
            {
                if (returnCode == 0)
                {
                    if (process != null)
                    {
                        // With code coverage running, queued events are fired before the stop is
                        // handled.
                        if (fDebugEngine.isRunningCC())
                        {
                            fDebugEngine.getEventManager().fireAllQueuedEvents();
                        }

                        ProcessStopInfo stopInfo = process.getProcessStopInfo();
                        // An ended process takes precedence over any other stop state. Only a
                        // final stop, one that is not still processing, clears the cache.
                        // hasStopped is called here only when the session lacks async support.
                        if (stopInfo.isEnded())
                        {
                            process.setEnded();
                        }
                        else if (!stopInfo.isStillProcessing()) // unsolicited halt in progress
                        // reply
                        {
                            // Clear the cache of any data collected before the process stopped
                            process.clearMemoryCache();

                            if (!fEngineSession.supportsAsync())
                            {
                                process.hasStopped(stopInfo);
                            }
                        }
                    }
                }
            }
            break;

            // Code 25 ends the process whatever the return code.
            case 25:
            {
                if (process != null)
                {
                    process.setEnded();
                }
            }
            break;

            case 42:
            {
                // Code 42 ends the engine. run also stops reading after this reply.
                fDebugEngine.setEnded();
            }
            break;

            case 47:
            {
                if (returnCode == 0)
                {
                    if (process != null)
                    {
                        process.hasDetached();
                    }
                }
            }
            break;

            case 72:
            {
                // Clear memory to pick up any memory changed while stopped
                if (process != null)
                {
                    process.clearMemoryCache();
                }
            }
            break;

            // Both codes end the process, if there is one, and then the engine, regardless of
            // return code.
            case 998:
            case 999:
            {
                if (process != null)
                {
                    process.setEnded();
                }
                fDebugEngine.setEnded();
            }
            break;

            default:
            {
            }
        }

        // Children are processed after the parent's own packets and state changes, depth first,
        // each under the same rules including the parent check.
        if (reply instanceof IMultiReply)
        {
            EPDC_Reply[] replies = ((IMultiReply)reply).getReplies();
            for (EPDC_Reply r : replies)
            {
                processReply(r);
            }
        }
    }

    /**
     * Update the debugger model based on the passed in EPDC reply
     * 
     * @param reply the reply
     * @param innerCall if true indicates method is being called from within the stack of a previous
     *            call to this method
     */
    protected void updateModel(EPDC_Reply reply, boolean innerCall)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this,
                                   ".updateModel(" + EPDC_Base.getClassName(reply) + "," + EPDC_Base.getClassName(reply.getRequest()) + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        // Processing exceptions are logged, not rethrown, so the queued-event firing below still
        // runs and run's handler never sees them.
        if (reply != null)
        {
            try
            {
                processReply(reply);
            }
            catch (Exception e)
            {
                PDTCoreUtils.logError(e);
            }
        }

        // When firing the queued events returns true, this call returns without a
        // ModelStateReadyEvent, even when innerCall is false.
        if (fDebugEngine.getEventManager().fireAllQueuedEvents())
        {
            // Firing the previous queued events resulted in more change having
            // been made to the model so reentrantly process those changes
            return;
        }

        // Only send event if this is not a reentrant call
        if (!innerCall)
        {

            fDebugEngine.fireEvent(new ModelStateReadyEvent(fDebugEngine, reply.getEventCode()));
        }
    }

    /**
     * Update the model with contents of the reply's FCT change packet
     * 
     * @param reply the reply
     */
    private void processFCTChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing FCT change packets"); //$NON-NLS-1$
        }

        DebuggeeProcess process = fDebugEngine.getProcess();

        ECPFCT[] changePackets = reply.getFCTChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing FCT change packet", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        // The FCT packet contents are not read. Its presence alone marks the process post-mortem
        // when the session supports post-mortem debugging.
        if (process != null && fEngineSession.supportsPostMortemDebug())
        {
            process.setIsPostMortem();
        }
    }

    /**
     * Update the model with contents of the reply's THREADSTATE change packet
     * 
     * @param reply the reply
     */
    private void processThreadChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing thread change packets"); //$NON-NLS-1$
        }

        DebuggeeProcess process = fDebugEngine.getProcess();
        // Without a process, no thread packet can be applied.
        if (process == null)
        {
            PDTCoreUtils.logString(this, " Missing process", IStatus.ERROR); //$NON-NLS-1$
            return;
        }

        // Get the current list of threads
        ECPThread[] changePackets = reply.getThreadChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing thread change packet(s)", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        // If there are more than 1 thread change packet, if the reply is a process stop reply.
        // if the process stop reply has a non null stopping thread id, if need make sure 
        // thread in error is the first one to be processed in case further 
        // processing (like resolving location for example) depends on values set when
        // processing thread
        int stoppingThreadID = 0;
        // The stopping thread id is assigned only when the first two conditions hold, so it stays
        // 0 for single packets and non-stop replies. A stopping id of 0 means no reordering.
        if (changePackets.length > 1
            && reply instanceof ERepProcessStop
            && (stoppingThreadID = ((ERepProcessStop)reply).getStopInfo().getStoppingThreadId()) != 0)
        {
            ECPThread firstChangePkt = changePackets[0];

            // Make sure ERROR thread is first in list
            if ((firstChangePkt.getId() != stoppingThreadID) || (firstChangePkt.getDebugState() != 4))
            {
                // First thread pkt is not the thread in error so lets make sure the real
                // error thread pkt is first in the list so it can be processed first.
                ArrayList<ECPThread> list = new ArrayList<ECPThread>(changePackets.length);
                // Suspended packets (state 2) are inserted at cursor, which then advances. The
                // stopping thread is inserted at cursor without advancing it, so later suspended
                // packets still land ahead of it. All other packets are appended. Example: [A run,
                // B 2, S 4 stopping, C 2] builds [A], then [B, A], then [B, S, A], then [B, C, S,
                // A].
                int cursor = 0;
                for (int i = 0; i < changePackets.length; i++)
                {
                    ECPThread chgPkt = changePackets[i];
                    if (chgPkt.getDebugState() == 2)
                    {
                        // Always place suspended threads at start of list, it 
                        // doesn't matter which suspended threads are processed first.
                        list.add(cursor++, chgPkt);
                    }
                    else if ((chgPkt.getDebugState() == 4)
                             && (chgPkt.getId() == stoppingThreadID))
                    {
                        // Place the thread in error into position just after any suspend threads 
                        list.add(cursor, chgPkt);
                    }
                    else
                    {
                        // Else place all other thread changes (run,complete, error but not stop point thread) at end of list               
                        list.add(chgPkt);
                    }
                }

                // Replace change packets with ordered array
                changePackets = list.toArray(new ECPThread[changePackets.length]);
            }
        }

        // Flag to indicate that the stop information should be the first THREADSTATE
        // packet after stopping thread processed
        boolean incompleteStopInfo = (reply instanceof ERepProcessStop)
                                     && (!((ERepProcessStop)reply).isStopInfoComplete());

        // Update the model based on the change packets
        for (ECPThread threadItem : changePackets)
        {
            DebuggeeThread thread = process.getThread(threadItem.getId());

            // Thread not found in current list of threads
            if (thread == null)
            {
                // If the thread still does not exist and it is terminated,
                // since the thread doesn't have to exist, skip
                if (threadItem.isTerminated())
                {
                    continue;
                }

                // Create the new thread
                thread = new DebuggeeThread(process, threadItem);

                // If the stop reply was missing ECPProcessStop information then create the process
                // stop information based on the first thread and then
                // will start processing all remaining thread packets
                if (incompleteStopInfo)
                {
                    // Only the first newly created, non-terminated thread supplies the missing
                    // stop info. Threads already in the model never do. Clearing the flag keeps
                    // later new threads from replacing it.
                    incompleteStopInfo = false;

                    // Make sure the stop information in case the model change packets need it
                    ProcessStopInfo stopInfo = new ProcessStopInfo(threadItem);
                    ((ERepProcessStop)reply).setStopInfo(stopInfo);
                    process.setProcessStopInfo(stopInfo);
                }

                // add thread to process
                process.add(thread);
            }

            // if thread terminated, remove from process
            if (threadItem.isTerminated())
            {
                // Terminated threads are never added to the processed list, so no top frame
                // refresh is tried for them.
                process.remove(thread);
            }
            else
            // change the thread because it is not a newly created thread
            {
                // Add the thread to a list of processed threads in case any child threads like
                // stack or monitor items
                // are processed (those items are dependent on the thread info so they will
                // be modified when the thread gets modified)
                addProcessedThread(thread);

                // Modify the thread based on the thread change packet
                thread.change(threadItem, reply);
            }
        }
    }

    /**
     * Update the model with contents of the reply's MOD change packet
     * 
     * @param reply the reply
     */
    private void processModChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing Module  change packets"); //$NON-NLS-1$
        }

        DebuggeeProcess process = fDebugEngine.getProcess();

        ECPModule[] changePackets = reply.getModuleChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing module change packet(s)", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        // Update the model based on the change packets
        for (ECPModule moduleChangeItem : changePackets)
        {
            // Deletion is checked first, so a packet flagged both deleted and new only removes.
            if (moduleChangeItem.hasBeenDeleted())
            {
                process.removeModule(moduleChangeItem.moduleID());
            }
            else
            {
                if (moduleChangeItem.isNewModule())
                {
                    process.add(new Module(process, moduleChangeItem, fDebugEngine));
                    // A new module is not also run through change.
                    continue;
                }

                if (moduleChangeItem.hasChanged())
                {
                    Module module = process.getModule(moduleChangeItem.moduleID());

                    // Changes for unknown module ids are ignored.
                    if (module != null)
                    {
                        module.change(moduleChangeItem);
                    }
                }
            }
        }
    }

    /**
     * Update the model with contents of the reply's PART change packet
     * 
     * @param reply the reply
     */
    private void processPartChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing Part change packets"); //$NON-NLS-1$
        }

        DebuggeeProcess process = fDebugEngine.getProcess();

        ECPPart[] changePackets = reply.getPartChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing part change packet(s)", IStatus.WARNING); //$NON-NLS-1$
            return;
        }

        // Update the model based on the change packets
        for (ECPPart partChangeItem : changePackets)
        {
            // The module is looked up once and serves as a guard for all three branches.
            Module module = process.getModule(partChangeItem.getModuleID());

            if (partChangeItem.isDeletedPart())
            {
                if (module != null) // Happens if a deleted module's parts are already
                // deleted
                {
                    module.delete(partChangeItem);
                }
            }
            else if (partChangeItem.isNewPart())
            {
                if (module == null)
                {
                    PDTCoreUtils.logString(this,
                                           "Creating part (" + partChangeItem.getId() + ") but module (" + partChangeItem.getModuleID() + ") missing, part create ignored", 2); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                else
                {
                    module.add(new Part(module, partChangeItem, fDebugEngine));
                }
            }
            else
            // update the part information
            {
                if (module == null)
                {
                    PDTCoreUtils.logString(this,
                                           "Updating part (" + partChangeItem.getId() + ") but module (" + partChangeItem.getModuleID() + ") missing, part change ignored", 2); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                else
                {
                    // The part is found through the process, not the module. The module only has
                    // to exist.
                    Part part = process.getPart(partChangeItem.getId());

                    if (part != null)
                    {
                        part.change(partChangeItem);
                    }
                }
            }
        }
    }

    /**
     * Update the model with contents of the reply's MVBL change packets
     * 
     * @param reply the reply
     */
    private void processMonVarChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing Monitor change packets"); //$NON-NLS-1$
        }

        DebuggeeProcess process = fDebugEngine.getProcess();

        ECPMonitorExprBase[] changePackets = reply.getMonitorChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing monitor change packet(s)", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        for (ECPMonitorExprBase monitorChangeItem : changePackets)
        {
            // Invalid packets skip deletion, creation and change alike.
            if (monitorChangeItem.isValid() == false)
            {
                // Flag that monitor expression isn't monitoring anymore so just
                // skip
                continue;
            }

            DebuggeeThread thread = null;
            // Type 0 items live on the process, type 3 items are thread locals, and type 2 items
            // are evaluated expressions on a thread. Any other type matches no case in the
            // switches below.
            short monitorType = monitorChangeItem.getType();

            if ((monitorType == 3) || (monitorType == 2))
            {
                // If this throws NullPointerException it is logged and thread stays null. The
                // thread-bound cases below then do nothing.
                try
                {
                    thread = process.getThread(monitorChangeItem.getThreadID());
                }
                catch (NullPointerException npe)
                {
                    PDTCoreUtils.logError(npe);
                }
            }

            if (monitorChangeItem.isDeleted())
            {
                int id = monitorChangeItem.getId();
                // Remove from the appropriate collection

                switch (monitorType)
                {
                    case 0:
                    {
                        process.removeMonitoredExpression(id);
                    }
                    break;

                    case 3:
                    {
                        if (thread != null)
                        {
                            thread.removeLocal(id);
                        }
                    }
                    break;

                    case 2:
                    {
                        if (thread != null)
                        {
                            thread.removeEvaluatedExpression(id);
                        }
                    }
                    break;
                }
            }
            else if (monitorChangeItem.isNewMonitor())
            {
                ExpressionBase monitoredExpression = null;
                // Only Expression2 instances receive this map.
                HashMap<String, Integer> restoredReps = (HashMap<String, Integer>)reply.retrieveObject(7);

                // Create the new monitor based on its monitor type and add to
                // process
                switch (monitorType)
                {
                    case 0:
                    {
                        if (monitorChangeItem instanceof ECPMonitorExpr)
                        {
                            monitoredExpression = new Expression(process,
                                                                 (ECPMonitorExpr)monitorChangeItem,
                                                                 fDebugEngine);
                        }
                        else
                        {
                            monitoredExpression = new Expression2(process,
                                                                  (ECPMonitorExpr2)monitorChangeItem,
                                                                  restoredReps,
                                                                  fDebugEngine);
                        }

                        process.add(monitoredExpression);
                    }
                    break;

                    case 3:
                    {
                        if (thread != null)
                        {
                            if (monitorChangeItem instanceof ECPMonitorExpr)
                            {
                                monitoredExpression = new ExpressionLocal(process,
                                                                          (ECPMonitorExpr)monitorChangeItem,
                                                                          fDebugEngine);
                            }
                            else
                            {
                                monitoredExpression = new ExpressionLocal2(process,
                                                                           (ECPMonitorExpr2)monitorChangeItem,
                                                                           fDebugEngine);
                            }

                            thread.add(monitoredExpression);
                        }
                    }
                    break;

                    case 2:
                    {
                        if (thread != null)
                        {
                            if (monitorChangeItem instanceof ECPMonitorExpr)
                            {
                                monitoredExpression = new Expression(process,
                                                                     (ECPMonitorExpr)monitorChangeItem,
                                                                     fDebugEngine);
                            }
                            else
                            {
                                monitoredExpression = new Expression2(process,
                                                                      (ECPMonitorExpr2)monitorChangeItem,
                                                                      restoredReps,
                                                                      fDebugEngine);
                            }

                            thread.setEvaluatedExpression(reply.retrieveObject(2), monitoredExpression);
                        }
                    }
                    break;
                }

                // Process any requests still waiting on this expression
                processPendingRequests(monitoredExpression);
            }
            else
            // modify the monitor based on the monitor change packet
            {
                ExpressionBase monitoredExpression = null;

                // The cache is cleared before the lookup, even when no expression is found.
                process.clearMemoryCache();

                // Try and locate the monitored item from the appropriate collection
                int id = monitorChangeItem.getId();

                switch (monitorType)
                {
                    case 0:
                    {
                        monitoredExpression = process.getMonitoredExpression(id);
                    }
                    break;

                    case 3:
                    {
                        if (thread != null)
                        {
                            monitoredExpression = thread.getLocal(id);
                        }
                    }
                    break;

                    case 2:
                    {
                        if (thread != null)
                        {
                            monitoredExpression = thread.getEvaluatedExpression(id);
                        }
                    }
                    break;
                }

                // If we were able to locate the monitor then update it and process
                // any requests that are waiting on the monitor.
                if (monitoredExpression != null)
                {
                    monitoredExpression.update(monitorChangeItem);

                    processPendingRequests(monitoredExpression);
                }
            }
        }
    }

    /**
     * Process any requests that are waiting on the monitored expression
     * 
     * @param monitoredExpression
     */
    private void processPendingRequests(ExpressionBase monitoredExpression)
    {
        // Only enabled, non-deferred Expression2 instances send their pending requests.
        if (monitoredExpression instanceof Expression2 && monitoredExpression.isEnabled()
            && !monitoredExpression.isDeferred())
        {
            EPDC_Request[] pendingRequests = ((Expression2)monitoredExpression).getPendingRequests();

            for (EPDC_Request request : pendingRequests)
            {
                try
                {
                    if (request instanceof EReqExpressionRepTypeSet)
                    {
                        // Change flags are suppressed only while a rep type set request runs. The
                        // finally block resets them after every request, whatever its type or
                        // outcome.
                        monitoredExpression.setSuppressChangeFlags(true);
                        fDebugEngine.processRequest(request);
                    }
                    else
                    {
                        fDebugEngine.processRequest(request);
                    }

                }
                catch (EngineRequestException e)
                {
                    PDTCoreUtils.logError(e);
                }
                finally
                {
                    monitoredExpression.setSuppressChangeFlags(false);
                }
            }
        }
    }

    /**
     * Update the model with contents of the reply's BL change packet
     * 
     * @param reply the reply
     */
    private void processBrkPtChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing Breakpoint change packets"); //$NON-NLS-1$
        }

        DebuggeeProcess process = fDebugEngine.getProcess();

        ECPBreakpoint[] changePackets = reply.getBreakpointChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing breakpoint change packet(s)", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        // This is the default for every packet. For a multi-request it is replaced per packet by
        // index.
        Map<Integer, Object> properties = reply.getProperties();

        for (int i = 0; i < changePackets.length; i++)
        {
            ECPBreakpoint breakpointChangeItem = changePackets[i];

            if (reply instanceof ERepMultiRequest)
            {
                properties = ((ERepMultiRequest)reply).getProperties(breakpointChangeItem, i);
            }

            // Deletion is checked first, so a deleted packet is never created or changed.
            if (breakpointChangeItem.isDeleted())
            {
                process.removeBreakpoint(breakpointChangeItem.getId());
            }
            else if (breakpointChangeItem.isNew())
            {
                // Create a new breakpoint based on its type and add it to the
                // debugger model
                Breakpoint breakpoint = null;

                BreakpointFactory brkFactory = fEngineSession.getBreakpointFactory();

                switch (breakpointChangeItem.getType())
                {
                    case 0:
                    {
                        breakpoint = brkFactory.createLineBreakpoint(process,
                                                                     breakpointChangeItem,
                                                                     properties);
                    }
                    break;

                    case 1:
                    {
                        breakpoint = brkFactory.createAddressBreakpoint(process,
                                                                        breakpointChangeItem,
                                                                        properties);
                    }
                    break;

                    case 2:
                    {
                        breakpoint = brkFactory.createEntryBreakpoint(process,
                                                                      breakpointChangeItem,
                                                                      properties);

                        // For macros, we need to verify the requested function was
                        // found. If not mark error for macro wizard.
                        EPDC_Request request = reply.getRequest();
                        // A plain location request, one that is not an entry request, marks its
                        // reply with error 321 for each new entry breakpoint. The cast relies on
                        // such a request having an ERepBreakpointLocation reply.
                        if (request instanceof EReqBreakpointLocation
                            && !(request instanceof EReqBreakpointEntry))
                        {
                            String errorMessage = NLS.bind(PICLMessages.MacroBPWizard_macro_not_found,
                                                           ((EntryBreakpoint)breakpoint).getFunctionName());
                            ((ERepBreakpointLocation)reply).setError(321,
                                                                     errorMessage,
                                                                     breakpoint);
                        }

                    }
                    break;

                    case 3:
                    {
                        breakpoint = brkFactory.createMacroBreakpoint(process,
                                                                      breakpointChangeItem,
                                                                      properties);
                    }
                    break;

                    case 8:
                    {
                        breakpoint = brkFactory.createOccurrenceBreakpoint(process,
                                                                           breakpointChangeItem,
                                                                           properties);

                    }
                    break;

                    case 6:
                    {
                        breakpoint = brkFactory.createWatchpoint(process,
                                                                 breakpointChangeItem,
                                                                 properties);

                    }
                    break;

                    case 7:
                    {
                        breakpoint = brkFactory.createEnhancedWatchpoint(process,
                                                                         breakpointChangeItem,
                                                                         properties);

                    }
                    break;

                    case 5:
                    {
                        breakpoint = brkFactory.createModuleLoadBreakpoint(process,
                                                                           breakpointChangeItem,
                                                                           properties,
                                                                           false);
                    }
                    break;

                    case 12:
                    {
                        // Types 5 and 12 use the same factory method and differ only in the final
                        // flag.
                        breakpoint = brkFactory.createModuleLoadBreakpoint(process,
                                                                           breakpointChangeItem,
                                                                           properties,
                                                                           true);
                    }
                    break;

                    case 13:
                    {
                        breakpoint = brkFactory.createZeroAddressBreakpoint(process,
                                                                            breakpointChangeItem,
                                                                            properties);
                    }
                    break;

                    default:
                    {
                        PDTCoreUtils.logString(this,
                                               String.format(" Unknown breakpoint type (%x)", //$NON-NLS-1$
                                                              breakpointChangeItem.getType()));
                        // continue skips process.add, so an unknown type adds nothing.
                        continue;
                    }
                }

                process.add(breakpoint);
            }
            else
            // modify the breakpoint based on the breakpoint change packet
            {
                Breakpoint bkp = process.getBreakpoint(breakpointChangeItem.getId());

                // Changes for unknown breakpoint ids are ignored.
                if (bkp != null)
                {
                    bkp.change(breakpointChangeItem, properties);
                }
            }
        }
    }

    /**
     * Update the model with contents of the reply's storage change packets
     * 
     * @param reply the reply
     */
    @Deprecated
    private void processMonStorChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing Storage change packets"); //$NON-NLS-1$
        }

        DebuggeeProcess process = fDebugEngine.getProcess();
        ECPStorage[] changePackets = reply.getStorageChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing storage change packet(s)", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        for (ECPStorage storageChangeItem : changePackets)
        {
            if (storageChangeItem.isDeleted())
            {
                // There is one storage per process, so delete and lookup take no id.
                process.removeStorage();
            }
            else if (storageChangeItem.isNew())
            {
                process.add(new Storage(process, storageChangeItem, fDebugEngine));
            }
            else
            {
                Storage storage = process.getStorage();

                if (storage != null)
                {
                    storage.change(storageChangeItem, false);
                }
            }
        }
    }

    /**
     * Will handle the processing of the ECP_MONREG change packet changes
     * 
     * @param reply The latest reply
     */
    private void processMonRegChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing Register change packets"); //$NON-NLS-1$
        }

        DebuggeeProcess process = fDebugEngine.getProcess();
        ECPRegister[] changePackets = reply.getRegisterChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing register change packet(s)", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        for (ECPRegister chgdRegister : changePackets)
        {
            DebuggeeThread owningThread = process.getThread(chgdRegister.getThreadID());

            // Packets for threads not in the model are ignored.
            if (owningThread != null)
            {
                // find the register group
                MonitoredRegisterGroup monRegGroup = owningThread.getRegisterGroup(chgdRegister.getGroupID())
                                                                 .getMonitoredRegisterGroup();

                MonitoredRegister monReg = monRegGroup.getRegister(chgdRegister.getRegisterID());

                if (chgdRegister.isDeleted())
                {
                    monRegGroup.remove(monReg);
                }
                else if (monReg == null)
                {
                    monRegGroup.add(new MonitoredRegister(monRegGroup, chgdRegister, fDebugEngine));
                }
                else
                {
                    // The cache is cleared before the changed value is applied.
                    process.clearMemoryCache();

                    monReg.change(chgdRegister);
                }
            }
        }
    }

    /**
     * Will handle the processing of the stack change packet changes
     * 
     * @param reply The latest reply
     */
    private void processMonStackChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing Stack change packets"); //$NON-NLS-1$
        }

        ECPStack[] changePackets = reply.getStackChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing stack change packet(s)", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        for (ECPStack stackChangeItem : changePackets)
        {
            DebuggeeThread owningThread = fDebugEngine.getProcess().getThread(stackChangeItem.getThreadID());

            if (owningThread != null)
            {
                if (stackChangeItem.isStackDeleted())
                {
                    owningThread.removeStack();
                }
                else
                {
                    Stack stack = owningThread.getStack();

                    // A new-stack packet for a thread that already has a stack is applied as a
                    // change. Its thread is not removed from the processed list, so its top frame
                    // is still refreshed afterwards.
                    if (stackChangeItem.isNewStack())
                    {
                        if (stack == null)
                        {
                            owningThread.add(new Stack(owningThread,
                                                       stackChangeItem,
                                                       fDebugEngine));
                        }
                        else
                        {
                            // A stack for the thread exists so this stack change item
                            // is an update to the existing stack
                            stack.change(stackChangeItem);
                        }
                    }
                    else
                    {
                        // Removing the thread keeps updateTopStackframes from refreshing a stack
                        // that this packet has just changed. Only threads added by
                        // processThreadChg earlier in the same reply can be in the list.
                        removeProcessedThread(owningThread);
                        stack.change(stackChangeItem);
                    }
                }
            }
        }
    }

    /**
     * Send all log lines in ECPLog change packet to the engine view
     * 
     * @param reply The latest reply
     */
    private void processLogChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing log change packets"); //$NON-NLS-1$
        }

        DebuggeeProcess process = fDebugEngine.getProcess();
        ECPLog[] changePackets = reply.getLogChanges(); // Note: multiple reply packets can have
        // same/multiple log change packets

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing log change packet(s)", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        // Note: Only care about command (requested) log line, command echo, program output and 
        // program error. If other log lines, just ignore them at this time
        ArrayList<String> cmdLogLines = new ArrayList<String>();
        ArrayList<String> pgmOutputLines = new ArrayList<String>();
        ArrayList<String> pgmErrorLines = new ArrayList<String>();
        ArrayList<String> cmdEchoLines = new ArrayList<String>();

        for (int i = 0; i < changePackets.length; i++)
        {
            ECPLog logChangeItem = changePackets[i];
            // Log change packets might contain multiple lines
            EStdLogLine[] chgPktLogLines = logChangeItem.getLogLines();
            for (int k = 0; k < chgPktLogLines.length; k++)
            {
                EStdLogLine logLine = chgPktLogLines[k];

                // Null lines are skipped.
                if (logLine != null)
                {
                    // Type 1 is command lines, 5 is command echo, 2 is program output and 3 is
                    // program error. Lines are grouped across all packets. Each group keeps its
                    // order, but the order between groups is lost. Groups go out as commands,
                    // echo, output, then error.
                    switch (logLine.getLineType())
                    {
                        case 1:
                            cmdLogLines.add(logLine.getLogLineString());
                            break;

                        case 5:
                            cmdEchoLines.add(logLine.getLogLineString());
                            break;

                        case 2:
                            pgmOutputLines.add(logLine.getLogLineString());
                            break;

                        case 3:
                            pgmErrorLines.add(logLine.getLogLineString());
                            break;

                        // If other log lines, just ignore them at this time
                        default:
                            break;
                    }
                }
            }
        }

        // All the various log line collections (if not empty) get sent to the engine view
        if (!cmdLogLines.isEmpty())
        {
            String tmpArray[] = cmdLogLines.toArray(new String[cmdLogLines.size()]);
            fDebugEngine.commandLogResponse(tmpArray, false);
        }

        if (!cmdEchoLines.isEmpty())
        {
            String tmpArray[] = cmdEchoLines.toArray(new String[cmdEchoLines.size()]);
            fDebugEngine.commandLogResponse(tmpArray, true);
        }

        // Program output and error are dropped when there is no process. Command and echo lines
        // are not.
        if (!pgmOutputLines.isEmpty() && process != null)
        {
            String tmpArray[] = pgmOutputLines.toArray(new String[pgmOutputLines.size()]);
            process.programOutput(tmpArray);
        }

        if (!pgmErrorLines.isEmpty() && process != null)
        {
            String tmpArray[] = pgmErrorLines.toArray(new String[pgmErrorLines.size()]);
            process.programError(tmpArray);
        }
    }

    /**
     * Process the Code Coverage change packets
     * 
     * @param reply The latest reply
     */
    private void processCCChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing CC change packets"); //$NON-NLS-1$
        }

        // There is no empty check here. One event is fired per reply even with no packets.
        ECPCC[] chgPkt = reply.getCCChanges();

        ProcessCCEvent event = new ProcessCCEvent(this, fDebugEngine.getProcess());

        for (ECPCC element : chgPkt)
        {
            // Branch point packets are ignored
            switch (element.getType())
            {
                case EXECUTABLELINES:
                    event.addExecutableLines(element.getExecutableLines());
                    break;

                case HITLINES:
                    event.addHitLines(element.getHitLines());
                    break;

                case FLOWPOINTS:
                    event.addFlowPoints(element.getFileFlowPoints());
                    break;

                case FLOWPOINTSHIT:
                    event.addFlowPointsHit(element.getFlowPointsHit());
                    break;

                case TRACE:
                    event.addTraceEntries(element.getTraceEntries());
                    break;

                default:
                    break;
            }
        }

        // Have process fire off the coverage event
        fDebugEngine.getProcess().processCCEvent(event);
    }

    /**
     * Process the Register trace change packets
     * 
     * @param reply The latest reply
     */
    private void processTraceChg(EPDC_Reply reply)
    {
        if (PDTCorePlugin.fModelEPDC)
        {
            PDTCoreUtils.logString(this, "  Processing Trace change packets"); //$NON-NLS-1$
        }

        ECPTrace[] changePackets = reply.getTraceChanges();

        if (changePackets.length == 0)
        {
            PDTCoreUtils.logString(this, " Missing register trace packet(s)", IStatus.WARNING); //$NON-NLS-1$

            return;
        }

        ProcessTraceEvent event = new ProcessTraceEvent(this, fDebugEngine.getProcess());

        for (ECPTrace element : changePackets)
        {
            EStdTraceBinaryEntry[] entries = element.getBinaryTraceEntries();

            // Null or empty entry arrays are skipped. The event is still fired once.
            if (entries != null && entries.length > 0)
            {
                event.addBinaryTraceEntries(entries);
            }
        }

        // Have process fire off the trace event
        fDebugEngine.getProcess().processTraceEvent(event);
    }

    /**
     * Set the flag to stop processing replies
     */
    public void stopProcessing()
    {
        // This only sets the flag and interrupts nothing. run sees it after the current reply
        // finishes.
        fContinue = false;
    }

    /**
     * Add a thread to the threads that have been processed
     * 
     * @param thread The thread to add
     */
    private void addProcessedThread(DebuggeeThread thread)
    {
        if (fProcessedThreads == null)
        {
            // The list is allocated lazily and never set back to null.
            fProcessedThreads = new ArrayList<DebuggeeThread>();
        }

        fProcessedThreads.add(thread);
    }

    /**
     * Remove a thread from the threads that have been processed
     * 
     * @param thread The thread to remove
     */
    private void removeProcessedThread(DebuggeeThread thread)
    {
        // If the processed threads has not been initialized, then this is not a refresh so no need
        // to track which threads were updated.
        if (fProcessedThreads == null)
        {
            // Nothing to remove before any thread was processed.
            return;
        }

        fProcessedThreads.remove(thread);
    }

    /**
     * Return the threads that were processed
     * 
     * @return All the threads that have been processed
     */
    private DebuggeeThread[] getProcessedThreads()
    {
        if (fProcessedThreads == null)
        {
            // A shared zero-length array is returned when no thread was processed.
            return EMPTYTHREADS;
        }
        else
        {
            // A copy is returned, so clearing the list afterwards leaves the array intact.
            return fProcessedThreads.toArray(new DebuggeeThread[fProcessedThreads.size()]);
        }
    }

    /**
     * Update all the threads top stack frames
     * 
     * @param processedThreads
     */
    private void updateTopStackframes(DebuggeeThread[] processedThreads)
    {
        for (DebuggeeThread thread : processedThreads)
        {
            // Do not process non monitored threads
            if (thread.isMonitoringStack())
            {
                Stack stack = thread.getStack();

                // A monitored thread may have no stack yet.
                if (stack != null)
                {
                    stack.updateTopStackFrame();
                }
            }
        }
    }

    /**
     * Note: this is a message only. Should never be called except for multi-reply.
     * 
     * @param reply
     */
    private void logErrorOnly(EPDC_Reply reply)
    {
        String message = reply.getMessageText();
        int returnCode = reply.getReturnCode();

        if (message == null || message.isEmpty())
        {
            // No message text in the reply, use a generic one
            message = "Unexpected return code in child reply."; //$NON-NLS-1$
        }

        // Only a nonzero return code is logged. Success text for a child whose parent failed
        // leaves no trace.
        if (returnCode != 0)
        {
            PDTCoreUtils.logString(reply,
                                   String.format("Multi-reply child error: %s. rc=%d", //$NON-NLS-1$
                                                  message,
                                                  Integer.valueOf(returnCode)),
                                   4);
        }
    }

    /**
     * Determines if the parent reply for this reply had a success return code and no message
     * text; reply might be part of a multi-reply
     */
    private boolean isMultiReplyParentOk(EPDC_Reply reply)
    {
        // A null parent means this is not a child of a multi-request.
        EPDC_Request parent = reply.getMultiRequestParent();

        if (parent != null)
        {
            // The reply in the parent request should be successful
            // and have no text
            if (parent.getReply().getReturnCode() == 0
                &&
                (parent.getReply().getMessageText() == null || parent.getReply()
                                                                     .getMessageText()
                                                                     .trim()
                                                                     .isEmpty()))
                return true;

            // Error in parent request reply, so discard the error reply rc and text
            return false;
        }

        // Not a child reply of a multi request
        return true;
    }

}
