package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.team.client.ui.internal.SerializeJobRule;
import com.ibm.debug.wsa.WSADebugUIPlugin;
import com.ibm.debug.wsa.extensions.java.IJavaExitPoint;
import com.ibm.debug.wsa.extensions.java.IJavaMethod;
import com.ibm.debug.wsa.internal.flexhierarchy.WSAJavaThreadContentProvider;
import com.ibm.debug.wsa.internal.ui.dialogs.StepByStepPromptResponse;
import com.ibm.debug.wsa.internal.ui.util.AbstractStepByStepQueryHandler;
import com.ibm.debug.wsa.internal.ui.util.StepByStepUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.jdt.debug.core.IJavaReferenceType;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.internal.debug.core.model.JDIThread;

/**
 * Wraps one Java thread of the debug target and merges its stack with the frames of the thread
 * elements running callouts on it. All debug events in a batch become one action, and the
 * step-by-step, temporary, step-into and JSP breakpoints it sets are cleared when a step ends.
 */
public class WSAJavaThread extends WSAThread {
  /**
   * isSuspended() and isStepping() read only fState, not the wrapped thread.
   */
  private static final int RUNNING    = 0;
  private static final int STEPPING   = 1;
  private static final int SUSPENDED  = 2;
  private static final int TERMINATED = 3;

  /**
   * These values are compared as priorities in handleDebugEvents and in the per-breakpoint loop,
   * where the larger value wins. Keep ACTION_SUSPEND highest and ACTION_NONE at 0.
   */
  public static final int ACTION_NONE = 0;
  public static final int ACTION_SUSPEND_EVALUATION_IMPLICIT = 1;
  public static final int ACTION_SUSPEND_EVALUATION = 2;
  public static final int ACTION_RESUME = 3;
  public static final int ACTION_USER_RESUME = 4;
  public static final int ACTION_STEP_RETURN = 5;
  public static final int ACTION_STEP_OVER = 6;
  public static final int ACTION_STEP_INTO = 7;
  public static final int ACTION_SUSPEND = 8;

  private int fState = RUNNING;
  private boolean fIsPerformingEvaluation = false;
  private boolean fStepToFrame = false;
  private boolean fStepIntoMode = false;
  private boolean fDisplaySBSFilters = true; // Step by Step filters
  private Vector fCurrentBreakpoints = new Vector(10);
  private List fMergedStackFrames = Collections.EMPTY_LIST;
  private boolean fRefreshMergedStackFrames = false;

  private Vector fThreadElements = new Vector(10);
  private WSAJavaElementThread fStoppingThreadElement = null;
  private boolean fThreadElementsSuspended = false;

  private String fCurrentURIName = null; // move this out of JDIThread???
  private IJavaReferenceType fCurrentJspClass = null;

  private Vector fTemporaryBreakpoints = new Vector();
  private Vector fWrapperExitBreakpoints = new Vector();
  private WSAJavaBreakpoint fStepIntoBreakpoint = null;
  private WSAJavaBreakpoint fJSPBreakpoint = null;
  /**
   * Stack levels here are counted from the bottom, starting at 1. -1 means no level is set.
   */
  private int fStartStackLevel = -1;
  private IStackFrameSnapshot fStartFrameSnapshot = null;
  private int fStepIntoStackLevel = -1;
  private IStackFrameSnapshot fStepIntoFrameSnapshot = null;
  private Vector fChangedStackFrames = new Vector();

  private WSAJavaElementThread fStepOutOfThreadElement = null;
  private List fRawStackFrames = Collections.EMPTY_LIST;
  /**
   * Constructor
   */
  public WSAJavaThread(IDebugTarget target, IThread thread) {
    super(target, thread);
    // Disposing first sets fRefreshChildren, so computeStackFrames builds the wrappers.
    disposeStackFrames();
    try {
      setInitialSuspendState(thread);
      computeStackFrames();
    } catch (DebugException e) {
      WSAUtils.logError(e);
    }
  }

  /**
   * This runs only when the wrapped thread reports suspended at creation. A system job, delayed
   * 1000 ms and serialized with other jobs on this debug target, checks the underlying JDI thread
   * and reports the suspend. Other kinds of thread and any failure are ignored.
   */
  private void setInitialSuspendState(IThread thread) {
    if (thread.isSuspended()) {
      final IThread finalThread = thread;
      Job job = new Job("Set Suspended") {
        @Override
        protected IStatus run(IProgressMonitor monitor) {
          if (finalThread instanceof JDIThread) {
            try {
              JDIThread jdiThread = (JDIThread) finalThread;
              if (jdiThread.isUnderlyingThreadSuspended()) {
                setSuspended(DebugEvent.UNSPECIFIED);
              }
            } catch (Exception e) {
              // Ignore
            }
          }
          return Status.OK_STATUS;
        }
      };
      job.setRule(new SerializeJobRule(getDebugTarget()));
      job.setSystem(true);
      job.schedule(1000);
    }
  }

  /**
   * Debug event handler
   */
  @Override
  public void handleDebugEvents(DebugEvent[] events) {
    boolean breakpointsHandled = false;
    int actionRequest = ACTION_NONE;
    for (int eventIndex = 0; eventIndex < events.length; eventIndex++) {
      DebugEvent event = events[eventIndex];
      logText("Java debug event: " + event); //$NON-NLS-1$
      int currentAction = ACTION_NONE;
      int detail = DebugEvent.UNSPECIFIED;
      detail = event.getDetail();
      switch (event.getKind()) {
        case DebugEvent.CREATE:
          fireCreationEvent();
          break;
        case DebugEvent.TERMINATE:
          fState = TERMINATED;
          // The target is told first and listeners are notified before doCleanup clears
          // breakpoints and element state.
          getWSAJavaDebugTarget().threadTerminated(fSubThread);
          fireTerminateEvent();
          doCleanup();
          break;
        case DebugEvent.RESUME:
          if (detail == DebugEvent.EVALUATION || detail == DebugEvent.EVALUATION_IMPLICIT) {
            fIsPerformingEvaluation = true;
          } else if (fStoppingThreadElement != null) {
            // The element that caused the last suspend is cleared before it is run, so later
            // events see no stopping element. It is run with the request recorded for this thread.
            WSAJavaElementThread threadElement = fStoppingThreadElement;
            fStoppingThreadElement = null;
            runThreadElement(threadElement, fCurrentUserRequest);
          } else {
            // Any other resume drops the breakpoints reported for the last suspend.
            if (fCurrentBreakpoints.size() > 0) {
              fCurrentBreakpoints.clear();
            }
          }
          break;
        case DebugEvent.SUSPEND:
          // A suspend event whose wrapped thread is no longer suspended is stale. Only the
          // evaluation flag is reset, which enables the step actions again.
          if (fSubThread.isSuspended()) {
            fRefreshChildren = true;
            switch (detail) {
              case DebugEvent.STEP_END:
                currentAction = handleStepEnd();
                break;
              case DebugEvent.BREAKPOINT:
                // A batch can hold several BREAKPOINT suspends, but fSubThread.getBreakpoints()
                // returns every breakpoint at the current location, so they are processed once per
                // batch. A second pass would prompt again and add duplicate temporary breakpoints.
                if (!breakpointsHandled) {
                  IBreakpoint[] breakpoints = fSubThread.getBreakpoints();
                  if (breakpoints != null) {
                    for (int i = 0; i < breakpoints.length; i++) {
                      int action = handleBreakpointHit(breakpoints[i]);
                      // With several breakpoints at one location the highest-priority action wins.
                      // One user breakpoint (SUSPEND) therefore stops the thread even if another
                      // breakpoint asked to resume.
                      if (action > currentAction) {
                        currentAction = action;
                      }
                    }
                  }
                  breakpointsHandled = true;
                }
                break;
              case DebugEvent.EVALUATION:
                fIsPerformingEvaluation = false;
                currentAction = ACTION_SUSPEND_EVALUATION;
                break;
              case DebugEvent.EVALUATION_IMPLICIT:
                fIsPerformingEvaluation = false;
                currentAction = ACTION_SUSPEND_EVALUATION_IMPLICIT;
                break;
              default:
                // This is set by stepOutOfThreadElement. On the next plain suspend, the element is
                // resumed with request 4 (user resume) and this thread resumes too.
                if (fStepOutOfThreadElement != null) {
                  try {
                    fStepOutOfThreadElement.setUserRequest(REQUEST_RUN); // user resume
                    fStepOutOfThreadElement.resume();
                    fStepOutOfThreadElement = null;
                    currentAction = ACTION_RESUME;
                  } catch (DebugException e) {
                    WSAUtils.logError(e);
                    currentAction = ACTION_SUSPEND;
                  }
                } else if (fStoppingThreadElement != null && fStoppingThreadElement.isExiting()) {
                  // A stopping element that is exiting is resumed, and this thread steps out of
                  // the callout.
                  try {
                    fStoppingThreadElement.resume();
                    fStoppingThreadElement = null;
                    currentAction = ACTION_STEP_RETURN;
                  } catch (DebugException e) {
                    WSAUtils.logError(e);
                    currentAction = ACTION_SUSPEND;
                  }
                } else {
                  currentAction = ACTION_SUSPEND;
                }
                break;
            }
          } else {
            if (detail == DebugEvent.EVALUATION || detail == DebugEvent.EVALUATION_IMPLICIT) {
              fIsPerformingEvaluation = false;
            }
          }
          break;
      }
      // The action codes are priorities. Across all events in the batch the numerically largest
      // request wins, so ACTION_SUSPEND (8) overrides a step or resume asked for by another event.
      // Renumbering the ACTION_ constants changes which action is carried out.
      if (currentAction > actionRequest) {
        actionRequest = currentAction;
      }
    }
    // Treat all of the returned actions for each event as a single action.
    // This is a bit simplistic - assumes larger action takes precedence, but will work in practice.
    doActionRequest(actionRequest);
  }

  /**
   * Handle a breakpoint being hit. Returns an action request.
   */
  protected int handleBreakpointHit(IBreakpoint breakpoint) {
    int actionRequest = ACTION_NONE;
    logText("Handling breakpoint: " + breakpoint); //$NON-NLS-1$
    IWSAStackFrame frame = getTopWSAStackFrame();
    WSAJavaStackFrame javaFrame = null;
    IWSAStackFrame nextToTopFrame = null;
    boolean isFilteredJsp = false;

    if (frame != null && frame instanceof WSAJavaStackFrame) {
      javaFrame = (WSAJavaStackFrame) frame;
    } else if (frame != null && frame instanceof WSAJspStackFrame) {
      try {
        fCurrentJspClass = ((WSAJspStackFrame) frame).getReferenceType();
      } catch (DebugException e) {
        WSAUtils.logError(e);
      }
    }
    boolean isJspBreakpoint = getWSABreakpointManager().isJSPBreakpoint(breakpoint);
    boolean isEJBBreakpoint = getWSABreakpointManager().isEJBBreakpoint(breakpoint);
    boolean isServletBreakpoint = getWSABreakpointManager().isServletBreakpoint(breakpoint);
    boolean isBlueprintBreakpoint = getWSABreakpointManager().isBlueprintBeanBreakpoint(breakpoint);

    if (isEJBBreakpoint || isBlueprintBreakpoint || isServletBreakpoint || isJspBreakpoint) {
      // For JSPs, check to see that this JSP is on the UTC or ADMIN Console, do not step into if true
      if (javaFrame != null) {
        if (isJspBreakpoint) {
          // JSP breakpoint was just hit.  We need to decide if we should filter this page for step by step.
          // To do this, need to find what application this jsp was in.
          fCurrentURIName = javaFrame.getVariableValue("UriName");//$NON-NLS-1$
          // Frame(1) holds WebComponentMetaData with app, module and component (servlet) names
          nextToTopFrame = getWSAStackFrame(1);

          // Find the variable of this frame holding the WebComponentMetaData
          if ((nextToTopFrame != null) && (nextToTopFrame instanceof WSAJavaStackFrame)) {
            WSAJavaStackFrame nextToTopJavaFrame = (WSAJavaStackFrame) nextToTopFrame;
            // Extract '_j2eeName' variable from Ref type 'com.ibm.ws.webcontainer.metadata.WebComponentMetaData'
            IVariable metaDataVar = null;
            IVariable[] vars = null;
            String text = null;
            try {
              vars = nextToTopJavaFrame.getVariables();
              // The metadata variable is looked up in frame 1, the caller of the top frame, by its
              // exact reference type name. A read error leaves it unset and the page unfiltered.
              if ((vars != null) && (vars.length != 0)) {
                for (int i = 0; i < vars.length; i++) {
                  String refTypeName = vars[i].getReferenceTypeName();
                  // Find the variable ref type with a type name of 'com.ibm.ws.webcontainer.metadata.WebComponentMetaData'
                  if (refTypeName.equals("com.ibm.ws.webcontainer.metadata.WebComponentMetaData")) {//$NON-NLS-1$
                    metaDataVar = vars[i];
                    break;
                  }
                }
              }
            } catch (DebugException e1) {
              // Ignore
            }
            // Get the '_j2eeName' variable
            if (metaDataVar != null) {
              try {
                vars = metaDataVar.getValue().getVariables();
                if ((vars != null) && (vars.length != 0)) {
                  for (int i = 0; i < vars.length; i++) {
                    text = vars[i].getName();
                    if (text.equals("_j2eeName")) {//$NON-NLS-1$
                      // this should be an object of type 'J2EEName'
                      metaDataVar = vars[i];
                      vars = metaDataVar.getValue().getVariables();
                      if ((vars != null) && (vars.length != 0)) {
                        for (int j = 0; j < vars.length; j++) {
                          text = vars[j].getName();
                          if (text.equals("application")) {//$NON-NLS-1$
                            metaDataVar = vars[j];
                            text = metaDataVar.getValue().getValueString();
                            // If the application has the name of 'IBMUTC' or 'adminconsole' - we're hitting a JSP in the UTC or ADMIN Console
                            if (text.equals("IBMUTC") || text.equals("adminconsole")) {//$NON-NLS-1$ //$NON-NLS-2$
                              isFilteredJsp = true;
                              break;
                            }
                          }
                        }
                      }
                      // The search stops after the first "_j2eeName" variable, whether or not the
                      // application matched.
                      break;
                    }
                  }
                }
              } catch (DebugException e) {
                // Ignore
              }
            }
          }
        }
        String className = javaFrame.getVariableValue("className");//$NON-NLS-1$
        logText("Hit step by step breakpoint, className: " + className);//$NON-NLS-1$
        // className must be present and not the text "null". Classes filtered for step by step get
        // no breakpoint but still resume.
        if ((className != null) && (isNotNullString(className))) {
          if (!getWSAJavaDebugTarget().getFilterManager().filterForStepByStep(className)) {
            // handle step by step for this breakpoint
            String methodName = javaFrame.getVariableValue("methodName");//$NON-NLS-1$
            if (methodName != null && isNotNullString(methodName)) {
              boolean setBreakpoint = false;
              String signature = null;
              // The prompt is shown only when step-by-step for web objects is enabled, the JSP
              // breakpoint is not in a constructor ("<init>"), and the page is not in one of the
              // two filtered applications.
              if (!(isJspBreakpoint && methodName.equals("<init>")) && !isFilteredJsp && getWSAJavaDebugTarget().getWebObjectStepByStep()) {//$NON-NLS-1$
                // Get the methodsignature based on which variables are available
                signature = getSignatureValue(javaFrame, isEJBBreakpoint, isJspBreakpoint, isServletBreakpoint, isBlueprintBreakpoint);
                if (signature != null) {
                  Vector lines = new Vector(5);
                  lines.add(WSAMessages.wsa_java_thread_step_by_step_message);
                  lines.add("    " + WSAMessages.wsa_java_thread_method_label);
                  lines.add("        " + className + "." + methodName);
                  try {
                    String serverName = getWSAJavaDebugTarget().getName();
                    if (serverName != null && serverName.length() > 0) {
                      lines.add("    " + WSAMessages.wsa_java_thread_server_label);
                      lines.add("        " + serverName);
                    }
                  } catch (DebugException e) {
                    WSAUtils.logError(e);
                  }
                  String[] lineArray = (String[]) lines.toArray(new String[lines.size()]);
                  AbstractStepByStepQueryHandler stepByStepHandler = WSADebugUIPlugin.getStepByStepHandler();
                  StepByStepPromptResponse result = stepByStepHandler.getStepIntoBehaviour(getWSAJavaDebugTarget(), lineArray, fDisplaySBSFilters);
                  if (result.isStepInto()) {
                    setBreakpoint = true;
                  }
                  // Filter choices from the prompt are recorded whether or not the user chose to
                  // step into.
                  if (result.isSBSFilterType()) {
                    StepByStepUtil.addToStepByStepFilter(className);
                  }
                  if (result.isSBSFilterPackage()) {
                    String filter = StepByStepUtil.getPackageName(className);
                    StepByStepUtil.addToStepByStepFilter(filter);
                  }
                } else {
                  WSAUtils.logText("Missing signature for step by step debug - " + className + "." + methodName);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                }
              }

              // A user step into always stops in the method
              if (fCurrentUserRequest == REQUEST_STEP_INTO) {
                // When the prompt was skipped, signature is still null here and the entry
                // breakpoint is set with a null signature.
                setBreakpoint = true;
              }

              // When getWASVersion() is below 3, the JSP method also gets its own entry
              // breakpoint, replacing any previous one. Hitting that breakpoint only clears it and
              // resumes.
              if (isJspBreakpoint && !isFilteredJsp && (getWSAJavaDebugTarget().getWASVersion() < 3)) {
                String jspMethodSignature = javaFrame.getVariableValue("jspMethodSignature");//$NON-NLS-1$
                clearJSPBreakpoint();
                fJSPBreakpoint = getWSABreakpointManager().setMethodEntryBreakpoint(className, methodName, jspMethodSignature);
              }
              if (setBreakpoint) {
                // Create a tracking wsa breakpoint so we can remove this down the road...
                WSAJavaBreakpoint wsaJavaBreakpoint;

                // Both service overloads get entry breakpoints so the step stops in whichever one
                // runs. A hit that lands in HttpServlet or Portlet is resumed in the temporary
                // breakpoint branch.
                if (isServletBreakpoint) {
                  wsaJavaBreakpoint = getWSABreakpointManager().setMethodEntryBreakpoint(className, "service",//$NON-NLS-1$
                      "(Ljavax/servlet/http/HttpServletRequest;Ljavax/servlet/http/HttpServletResponse;)V");//$NON-NLS-1$
                  fTemporaryBreakpoints.add(wsaJavaBreakpoint);

                  wsaJavaBreakpoint = getWSABreakpointManager().setMethodEntryBreakpoint(className, "service",//$NON-NLS-1$
                      "(Lorg/apache/jetspeed/portlet/PortletRequest;Lorg/apache/jetspeed/portlet/PortletResponse;)V");//$NON-NLS-1$
                  fTemporaryBreakpoints.add(wsaJavaBreakpoint);
                }
                wsaJavaBreakpoint = getWSABreakpointManager().setMethodEntryBreakpoint(className, methodName, signature);
                fTemporaryBreakpoints.add(wsaJavaBreakpoint);
              }
            }
          }
        }
      } else {
        logText("Hit step by step breakpoint but did not get java frame.");//$NON-NLS-1$
      }
      // Step-by-step breakpoints never stop the thread themselves. The thread resumes, and any
      // stop happens at the temporary breakpoints set above.
      actionRequest = ACTION_RESUME;
    } else if (getWSABreakpointManager().isDebugAttachAgentBreakpoint(breakpoint)) {
      getWSABreakpointManager().removeDebugAttachAgentBreakpoint();
      getWSAJavaDebugTarget().setupAttachAgent();
      actionRequest = ACTION_RESUME;
    } else if (getWSABreakpointManager().isDebugOptionsBreakpoint(breakpoint)) {
      getWSABreakpointManager().removeDebugOptionsBreakpoint();
      getWSAJavaDebugTarget().setupDebugOptions();
      actionRequest = ACTION_RESUME;
    } else if (isTemporaryBreakpoint(breakpoint)) {
      logText("Hit temporary breakpoint."); //$NON-NLS-1$
      boolean resume = false;
      if (javaFrame != null) {
        String className = null;
        try {
          className = javaFrame.getDeclaringTypeName();
        } catch (DebugException e2) {
          WSAUtils.logError(e2);
        }
        if (className != null) {
          // Hits reported in the servlet or portlet base class are passed over.
          if (className.equals("javax.servlet.http.HttpServlet") //$NON-NLS-1$
              || className.equals("org.apache.jetspeed.portlet.Portlet")) { //$NON-NLS-1$
            logText("Temporary breakpoint stopped in " + className); //$NON-NLS-1$
            resume = true;
          }
        }
      }
      if (resume) {
        actionRequest = ACTION_RESUME; // Do not stop in the servlet or portlet base class
      } else {
        // The first real hit ends the step-by-step. All temporary breakpoints are removed so the
        // others do not stop the thread later.
        clearTemporaryBreakpoints();
        actionRequest = ACTION_SUSPEND;
      }
    } else if (fStepIntoBreakpoint != null && fStepIntoBreakpoint.getJavaBreakpoint() == breakpoint) {
      // The step-into breakpoint is one-shot. The top frame is then recorded so handleStepEnd can
      // tell a step into this frame from a step return.
      logText("Hit step into breakpoint."); //$NON-NLS-1$
      clearStepIntoBreakpoint();
      // could be a plain step into or stopping at first line of callback
      setStepIntoFrame();
      actionRequest = ACTION_STEP_INTO;
    } else if (fJSPBreakpoint != null && fJSPBreakpoint.getJavaBreakpoint() == breakpoint) {
      clearJSPBreakpoint();
      actionRequest = ACTION_RESUME;
    } else if (getWSABreakpointManager().isSend_RequestBreakpoint(breakpoint)) {
      if (javaFrame != null) {
        String host = javaFrame.getVariableValue("hostname");//$NON-NLS-1$
        String port = javaFrame.getVariableValue("portnumber");//$NON-NLS-1$
        getWSAJavaDebugTarget().attachServer(host, port);
      } else {
        logText("Hit send request breakpoint but did not get java frame.");//$NON-NLS-1$
      }
      actionRequest = ACTION_RESUME;
    } else if (getWSABreakpointManager().isReceive_ReplyBreakpoint(breakpoint)) {
      actionRequest = ACTION_RESUME;
    } else if (breakpoint.getMarker().getAttribute("com.ibm.debug.wsa.extendedStratum", "").length() > 0) {//$NON-NLS-1$ //$NON-NLS-2$
      try {
        // Merged frames are rebuilt first so the handler receives the current fStackFrames.
        refreshMergedStackFrames();
        actionRequest = getWSAJavaDebugTarget().getWSABreakpointManager().handleExtendedBreakpointHit(this, fStackFrames, breakpoint);
      } catch (DebugException e) {
        WSAUtils.logError(e);
      }
    } else {
      // Hit some kind of user breakpoint
      // Is this breakpoint being removed for a particular thread
      // by breakpoint tracker
      WSAJavaBreakpoint javaBreakpoint = getWSABreakpointManager().getWSAJavaBreakpoint(breakpoint);
      if (javaBreakpoint != null && javaBreakpoint.isTemporary()) {
        logText("Hit temporary breakpoint for another thread - ignoring."); //$NON-NLS-1$
        actionRequest = ACTION_RESUME;
      } else {
        logText("Hit user breakpoint."); //$NON-NLS-1$
        actionRequest = ACTION_SUSPEND;
        try {
          // Only registered breakpoints are reported as the suspend cause. If registration cannot
          // be read, the breakpoint is reported anyway.
          if (breakpoint.isRegistered()) {
            fCurrentBreakpoints.add(breakpoint);
          }
        } catch (CoreException e) {
          fCurrentBreakpoints.add(breakpoint);
        }
      }
    }
    return actionRequest;
  }

  /**
   * Variable values arrive as text, so the literal "null" also counts as absent.
   */
  private boolean isNotNullString(String variable) {
    if (variable == null || "null".equals(variable)) {
      return false;
    }
    return true;
  }

  /**
   * Servlets always use the fixed service signature. Otherwise the checks run in order and the
   * last one that applies wins: blueprint over EJB over JSP. A missing or "null" value gives null.
   */
  private String getSignatureValue(WSAJavaStackFrame javaFrame, boolean ejb, boolean jsp, boolean servlet, boolean blueprint) {
    String signature = null;
    if (servlet) {
      return "(Ljavax/servlet/http/HttpServletRequest;Ljavax/servlet/http/HttpServletResponse;)V";//$NON-NLS-1$
    }
    if (jsp) {
      signature = javaFrame.getVariableValue("jspMethodSignature");//$NON-NLS-1$
    }
    if (ejb) {
      signature = javaFrame.getVariableValue("jdiSignature");//$NON-NLS-1$
    }
    if (blueprint) {
      signature = javaFrame.getVariableValue("methodSignature");//$NON-NLS-1$
    }
    if (isNotNullString(signature)) {
      return signature;
    }
    return null;
  }

  private void checkForHitCountAndDisable(IBreakpoint jspBreakpoint) {
    if (jspBreakpoint instanceof IJavaStratumLineBreakpoint) {
      try {
        IJavaStratumLineBreakpoint javaStratumLineBreakpoint = (IJavaStratumLineBreakpoint) jspBreakpoint;
        int hitCount = -1;
        try {
          hitCount = javaStratumLineBreakpoint.getHitCount();
        } catch (CoreException e) {
          WSAUtils.logError(e);
        }
        if (hitCount != -1) {
          if (javaStratumLineBreakpoint.isEnabled()) {
            javaStratumLineBreakpoint.setEnabled(false);
            javaStratumLineBreakpoint.getMarker().setAttribute("HITCOUNT_REACHED", true);//$NON-NLS-1$
          }
        }
      } catch (CoreException e) {
        WSAUtils.logError(e);
      }
    }
  }

  /**
   * Handle a suspend caused by a step finishing. Return an action request.
   */
  protected int handleStepEnd() {
    int actionRequest = ACTION_NONE;
    logText("Handling step end."); //$NON-NLS-1$
    int numFrames = -1;
    try {
      List list = computeStackFrames();
      numFrames = list.size();
    } catch (DebugException e1) {
      WSAUtils.logError(e1);
      actionRequest = ACTION_SUSPEND;
    }
    IWSAStackFrame wsaTopFrame = getTopWSAStackFrame();
    if (wsaTopFrame instanceof WSAJspStackFrame) {
      try {
        int lineNum = wsaTopFrame.getLineNumber();
        // A JSP frame with no mapped line (-1) keeps stepping over. Returning early leaves the
        // step-into and start frame state untouched for the next step end.
        if (lineNum == -1) {
          // No JSP line for this location, keep stepping over
          return ACTION_STEP_OVER;
        }
      } catch (DebugException e) {
        WSAUtils.logError(e);
      }
    }

    if (fStepIntoMode) {
      // A stack deeper than the start level means a callee was entered. Filtered callees are
      // stepped out of; any other callee stops the thread.
      if (numFrames > fStartStackLevel) {
        if (wsaTopFrame.isFiltered()) {
          actionRequest = ACTION_STEP_RETURN;
        } else {
          actionRequest = ACTION_SUSPEND;
        }
      } else {
        // check to see whether we are at a frame which is
        // the same frame as the previous breakpoint hit
        // if this is the case then we are stepping into a method
        // call from a breakpoint - instead of resuming the thread
        // (as we do for BP mode) we need to clear the stack frame and do another step into.
        // If we are not at this case, then we should just resume - this is a step return

        if (currentFrameIsStepIntoFrame()) {
          actionRequest = ACTION_STEP_INTO;
        } else {
          clearStepIntoFrame();
          actionRequest = ACTION_RESUME;
        }
      }
    } else {
      if (fStepToFrame) {
        if (fCurrentUserRequest == REQUEST_STEP_INTO) { // step into
          // The codes tested here are the user requests set by setUserRequest: 1 step into, 2 step
          // over, 3 step return. A stack still deeper than the start frame means a call has not
          // returned yet, so the thread steps out again.
          if (numFrames > fStartStackLevel) {
            actionRequest = ACTION_STEP_RETURN;
          } else if (currentFrameIsStartFrame()) {
            actionRequest = ACTION_STEP_INTO;
          } else {
            actionRequest = doFilteredSuspend();
          }
        } else if (fCurrentUserRequest == REQUEST_STEP_OVER) { // step over
          if (numFrames > fStartStackLevel) {
            actionRequest = ACTION_STEP_RETURN;
          } else if (numFrames == fStartStackLevel && currentFrameIsStartFrame()) {
            // Check to see if we are in the same frame, but at a different line.
            // If so, try to do a step over in the same frame
            actionRequest = ACTION_STEP_OVER;
          } else {
            actionRequest = doFilteredSuspend();
          }
        } else if (fCurrentUserRequest == REQUEST_STEP_RETURN) { // step return
          // A step return must leave the start frame itself, so an equal level also steps out
          // again.
          if (numFrames >= fStartStackLevel) {
            actionRequest = ACTION_STEP_RETURN;
          } else {
            // A skipped JSP frame is stepped out of
            if (wsaTopFrame instanceof WSAJspStackFrame) {
              if (((WSAJspStackFrame) wsaTopFrame).isSkipped()) {
                actionRequest = ACTION_STEP_RETURN;
              } else {
                actionRequest = doFilteredSuspend();
              }
            } else {
              actionRequest = doFilteredSuspend();
            }
          }
        }
      } else {
        if (fCurrentUserRequest == REQUEST_STEP_INTO && numFrames > fStartStackLevel && wsaTopFrame instanceof WSAJspStackFrame && currentJSPFrameIsStartFrame()) {
          // Stepped into a JSP frame matching the start frame: mark it as skipped and keep stepping into
          ((WSAJspStackFrame) wsaTopFrame).setSkipped(true);
          actionRequest = ACTION_STEP_INTO;
        } else {
          actionRequest = doFilteredSuspend();
        }
      }
    }
    return actionRequest;
  }

  /**
   * Attempt to step to the next unfiltered frame in the stack.  If there is no
   * unfiltered frame, resume the thread if it has thread elements, otherwise
   * do a user resume.
   */
  protected int doFilteredSuspend() {
    int actionRequest = ACTION_NONE;
    boolean isStartLevel = false;
    try {
      isStartLevel = fStartStackLevel == computeStackFrames().size();
    } catch (DebugException e) {
      WSAUtils.logError(e);
    }
    IStackFrameSnapshot frameSnapshot = fStartFrameSnapshot;
    clearStartFrame();
    if (getTopWSAStackFrame() != null && getTopWSAStackFrame().isFiltered()) {
      int index;
      // isStartLevel and the snapshot are captured before clearStartFrame() resets
      // fStartStackLevel and fStartFrameSnapshot. If the step started in a filtered frame and is
      // back at that level, the thread stops here instead of searching further down.
      if (isStartLevel && frameSnapshot != null && frameSnapshot.isFiltered()) {
        actionRequest = ACTION_SUSPEND;
      } else if ((index = getNextUnfilteredFrame(1)) == -1) {
        // The search starts at index 1 because the top frame is itself filtered. If any thread
        // element exists a plain resume is used; otherwise ACTION_USER_RESUME ends the step as a
        // full user resume.
        ListIterator threadElementIterator = fThreadElements.listIterator();
        boolean haveThreadElement = false;
        while (threadElementIterator.hasNext()) {
          threadElementIterator.next();
          haveThreadElement = true;
          break;
        }
        if (haveThreadElement) {
          actionRequest = ACTION_RESUME;
        } else {
          // Nothing more to do, do a normal user resume
          logText("Nothing to step to, doing a user resume."); //$NON-NLS-1$
          actionRequest = ACTION_USER_RESUME;
        }
      } else {
        try {
          if (fCurrentUserRequest == REQUEST_STEP_RETURN) {
            // For a step return, target the frame above the unfiltered frame
            index--;
          }
          int size = computeStackFrames().size();
          // The target is recorded as a stack level so that doResume turns the resume into step
          // returns until that level is reached. With 10 frames and the unfiltered frame at index
          // 3 the level is 7; for a step return the index becomes 2, giving level 8.
          fStartStackLevel = size - index;
          fStartFrameSnapshot = getWSAStackFrame(index).getStackFrameSnapshot();
          actionRequest = ACTION_RESUME;
        } catch (DebugException e) {
          actionRequest = ACTION_SUSPEND;
        }
      }
    } else {
      actionRequest = ACTION_SUSPEND;
    }
    return actionRequest;
  }

  /**
   * Add a thread element to the current list of elements for
   * this Java thread.
   */
  protected void addThreadElement(WSAJavaElementThread threadElement) {
    // Request 1 is a step into. Any other current request gives the new element request 4, a
    // resume. A change event is fired only while running.
    fThreadElements.add(threadElement);
    // new thread elements inherit a step into request, otherwise they resume
    if (fCurrentUserRequest == REQUEST_STEP_INTO) {
      threadElement.setUserRequest(REQUEST_STEP_INTO);
    } else {
      threadElement.setUserRequest(REQUEST_RUN);
    }
    if (fState == RUNNING) {
      fireChangeEvent(DebugEvent.STATE);
    }
  }

  /**
   * Remove a thread element from the current list of elements for
   * this Java thread.
   */
  protected void removeThreadElement(WSAJavaElementThread threadElement) {
    fThreadElements.remove(threadElement);
    if (fState == RUNNING) {
      fireChangeEvent(DebugEvent.STATE);
    }
  }

  /**
   * A thread element has suspended.  Suspend this Java thread.
   */
  protected void threadElementSuspend(WSAJavaElementThread threadElement) {
    // The element is recorded before suspending, so suspendThreadElements skips it and
    // getBreakpoints reports its breakpoints as the cause.
    fStoppingThreadElement = threadElement;
    IBreakpoint[] elementBreakpoints = threadElement.getBreakpoints();
    if (elementBreakpoints != null) {
      for (int i = 0; i < elementBreakpoints.length; i++) {
        fCurrentBreakpoints.add(elementBreakpoints[i]);
      }
    }
    doSuspend();
  }

  /**
   * A thread element has resumed. While this Java thread runs, listeners are told that its
   * state has changed.
   */
  protected void threadElementResume(WSAJavaElementThread threadElement) {
    if (fState == RUNNING) {
      fireChangeEvent(DebugEvent.STATE);
    }
  }

  /**
   * A scheduled thread has finished the callout. Step out of the thread for
   * this Java thread.
   */
  protected void stepOutOfThreadElement(WSAJavaElementThread thread) {
    fStepOutOfThreadElement = thread;
    doSuspend();
  }

  /**
   * Insert a callout breakpoint.
   */
  protected void setCalloutBreakpoint(IJavaExitPoint exitPoint) {
    IJavaMethod method = exitPoint.getJavaMethod();
    WSAJavaBreakpoint breakpoint = getWSABreakpointManager().setMethodEntryBreakpoint(method.getClassName(), method.getMethodName(), method.getMethodSignature());
    boolean isFiltered = getWSAJavaDebugTarget().getFilterManager().filterForStepping(method.getClassName());
    // Non-inclusive, unfiltered callouts become temporary breakpoints; a hit suspends the thread
    // and clears all of them. Inclusive or filtered callouts become the step-into breakpoint,
    // whose hit continues as a step into.
    if (!exitPoint.isInclusive() && !isFiltered) {
      fTemporaryBreakpoints.add(breakpoint);
    } else {
      fStepIntoBreakpoint = breakpoint;
    }
  }

  /**
   * Insert a step into breakpoint.
   */
  protected void setStepIntoBreakpoint(WSAJavaBreakpoint breakpoint) {
    fStepIntoBreakpoint = breakpoint;
  }

  /**
   * Get the URI name for this thread
   */
  protected String getURIName() {
    return fCurrentURIName;
  }

  /**
   * Get the JSP class for this thread
   */
  protected IJavaReferenceType getJspClass() {
    return fCurrentJspClass;
  }

  /**
   * Get the current stopping thread element
   */
  protected WSAJavaElementThread getStoppingThreadElement() {
    return fStoppingThreadElement;
  }

  /**
   * Suspend the thread.
   */
  private void setSuspended() {
    // The suspend reason is chosen in this order: recorded breakpoints, stepping, a user suspend
    // (request 5), and otherwise BREAKPOINT.
    if (fCurrentBreakpoints.size() > 0) {
      setSuspended(DebugEvent.BREAKPOINT);
    } else if (isStepping()) {
      setSuspended(DebugEvent.STEP_END);
    } else if (fCurrentUserRequest == REQUEST_SUSPEND) { // suspend request
      setSuspended(DebugEvent.CLIENT_REQUEST);
    } else {
      setSuspended(DebugEvent.BREAKPOINT);
    }
  }

  /**
   * Suspend the thread with the given reason.
   */
  private void setSuspended(int detail) {
    logText("Suspend"); //$NON-NLS-1$
    setSuspendState();
    try {
      computeStackFrames();
    } catch (DebugException e) {
      WSAUtils.logError(e);
    }
    fState = SUSPENDED;
    fireSuspendEvent(detail);
    if (fStoppingThreadElement != null) {
      // Need to flush subframes for various stack frames when a thread returns
      fireChangeEvent(DebugEvent.CONTENT);
      try {
        IStackFrame topStackFrame = getTopStackFrame();
        if (topStackFrame instanceof WSAStackFrame) {
          ((WSAStackFrame) topStackFrame).fireChangeEvent(DebugEvent.CONTENT);
        }
      } catch (DebugException e) {
        WSAUtils.logError(e);
      }
    }
    // Implicit evaluations skip the frame flush and the thread list refresh. The changed-frame
    // list is still cleared below.
    if (detail != DebugEvent.EVALUATION_IMPLICIT) {
      // Flush changed stack frames tracked by the Java thread
      for (int i = 0; i < fChangedStackFrames.size(); i++) {
        WSAStackFrame stackFrame = (WSAStackFrame) fChangedStackFrames.elementAt(i);
        stackFrame.fireChangeEvent(DebugEvent.CONTENT);
      }
      if (getWSAJavaDebugTarget().isHideRunningThread() || isFilteredWhenRunning()) {
        getWSAJavaDebugTarget().refreshThreads();
      }
    }
    clearChangedStackFrames();
  }

  /**
   * Set the user request (0 none, 1 step into, 2 step over, 3 step return,
   * 4 resume, 5 suspend).
   */
  private void setUserRequest(int request) {
    // Update the user request for the Java thread and the threads elements
    fCurrentUserRequest = request;
    ListIterator threadElementIterator = fThreadElements.listIterator();
    while (threadElementIterator.hasNext()) {
      WSAJavaElementThread threadElement = (WSAJavaElementThread) threadElementIterator.next();
      threadElement.setUserRequest(request);
    }
  }

  /**
   * Perform thread housekeeping required when this Java thread suspends
   */
  private void setSuspendState() {
    // This resets every step. Request 0 is also pushed to all elements, the start and step-into
    // frames are dropped, entry mode is turned off, and the step-into and JSP breakpoints are
    // removed. fRefreshMergedStackFrames makes the next frame request rebuild the merged list.
    setUserRequest(REQUEST_NONE);
    fRefreshMergedStackFrames = true;
    suspendThreadElements();
    setCalloutMode(false);
    clearStartFrame();
    clearStepIntoFrame();
    getWSAJavaDebugTarget().setEntryMode(false);
    clearStepIntoBreakpoint();
    clearJSPBreakpoint();
  }

  /**
   * Suspend the thread elements.
   */
  private synchronized void suspendThreadElements() {
    // The flag makes repeated calls no-ops until resumeThreadElements runs. The stopping element
    // is skipped both here and on resume, where it is run separately through runThreadElement.
    if (!fThreadElementsSuspended) {
      Iterator elements = fThreadElements.iterator();
      while (elements.hasNext()) {
        WSAJavaElementThread element = (WSAJavaElementThread) elements.next();
        if (element != fStoppingThreadElement) {
          element.suspendImmediate();
        }
      }
      fThreadElementsSuspended = true;
    }
  }

  /**
   * Resume the thread elements.
   */
  private synchronized void resumeThreadElements() {
    if (fThreadElementsSuspended) {
      Iterator elements = fThreadElements.iterator();
      while (elements.hasNext()) {
        WSAJavaElementThread element = (WSAJavaElementThread) elements.next();
        if (element != fStoppingThreadElement) {
          try {
            element.resume();
          } catch (DebugException e) {
            WSAUtils.logError(e);
          }
        }
      }
      fThreadElementsSuspended = false;
    }
  }
  
  /**
   * Handle the debug target suspending 
   */
  protected void setDebugTargetSuspended() {
    // the debug target has suspended, however this thread might have just
    // ran to terminate, in that case the state should remain as terminated
    if (!isTerminated()) {
      fRefreshChildren = true;    
      fState = SUSPENDED;
      setSuspendState();
    }    
  }

  /**
   * Handle the debug target resuming 
   */
  protected void setDebugTargetResumed() {
    // the debug target has resumed, however this thread might have just
    // ran to terminate, in that case the state should remain as terminated
    if (!isTerminated()) {
      // This does the same housekeeping as a user resume, without resuming the wrapped thread or
      // firing an event.
      setUserRequest(REQUEST_RUN);
      fState = RUNNING;
      setRunning();
      disposeStackFrames();
    }    
  }

  /**
   * Perform action requested.
   */
  private void doActionRequest(int action) {
    switch (action) {
      case ACTION_NONE:
        logText("Java action request ACTION_NONE"); //$NON-NLS-1$
        break;
      case ACTION_RESUME:
        logText("Java action request ACTION_RESUME"); //$NON-NLS-1$
        clearChangedStackFrames();
        doResume();
        break;
      case ACTION_USER_RESUME:
        logText("Java action request ACTION_USER_RESUME"); //$NON-NLS-1$
        doUserResume();
        break;
      case ACTION_SUSPEND_EVALUATION_IMPLICIT:
        logText("Java action request ACTION_SUSPEND_EVALUATION_IMPLICIT"); //$NON-NLS-1$
        // When an element stopped the thread, its breakpoints were already recorded by
        // threadElementSuspend, so they are not replaced by the wrapped thread's breakpoints.
        if (fStoppingThreadElement == null) {
          setCurrentBreakpoints(fSubThread.getBreakpoints());
        }
        setSuspended(DebugEvent.EVALUATION_IMPLICIT);
        break;
      case ACTION_SUSPEND_EVALUATION:
        logText("Java action request ACTION_SUSPEND_EVALUATION"); //$NON-NLS-1$
        if (fStoppingThreadElement == null) {
          setCurrentBreakpoints(fSubThread.getBreakpoints());
        }
        setSuspended(DebugEvent.EVALUATION);
        break;
      case ACTION_STEP_INTO:
        logText("Java action request ACTION_STEP_INTO"); //$NON-NLS-1$
        doStepInto();
        break;
      case ACTION_STEP_OVER:
        logText("Java action request ACTION_STEP_OVER"); //$NON-NLS-1$
        doStepOver();
        break;
      case ACTION_STEP_RETURN:
        logText("Java action request ACTION_STEP_RETURN"); //$NON-NLS-1$
        doStepReturn();
        break;
      case ACTION_SUSPEND:
        logText("Java action request ACTION_SUSPEND"); //$NON-NLS-1$
        setSuspended();
        break;
    }
  }

  /**
   * Tell the thread to resume.
   */
  @Override
  protected void doResume() {
    // A start frame set by doFilteredSuspend turns a resume into repeated step returns.
    // fStepToFrame makes handleStepEnd compare stack levels against that frame instead of
    // suspending at once.
    if (fStartFrameSnapshot != null) {
      logText("Java step return to frame."); //$NON-NLS-1$
      fStepToFrame = true;
      // Stepping to a frame applies the stepping filters with false, as for anything other than a
      // step into.
      getWSAJavaDebugTarget().getFilterManager().applyFiltersForStepping(false);
      doStepReturn();
    } else {
      logText("Java resume."); //$NON-NLS-1$
      try {
        fSubThread.resume();
      } catch (DebugException e) {
        WSAUtils.logError(e);
      }
    }
  }

  /**
   * User requesting a resume.
   */
  protected void doUserResume() {
    // Unlike resume(), this is not guarded by canResume().
    setUserRequest(REQUEST_RUN);
    fState = RUNNING;
    setRunning();
    disposeStackFrames();

    if (fStoppingThreadElement == null) {
      try {
        fSubThread.resume();
      } catch (DebugException e) {
        WSAUtils.logError(e);
      }
    } else {
      // Do a resume when a thread element has been stopped
      doResume();
    }
    fireResumeEvent(DebugEvent.CLIENT_REQUEST);
  }

  /**
   * Perform housekeeping required when this Java thread is about to run.
   */
  protected void setRunning() {
    logText("In setRunning - about to resume."); //$NON-NLS-1$
    // Breakpoints from the last suspend are dropped before any resume or step.
    fCurrentBreakpoints.clear();
    if (isStepping()) {
      setCalloutMode(true);
      // The filters are applied with true only for a step into (request 1).
      getWSAJavaDebugTarget().getFilterManager().applyFiltersForStepping(fCurrentUserRequest == REQUEST_STEP_INTO);
    }
    resumeThreadElements();
  }

  /**
   * Set the callout mode for all thread elements.
   */
  protected void setCalloutMode(boolean enabled) {
    for (int i = 0; i < fThreadElements.size(); i++) {
      WSAJavaElementThread elementThread = (WSAJavaElementThread) fThreadElements.elementAt(i);
      elementThread.setCalloutMode(enabled);
    }
  }

  /**
   * Set the current set of breakpoints that caused this thread to suspend.
   */
  private void setCurrentBreakpoints(IBreakpoint[] breakpoints) {
    fCurrentBreakpoints.clear();
    for (int i = 0; i < breakpoints.length; i++) {
      fCurrentBreakpoints.add(breakpoints[i]);
    }
  }

  /**
   * Clear the Java thread step into breakpoint.
   */
  protected void clearStepIntoBreakpoint() {
    if (fStepIntoBreakpoint != null) {
      getWSABreakpointManager().clearBreakpoint(fStepIntoBreakpoint);
      fStepIntoBreakpoint = null;
    }
  }

  /**
   * Clear the Java thread JSP breakpoint.
   */
  protected void clearJSPBreakpoint() {
    if (fJSPBreakpoint != null) {
      getWSABreakpointManager().clearBreakpoint(fJSPBreakpoint);
      fJSPBreakpoint = null;
    }
  }

  /**
   * Test to see if the current stack frame equals the start frame
   * for tracking a step.
   */
  protected boolean currentFrameIsStartFrame() {
    if (fStartFrameSnapshot == null) {
      return false;
    }
    return currentFrameEqualsSnapshot(fStartFrameSnapshot);
  }

  /**
   * Test to see if the current JSPstack frame equals the start frame
   * for tracking a step.
   */
  protected boolean currentJSPFrameIsStartFrame() {
    if (fStartFrameSnapshot == null) {
      return false;
    }
    return currentJSPFrameEqualsSnapshot(fStartFrameSnapshot);
  }

  /**
   * Test to see if the current stack frame equals the step into frame
   * for tracking a step.  Used to resume when we've stepped into from
   * a callback due to a breakpoint.
   */
  protected boolean currentFrameIsStepIntoFrame() {
    if (fStepIntoFrameSnapshot == null) {
      return false;
    }
    return currentFrameEqualsSnapshot(fStepIntoFrameSnapshot);
  }

  protected boolean currentFrameEqualsSnapshot(IStackFrameSnapshot frameSnapshot) {
    IWSAStackFrame stackFrame = getTopWSAStackFrame();
    if (stackFrame != null) {
      return stackFrame.isEqual(frameSnapshot);
    }
    return false;
  }

  /**
   * This matches only when both the snapshot and the top frame are JSP ones, compared by source
   * name, declaring type and line number.
   */
  protected boolean currentJSPFrameEqualsSnapshot(IStackFrameSnapshot frameSnapshot) {
    IWSAStackFrame stackFrame = getTopWSAStackFrame();
    if (stackFrame != null) {
      if (!(frameSnapshot instanceof WSAJspStackFrame.JspStackFrameSnapshot)) {
        return false;
      }
      if (!(stackFrame instanceof WSAJspStackFrame)) {
        return false;
      }
      WSAJspStackFrame.JspStackFrameSnapshot jspSnapshot = (WSAJspStackFrame.JspStackFrameSnapshot) frameSnapshot;
      WSAJspStackFrame jspStackFrame = (WSAJspStackFrame) stackFrame;
      try {
        String snapshotSourceName = jspSnapshot.getSourceName();
        if (snapshotSourceName == null ? jspStackFrame.getSourceName() != null : !snapshotSourceName.equals(jspStackFrame.getSourceName())) {
          return false;
        } else if (!jspStackFrame.getDeclaringTypeName().equals(jspSnapshot.fClassName)) {
          return false;
        } else if (jspStackFrame.getLineNumber() != jspSnapshot.fLineNumber) {
          return false;
        } else if (!jspStackFrame.getMethodName().equals(jspSnapshot.fMethodName)) {
          return false;
        }
      } catch (DebugException e) {
        WSAUtils.logError(e);
        return false;
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * Return the first non-filtered frame starting at the given index.
   *
   * @return the frame index, or -1 if no unfiltered frame found
   */
  protected int getNextUnfilteredFrame(int startFrameIndex) {
    try {
      List frames = computeStackFrames();
      // Returns -1 both when every frame from the start index is filtered and when the stack
      // cannot be read.
      for (int i = startFrameIndex; i < frames.size(); i++) {
        IWSAStackFrame frame = (IWSAStackFrame) frames.get(i);
        if (!frame.isFiltered()) {
          return i;
        }
      }
      return -1;
    } catch (DebugException e) {
    }
    return -1;
  }

  /**
   * Notification from stack frame that its state has changed.
   * A change event will be fired if we become suspended.
   */
  protected void stackFrameChanged(IWSAStackFrame stackFrame) {
    // Each frame is recorded once, however often it changes.
    if (!fChangedStackFrames.contains(stackFrame)) {
      fChangedStackFrames.add(stackFrame);
    }
  }

  /**
   * Clear the changed stack frame list.
   */
  protected void clearChangedStackFrames() {
    fChangedStackFrames.clear();
  }

  /**
   * Return the top thread element for this Java thread.
   */
  protected WSAJavaElementThread getTopElementThread() {
    WSAJavaElementThread elementThread = null;
    if (!fThreadElements.isEmpty()) {
      // The last element is the most recently added one.
      elementThread = (WSAJavaElementThread) fThreadElements.lastElement();
    }
    return elementThread;
  }

  /**
   * Perform thread cleanup
   */
  @Override
  protected void doCleanup() {
    fCurrentBreakpoints.clear();
    fChangedStackFrames.clear();
    fThreadElements.clear();
    fRefreshMergedStackFrames = false;
    fRawStackFrames = Collections.EMPTY_LIST;
    fMergedStackFrames.clear();
    clearTemporaryBreakpoints();
    clearStepIntoBreakpoint();
    clearJSPBreakpoint();
    // Breakpoints owned by this thread are removed through the manager before the superclass
    // cleanup runs.
    super.doCleanup();
  }

  /**
   * Dispose stack frames
   */
  @Override
  protected void disposeStackFrames() {
    if (fRawStackFrames != null && fRawStackFrames.isEmpty() == false) {
       fOldStackFrames = fRawStackFrames;    
    }
    fStackFrames = Collections.EMPTY_LIST;
    fRawStackFrames = Collections.EMPTY_LIST;
    fStackFrameHash = null;
    fRefreshChildren = true;
  }

  /**
   * Clean up any remaining logical stack frame, stack frames bound to
   * this thread. 
   */
  public void cleanupLogicalStackFrameProviders() {
    // Clean up any remaining logical stack frame, stack frames bound to
    // this thread.
    List<ILogicalStackframeProvider> providers = getWSAJavaDebugTarget().getLogicalStackframeProviders();
    for (int i = 0; i < providers.size(); i++) {
      ILogicalStackframeProvider provider = providers.get(i);
      provider.removeThread(this);
    }
  }
  
  /**
   * @return Returns the fIsPerformingEvaluation.
   */
  public boolean isPerformingEvaluation() {
    return fIsPerformingEvaluation;
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IThread#getStackFrames()
   */
  @Override
  public IStackFrame[] getStackFrames() throws DebugException {
    // No frames are reported while running or terminated, even if wrappers are still cached.
    if (isTerminated() || fState == RUNNING) {
      return new IStackFrame[0];
    }
    List frames = computeMergedStackFrames();

    // Filter out skipped frames
    for (int index = 0, size = frames.size(); index < size; index++) {
      IStackFrame frame = (IStackFrame) frames.get(index);
      if (frame instanceof WSAJspStackFrame && ((WSAJspStackFrame) frame).isSkipped()) {
        // Removing an entry shifts the later ones down by one. Index and size are both stepped
        // back so the shifted entry is examined and the loop stops at the new end.
        frames.remove(index);
        index--;
        size--;
      }
    }
    return (IStackFrame[]) frames.toArray(new IStackFrame[frames.size()]);
  }

  /* (non-Javadoc)
   * @see org.eclipse.debug.core.model.IThread#getTopStackFrame()
   */
  @Override
  public IStackFrame getTopStackFrame() throws DebugException {
    List frames = computeMergedStackFrames();
    if (frames.isEmpty()) {
      return null;
    }
    return (IStackFrame) frames.get(0);
  }

  /**
   * Test to see if wsabreakpoint is a temporary breakpoint.
   */
  protected boolean isTemporaryBreakpoint(IBreakpoint breakpoint) {
    for (int i = 0; i < fTemporaryBreakpoints.size(); i++) {
      WSAJavaBreakpoint wsaBreakpoint = (WSAJavaBreakpoint) fTemporaryBreakpoints.elementAt(i);
      if (breakpoint == wsaBreakpoint.getJavaBreakpoint()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Dispose any active temporary breakpoints
   */
  protected void clearTemporaryBreakpoints() {
    for (int i = 0; i < fTemporaryBreakpoints.size(); i++) {
      getWSABreakpointManager().clearBreakpoint((WSAJavaBreakpoint) fTemporaryBreakpoints.elementAt(i));
    }
    fTemporaryBreakpoints.clear();
  }

  /**
   * Returns the breakpoints that caused this thread to suspend.
   */
  @Override
  public IBreakpoint[] getBreakpoints() {
    // This builds a new array on each call; an empty list gives an empty array.
    return (IBreakpoint[]) fCurrentBreakpoints.toArray(new IBreakpoint[fCurrentBreakpoints.size()]);
  }

  /**
   * Build stack frame wrapper list.
   */
  @Override
  protected List computeStackFrames() throws DebugException {
    // Wrappers are rebuilt only when fRefreshChildren is set, which SUSPEND events,
    // disposeStackFrames and setDebugTargetSuspended do. Otherwise the cached list is returned.
    if (fRefreshChildren) {
      refreshStackFrames();
      // Ask JSP debug target manager to handler any new jsp classes
      getWSAJavaDebugTarget().handleNewJspClasses();
    }
    return fRawStackFrames;
  }

  private synchronized void refreshStackFrames() throws DebugException {

    // The previous wrappers are kept in fOldStackFrames so the next refresh can reuse matching
    // ones. An empty list never overwrites them.
    if (fRawStackFrames != null && fRawStackFrames.isEmpty() == false) {
      fOldStackFrames = fRawStackFrames;    
    }
    
    if (fSubThread.isSuspended()) {
      IStackFrame[] subFrames = fSubThread.getStackFrames();
      fRawStackFrames = new ArrayList(subFrames.length);
      fStackFrameHash = new Hashtable(subFrames.length);

      for (int i = 0; i < subFrames.length; i++) {
        // The second argument is the frame's position from the bottom, counting from 0: with 5
        // frames the top (i = 0) passes 4 and the bottom passes 0. A reused wrapper is
        // re-initialized with the new underlying frame below.
        IWSAStackFrame oldStackFrame = findMatchingOldStackFrame(subFrames[i], subFrames.length - i - 1);
        IWSAStackFrame stackFrame = null;
        if (oldStackFrame != null) {
          stackFrame = oldStackFrame;
        } else {
          // create stack frame wrapper
          IJavaStackFrame javaFrame = subFrames[i].getAdapter(IJavaStackFrame.class);
          if (javaFrame != null) {
            String sourceName = javaFrame.getSourceName();
            // remove blanks before and after source name
            if (sourceName != null) {
              sourceName = sourceName.trim();
            }
            // Source names are trimmed. Those ending in .jsp, .jsv or .jsw get JSP wrappers
            // carrying the URI name last read from a JSP step-by-step breakpoint.
            if (sourceName != null && (sourceName.endsWith(".jsp") || sourceName.endsWith(".jsv") || sourceName.endsWith(".jsw"))) {//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
              stackFrame = new WSAJspStackFrame(getDebugTarget(), this, fCurrentURIName);
            } else {
              stackFrame = new WSAJavaStackFrame(getDebugTarget(), this);
            }
          } else {
            stackFrame = new WSAGeneralStackFrame(getDebugTarget(), this);
          }
        }
        stackFrame.initialize(subFrames[i]);
        fRawStackFrames.add(stackFrame);
        fStackFrameHash.put(subFrames[i], stackFrame);
      }
    } else {
      fStackFrames = Collections.EMPTY_LIST;
    }
    fRefreshChildren = false;
  }

  /**
   * Build merged stack frame wrapper list. The underlying stack frames are collapsed to show
   * the callout into the middleware, as well as the return to the main thread.
   */
  synchronized protected List computeMergedStackFrames() throws DebugException {
    // The merged list is rebuilt once per suspend. setSuspendState sets the flag, and
    // refreshMergedStackFrames clears it first.
    if (fRefreshMergedStackFrames) {
      refreshMergedStackFrames();
    }
    return fStackFrames;
  }

  private void refreshMergedStackFrames() throws DebugException {
    fRefreshMergedStackFrames = false;
    // Get the underlying Java frames
    List javaFrames = computeStackFrames();
    // If possible find the 'entry' frames of the applicable thread elements in the stack
    // recording on the way the JDI frame starting up each of the threads. The return stack frames
    // between the entry frames and the exit frames can then be merged with the major thread.
    if (javaFrames.size() == 0) {
      fMergedStackFrames = Collections.EMPTY_LIST;
      return;
    }
    // A single thread needs no merging, so the merged list is a copy of the raw frames.
    if (fThreadElements.size() == 0) {
      // no thread elements, ie: just single thread
      fMergedStackFrames = new ArrayList(javaFrames);

      computeLogicalStackFrames();
      return;
    }

    boolean failed = false;
    // The extra capacity leaves room for thread element frames, which are inserted in addition to
    // the Java frames.
    fMergedStackFrames = new ArrayList(javaFrames.size() + 50);
    // Pick up Java frames starting at the bottom and work backwards.
    int javaIndex = javaFrames.size() - 1;
    // Thread elements are walked in list order while Java frames are consumed from the bottom
    // (index size - 1) upward. Every frame is prepended with add(0, ...), so the final list is
    // top-first like the raw list.
    ListIterator threadElementIterator = fThreadElements.listIterator();
    while (threadElementIterator.hasNext()) {
      WSAJavaElementThread threadElement = (WSAJavaElementThread) threadElementIterator.next();
      IJavaMethod[] entryPoints = threadElement.getEntryPoints();
      IJavaExitPoint[] exitPoints = threadElement.getExitPoints();
      List elementFrames = Collections.EMPTY_LIST;
      if (threadElement.isSuspended()) {
        elementFrames = threadElement.computeStackFrames();
      }
      // An element with no entry points cannot be located in the stack, and neither can one with
      // no exit points unless it is the stopping element. Either case makes the merge fall back to
      // the plain Java frames.
      if (entryPoints.length == 0 || (exitPoints.length == 0 && threadElement != fStoppingThreadElement)) {
        logText("ERROR: can't get stack info for thread element");
        failed = true;
        break;
      }
      WSAThread.StackLocation stackLocation = threadElement.getEntryPoint();
      int entryIndex = -1;
      if (stackLocation != null) {
        // Stack levels count from the bottom starting at 1, so level = size - index. With 10
        // frames the top frame (index 0) is level 10 and the bottom frame (index 9) is level 1, so
        // a cached level stays valid when frames are pushed above it.
        int currentStackLevel = javaFrames.size() - javaIndex;
        // The cached entry point is used only if its level lies between the frames already
        // consumed and the stack size, and the frame at that level still matches the cached
        // snapshot.
        if (stackLocation.fStackLevel >= currentStackLevel && stackLocation.fStackLevel <= javaFrames.size()) {
          // This converts the level back to an index: with 10 frames, level 3 is index 7.
          IWSAStackFrame stackFrame = getWSAStackFrame(javaFrames.size() - stackLocation.fStackLevel);
          if (stackFrame != null && stackFrame.isEqual(stackLocation.fSnapshot)) {
            // Optimization - can use cached entry point
            entryIndex = javaFrames.size() - stackLocation.fStackLevel;
          }
        }
      }
      if (entryIndex == -1) {
        // Optimization not possible, compute entrypoint the hard way
        IWSAStackFrame entryFrame = null;
        while (javaIndex >= 0) {
          // Frames below the entry frame belong to the enclosing thread and are kept as they are.
          // The entry frame itself is consumed without being added.
          IWSAStackFrame javaFrame = (IWSAStackFrame) javaFrames.get(javaIndex--);
          if (frameMatch(javaFrame, entryPoints) != null) {
            entryFrame = javaFrame;
            break;
          }
          fMergedStackFrames.add(0, javaFrame);
        }
        if (entryFrame == null) {
          failed = true;
          break;
        }
        // javaIndex has already been decremented past the entry frame, so javaIndex + 1 is its
        // index. With 12 frames and the entry frame at index 4, the cached level is 12 - 4 = 8.
        IStackFrameSnapshot snapshot = entryFrame.getStackFrameSnapshot();
        if (snapshot != null) {
          // Cache entry point for speed
          threadElement.setEntryPoint(new WSAThread.StackLocation(javaFrames.size() - (javaIndex + 1), snapshot));
        }
      } else {
        while (javaIndex > entryIndex) {
          IWSAStackFrame javaFrame = (IWSAStackFrame) javaFrames.get(javaIndex--);
          fMergedStackFrames.add(0, javaFrame);
        }
      }
      // Insert thread element frames
      ListIterator elementFrameIterator = elementFrames.listIterator(elementFrames.size());
      // Iterating backwards while prepending keeps the element frames in their own top-first
      // order, above the frames already merged.
      while (elementFrameIterator.hasPrevious()) {
        fMergedStackFrames.add(0, elementFrameIterator.previous());
      }
      IJavaExitPoint exitPoint = null;
      while (javaIndex >= 0) {
        IWSAStackFrame javaFrame = (IWSAStackFrame) javaFrames.get(javaIndex--);
        exitPoint = frameMatch(javaFrame, exitPoints);
        if (exitPoint != null) {
          // An inclusive exit frame is pushed back (javaIndex++) so that the next element or the
          // final remainder sees it again. A non-inclusive exit frame is consumed here.
          if (exitPoint.isInclusive()) {
            javaIndex++;
          } else {
            if (elementFrames.isEmpty()) {
              // Java thread is starting. Leave the exit call for next time.
              fMergedStackFrames.add(0, javaFrame);
            } else {
              // Java thread stopping. Leave the exit call for next time.
            }
          }
          break;
        }
        // While the element is not suspended it contributes no frames, so the Java frames between
        // its entry and exit stay visible. Once it has frames, they replace that range.
        if (elementFrames.isEmpty()) {
          // Java thread is starting
          fMergedStackFrames.add(0, javaFrame);
        }
      }
      // Only the stopping element may lack a matching exit frame. Any other element without one
      // makes the whole merge fall back.
      if (exitPoint == null && threadElement != fStoppingThreadElement) {
        failed = true;
        break;
      }
    }
    // On failure the partial merge is discarded. The plain Java frames are shown with only the
    // stopping element's frames placed on top.
    if (!failed) {
      // finally add on any remaining Java frames under the root thread element's entry frame
      while (javaIndex >= 0) {
        fMergedStackFrames.add(0, javaFrames.get(javaIndex--));
      }
    } else {
      // show underlying Java frames with the current thread element frames appended
      fMergedStackFrames = new ArrayList(javaFrames);
      if (fStoppingThreadElement != null) {
        List elementFrames = fStoppingThreadElement.computeStackFrames();
        // Insert thread element frames
        ListIterator elementFrameIterator = elementFrames.listIterator(elementFrames.size());
        while (elementFrameIterator.hasPrevious()) {
          fMergedStackFrames.add(0, elementFrameIterator.previous());
        }
      }
    }
    computeLogicalStackFrames();
  }

  /**
   * Providers are chained: each one receives the previous provider's output, and a null result
   * keeps the input. Without providers, fStackFrames is the same list object as
   * fMergedStackFrames.
   */
  private List computeLogicalStackFrames() {
    List<ILogicalStackframeProvider> providers = getWSAJavaDebugTarget().getLogicalStackframeProviders();
    if (providers.size() == 0) {
      // No logical stack frame providers
      fStackFrames = fMergedStackFrames;
      return fStackFrames;
    }
    fStackFrames = new ArrayList();
    List logicalFrames = fMergedStackFrames;
    for (int i = 0; i < providers.size(); i++) {
      ILogicalStackframeProvider provider = providers.get(i);
      List result = provider.getLogicalStackFrames(this, logicalFrames);
      if (result != null) {
        logicalFrames = result;
      }
    }
    fStackFrames.addAll(logicalFrames);
    return fStackFrames;
  }

  private IJavaMethod frameMatch(IWSAStackFrame stackFrame, IJavaMethod[] methods) {
    if (!(stackFrame instanceof WSAJavaBaseStackFrame)) {
      return null;
    }
    WSAJavaBaseStackFrame javaFrame = (WSAJavaBaseStackFrame) stackFrame;
    for (int i = 0; i < methods.length; i++) {
      if (javaFrame.isEqual(methods[i])) {
        return methods[i];
      }
    }
    return null;
  }

  private IJavaExitPoint frameMatch(IWSAStackFrame stackFrame, IJavaExitPoint[] exitPoints) {
    if (!(stackFrame instanceof WSAJavaBaseStackFrame)) {
      return null;
    }
    WSAJavaBaseStackFrame javaFrame = (WSAJavaBaseStackFrame) stackFrame;
    for (int i = 0; i < exitPoints.length; i++) {
      if (javaFrame.isEqual(exitPoints[i].getJavaMethod())) {
        return exitPoints[i];
      }
    }
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IStep#canResume()
   */
  @Override
  public boolean canResume() {
    // With an element stopped, both the element and the wrapped thread must be able to resume.
    if (isSuspended()) {
      // Check underlying Java thread state when a thread callout
      // thread element is stopping - beware children changing !
      if (fStoppingThreadElement == null) {
        return fSubThread.canResume();
      } else if (fStoppingThreadElement.canResume() && fSubThread.canResume()) {
        return true;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.ISuspendResume#canSuspend()
   */
  @Override
  public boolean canSuspend() {
    if (!isSuspended() && fState != TERMINATED) {
      return fSubThread.canSuspend();
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.ISuspendResume#isSuspended()
   */
  @Override
  public boolean isSuspended() {
    if (fState == SUSPENDED) {
      return true;
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IStep#resume()
   */
  @Override
  public void resume() throws DebugException {
    if (!canResume()) {
      return;
    }
    setUserRequest(REQUEST_RUN);
    fState = RUNNING;
    setRunning();
    disposeStackFrames();
    if (fStoppingThreadElement == null) {
      fSubThread.resume();
    } else {
      // Do a resume when a thread element has been stopped
      doResume();
    }
    // Logical frame providers drop this thread on every resume and step.
    cleanupLogicalStackFrameProviders();
    fireResumeEvent(DebugEvent.CLIENT_REQUEST);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.ISuspendResume#suspend()
   */
  @Override
  public void suspend() throws DebugException {
    setUserRequest(REQUEST_SUSPEND);
    // Request 5 makes the later suspend report CLIENT_REQUEST. The most recently added element is
    // suspended when one exists; otherwise the wrapped thread is.
    WSAJavaElementThread elementThread = getTopElementThread();
    if (elementThread != null) {
      elementThread.suspend();
    } else {
      fSubThread.suspend();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IStep#canStepInto()
   */
  @Override
  public boolean canStepInto() {
    if (isSuspended() && !isPerformingEvaluation()) {
      // Check underlying Java thread state when a thread callout
      // thread element is stopping - beware children changing !
      if (fStoppingThreadElement == null) {
        return fSubThread.canStepInto();
      } else if (fStoppingThreadElement.canStepInto() && fSubThread.canResume()) {
        return true;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IStep#canStepOver()
   */
  @Override
  public boolean canStepOver() {
    if (isSuspended() && !isPerformingEvaluation()) {
      // Check underlying Java thread state when a thread callout
      // thread element is stopping - beware children changing !
      if (fStoppingThreadElement == null) {
        return fSubThread.canStepOver();
      } else if (fStoppingThreadElement.canStepOver() && fSubThread.canResume()) {
        return true;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IStep#canStepReturn()
   */
  @Override
  public boolean canStepReturn() {
    if (isSuspended() && !isPerformingEvaluation()) {
      // Check underlying Java thread state when a thread callout
      // thread element is stopping - beware children changing !
      if (fStoppingThreadElement == null) {
        return fSubThread.canStepReturn();
      } else if (fStoppingThreadElement.canStepReturn() && fSubThread.canResume()) {
        return true;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IStep#isStepping()
   */
  @Override
  public boolean isStepping() {
    if (fState == STEPPING) {
      return true;
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IStep#stepInto()
   */
  @Override
  public void stepInto() throws DebugException {

    if (!canStepInto()) {
      return;
    }
    setUserRequest(REQUEST_STEP_INTO);
    // fState and the user request must be set before setRunning, which reads isStepping() and
    // fCurrentUserRequest to turn on callout mode and the step filters.
    fState = STEPPING;
    getWSAJavaDebugTarget().setEntryMode(true);
    setRunning();
    if (fStoppingThreadElement == null) {
      setStartFrame();
      fSubThread.stepInto();
    } else {
      // Do a resume when a thread element has been stopped
      doResume();
    }
    cleanupLogicalStackFrameProviders();
    fireResumeEvent(DebugEvent.STEP_INTO);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IStep#stepOver()
   */
  @Override
  public void stepOver() throws DebugException {
    stepOver((IWSAStackFrame) getTopStackFrame());
  }

  @Override
  public void stepOver(IWSAStackFrame stackFrame) throws DebugException {
    if (!canStepOver()) {
      return;
    }
    fState = STEPPING;
    setUserRequest(REQUEST_STEP_OVER);
    getWSAJavaDebugTarget().setEntryMode(true);
    setRunning();
    setStartFrame(stackFrame);
    // Step-to-frame is on only if setStartFrame found the frame in the raw stack.
    fStepToFrame = fStartFrameSnapshot != null;
    if (fStoppingThreadElement == null) {
      // Do not use doResume() for step over. doResume will use the top frame as the
      // current frame which will bypass the step over
      if (stackFrame == getTopStackFrame()) {
        fSubThread.stepOver();
      } else {
        // A frame below the top is reached by stepping out of the top frame. handleStepEnd then
        // uses the start frame level to keep stepping out until that frame is back on top.
        fSubThread.stepReturn();
      }
    } else {
      // Do a resume when a thread element has been stopped
      doResume();
    }
    cleanupLogicalStackFrameProviders();
    fireResumeEvent(DebugEvent.STEP_OVER);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IStep#stepReturn()
   */
  @Override
  public void stepReturn() throws DebugException {
    stepReturn((IWSAStackFrame) getTopStackFrame());
  }

  @Override
  public void stepReturn(IWSAStackFrame stackFrame) throws DebugException {
    if (!canStepReturn()) {
      return;
    }
    setUserRequest(REQUEST_STEP_RETURN);
    fState = STEPPING;
    setRunning();
    setStartFrame(stackFrame);
    fStepToFrame = fStartFrameSnapshot != null;

    if (fStoppingThreadElement == null) {
      // Do not use doResume() for step return. doResume will use the top frame as the
      // current frame which will bypass the step return
      fSubThread.stepReturn();
    } else {
      // Do a resume when a thread element has been stopped
      doResume();
    }
    cleanupLogicalStackFrameProviders();
    fireResumeEvent(DebugEvent.STEP_RETURN);
  }

  /**
   * Run the given thread element on a background thread.
   */
  protected void runThreadElement(final IThread thread, final int request) {
    Runnable runnable = new Runnable() {
      public void run() {
        try {
          // When stepping to a frame the element is only resumed. The stepping itself is driven by
          // this thread's step end handling.
          if (fStepToFrame) {
            thread.resume();
          } else {
            switch (request) {
              case REQUEST_STEP_INTO: // step into
                thread.stepInto();
                break;
              case REQUEST_STEP_OVER: // step over
                thread.stepOver();
                break;
              case REQUEST_STEP_RETURN: // step return
                thread.stepReturn();
                break;
              case REQUEST_RUN: // resume
                thread.resume();
                break;
              default:
                break;
            }
          }
        } catch (DebugException e) {
          WSAUtils.logError(e);
        }
      }
    };
    StringBuffer message = new StringBuffer();
    // Any other request gives an empty job name.
    if (request == REQUEST_STEP_INTO || request == REQUEST_STEP_OVER || request == REQUEST_STEP_RETURN) {
      message.append("Stepping thread");
    }
    if (request == REQUEST_RUN) {
      message.append("Resuming thread");
    }
    WSAUtils.createAndRunJob(runnable, message.toString(), true);
  }

  /**
   * Set the starting frame for a step to frame action.
   */
  protected void setStartFrame() throws DebugException {
    setStartFrame((IWSAStackFrame) getTopStackFrame());
  }

  protected void setStartFrame(IWSAStackFrame stackFrame) throws DebugException {
    try {
      List stackFrames = computeStackFrames();
      int size = stackFrames.size();
      int frameIndex = stackFrames.indexOf(stackFrame);
      if (frameIndex >= 0) {
        fStartFrameSnapshot = stackFrame.getStackFrameSnapshot();
        // The start frame is stored as a level from the bottom so it can be compared with the
        // frame count after a step. With 8 frames, stepping from the top gives level 8, and 9
        // frames afterwards means the step went deeper. A frame that is not in the raw list leaves
        // the previous start frame unchanged.
        fStartStackLevel = size - frameIndex;
      }
    } catch (DebugException e) {
    }
  }

  /**
   * Clear the starting frame when the step to frame request is over.
   */
  protected void clearStartFrame() {
    // This ends any step to frame. A start level of -1 makes every later "numFrames >
    // fStartStackLevel" test true for a readable stack.
    fStepToFrame = false;
    fStartStackLevel = -1;
    fStartFrameSnapshot = null;
  }

  /**
   * Set the starting frame for a step into request.
   */
  protected void setStepIntoFrame() {
    try {
      List list = computeStackFrames();
      // An empty stack leaves step-into mode off.
      if (list.size() > 0) {
        IWSAStackFrame stackFrame = (IWSAStackFrame) list.get(0);
        fStepIntoFrameSnapshot = stackFrame.getStackFrameSnapshot();
        fStepIntoStackLevel = list.size();
        fStepIntoMode = true;
      }
    } catch (DebugException e) {
    }
  }

  /**
   * Clear the starting frame for a step into request.
   */
  protected void clearStepIntoFrame() {
    fStepIntoMode = false;
    fStepIntoStackLevel = -1;
    fStepIntoFrameSnapshot = null;
  }

  public WSABreakpointManager getWSABreakpointManager() {
    return getWSAJavaDebugTarget().getWSABreakpointManager();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IThread#canTerminate()
   */
  @Override
  public boolean canTerminate() {
    return fSubThread.canTerminate();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IThread#isTerminated()
   */
  @Override
  public boolean isTerminated() {
    // The thread counts as terminated if either this wrapper saw TERMINATE or the wrapped thread
    // reports it.
    if (fState == TERMINATED || fSubThread.isTerminated()) {
      return true;
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IThread#terminate()
   */
  @Override
  public void terminate() throws DebugException {
    // Terminating a thread terminates the whole debug target.
    getWSAJavaDebugTarget().terminate();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.debug.core.model.IDebugElement#getAdapter(java.lang.Class)
   */
  @Override
  public Object getAdapter(Class adapter) {
    if (adapter == WSAJavaThread.class) {
      return this;
    } else if (adapter == IElementContentProvider.class && fSubThread.getAdapter(IJavaThread.class) != null) {
      // The tree content provider is offered only when the wrapped thread adapts to IJavaThread.
      return new WSAJavaThreadContentProvider();
    } else {
      // Adapters are looked up in this order: the superclass, then the stopping element, then the
      // wrapped thread.
      Object result = super.getAdapter(adapter);
      if (result != null) {
        return result;
      }
      if (fStoppingThreadElement != null) {
        result = fStoppingThreadElement.getAdapter(adapter);
        if (result != null) {
          return result;
        }
      }
      return fSubThread.getAdapter(adapter);
    }
  }

}
