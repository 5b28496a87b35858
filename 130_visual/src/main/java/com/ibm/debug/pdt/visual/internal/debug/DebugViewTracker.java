/*
 * Tracks Eclipse debug sessions and keeps a program/paragraph call-flow graph view, reached
 * through the PCFViewTracker singleton, in step with the suspended thread. It listens to debug
 * events, workbench part events and perspective events. A thread suspend on a supported PDT target
 * rebuilds a paragraph list (top frame first) and a program stack (bottom frame first) from the
 * thread's frames, then either highlights those nodes or shows a flow to the top one, depending on
 * the view type. Editor open, activate and input changes schedule a Job that asks the view tracker
 * to open the view for the editor matching the current stack frame. Per-target state (program
 * managers, last frame signatures, first-suspend markers, breakpoint node lists) lives in maps
 * keyed by debug target and is dropped when that target terminates.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import com.ibm.debug.breakpoints.stackpattern.AbstractStackPatternLanguageAdapter;
import com.ibm.debug.pdt.core.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.EmptyStackFrame;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;
import com.ibm.debug.pdt.visual.debug.IBrowserPCFView;
import com.ibm.debug.pdt.visual.debug.IVisualDebugConstants;
import com.ibm.debug.pdt.visual.debug.internal.actions.ToggleVisualDebugAction;
import com.ibm.debug.pdt.visual.ui.internal.stackpattern.PDTStackPatternUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.views.launch.LaunchView;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Acts as a debug event set listener, a part listener and a perspective listener at once; each
 * registration is guarded by its own flag, so start and stop calls can be repeated.
 */
@SuppressWarnings({"unchecked"})
public class DebugViewTracker implements IDebugEventSetListener, IPartListener2, IPerspectiveListener, IVisualDebugConstants
{

  // Version triple parsed from an engine version string and ordered by compareDebugEngineVersions,
  // comparing version first, then release, then minor.
  static class EngineVersion {
    int version;
    int release;
    int minor;

    public EngineVersion(int version, int release, int minor) {
      this.version = version;
      this.release = release;
      this.minor   = minor;
    }
  };

  // ******************************************************************************************

  private static EngineVersion FIRST_SUPPORTED_VERSION = new EngineVersion(14, 1, 5);

  // Debug target whose stack drives the highlighting. It is set on target creation, on a
  // paragraph-stack rebuild and from the Debug view selection, and cleared when that target
  // terminates or tracking stops.
  private IDebugTarget  fCurrentDebugTarget = null;
  // Thread last suspended or selected; getCurrentThread fills it lazily from the current stack
  // frame when it is null.
  private IThread       fCurrentThread = null;

  // Each tracking flag records whether this object is registered with its event source, so the
  // start and stop methods do nothing when called twice in a row.
  private boolean       fIsTrackingDebugEvents = false;
  private boolean       fIsTrackingPartEvents = false;
  private boolean       fIsTrackingPerspectiveEvents = false;
  // Set by partOpened after it schedules a view open, so the partBroughtToTop that follows for the
  // same editor skips a second open and clears the flag.
  private boolean       fNewEditorOpened = false;
  // Detail of the most recent RESUME event, read and reset to -1 by handleThreadSuspended under
  // this object's lock; -1 means no resume has been seen since the last suspend.
  private int           fResumeDetail = -1;

  // Entries for the non-empty frames in stack order, index 0 being the top frame; used for
  // paragraph highlighting and flow display.
  private List<StackFrameEntry> fParagraphNodeList;
  // Program names currently highlighted in the program view, including any dynamic linkage nodes
  // inserted between a caller and its callee.
  private List<String>  fProgramNodeList;
  // Distinct source programs of the current thread, ordered from the bottom frame up to the top
  // frame.
  private ArrayList<PCFSourceProgram> fProgramStack;

  // One manager per target, created lazily by getProgramManager and cleared on termination.
  private HashMap<IDebugTarget, PCFDebugSessionProgramManager> fProgramManagerMap;
  // Holds a key for each target whose first suspend has been handled, so the engine version check
  // and its error dialog run once per target.
  private HashMap<IDebugTarget, Boolean> fDebugTargetInitialSuspendMap;
  // Frame signatures from the last suspend that changed the stack, used to skip rebuilding when a
  // thread stops again at the same stack.
  private HashMap<IDebugTarget, String[]> fLastStackFramesMap;
  
  // Per target, maps a program name, or "*" for breakpoints without one, to the node names that
  // carry a breakpoint icon.
  private HashMap<PDTDebugTarget, HashMap<String, List<String>>> fDebugTargetBreakpointMap;

  // Page captured when perspective tracking starts; isPCFViewOpenedInCurrentPerspective looks for
  // the view only on this page.
  private IWorkbenchPage  fActivePage = null;
  // Program name of the top frame from the latest paragraph-stack build; hasProgramChanged
  // compares it with the previous build's value.
  private String fCurrentTopFrameProgramName;
  // Top-frame program name saved by updateParagraphStack just before it rebuilds the list.
  private String fPreviousTopFrameProgramName;

  // Pairs the function (paragraph) name and program name that getStackFrameEntry parses from one
  // stack frame's name; the program name may be null.
  class StackFrameEntry
  {
      private String fProgramName;
      private String fFunctionName;

      public StackFrameEntry(String programName, String functionName)
      {
          fProgramName = programName;
          fFunctionName = functionName;
      }
      
      public String getProgramName() {
        return fProgramName;
      }
    
      public String getFunctionName() {
          return fFunctionName;
      }
  }

  // ******************************************************************************************

  public DebugViewTracker()
  {
    // All collections start empty; the current target and thread stay null until a target is
    // created or selected.
    fParagraphNodeList = new ArrayList<StackFrameEntry>();
    fProgramNodeList = new ArrayList<String>();
    fProgramStack = new ArrayList<PCFSourceProgram>();
    
    fProgramManagerMap = new HashMap<IDebugTarget, PCFDebugSessionProgramManager>();
    fLastStackFramesMap = new HashMap<IDebugTarget, String[]>();
    fDebugTargetBreakpointMap = new HashMap<PDTDebugTarget, HashMap<String, List<String>>>();
    fDebugTargetInitialSuspendMap = new HashMap<IDebugTarget, Boolean>();
  }

  /**
   * Answers the current debug target
   */
  public IDebugTarget getCurrentDebugTarget()
  {
    return fCurrentDebugTarget;
  }

  /**
   * Answers true if the current (or selected) debug target uses debug engine 10.
   */
  public boolean isDebugToolCompatibilityMode()
  {
    // When no target has been made current yet, the target of the Debug view's selected element is
    // used instead.
    IDebugTarget debugTarget = fCurrentDebugTarget;
    if (debugTarget == null)
    {
      IDebugElement selection = getDebugViewSelection();
      if (selection != null)
      {
        debugTarget = selection.getDebugTarget();
      }
    }

    if (debugTarget instanceof PDTDebugTarget)
    {
      PDTDebugTarget pdtTarget = (PDTDebugTarget)debugTarget;
      int engineID = pdtTarget.getEngineSession().getEngineID();
      if (engineID == 10)
      {
        return true;
      }
    }

    return false;
  }

  // ---------------------------------------------------------------------
  // Event tracking methods
  // ---------------------------------------------------------------------

  /**
   * Begin tracking debug events.
   */
  public void startTrackingDebugEvents()
  {
    // Registration with the debug plug-in happens immediately, so the flag can be set at once.
    if (!fIsTrackingDebugEvents)
    {
      DebugPlugin.getDefault().addDebugEventListener(this);
      fIsTrackingDebugEvents = true;
    }
  }

  /**
   * Stop tracking all debug events and notifications.
   */
  public void stopTrackingDebugEvents()
  {
    if (fIsTrackingDebugEvents)
    {
      DebugPlugin.getDefault().removeDebugEventListener(this);
      fIsTrackingDebugEvents = false;
    }
  }

  /**
   * Begin tracking workbench page/part events.
   */
  public void startTrackingPartEvents()
  {
    // The listener is added later on the UI thread. The flag is set only there and only if an
    // active page exists, so a call made while no page is active leaves tracking off and a later
    // call tries again.
    if (!fIsTrackingPartEvents)
    {
      Display display = PlatformUI.getWorkbench().getDisplay();

      display.asyncExec(new Runnable()
      {
        public void run()
        {
          IWorkbenchPage activePage = PCFDebugUtils.getActiveWorkbenchPage();
          if (activePage != null)
          {
            activePage.addPartListener(DebugViewTracker.this);
            fIsTrackingPartEvents = true;
          }
        }
      });
    }
  }

  /**
   * Stop tracking workbench part events.
   */
  public void stopTrackingPartEvents()
  {
    // Removal is also deferred to the UI thread and, like registration, needs an active page; the
    // listener is removed from whatever page is active when the runnable runs.
    if (fIsTrackingPartEvents)
    {
      Display display = PlatformUI.getWorkbench().getDisplay();

      display.asyncExec(new Runnable()
      {
        public void run()
        {
          IWorkbenchPage activePage = PCFDebugUtils.getActiveWorkbenchPage();

          if (activePage != null)
          {
            activePage.removePartListener(DebugViewTracker.this);
            fIsTrackingPartEvents = false;
          }
        }
      });
    }
  }

  /**
   * Begin tracking perspective events.
   */
  public void startTrackingPerspectiveEvents()
  {
    if (!fIsTrackingPerspectiveEvents)
    {
      Display display = PlatformUI.getWorkbench().getDisplay();
      display.asyncExec(new Runnable()
      {
        public void run()
        {
          IWorkbench workbench = PlatformUI.getWorkbench();
          IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

          if (window != null)
          {
            window.addPerspectiveListener(DebugViewTracker.this);
            fIsTrackingPerspectiveEvents = true;
            // The page remembered here is the one isPCFViewOpenedInCurrentPerspective searches.
            fActivePage = window.getActivePage();
          }
        }
      });
    }
  }

  /**
   * Stop tracking perspective events.
   */
  public void stopTrackingPerspectiveEvents()
  {
    // Mirrors startTrackingPerspectiveEvents: the flag is cleared only once the listener has been
    // removed from an existing window.
    if (fIsTrackingPerspectiveEvents)
    {
      Display display = PlatformUI.getWorkbench().getDisplay();
      display.asyncExec(new Runnable()
      {
        public void run()
        {
          IWorkbench workbench = PlatformUI.getWorkbench();
          IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

          if (window != null)
          {
            window.removePerspectiveListener(DebugViewTracker.this);
            fIsTrackingPerspectiveEvents = false;
          }
        }
      });
    }
  }

  /**
   * Stop tracking all notifications and events.
   */
  public void stopTrackingAllEvents()
  {
    // Breakpoint icons are cleared first, while the current target and the breakpoint map still
    // exist, because the map is emptied at the end.
    if (fCurrentDebugTarget != null) {
      clearBreakpointDecoration(fCurrentDebugTarget);
    }
    stopTrackingDebugEvents();
    stopTrackingPartEvents();
    stopTrackingPerspectiveEvents();

    // Reset the nodes
    removeCallStackHighlight();
    // The highlight is removed above before these lists are cleared, because the unhighlight calls
    // read them.
    fParagraphNodeList.clear();
    fProgramNodeList.clear();
    fProgramStack.clear();
    fCurrentDebugTarget = null;
    fCurrentThread = null;

    fDebugTargetBreakpointMap.clear();
  }

  // Removes the breakpoint icons for the view's current program plus those stored under "*". The
  // names are copied into one list and removed with syncExec, so the icons are gone before the
  // caller continues and possibly clears the map.
  private void clearBreakpointDecoration(IDebugTarget debugTarget) {
    HashMap<String, List<String>> programBreakpointMap = fDebugTargetBreakpointMap.get(debugTarget);
    if (programBreakpointMap != null) {
      String programName = PCFViewTracker.getInstance().getCurrentProgramName();
      ArrayList<String> copy = new ArrayList<String>();
      if (programName != null) {
        List<String> breakpointNodes = programBreakpointMap.get(programName);
        if (breakpointNodes != null && breakpointNodes.size() > 0) 
          copy.addAll(breakpointNodes);
      }

      // Breakpoints added without a program name are stored under "*"; they are cleared whatever
      // the current program is.
      List<String> breakpointWithoutProgramNames = programBreakpointMap.get("*"); //$NON-NLS-1$
      if (breakpointWithoutProgramNames != null && breakpointWithoutProgramNames.size() > 0){
        copy.addAll(breakpointWithoutProgramNames);
      }
      PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
          public void run() {
            for (String nodeName : copy) {
              PCFViewTracker.getInstance().annotateBreakpointIcon(nodeName, null, false);
            }
          }
        });
    }
  }  
  //-------------------------------------------------------------------------
  // Call path methods
  //-------------------------------------------------------------------------

  /**
   * Answers if the given node is in the current stack list
   */
  private boolean isNodeOnParagraphStack(String nodeName, String programName)
  {
    // Matches case-insensitively on the function name first; a null program name accepts an entry
    // from any program.
    for (StackFrameEntry entry : fParagraphNodeList)
    {
      if (nodeName.equalsIgnoreCase(entry.getFunctionName()))
      {
        // Got the node name, now match the program name
        if (programName == null || programName.equalsIgnoreCase(entry.getProgramName()))
            return true;
      }
    }
    return false;
  }

  // Case-insensitive membership test over the highlighted program names.
  private boolean isNodeOnProgramStack(String nodeName)
  {
    for (String programName : fProgramNodeList)
    {
      if (programName.equalsIgnoreCase(nodeName))
        return true;
    }
    return false;
  }

  protected boolean isNodeOnStack(String nodeName, String programName)
  {
    // View type 2 checks paragraph entries together with their program names, view type 1 checks
    // program names only, and any other view type answers false.
    if (PCFViewTracker.getInstance().getPCFViewType() == 2)
    {
      return isNodeOnParagraphStack(nodeName, programName);
    }
    else if (PCFViewTracker.getInstance().getPCFViewType() == 1)
    {
      return isNodeOnProgramStack(nodeName);
    }
    return false;
  }

  /**
   * Removes the highlight from the nodes of the current call stack.
   */
  public void removeCallStackHighlight()
  {
    // For view type 2 the main program node is also unhighlighted, undoing what
    // highlightParagraphCallStack highlights.
    if (PCFViewTracker.getInstance().getPCFViewType() == 2)
    {
      unhighlightParagraphStack();

      // Unhighlight the main program node
      PCFViewTracker.getInstance().unhighlightMainProgramNode();
    }
    else
    {
      unhighlightProgramStack();
    }
  }

  /**
   * Unhighlights the paragraph stack nodes.
   * In compatibility mode with language 2, all paragraph nodes are unhighlighted.
   */
  private void unhighlightParagraphStack()
  {
    // With engine 10 and language 2, every non-null function name on the stack is unhighlighted.
    // Otherwise only entries whose program name equals the view's current program are touched, or
    // all entries when that name is null.
    if (isDebugToolCompatibilityMode() &&
        (PCFViewTracker.getInstance().getCurrentLanguage() == 2)) {
      // All nodes
      List<String> allNodes = getAllNodes();
      PCFViewTracker.getInstance().unhighlightNodeList(allNodes);
    }
    else
    {
      // Only paragraphs associated with the current program
      List<String> currentNodes = getNodesForCurrentProgram();
      PCFViewTracker.getInstance().unhighlightNodeList(currentNodes);
    }
  }

  /**
   * Unhighlights the program stack nodes
   */
  private void unhighlightProgramStack()
  {
    // Skips the call when nothing is highlighted.
    if (fProgramNodeList.size() > 0)
    {
      PCFViewTracker.getInstance().unhighlightNodeList(fProgramNodeList);
    }
  }

  /**
   * Highlights the call stack
   */
  protected void highlightCallStack()
  {
    // View type 1 highlights programs; every other view type, including 0, goes down the paragraph
    // path.
    if (PCFViewTracker.getInstance().getPCFViewType() == 1)
    {
      highlightProgramCallStack();
    }
    else
    {
      highlightParagraphCallStack();
    }
  }

  /**
   * If fromProgram has no direct call site for toProgram, adds the dynamically
   * called programs of fromProgram whose call site is referenced by toProgram.
   */
  private void addDynamicLinkageNode(PCFSourceProgram toProgram, PCFSourceProgram fromProgram)
  {
    // Only applies when fromProgram has no direct call site for toProgram. For each dynamic
    // program that fromProgram calls, if that call's site is among the locations recorded as
    // referencing toProgram, the called program's name is added so it appears in the path between
    // caller and callee. Several matching call sites add several names.
    if (fromProgram.getProgramCallSite(toProgram) == null)
    {
      ArrayList<PCFProgramCallSite> programCalls = fromProgram.getProgramCalls();
      for (int i = 0; i < programCalls.size(); i++)
      {
        PCFProgramCallSite pgmCall = programCalls.get(i);
        PCFSourceProgram calledProgram = pgmCall.getCalledProgram();
        if (calledProgram.isDynamic())
        {
          PCFSourceLocation location = pgmCall.getCallSite();
          if (toProgram.getReferencedLocations().contains(location))
          {
            fProgramNodeList.add(calledProgram.getProgramName());
          }
        }
      }
    }
  }
  
  /**
   * Highlights the program call stack in the PCF graph.
   */
  private void highlightProgramCallStack()
  {
    // Unhighlight any previous program nodes
    PCFViewTracker.getInstance().unhighlightNodeList(fProgramNodeList);
    // The previous path is unhighlighted before the list is rebuilt, since the same list object is
    // reused for the new path.
    fProgramNodeList.clear();

    // Save the nodes from the stack
    int i = 0;
    // fProgramStack runs from the bottom frame upward, so i-1 is the caller of program i; the
    // first program has no caller and gets no linkage check.
    for (i=0; i<fProgramStack.size(); i++)
    {
      PCFSourceProgram program = fProgramStack.get(i);
      if ((i > 0) && (program.mayBeCalledDynamically()))
      {
        // Must check to see if we need to add a dynamic linkage node
        addDynamicLinkageNode(program, fProgramStack.get(i-1));
      }
      // Linkage nodes are appended before the program itself, which keeps the list in call order.
      fProgramNodeList.add(program.getProgramName());
    }

    if (fProgramNodeList.size() > 0)
    {
      synchronized (fProgramNodeList)
      {
        PCFViewTracker.getInstance().highlightCallPathNodes(fProgramNodeList);
      }
    }
  }

  /**
   * Highlights the paragraph call stack in the PCF graph.
   */
  private void highlightParagraphCallStack()
  {
    // Highlight the associated call path
    if (fParagraphNodeList.size() > 0)
    {
      // The node list is chosen under this object's lock, the same lock the synchronized stack
      // updates hold while they rebuild the list.
      synchronized (this)
      {
        if (isDebugToolCompatibilityMode() &&
            (PCFViewTracker.getInstance().getCurrentLanguage() == 2)) 
        {
          // Highlight all nodes
          List<String> allNodes = getAllNodes();
          PCFViewTracker.getInstance().highlightCallPathNodes(allNodes);
        }
        else
        {
          // Only highlight paragraphs associated with the current program
          List<String> currentNodes = getNodesForCurrentProgram();
          PCFViewTracker.getInstance().highlightCallPathNodes(currentNodes);
        }
      }

      // The main program node is highlighted only when the stack has entries;
      // removeCallStackHighlight undoes it.
      PCFViewTracker.getInstance().highlightMainProgramNode();
    }

    // Any stack-pattern path is hidden every time, even when the stack is empty.
    PCFViewTracker.getInstance().hideStackPatternPath();
  }

  /**
   * Shows the flow to the top stack node of the current program
   */
  public void onlyShowCurrentExecutionPath()
  {
    // With an empty list nothing is shown. Otherwise the flow goes to the topmost frame of the
    // view's current program, or to the top frame when that name is null; null is passed on if no
    // frame matches.
    if (fParagraphNodeList.size() > 0)
    {
      String currentProgramName = PCFViewTracker.getInstance().getCurrentProgramName();
      String topFrameName = getTopStackFrameFunctionNameForProgram(currentProgramName);
      PCFViewTracker.getInstance().showFlowTo(topFrameName);
    }
  }

  /**
   * Called once layout is finished and we can now add the breakpoint
   * markers and highlight the execution path
   * @param view IBrowserPCFView
   */
  protected void layoutFinished(IBrowserPCFView view)
  {
    // Only handle debuggee threads
    try
    {
      // getCurrentThread may derive the thread from the Debug view selection when none has been
      // recorded.
      IThread currentThread = getCurrentThread();
      if (currentThread instanceof DebuggeeThread) {
        // will update the nodes for the current program
        
        // If there's a pending show flow to action, the stack frame list
        // has already been built, do not build it again.
        if (PCFViewTracker.getInstance().hasPendingShowFlowToAction()) {
          // handleThreadSuspended already built the list before calling showFlowFromAllTo and then
          // set this flag; clearing it here lets the next layout rebuild normally.
          PCFViewTracker.getInstance().setHasPendingShowFlowToAction(false);
        } else {
          updateParagraphStack(currentThread);
        }
        // The program stack is always rebuilt here, since the flow-only path in
        // handleThreadSuspended does not refresh it.
        updateProgramStack(currentThread);
      }
    } catch (CoreException e) {}  // ignore
    // A CoreException leaves the lists as they were, and highlighting still runs on them.
    highlightCallStack();
    
    // can only add the breakpoints after the node names are initialized
    restoreBreakpointDecoration();
  }

  // Shows breakpoint icons for the current target on the view's current program. The target's
  // breakpoint map is built on first use from all entry breakpoints, stored under "*". Only one
  // list is shown: the current program's list if one exists, otherwise the "*" list with a null
  // program name.
  private void restoreBreakpointDecoration() {
    // add the breakpoints for this debug session to the right nodes
    IDebugTarget debugTarget = getCurrentDebugTarget();
    if (debugTarget != null) {
      
      HashMap<String, List<String>> programBreakpointMap = fDebugTargetBreakpointMap.get(debugTarget);;
      if (programBreakpointMap == null)
      {
        // initialize the breakpoint map for this debug target
        try{
          initializeBreakpointMap((PDTDebugTarget)debugTarget);
          programBreakpointMap = fDebugTargetBreakpointMap.get(debugTarget);
        } catch (CoreException ex) {
          PICLUtils.logError(ex);
        }
      }    
      
      if (programBreakpointMap != null)
      {
        String currentProgramName = PCFViewTracker.getInstance().getCurrentProgramName();
        if (currentProgramName != null)
        {
          // Use the name inside the parentheses, if any
          if (PCFViewTracker.getInstance().getCurrentLanguage() == 2 && currentProgramName != null)
          {
            // For language 2 the name inside the parentheses is used, for example "ABC(DEF)" gives
            // "DEF"; a name that starts with '(' or has no ')' after it is kept whole.
            int leftParenIndex = currentProgramName.indexOf('(');
            int rightParenIndex = currentProgramName.lastIndexOf(')');
            if (leftParenIndex > 0 && rightParenIndex > leftParenIndex) 
              currentProgramName = currentProgramName.substring(leftParenIndex+1, rightParenIndex);
          }

          String programName = currentProgramName;
          List<String> breakpointNodes = programBreakpointMap.get(currentProgramName);

          if (breakpointNodes == null) 
          {
            // No list exists for the program, so breakpoints without a program name are used
            // instead, and a null program is passed so the icon is not tied to a program.
            breakpointNodes = programBreakpointMap.get("*"); //$NON-NLS-1$
            programName = null;
          }

          if (breakpointNodes != null && breakpointNodes.size() > 0)
          {
            // Final copies are made for the asynchronous runnable. The list is copied, so later
            // breakpointAdded and breakpointRemoved calls do not change what the runnable walks.
            final List<String> tmpBreakpointNodes = new ArrayList<String>(breakpointNodes);
            final String tmpProgramName = programName;           
            PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
              public void run() {
                for (String nodeName : tmpBreakpointNodes) {
                  PCFViewTracker.getInstance().annotateBreakpointIcon(nodeName, tmpProgramName, true);
                }
              }
            });            
          }
        }
      }
    }
  }

  /*
   * Initialize the breakpoint map with all of the entry breakpoints.
   */
  private void initializeBreakpointMap(PDTDebugTarget debugTarget) throws CoreException {
    // Walks every breakpoint known to the breakpoint manager, not only this target's. Each entry
    // breakpoint's function name goes under "*", and breakpointAdded drops repeated names.
    IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints();      
    for (IBreakpoint breakpoint: breakpoints) {
      if (breakpoint instanceof PICLEntryBreakpoint)
      {
        // Get the entrypoint name
        PICLEntryBreakpoint entryBP = (PICLEntryBreakpoint)breakpoint;
        String entryName = entryBP.getFunctionName();
        breakpointAdded(debugTarget, "*", entryName);
      }
    }          
  }
  
  //-------------------------------------------------------------------------
  // IPerspectiveListener methods
  //-------------------------------------------------------------------------

  public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
  {
    // The view is opened only while visual debugging is enabled, and only for the standard Debug
    // perspective or the visual debug perspective id.
    String perspectiveId = perspective.getId();
    if (PCFDebugUtils.isVisualDebuggingEnabled() &&
       (perspectiveId.equals(IDebugUIConstants.ID_DEBUG_PERSPECTIVE) ||
        perspectiveId.equals("com.ibm.debug.pdt.visual.debug.VisualDebugPerspective")))
    {
      openPCFView();
    }
  }

  public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId)
  {
  }

  //-------------------------------------------------------------------------
  // IPartListener2 methods
  //-------------------------------------------------------------------------

  public void partActivated(IWorkbenchPartReference partRef)
  {
    // The first activation of the visualization view registers it with the view tracker and starts
    // breakpoint tracking; later activations are ignored while the tracker already holds a view.
    String partId = partRef.getId();
    if (partId.equalsIgnoreCase("com.ibm.debug.pdt.visual.debug.views.DebugVisualizationView") && 
        PCFViewTracker.getInstance().getPCFView() == null)
    {
      IBrowserPCFView pcfView = (IBrowserPCFView)partRef.getPart(false);
      PCFViewTracker.getInstance().newPCFViewCreated(pcfView);
      PCFViewTracker.getInstance().startTrackingBreakpointEvents();
    }
  }

  public void partBroughtToTop(IWorkbenchPartReference partRef)
  {
    String partId = partRef.getId();
    final IWorkbenchPart part = partRef.getPart(false);

    if (part instanceof IEditorPart)
    {
      // The Debug view selection is read again so the current thread and target match what the
      // user selected; the returned flag tells the view tracker whether the target changed.
      final boolean debugTargetChanged = updateCurrentDebugElements();
      if (isSupportedEditor(partId) && isSupportedDebugTarget(fCurrentDebugTarget))
      {
        // An editor triggers the view only when it shows the source of the current stack frame.
        if (!hasPendingSelectReveal() && editorMatchesCurrentStackFrame((IEditorPart)part)) {
          // A newly opened editor has already scheduled the PCF view
          if (!fNewEditorOpened)
          {
            // The view is opened from a background Job; a CoreException from the tracker is
            // dropped and the Job still reports OK.
            Job job = new Job(Labels.OpeningPCFView_label)
                        {
                          protected IStatus run(IProgressMonitor monitor)
                          {
                            try
                            {
                              PCFViewTracker.getInstance().openPCFViewIfNeeded((IEditorPart)part, debugTargetChanged, false);
                            }
                            catch (CoreException duplicateExc){}
                            return Status.OK_STATUS;
                          }
                        };
            job.schedule();
          }
          else
          {
            // partOpened already scheduled the open for this editor, so its flag is consumed
            // instead of scheduling again.
            fNewEditorOpened = false;
          }
        }
      }
    }
  }

  // Currently always answers false.
  private boolean hasPendingSelectReveal()
  {
    return false;
  }

  public void partClosed(IWorkbenchPartReference partRef)
  {
    String partId = partRef.getId();
    // Closing the visualization view runs the toggle action to switch visual debugging off, unless
    // the toggle is already off or the workbench is shutting down.
    if (partId.equalsIgnoreCase("com.ibm.debug.pdt.visual.debug.views.DebugVisualizationView")) {
      if (ToggleVisualDebugAction.getAction().isChecked() && !PlatformUI.getWorkbench().isClosing()) {
        // disable visual debug
        ToggleVisualDebugAction.getAction().run();
      }
    }
  }

  public void partDeactivated(IWorkbenchPartReference partRef)
  {
  }

  public void partHidden(IWorkbenchPartReference partRef)
  {
  }

  public void partInputChanged(IWorkbenchPartReference partRef)
  {
    String partId = partRef.getId();
    final IWorkbenchPart part = partRef.getPart(false);

    if (part instanceof IEditorPart)
    {
      // Same flow as partBroughtToTop, but an input change always schedules the open, without the
      // new-editor check.
      final boolean debugTargetChanged = updateCurrentDebugElements();
      if (isSupportedEditor(partId) && isSupportedDebugTarget(fCurrentDebugTarget))
      {
        if (editorMatchesCurrentStackFrame((IEditorPart)part))
        {
          Job job = new Job(Labels.OpeningPCFView_label)
                      {
                        protected IStatus run(IProgressMonitor monitor)
                        {
                          try
                          {
                            PCFViewTracker.getInstance().openPCFViewIfNeeded((IEditorPart)part, debugTargetChanged, false);
                          }
                          catch (CoreException duplicateExc) {}
                          return Status.OK_STATUS;
                        }
                      };
          job.schedule();
        }
      }
    }
  }

  public void partOpened(IWorkbenchPartReference partRef)
  {
    String partId = partRef.getId();
    final IWorkbenchPart part = partRef.getPart(false);

    if (part instanceof IEditorPart)
    {
      // The changed-target flag is not used here; the open request below passes false for it and
      // true for the third argument, unlike the other callers.
      updateCurrentDebugElements();

      if (isSupportedEditor(partId) && isSupportedDebugTarget(fCurrentDebugTarget))
      {
        if (editorMatchesCurrentStackFrame((IEditorPart)part))
        {
          // Marks the open as scheduled so the partBroughtToTop that follows does not schedule a
          // second one.
          fNewEditorOpened = true;

          Job job = new Job(Labels.OpeningPCFView_label)
                      {
                        protected IStatus run(IProgressMonitor monitor)
                        {
                          try
                          {
                            PCFViewTracker.getInstance().openPCFViewIfNeeded((IEditorPart)part, false, true);
                          }
                          catch (CoreException duplicateExc) {}
                          return Status.OK_STATUS;
                        }
                      };
          job.schedule();
        }
      }
    }
    else if (partId.equalsIgnoreCase("com.ibm.debug.pdt.visual.debug.views.DebugVisualizationView"))
    {
      // A newly opened visualization view is registered with the tracker even if one is already
      // held, unlike in partActivated.
      IBrowserPCFView pcfView = (IBrowserPCFView)partRef.getPart(false);
      PCFViewTracker.getInstance().newPCFViewCreated(pcfView);
      PCFViewTracker.getInstance().startTrackingBreakpointEvents();
    }
  }

  public void partVisible(IWorkbenchPartReference partRef)
  {
  }

  //-------------------------------------------------------------------------
  // IDebugEventSetListener  methods
  //-------------------------------------------------------------------------

  /**
   * Handle debug events
   */
  public void handleDebugEvents(DebugEvent[] events)
  {
    for (DebugEvent event: events)
    {
      handleDebugEvent(event);
    }
  }

  /**
   * Handle a debug event
   */
  private void handleDebugEvent(DebugEvent event)
  {
    Object source = event.getSource();
    int kind = event.getKind();

    // The resume detail is recorded for RESUME events from any source; the next thread suspend
    // reads it to tell a step into from other resumes.
    if (kind == DebugEvent.RESUME)
    {
      synchronized(this)
      {
        fResumeDetail = event.getDetail();
      }
    }
    // Target-level create, terminate and suspend events maintain per-target state; other kinds are
    // ignored.
    if (source instanceof PDTDebugTarget)
    {
      if (kind == DebugEvent.CREATE)
      {
        handlePDTDebugTargetCreated((PDTDebugTarget)source);
      }
      else if (kind == DebugEvent.TERMINATE)
      {
        handlePDTDebugTargetTerminated((PDTDebugTarget)source);
      }
      else if (kind == DebugEvent.SUSPEND)
      {
        handlePDTDebugTargetSuspended((PDTDebugTarget)source);
      }
    }
    else if (source instanceof IThread)
    {
      // Thread suspends drive the highlighting, but only for PDT targets that get result 1 from
      // checkDebugTargetSupport.
      if (kind == DebugEvent.SUSPEND)
      {
        IThread thread = (IThread) source;
        IDebugTarget debugTarget = thread.getDebugTarget();
        if (debugTarget instanceof PDTDebugTarget)
        {
          if (isSupportedDebugTarget((PDTDebugTarget)debugTarget))
          {
            handleThreadSuspended((IThread) source);

            if (PCFDebugUtils.isVisualDebuggingEnabled())
            {
              // The view is opened when it is missing from the remembered page or its data is
              // marked dirty. Part tracking is started first so the opened view gets registered
              // through partOpened or partActivated.
              if (!isPCFViewOpenedInCurrentPerspective() ||
                  /* open the view again in case of dirty data */
                  PCFViewTracker.getInstance().isDirty() )
              {
                startTrackingPartEvents();
                openPCFView();
              }
            }
          }
        }
      }
    }
  }

  private boolean isSupportedEditor(String partId)
  {
    // Only these three editor ids trigger the view; ids are matched exactly, case included.
    if (partId.equals("com.ibm.debug.pdt.editors.CobolEditor") ||
        partId.equals("com.ibm.debug.pdt.editors.SystemzLpex") ||
        partId.equals("com.ibm.debug.pdt.editors.PL1Editor"))
    {
      return true;
    }
    return false;
  }

  public boolean isPCFViewOpenedInCurrentPerspective()
  {
    // Answers false when perspective tracking has not yet captured a page.
    if (fActivePage != null)
    {
      IViewPart view = fActivePage.findView("com.ibm.debug.pdt.visual.debug.views.DebugVisualizationView");
      if (view != null)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Handle PDTDebugTarget debug event creation
   */
  private void handlePDTDebugTargetCreated(PDTDebugTarget target)
  {
    // Listeners are registered on the first target creation, and the flags keep later creations
    // from adding them again. The newest target becomes current.
    startTrackingPartEvents();
    startTrackingPerspectiveEvents();
    fCurrentDebugTarget = target;
  }

  /**
   * Handle PDTDebugTarget debug event suspension
   */
  private void handlePDTDebugTargetSuspended(PDTDebugTarget target)
  {
    // The engine version check runs once per target, on its first suspend, and only while visual
    // debug is enabled in the view tracker.
    if (!fDebugTargetInitialSuspendMap.containsKey(target))
    {
      // The first time we receive a debug suspend event, we know that the
      // debug session is far enough in bring up to check the debug engine
      // version number.
      fDebugTargetInitialSuspendMap.put(target, Boolean.TRUE);

      if (PCFViewTracker.getInstance().isVisualDebugEnabled())
      {
        int result = checkDebugTargetSupport(target);
        // Result 6 comes only from an engine 10 target whose version string cannot be parsed or is
        // below FIRST_SUPPORTED_VERSION. The error dialog is shown on the UI thread; other results
        // show nothing here.
        if (result == 6)
        {
          Display display = PlatformUI.getWorkbench().getDisplay();
          display.asyncExec(new Runnable() {
            public void run() {
              MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), Labels.Unsupported_Debug_Engine_label, Messages.Unsupported_Debug_Engine);
            }
          });  
        }
      }
    }
  }
  
  /**
   * Handle PDTDebugTarget debug event termination
   */
  private void handlePDTDebugTargetTerminated(PDTDebugTarget target)
  {
    // Clear out all breakpoints
    fDebugTargetBreakpointMap.remove(target);

    // The manager is cleared before its map entry is removed, and every per-target map drops the
    // terminated target so a later session starts fresh.
    PCFDebugSessionProgramManager programManager = fProgramManagerMap.get(target);
    if (programManager != null) programManager.clear();
    fProgramManagerMap.remove(target);
    fLastStackFramesMap.remove(target);
    fDebugTargetInitialSuspendMap.remove(target);
    
    // The view type goes back to 0 on every termination, whichever target was current.
    PCFViewTracker.getInstance().setPCFViewType(0);

    // Current target and thread are cleared only when they belong to the terminated target;
    // another session that is current stays current.
    if (fCurrentDebugTarget == target)
    {
      fCurrentDebugTarget = null;
      fCurrentThread = null;
    }

    IWorkbench workbench = PlatformUI.getWorkbench();
    // The view is emptied later on the UI thread.
    workbench.getDisplay().asyncExec(new Runnable() {
      public void run(){
        PCFViewTracker.getInstance().openEmptyView();
      }
    });
  }
  
  /**
   * Handle a suspending thread
   */
  private void handleThreadSuspended(IThread thread)
  {
    try
    {
      // The suspended thread becomes current even if the method later returns early.
      fCurrentThread = thread;

      int resumeDetail;
      // The detail is read and reset under the same lock that handleDebugEvent uses, so each
      // resume detail is consumed by one suspend only.
      synchronized(this)
      {
        resumeDetail = fResumeDetail;
        fResumeDetail = -1;
      }

      // After a step into, the breakpoint stack-pattern check is skipped and the thread stays
      // suspended.
      if (resumeDetail != DebugEvent.STEP_INTO)
      {
        // Check the stack pattern of the breakpoints that caused the suspension.
        // If none matches, the thread is resumed.
        IBreakpoint[] breakpoints = thread.getBreakpoints();
        if (breakpoints.length > 0)
        {
          boolean isSuspended = handleBreakpointSuspend(thread, breakpoints);
          if (!isSuspended)
          {
            // thread has been resumed

            return;
          }
        }
      }

      // When the frames cannot be read, the signature array is empty, which still counts as a
      // change when the saved array is not empty.
      String[] signatures = getStackFrameSignatures(thread);
      boolean framesChanged = hasStackFramesChanged(thread, signatures);

      // When the thread stops at the same stack as the last recorded one for this target, nothing
      // is rebuilt or rehighlighted.
      if (framesChanged)
      {
        updateParagraphStack(thread);
        if (PCFViewTracker.getInstance().isShowCurrentExecutionPath() &&
            PCFViewTracker.getInstance().getPCFViewType() != 1)
        {
          // The flow is shown only when the stack is non-empty and the top-frame program has not
          // switched to another program; the flag tells layoutFinished that the paragraph list is
          // already built.
          if (fParagraphNodeList.size() > 0 && !hasProgramChanged())
          {
            PCFViewTracker.getInstance().setHasPendingShowFlowToAction(true);
            PCFViewTracker.getInstance().showFlowFromAllTo(fParagraphNodeList.get(0).getFunctionName());
          }
        } else {
          // update program stack
          updateProgramStack(fCurrentThread);
          
          // Highlighting is skipped while no view exists; layoutFinished highlights once a view
          // finishes its layout.
          if (PCFViewTracker.getInstance().getPCFView() != null)
            highlightCallStack();
        }
        
        // Update the saved signatures for the debug target if they have changed
        fLastStackFramesMap.put(thread.getDebugTarget(), signatures);
      }
    }
    catch (DebugException e) {}
  }

  /**
   * Answer true iff the topmost stack frame program is different from
   * the topmost entry from the previous suspend event, and it is not equal to the
   * current program.
   */
  private boolean hasProgramChanged() {
    // Answers false until two builds have recorded a top-frame program. Example: previous top
    // program A, current top B and view program A gives true; if the view's program were already
    // B, it gives false.
    if (fPreviousTopFrameProgramName == null || fCurrentTopFrameProgramName == null) {
      return false;
    }
    
    if (!fCurrentTopFrameProgramName.equalsIgnoreCase(fPreviousTopFrameProgramName) && 
        !fCurrentTopFrameProgramName.equalsIgnoreCase(PCFViewTracker.getInstance().getCurrentProgramName())) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Answers true if the stack frame signatures differ from the last saved ones.
   */
  private boolean hasStackFramesChanged(IThread thread, String[] newFrameSignatures)
  {
    // Signatures are kept per target, not per thread, so a suspend of another thread in the same
    // target is compared against the last recorded thread's stack.
    String[] oldFrameSignatures = fLastStackFramesMap.get(thread.getDebugTarget());
    if (oldFrameSignatures == null || oldFrameSignatures.length != newFrameSignatures.length)
    {
      return true;
    }
    // Position-by-position comparison; for example, old {"a","b"} and new {"a","c"} differ at
    // index 1.
    for (int i=0; i<newFrameSignatures.length; i++)
    {
      if (!newFrameSignatures[i].equals(oldFrameSignatures[i]))
      {
        return true;
      }
    }
    return false;
  }

  // One signature per frame, in frame order, for hasStackFramesChanged.
  private String[] getStackFrameSignatures(IThread thread)
  {
    try
    {
      IStackFrame [] frames = thread.getStackFrames();
      String[] result = new String[frames.length];
      for (int i=0; i<frames.length; i++)
      {
        // Frames of other types get an empty signature, so they still take a position in the
        // array.
        if (frames[i] instanceof StackFrame)
        {
          result[i] = getStackFrameSignature((StackFrame)frames[i]);
        }
        else
        {
          result[i] = ""; //$NON-NLS-1$
        }
      }

      return result;
    }
    catch (DebugException ex)
    {
      // A failure to read the frames yields an empty array rather than an error.
      return new String[0];
    }
  }

  /**
   * Construct a signature for the given StackFrame by joining the content
   * of all its columns with '+'.
   */
  private String getStackFrameSignature(StackFrame frame)
  {
    // Empty frames give an empty signature.
    if ((Object) frame instanceof EmptyStackFrame) {
      return ""; //$NON-NLS-1$
    }
    
    String[] columns = frame.getColumns();

    StringBuffer sb = new StringBuffer();
    for (int i=0; i<columns.length; i++)
    {
      // Null columns add nothing, but their separator still appears; for example, columns {"A",
      // null, "C"} give "A++C".
      if (i > 0) sb.append('+');
      String entry = columns[i];
      if (entry != null)
      {
        sb.append(entry);
      }
      else
      {
        sb.append(""); //$NON-NLS-1$
      }
    }
    return sb.toString();
  }

  /**
   * Answers the nodes for the current program.
   */
  private List<String> getNodesForCurrentProgram()
  {
    String currentProgramName = PCFViewTracker.getInstance().getCurrentProgramName();
    return getNodesForProgram(currentProgramName);
  }

  /**
   * Answers the nodes for the given program name.
   */
  private List<String> getNodesForProgram(String programName)
  {
    ArrayList<String> nodes = new ArrayList<String>();
    Iterator<StackFrameEntry> iterator = fParagraphNodeList.iterator();
    while (iterator.hasNext())
    {
      StackFrameEntry entry = iterator.next();
      // A null program name selects every entry. Matching is case-insensitive, and a null function
      // name is added as is.
      if ((programName == null) || programName.equalsIgnoreCase(entry.getProgramName()))
      {
        nodes.add(entry.getFunctionName());
      }
    }
    return nodes;
  }

  /**
   * Answers all the non-null function names on the paragraph stack.
   */
  private List<String> getAllNodes()
  {
    ArrayList<String> nodes = new ArrayList<String>();
    Iterator<StackFrameEntry> iterator = fParagraphNodeList.iterator();
    while (iterator.hasNext())
    {
      StackFrameEntry entry = iterator.next();
      String functionName = entry.getFunctionName();
      if (functionName != null)
      {
        nodes.add(functionName);
      }
    }
    return nodes;
  }

  /**
   * Answers the PCFDebugSessionProgramManager for the given IDebugTarget.
   */
  public PCFDebugSessionProgramManager getProgramManager(IDebugTarget debugTarget)
  {
    // One manager per target, created on first request; handlePDTDebugTargetTerminated clears and
    // drops it.
    PCFDebugSessionProgramManager manager = fProgramManagerMap.get(debugTarget);
    if (manager == null)
    {
      manager = new PCFDebugSessionProgramManager(debugTarget);
      fProgramManagerMap.put(debugTarget, manager);
    }
    return manager;
  }

  /**
   * Answer the top stack frame function name for the given program name, or
   * the top stack frame function name if no program name is given.
   */
  protected String getTopStackFrameFunctionNameForProgram(String programName)
  {
    // An empty list is built from the current thread on demand; a DebugException leaves it empty,
    // and null is answered.
    if (fParagraphNodeList.size() == 0)
    {
      try
      {
        IThread currentThread = getCurrentThread();
        if (currentThread != null)
        {
          buildStackFrameNodeList(currentThread);
        }
      }
      catch (DebugException ex) {}
    }

    if (fParagraphNodeList.size() > 0)
    {
      if (programName != null)
      {
        // The list runs from the top frame down, so the first match is the topmost frame of that
        // program.
        Iterator<StackFrameEntry> iterator = fParagraphNodeList.iterator();
        while (iterator.hasNext())
        {
          StackFrameEntry entry = iterator.next();
          if (programName.equalsIgnoreCase(entry.getProgramName()))
          {
            return entry.getFunctionName();
          }
        }
      }
      else
      {
        return fParagraphNodeList.get(0).getFunctionName();
      }
    }

    return null;
  }

  /**
   * Update (build) the paragraph stack for the given thread.
   */
  private synchronized void updateParagraphStack(IThread thread) throws DebugException
  {
    // For view type 2 the previous paragraph nodes are unhighlighted before the list is replaced,
    // using the same node selection as unhighlightParagraphStack.
    if (PCFViewTracker.getInstance().getPCFViewType() == 2)
    {
      if (isDebugToolCompatibilityMode() &&
          (PCFViewTracker.getInstance().getCurrentLanguage() == 2)) 
      {
        // Clear all nodes
        List<String> allNodes = getAllNodes();
        PCFViewTracker.getInstance().unhighlightNodeList(allNodes);
      }
      else
      {
        // Only paragraphs associated with the current program
        List<String> currentNodes = getNodesForCurrentProgram();
        PCFViewTracker.getInstance().unhighlightNodeList(currentNodes);
      }
    }
    
    // save the last stack frame for comparison later
    if (fParagraphNodeList.size() > 0)
      fPreviousTopFrameProgramName = fParagraphNodeList.get(0).getProgramName();
    
    // Build the stack frame list
    fParagraphNodeList.clear();
    // The rebuild also sets fCurrentTopFrameProgramName, so the value saved above and the one set
    // here feed hasProgramChanged.
    buildStackFrameNodeList(thread);

    // The thread's target becomes current.
    fCurrentDebugTarget = thread.getDebugTarget();
  }

  /**
   * Update (build) the program stack for the given thread.
   */
  private synchronized void updateProgramStack(IThread thread) throws DebugException
  {
    IStackFrame frames[] = thread.getStackFrames();

    // The program manager is looked up through fCurrentThread's target, not the thread passed in.
    PCFDebugSessionProgramManager programManager =
        getProgramManager(fCurrentThread.getDebugTarget());

    // Clear the saved program list
    fProgramStack.clear();

    // Build the program stack
    StackFrame previousFrame = null;
    // Frames are walked from the last index (bottom of the stack) to index 0 (top), so each
    // program is added after its callers and a program already present keeps its lowest position.
    for (int i = frames.length; i > 0; i--)
    {
      StackFrame frame = (StackFrame) frames[i-1];
      PCFSourceProgram sourceProgram = programManager.getStackFrameSourceProgram(frame);
      if (sourceProgram != null && !fProgramStack.contains(sourceProgram))
      {
        // A non-main program above the bottom frame records where it was called from: the source
        // location of the frame just below it, added once. highlightProgramCallStack later matches
        // these locations for dynamic linkage.
        if (!sourceProgram.isMainProgram() && (i < frames.length))
        {
          PCFSourceLocation location = PCFDebugUtils.getStackFrameSourceLocation(previousFrame);
          if (location != null && !sourceProgram.containsReferencedLocation(location))
          {
            sourceProgram.addReferencedLocation(location);
          }
        }

        fProgramStack.add(sourceProgram);
      }
      // previousFrame advances for every frame, including frames whose program is skipped.
      previousFrame = frame;
    }
  }

  /**
   * Adds an entry for each non-empty stack frame of the given thread to the
   * paragraph node list and remembers the program name of the top frame.
   */
  private void buildStackFrameNodeList(IThread thread) throws DebugException
  {
    StackFrameEntry entry = null;

    IStackFrame frames[] = thread.getStackFrames();
    for (int i = 0; i < frames.length; i++)
    {
      StackFrame frame = (StackFrame) frames[i];
      // Empty frames are skipped, so list indexes need not match frame indexes.
      if (!((Object) frame instanceof EmptyStackFrame))
      {
        entry = getStackFrameEntry(frame);
        fParagraphNodeList.add(entry);

        // the top frame
        if (i == 0)
        {
          // Set only when frame 0 is not empty; otherwise the value from an earlier build remains.
          fCurrentTopFrameProgramName = entry.getProgramName(); 
        }
      }
    }
  }

  /**
   * Answers the function name entry for the given StackFrame
   */
  private StackFrameEntry getStackFrameEntry(StackFrame frame) throws DebugException
  {
    String name = frame.getName();
    String functionName = name, programName = null;
    
    int engineID = frame.getEngineSession().getEngineID();
    // Engine 4 splits at the last colon, other engines at the first. A colon at position 0, or no
    // colon, leaves the whole name as the function name and the program null.
    int colonIndex = (engineID == 4)? name.lastIndexOf(':') : name.indexOf(':');
    if (colonIndex > 0)
    {
      functionName = name.substring(0, colonIndex).trim();

      // Check if this is a function
      if (functionName.endsWith("."))
      {
        // A trailing period is dropped; for example, "FUNC." becomes "FUNC".
        functionName = functionName.substring(0, functionName.length()-1);
      }
      
      // For engine 4 the program name is the part after the last colon.
      // For other engines it is the part between the first and the last colon.
      if (engineID == 4) {
        // Example for engine 4: "PARA1 : PROG" gives function "PARA1" and program "PROG".
        programName = name.substring(colonIndex+1).trim();
      }
      else 
      {
        int lastColonIndex = name.lastIndexOf(':');        
        // Example for other engines: "FUNC. : PROG : X" gives function "FUNC" and program "PROG";
        // with a single colon, no program part is found.
        if(lastColonIndex > 0 && lastColonIndex > colonIndex)
        {
          programName = name.substring(colonIndex+1, lastColonIndex).trim();
        }
        // No program part in the stack name: reuse the function name as program name
        if (programName == null && PCFViewTracker.getInstance().getCurrentLanguage() == 1)
        {
          programName = functionName;
        }
      }
    }

    return new StackFrameEntry(programName, functionName);
  }

  //-------------------------------------------------------------------------
  // Utility methods
  //-------------------------------------------------------------------------

  /**
   * Handle a breakpoint suspend.  Answers true if the thread should stay
   * suspended; otherwise resumes the thread and answers false.
   */
  private boolean handleBreakpointSuspend(final IThread thread, IBreakpoint[] breakpoints)
  {
    // Breakpoints are checked in order. The first one without an enabled stack pattern, or whose
    // hit check returns 1, keeps the thread suspended at once, and later breakpoints are not
    // checked.
    AbstractStackPatternLanguageAdapter adapter = (AbstractStackPatternLanguageAdapter)
                                                  PDTStackPatternUtils.getLanguageAdapter();
    for (IBreakpoint breakpoint: breakpoints)
    {
      if (!adapter.isStackPatternEnabled(breakpoint))
      {
        return true;
      }

      int result = adapter.breakpointHit(thread, breakpoint);
      if (result == 1)
      {
        return true;
      }
    }

    // Resume thread
    Job resumeJob = new Job("Resuming breakpoint for Visual Debug")
                      {
                        protected IStatus run(IProgressMonitor monitor)
                        {
                          try
                          {
                            thread.resume();
                          }
                          catch (DebugException e) {}
                          return Status.OK_STATUS;
                        }
                      };

    // The resume runs in a system Job, which is kept out of the user's progress display; a failure
    // to resume is dropped.
    resumeJob.setSystem(true);
    resumeJob.schedule();

    return false;
  }

  /**
   * Answers true if there is a supported PDT debug target, false otherwise.
   */
  public boolean hasSupportedPDTDebugTarget()
  {
    // Answers true as soon as any launched target gets result 1.
    IDebugTarget[] debugTargets = DebugPlugin.getDefault().getLaunchManager().getDebugTargets();

    for (IDebugTarget debugTarget : debugTargets)
    {
      if (isSupportedDebugTarget(debugTarget))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Answers true if the given IDebugTarget is supported
   */
  public boolean isSupportedDebugTarget(IDebugTarget debugTarget)
  {
    // Only result 1 counts as supported; every other code answers false.
    int result = checkDebugTargetSupport(debugTarget);

    if (result == 1)
    {
      return true;
    }
    return false;
  }

  /**
   * Answers the support status of the given IDebugTarget
   */
  public int checkDebugTargetSupport(IDebugTarget debugTarget)
  {
    // Result codes: 2 for a non-PDT target, 3 for a terminated or disconnected one, 4 for an
    // engine OS other than 2 or 13, and 5 for an engine other than 4 or 10. Code 6 is for engine
    // 10 below FIRST_SUPPORTED_VERSION or with an unparsable version, and 1 is for everything
    // else.
    if (debugTarget instanceof PDTDebugTarget)
    {
      if (!debugTarget.isTerminated() && !debugTarget.isDisconnected())
      {
        PDTDebugTarget pdtTarget = (PDTDebugTarget) debugTarget;
        EPDC_EngineSession engineSession = pdtTarget.getEngineSession();

        // Check Debug Platform support
        int engineOS = engineSession.getEngineOS();
        if (engineOS == 2 ||
            engineOS == 13)
        {
          // Check debug engine
          int engineID = engineSession.getEngineID();
          if (engineID == 4 ||
              engineID == 10)
          {
            // Check debug engine version for engine 10
            if (engineID == 10)
            {
              String engineVersionString = engineSession.getEngineVersionString();
              EngineVersion engineVersion = parseDebugEngineVersionString(engineVersionString);
              // Example: engine version 14.1.5 or 15.0.0 gives 1; 14.1.4 gives 6.
              if (engineVersion != null &&
                  compareDebugEngineVersions(engineVersion, FIRST_SUPPORTED_VERSION) >= 0)
              {
                // Engine Version matches
                return 1;
              }
              
              return 6;
            }
            else
            {
              return 1;
            }
          }
          else
          {
            return 5;
          }
        }
        
        return 4;
      } 
      
      return 3;
    }
    else
    {
      return 2;
    }
  }

  /**
   * Answer the status of the current debug target support.
   */
  public int checkCurrentDebugTargetSupport()
  {
    // Uses the Debug view selection when no target is current; with neither, 2 is answered, the
    // same code as a non-PDT target.
    IDebugTarget debugTarget = fCurrentDebugTarget;
    if (debugTarget == null)
    {
      IDebugElement selection = getDebugViewSelection();
      if (selection != null)
      {
        debugTarget = selection.getDebugTarget();
      }
    }

    if (debugTarget != null)
    {
      return checkDebugTargetSupport(debugTarget);
    }
    else
    {
      return 2;
    }
  }

  /**
   * Answers true if the given IEditorPart matches the current stack frame
   */
  private boolean editorMatchesCurrentStackFrame(IEditorPart editor)
  {
    try
    {
      // Without a current stack frame no editor matches; a DebugException also answers false.
      StackFrame currentFrame = getCurrentStackFrame();

      if (currentFrame == null)
      {
        return false;
      }

      return editorMatchesStackFrame(editor, currentFrame);
    }
    catch (DebugException ex)
    {
    }

    return false;
  }

  /**
   * Answers true if the given IEditorPart matches the given StackFrame
   */
  private boolean editorMatchesStackFrame(IEditorPart editor, StackFrame frame)
  {
    {
      ViewFile frameViewFile = frame.getViewFile();

      // For an engine-supplied view input, the match is decided by the view files alone when both
      // exist. Otherwise the editor's workspace file is compared with the file behind the frame's
      // view file.
      if (editor instanceof DebuggerEditor) {
        // force to use the view file when it is an engine supplied view file
        IEditorInput editorInput = ((DebuggerEditor) editor).getEditorInput();
        if (editorInput instanceof EngineSuppliedViewEditorInput) {
          ViewFile inputViewFile = ((EngineSuppliedViewEditorInput)editorInput).getViewFile();
          if (frameViewFile != null && inputViewFile != null) {
            return frameViewFile.equals(inputViewFile);
          }
        }
      }

      IFile editorFile = PCFDebugUtils.getEditorFile(editor);
      // Any missing file or view file answers false.
      if (frameViewFile == null || editorFile == null)
      {
        return false;
      }

      AbstractEditorFile viewEditorFile = frameViewFile.getEditorFile();
      if (viewEditorFile == null)
      {
        return false;
      }

      IFile viewResFile = viewEditorFile.getFile();

      return editorFile.equals(viewResFile);
    }
  }

  /**
   * Answers the current thread
   */
  protected IThread getCurrentThread() throws DebugException
  {
    // The thread is cached once found and is not refreshed from the selection here;
    // updateCurrentDebugElements does that.
    if (fCurrentThread == null)
    {
      StackFrame frame = getCurrentStackFrame();
      if (frame != null)
      {
        fCurrentThread = frame.getThread();
      }
    }

    return fCurrentThread;
  }

  /**
   * Answers the current stack frame from the DebugView
   */
  protected StackFrame getCurrentStackFrame() throws DebugException
  {
    // A selected stack frame is used as is. A PDT target contributes its first thread and a
    // debuggee thread itself, and then that thread's top frame is used when it is a StackFrame;
    // anything else gives null.
    IDebugElement debugViewSelection = getDebugViewSelection();

    if (debugViewSelection instanceof StackFrame)
    {
      return (StackFrame) debugViewSelection;
    }

    // User has selected something other than a StackFrame
    Object debugThread = null;
    if (debugViewSelection instanceof PDTDebugTarget)
    {
      IThread[] threads = ((PDTDebugTarget)debugViewSelection).getThreads();
      if (threads.length > 0)
      {
        debugThread = threads[0];
      }
    }
    else if (debugViewSelection instanceof DebuggeeThread)
    {
      debugThread = (DebuggeeThread) debugViewSelection;
    }

    if (debugThread != null)
    {
      IStackFrame[] frames = ((IThread)debugThread).getStackFrames();

      if (frames.length > 0 && frames[0] instanceof StackFrame)
      {
        return (StackFrame) frames[0];
      }
    }

    return null;
  }

  /**
   * Answers the current selection in the debug view
   */
  private IDebugElement getDebugViewSelection()
  {
    // Reads the Debug view only when its part has already been created, since getView(false) does
    // not restore it. Answers the first element of a structured selection when it is a debug
    // element.
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

    if (window != null)
    {
      IWorkbenchPage page = window.getActivePage();
      IViewReference reference = page.findViewReference(IDebugUIConstants.ID_DEBUG_VIEW);

      if (reference != null)
      {
        IViewPart view = reference.getView(false);

        if (view instanceof LaunchView)
        {
          ISelection selection = ((LaunchView) view).getViewer().getSelection();

          if (selection instanceof StructuredSelection)
          {
            StructuredSelection ss = (StructuredSelection) selection;
            Object firstElement = ss.getFirstElement();
            if (firstElement instanceof IDebugElement)
            {
              return (IDebugElement) firstElement;
            }
          }
        }
      }
    }

    return null;
  }

  /**
   * Update the current debug elements from those selected in the DebugView
   * Answers true if the debug target has changed.
   */
  private boolean updateCurrentDebugElements()
  {
    IDebugElement selectedElement = getDebugViewSelection();

    try
    {
      // With nothing selected, neither the thread nor the target changes.
      if (selectedElement == null)
      {
        return false;
      }
      else if (selectedElement instanceof IThread)
      {
        fCurrentThread = (IThread) selectedElement;
      }
      else if (selectedElement instanceof IDebugTarget)
      {
        // A selected target contributes its first thread, if it has one.
        IDebugTarget debugTarget = (IDebugTarget) selectedElement;
        IThread[] threads = debugTarget.getThreads();

        if (threads.length > 0)
        {
          fCurrentThread = threads[0];
        }
      }
      else if (selectedElement instanceof IStackFrame)
      {
        fCurrentThread = ((IStackFrame) selectedElement).getThread();
      }

      // The target is compared by identity; any selected element, even one that set no thread, can
      // make its target current.
      if (fCurrentDebugTarget == selectedElement.getDebugTarget())
      {
        return false;
      }
      else
      {
        fCurrentDebugTarget = selectedElement.getDebugTarget();
        return true;
      }
    }
    catch (DebugException ex)
    {
      //Assume the debug target hasn't changed
      return false;
    }
  }

  /**
   * Open the PCF view on the matching stack frame
   */
  public void openPCFView()
  {
    // Runs on the UI thread. The open is scheduled only when the active editor shows the current
    // stack frame and, after refreshing from the Debug view selection, the current target is
    // supported. The changed-target flag is always passed as true here.
    IWorkbench workbench = PlatformUI.getWorkbench();
    workbench.getDisplay().asyncExec(new Runnable(){
      public void run(){
        IWorkbenchPage activePage = PCFDebugUtils.getActiveWorkbenchPage();
        if (activePage != null)
        {
          final IEditorPart activeEditor = activePage.getActiveEditor();

          if (activeEditor != null && editorMatchesCurrentStackFrame(activeEditor))
          {
            updateCurrentDebugElements();
            if (isSupportedDebugTarget(fCurrentDebugTarget))
            {
              Job job = new Job(Labels.OpeningPCFView_label)
                          {
                            protected IStatus run(IProgressMonitor monitor)
                            {
                              try
                              {
                                PCFViewTracker.getInstance().openPCFViewIfNeeded(activeEditor, true, false);
                              }
                              catch (CoreException duplicateExc) {}
                              return Status.OK_STATUS;
                            }
                          };
              job.schedule();
            }
          }
        }
      }
    });
  }

  // Breakpoint 
  protected void breakpointAdded(PDTDebugTarget debugTarget, String programName, String nodeName) {
    // save this breakpoint into a map
    HashMap<String, List<String>> programBreakpointMap = fDebugTargetBreakpointMap.get(debugTarget);
    // Maps are created on first use, for the target and for the program key.
    if (programBreakpointMap == null) {
      programBreakpointMap = new HashMap<String, List<String>>();
      fDebugTargetBreakpointMap.put(debugTarget, programBreakpointMap);
    }
    
    // Initialize the program name to * if null
    if (programName == null) programName = "*"; //$NON-NLS-1$
    
    List<String> breakpointNodes = programBreakpointMap.get(programName);
    if (breakpointNodes == null) {
      breakpointNodes = new ArrayList<String>();
      programBreakpointMap.put(programName, breakpointNodes);
    }
    // A node name is stored once per program key, so repeated adds have no effect.
    if (!breakpointNodes.contains(nodeName))
      breakpointNodes.add(nodeName);
  }

  protected void breakpointRemoved(PDTDebugTarget debugTarget, String programName, String nodeName) {
    // Initialize the program name to * if null
    if (programName == null) programName = "*"; //$NON-NLS-1$
    
    HashMap<String, List<String>> programBreakpointMap = fDebugTargetBreakpointMap.get(debugTarget);
    if (programBreakpointMap != null) {
      List<String> breakpointNodes = programBreakpointMap.get(programName);
      if (breakpointNodes != null) {
        // Removes one occurrence. An emptied list stays in the map, and
        // restoreBreakpointDecoration then shows nothing from it and does not fall back to "*".
        breakpointNodes.remove(nodeName);
      }
    }
  }
  
  /**
   * Answers the EngineVersion for the given String
   */
  private EngineVersion parseDebugEngineVersionString(String engineVersionString)
  {
    // Needs at least three space-separated tokens; the third, upper-cased, is split on the
    // characters V, R, M and '.'. Example: "x y v14r1m5" gives 14.1.5, and "x y 14.1" gives 14.1
    // with minor 0. A non-numeric part answers null.
    StringTokenizer tokens1 = new StringTokenizer(engineVersionString, " "); //$NON-NLS-1$
    if (tokens1.countTokens() > 2)
    {
      tokens1.nextToken();
      tokens1.nextToken();
      String versionToken = tokens1.nextToken().toUpperCase();
      StringTokenizer tokens2 = new StringTokenizer(versionToken, "VRM."); //$NON-NLS-1$
      try
      {
        int version = Integer.parseInt(tokens2.nextToken());
        int release = Integer.parseInt(tokens2.nextToken());
        int minor   = 0;
        try
        {
          minor = Integer.parseInt(tokens2.nextToken());
        }
        catch (NoSuchElementException nsee) {/* minor initialized to 0 */}
        return new EngineVersion(version, release, minor);
      }
      catch (NumberFormatException nfe)
      {
      }
    }
    return null;
  }

  /**
   * Compare the given version and release integers between two versions,
   * answer positive integer iff v1 > v2, answer 0 iff v1 == v2, answer
   * negative integer iff v1 < v2.
   */
  private int compareDebugEngineVersions(EngineVersion ev1, EngineVersion ev2)
  {
    // Compares version, then release, then minor. Example against 14.1.5: 14.1.3 gives -1 through
    // the minor check, 14.2.0 gives 1 because the release is higher, and 13.9.9 gives -1 on the
    // version alone.
    if (ev1.version == ev2.version && ev1.release == ev2.release &&
        ev1.minor == ev2.minor)
    {
      return 0;
    }

    // Each clause applies only when the parts before it are equal, so ev1 is lower exactly when
    // its first differing part is lower.
    if (ev1.version <= ev2.version && 
          (ev1.version != ev2.version || ev1.release <= ev2.release) &&
          (ev1.version != ev2.version || ev1.release != ev2.release || ev1.minor <= ev2.minor))
    {
      return -1;
    }
    
    // ev1 > ev2
    return 1;
  }
}
