/*
 * Supplies the text, images and editor inputs that the Eclipse debug views show for ActiveScript
 * threads, stack frames, variables, expressions, values, breakpoints and debug targets, and
 * computes value details in the background. getText and getImage test the element's type in a
 * fixed order and hand off to one helper per kind. Value details use a per-target table of
 * suspended threads, built on the first getEvaluationThread call and then kept current by
 * handleDebugEvents as SUSPEND and RESUME events arrive; dispose unregisters the listener and
 * clears the table. Each computeDetail call creates a new DefaultValueDetailProvider, whose worker
 * thread races a timer, and whichever side claims the result first notifies the listener.
 */
package com.ibm.debug.activescript.internal.debug.ui;

import com.ibm.debug.activescript.core.IActiveScriptBreakpoint;
import com.ibm.debug.activescript.core.IActiveScriptDebugTarget;
import com.ibm.debug.activescript.internal.debug.breakpoints.ActiveScriptBreakpoint;
import com.ibm.debug.activescript.internal.debug.ui.launcher.ActiveScriptSourceLocator;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IDisconnect;
import org.eclipse.debug.core.model.IExpression;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IStep;
import org.eclipse.debug.core.model.ISuspendResume;
import org.eclipse.debug.core.model.ITerminate;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.ISourcePresentation;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.launching.sourcelookup.LocalFileStorage;
import org.eclipse.jdt.ui.JavaElementImageDescriptor;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The label provider for ActiveScript debug model elements.
 */
public final class ActiveScriptModelPresentation
    extends LabelProvider
    implements IDebugModelPresentation, IDebugEventSetListener
{
  /**
   * Every message key is PREFIX plus a suffix and is resolved through DebugUIMessages.getString;
   * the {n} placeholders in the thread keys are filled by getFormattedString with MessageFormat.
   */
  private static final String PREFIX = "ActiveScriptModelPresentation."; //$NON-NLS-1$
  private static final String NULL_78 = PREFIX + "null_78"; //$NON-NLS-1$
  private static final String LINE = PREFIX + "line__65"; //$NON-NLS-1$
  private static final String TIMEOUT = PREFIX + "<timeout>_77"; //$NON-NLS-1$
  /**
   * In the thread keys {0} is always the thread name; {1} is the line number, and {2} is the
   * breakpoint's URL or type name, or the character position for the error key.
   */
  private static final String THREAD_SUSPENDED = PREFIX + "Thread_[{0}]_(Suspended)_28"; //$NON-NLS-1$
  private static final String THREAD_SUSPENDED_AT_BREAKPOINT = PREFIX + "Thread_[{0}]_(Suspended_(breakpoint_at_line_{1}_in_{2}))_26"; //$NON-NLS-1$
  private static final String THREAD_SUSPENDED_AT_ERROR = PREFIX + "Thread_[{0}]_(Error_(at_line_{1}_position_{2}))_26"; //$NON-NLS-1$
  private static final String THREAD_SUSPENDED_AT_RUN_TO_LINE = PREFIX + "Thread_[{0}]_(Suspended_(run_to_line_{1}_in_{2}))_25"; //$NON-NLS-1$
  private static final String THREAD_RUNNING = PREFIX + "Thread_[{0}]_(Running)_12"; //$NON-NLS-1$
  private static final String THREAD_STEPPING = PREFIX + "Thread_[{0}]_(Stepping)_10"; //$NON-NLS-1$
  private static final String THREAD_TERMINATED = PREFIX + "Thread_[({0}]_(Terminated)_8"; //$NON-NLS-1$
  private static final String NOT_RESPONDING = PREFIX + "<not_responding>_6"; //$NON-NLS-1$
  private static final String DISCONNECTED = PREFIX + "<disconnected>_4"; //$NON-NLS-1$
  private static final String TERMINATED = PREFIX + "<terminated>_2"; //$NON-NLS-1$
  private static final String TARGET_SUSPENDED = PREFIX + "target_suspended"; //$NON-NLS-1$

  /**
   * Presentation attributes stored by setAttribute and read by isShowVariableTypeNames; null
   * values are never stored.
   */
  protected HashMap fAttributes = new HashMap(3);

  /**
   * Size of images.
   */
  static final Point BIG_SIZE = new Point(22, 16);

  /**
   * The JavaElement Image Provider
   */
  protected org.eclipse.jdt.internal.ui.viewsupport.ImageDescriptorRegistry fJavaElementImageRegistry =
    JavaPlugin.getImageDescriptorRegistry();

  /**
   * Breakpoint and debug element images are fetched through this registry from an
   * ActiveScriptImageDescriptor rather than built directly.
   */
  protected ImageDescriptorRegistry fDebugImageRegistry =
    ActiveScriptDebugUIPlugin.getImageDescriptorRegistry();

  /**
   * Contains, per ActiveScript debug target, the threads that are currently suspended and can
   * therefore be used to compute a detailed value.
   */
  private Hashtable fThreadPool;

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
   */
  public void dispose()
  {
    // Runs the inherited LabelProvider cleanup first, then drops the event listener and the cached
    // suspended threads.
    super.dispose();
    disposeThreadPool();
  }

  /**
   * Does nothing until initializeThreadPool has run, because that is the only place the listener
   * is registered. The table is emptied but stays non-null, so a later getEvaluationThread does
   * not rebuild it and returns null until new SUSPEND events would fill it.
   */
  protected void disposeThreadPool()
  {
    if (fThreadPool != null)
    {
      DebugPlugin.getDefault().removeDebugEventListener(this);
      fThreadPool.clear();
    }
  }

  /**
   * Initializes the the thread pool from any existing debug target
   */
  protected void initializeThreadPool()
  {
    // Any earlier table is replaced; the table is seeded with the threads that are already
    // suspended in every current ActiveScript target.
    fThreadPool = new Hashtable();
    IDebugTarget[] targets = DebugPlugin.getDefault().getLaunchManager().getDebugTargets();
    for (int i = 0; i < targets.length; i++)
    {
      // Targets of other debug models get no entry here, although handleDebugEvents can add them
      // later on SUSPEND.
      if ((targets[i]) instanceof IActiveScriptDebugTarget)
      {
        List threads = new ArrayList();
        // The list goes into the table before the threads are read, so a target whose getThreads
        // call fails still maps to an empty list.
        fThreadPool.put(targets[i], threads);
        IThread[] t = null;
        try
        {
          t = targets[i].getThreads();
          for (int j = 0; j < t.length; j++)
          {
            if (((ISuspendResume) t[j]).isSuspended())
              threads.add(t[j]);
          }
        }
        catch (DebugException e)
        {
          ActiveScriptDebugUIPlugin.logError(e);
        }
      }
    }

    // Registered only after seeding, so from here on SUSPEND and RESUME events keep each target's
    // list current.
    DebugPlugin.getDefault().addDebugEventListener(this);
  }

  /**
   * The value must be an IDebugElement whose target is an IActiveScriptDebugTarget, or the casts
   * fail. The thread may be null when no thread of that target is suspended. A new provider per
   * call keeps the result buffer and timer of one request apart from the next.
   */
  public void computeDetail(IValue value, IValueDetailListener listener)
  {
    IThread thread =
      getEvaluationThread((IActiveScriptDebugTarget) ((IDebugElement) value).getDebugTarget());

    IValueDetailProvider detailProvider = new DefaultValueDetailProvider();
    try
    {
      // Returns at once; the listener is called later from the provider's worker thread or from
      // its timer.
      detailProvider.computeDetail(value, thread, listener);
    }
    catch (DebugException e)
    {
      ActiveScriptDebugUIPlugin.logError(e);
    }
  }

  /**
   * Creates the table lazily on first use, then returns the first suspended thread recorded for
   * the target, or null when the target has no entry or its list is empty.
   */
  protected IThread getEvaluationThread(IActiveScriptDebugTarget target)
  {
    if (fThreadPool == null)
      this.initializeThreadPool();

    List threads = (List) fThreadPool.get(target);

    if (threads != null)
    {
      // The list is locked because handleDebugEvents adds and removes threads from the debug event
      // thread.
      synchronized (threads)
      {
        // perform the evaluation on the first available thread
        if (!threads.isEmpty())
          return (IThread) threads.get(0);
      }
    }
    return null;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
   */
  public String getText(Object element)
  {
    // Variables, stack frames, markers, breakpoints and expressions return their own text directly
    // and never get the terminated or disconnected prefix.
    try
    {
      if (element instanceof IVariable)
        return getVariableText((IVariable) element);
      else if (element instanceof IStackFrame)
      {
        StringBuffer label;
        label = new StringBuffer(getStackFrameText((IStackFrame) element));
        return label.toString();
      }
      else if (element instanceof IMarker)
      {
        // The cast assumes that any breakpoint registered for the marker is an ActiveScript
        // breakpoint; a marker without a registered breakpoint gives a null label.
        IActiveScriptBreakpoint b =
          (IActiveScriptBreakpoint) getBreakpoint((IMarker) element);
        if (b != null)
        {
          return getBreakpointText(b);
        }
        else
          return null;
      }
      else if (element instanceof IActiveScriptBreakpoint)
        return getBreakpointText((IActiveScriptBreakpoint) element);
      else if (element instanceof IExpression)
        return getExpressionText((IExpression) element);

      // Threads, targets and values are built in a buffer so that a terminated or disconnected
      // prefix can be inserted in front of the label.
      StringBuffer label = new StringBuffer();
      if (element instanceof IThread)
        label.append(getThreadText((IThread) element));
      else if (element instanceof IActiveScriptDebugTarget)
        label.append(getDebugTargetText((IActiveScriptDebugTarget) element));
      else if (element instanceof IValue)
        label.append(getValueText((IValue) element));

      // Terminated is checked before disconnected, so an element that is both gets only the
      // terminated prefix.
      if (element instanceof ITerminate && ((ITerminate) element).isTerminated())
      {
        label.insert(0, DebugUIMessages.getString(TERMINATED));
        return label.toString();
      }
      else if (element instanceof IDisconnect && ((IDisconnect) element).isDisconnected())
      {
        label.insert(0, DebugUIMessages.getString(DISCONNECTED));
        return label.toString();
      }
      // An element of none of the handled kinds, and neither terminated nor disconnected, yields
      // an empty buffer and so null.
      if (label.length() > 0)
        return label.toString();
    }
    catch (CoreException e)
    {
      // Any CoreException, including a DebugException from the target, turns into the
      // not-responding message in place of a label.
      return DebugUIMessages.getString(NOT_RESPONDING);
    }
    return null;
  }

  /**
   * Returns the breakpoint for the given marker.
   * 
   * @param marker
   *          the maker on which the breakpoint is set
   */
  protected IBreakpoint getBreakpoint(IMarker marker)
  {
    return DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(marker);
  }

  /**
   * Checks run in order terminated, stepping, running, and only a suspended thread reaches the
   * breakpoint lookup below.
   */
  protected String getThreadText(IThread thread) throws CoreException
  {
    if (((ITerminate) thread).isTerminated())
    {
      return getFormattedString(DebugUIMessages.getString(THREAD_TERMINATED), thread.getName());
    }
    if (((IStep) thread).isStepping())
    {
      return getFormattedString(DebugUIMessages.getString(THREAD_STEPPING), thread.getName());
    }
    if (!((ISuspendResume) thread).isSuspended())
    {
      return getFormattedString(DebugUIMessages.getString(THREAD_RUNNING), thread.getName());
    }

    // The breakpoints the thread is suspended at choose between the error, run-to-line and
    // breakpoint messages; if there are none, the plain suspended message is used.
    IBreakpoint[] breakpoints = thread.getBreakpoints();
    if (breakpoints != null && breakpoints.length > 0)
    {
      String suspended = ""; //$NON-NLS-1$
      boolean found = false;
      // One message is appended per ActiveScript breakpoint with a line number above -1, with no
      // separator, so two such breakpoints give two messages run together.
      for (int i = 0; i < breakpoints.length; i++)
      {
        // Computed for every breakpoint; for a non-ActiveScript breakpoint getMarkerTypeName reads
        // the marker's resource, which can throw and turn the whole label into the not-responding
        // text.
        String typeName = getMarkerTypeName(breakpoints[i]);
        if (breakpoints[i] instanceof IActiveScriptBreakpoint)
        {
          IActiveScriptBreakpoint breakpoint = (IActiveScriptBreakpoint) breakpoints[i];
          int nLine = ((ILineBreakpoint) breakpoint).getLineNumber();
          if (nLine > -1)
          {
            found = true;
            // Check for script error
            if (breakpoint.isScriptError())
            {
              int nChar;
              nChar = breakpoint.getCharPosAtLine();
              suspended =
                suspended
                  + getFormattedString(DebugUIMessages.getString(THREAD_SUSPENDED_AT_ERROR),
                    new String[]
                    { thread.getName(), String.valueOf(nLine), String.valueOf(nChar) });
              suspended = suspended + ". " + breakpoint.getErrorDescription(); //$NON-NLS-1$
            }
            else if (BreakpointUtils.isRunToLineBreakpoint(breakpoint))
            {
              suspended =
                suspended
                  + getFormattedString(DebugUIMessages
                    .getString(THREAD_SUSPENDED_AT_RUN_TO_LINE), new String[]
                    { thread.getName(), String.valueOf(nLine), typeName });
            }
            else
            {
              suspended =
                suspended
                  + getFormattedString(DebugUIMessages.getString(THREAD_SUSPENDED_AT_BREAKPOINT),
                    new String[]
                    { thread.getName(), String.valueOf(nLine), typeName });
            }
          }
        }
      }
      // When no breakpoint qualified, found stays false and the plain suspended message is
      // returned instead of an empty string.
      if (found)
      {
        return suspended;
      }
    }
    return getFormattedString(DebugUIMessages.getString(THREAD_SUSPENDED), thread.getName());
  }

  /**
   * Returns the text for the given ActiveScript debug target
   */
  protected String getDebugTargetText(IActiveScriptDebugTarget target) throws DebugException
  {
    // The target's name, followed by the TARGET_SUSPENDED message while the target is suspended.
    String label = ((IDebugTarget) target).getName();
    if (((ISuspendResume) target).isSuspended())
    {
      label = label + DebugUIMessages.getString(TARGET_SUSPENDED);
    }
    return label;
  }

  /**
   * Returns the text for the given ActiveScript value
   */
  protected String getValueText(IValue value) throws DebugException
  {
    // The label is only the value's string; the type name is not shown.
    String name = value.getReferenceTypeName();
    String valString = value.getValueString();
    StringBuffer buff = new StringBuffer();
    buff.append(value.getValueString());
    return buff.toString();
  }

  /**
   * Wraps the single event in a one-element array so it reaches listeners as an event set.
   */
  public void fireEvent(DebugEvent event)
  {
    DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[]
      { event });
  }

  /**
   * Returns the name of the type on the given marker.
   */
  protected String getMarkerTypeName(IBreakpoint breakpoint) throws CoreException
  {
    // An ActiveScript breakpoint shows its URL, or its type name when the URL is null; any other
    // breakpoint shows the name of its marker's resource.
    if (breakpoint instanceof ActiveScriptBreakpoint)
    {
      String url = ((ActiveScriptBreakpoint) breakpoint).getUrl();
      if (url == null)
      {
        return ((ActiveScriptBreakpoint) breakpoint).getTypeName();
      }
      return url;
    }
    else
    {
      return breakpoint.getMarker().getResource().getName();
    }
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
   */
  public Image getImage(Object element)
  {
    // A marker whose breakpoint is missing or of another model falls through the later checks and
    // yields null. CoreExceptions are swallowed, so a failing element also shows no image.
    try
    {
      if (element instanceof IVariable)
        return getVariableImage((IAdaptable) element);
      else if (element instanceof IMarker)
      {
        IBreakpoint breakpoint = getBreakpoint((IMarker) element);
        if (breakpoint != null && breakpoint instanceof IActiveScriptBreakpoint)
        {
          return getBreakpointImage((IActiveScriptBreakpoint) breakpoint);
        }
      }
      if (element instanceof IActiveScriptBreakpoint)
      {
        return getBreakpointImage((IActiveScriptBreakpoint) element);
      }
      else if (element instanceof IStackFrame || element instanceof IThread
        || element instanceof IActiveScriptDebugTarget)
      {
        return getDebugElementImage(element);
      }
    }
    catch (CoreException e)
    {}
    return null;
  }

  /**
   * Returns the image for the given breakpoint, or <code>null</code> for a run-to-line
   * breakpoint.
   */
  protected Image getBreakpointImage(IActiveScriptBreakpoint breakpoint) throws CoreException
  {
    // A run-to-line breakpoint gets no image.
    if (BreakpointUtils.isRunToLineBreakpoint(breakpoint))
    {
      return null;
    }
    return getActiveScriptBreakpointImage(breakpoint);
  }

  /**
   * Returns the image to use for an ActiveScript breakpoint.
   */
  protected Image getActiveScriptBreakpointImage(IActiveScriptBreakpoint breakpoint)
    throws CoreException
  {
    // Adornment flags and the enabled or disabled base image are chosen from the same breakpoint
    // state.
    int bpflags = computeBreakpointAdornmentFlags(breakpoint);

    ActiveScriptImageDescriptor desc = null;
    if (((IBreakpoint) breakpoint).isEnabled())
    {
      desc =
        new ActiveScriptImageDescriptor(DebugUITools.getImageDescriptor("IMG_OBJS_BREAKPOINT"), bpflags);
    }
    else
    {
      desc =
        new ActiveScriptImageDescriptor(DebugUITools.getImageDescriptor("IMG_OBJS_BREAKPOINT_DISABLED"), bpflags);
    }
    return fDebugImageRegistry.get(desc);
  }

  protected Image getVariableImage(IAdaptable object)
  {
    // Every variable gets the same base icon, wrapped with no adornment flags at BIG_SIZE, which
    // is 22 by 16.
    ImageDescriptor desc = computeBaseImageDescriptor(object);
    desc =
      new JavaElementImageDescriptor(desc, 0, ActiveScriptModelPresentation.BIG_SIZE);
    return fJavaElementImageRegistry.get(desc);
  }

  /**
   * Returns the image for the stack frame, thread or debug target.
   */
  protected Image getDebugElementImage(Object element)
  {
    // Uses the platform's default icon for the element and returns null when there is none.
    ImageDescriptor descriptor = DebugUITools.getDefaultImageDescriptor(element);

    if (descriptor == null)
      return null;

    ActiveScriptImageDescriptor desc = new ActiveScriptImageDescriptor(descriptor, 0);
    return fDebugImageRegistry.get(desc);
  }

  /**
   * Flags are ORed together: enabled alone gives 0x20, installed alone gives 4, both give 0x24. If
   * isInstalled throws after isEnabled succeeded, the error is logged and 0x20 is still returned.
   */
  private int computeBreakpointAdornmentFlags(IActiveScriptBreakpoint breakpoint)
  {
    int bpflags = 0;
    try
    {
      if (((IBreakpoint) breakpoint).isEnabled())
      {
        // enabled adornment
        bpflags |= 0x20;
      }
      if (breakpoint.isInstalled())
      {
        // installed adornment
        bpflags |= 4;
      }
    }
    catch (CoreException e)
    {
      ActiveScriptDebugUIPlugin.logError(e);
    }
    return bpflags;
  }

  private ImageDescriptor computeBaseImageDescriptor(IAdaptable object)
  {
    ImageDescriptor imageDescrip = null;
    // The argument is ignored; the same shared JDT icon is returned for every object.
    imageDescrip = JavaUI.getSharedImages().getImageDescriptor("org.eclipse.jdt.ui.methdef_obj.gif"); //$NON-NLS-1$

    return imageDescrip;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.debug.ui.IDebugModelPresentation#getEditorInput(java.lang.Object)
   */
  public IEditorInput getEditorInput(Object element)
  {
    // A LocalFileStorage gets its own input; markers and breakpoints are resolved to a workspace
    // file, with a filesystem fallback for breakpoints.
    if (element instanceof LocalFileStorage)
    {
      return new LocalFileStorageEditorInput((LocalFileStorage) element);
    }

    IResource resource = null;

    if (element instanceof IMarker)
    {
      // A marker always uses its own resource; the filesystem fallback applies only to
      // breakpoints.
      resource = ((IMarker) element).getResource();
    }
    else if (element instanceof IActiveScriptBreakpoint)
    {
      resource = ((IActiveScriptBreakpoint) element).getMarker().getResource();
      try
      {
        // When the marker sits on a non-file resource, the breakpoint's type name is taken as a
        // filesystem path. If the file exists, the Java debug model's presentation builds the
        // input for it; a missing file falls through and returns null because the resource is not
        // an IFile.
        if (!(resource instanceof IFile))
        {
          String name = ((IActiveScriptBreakpoint) element).getTypeName();
          Path path = new Path(name);
          File file = path.toFile();
          if (file.exists())
          {
            LocalFileStorage storage = new LocalFileStorage(file);
            ISourcePresentation pr = 
              ActiveScriptSourceLocator.getModelPresentation(JDIDebugModel.getPluginIdentifier());
            if (pr != null)
              return pr.getEditorInput(storage);

            return null;
          }
        }
      }
      catch (CoreException e)
      {
        // Any failure while reading the type name or building the input leaves the element without
        // an editor input.
        return null;
      }
    }

    // Only workspace files are opened through FileEditorInput; any other resource gives null.
    if (resource != null && resource instanceof IFile)
      return new FileEditorInput((IFile) resource);

    return null;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.debug.ui.IDebugModelPresentation#getEditorId(org.eclipse.ui.IEditorInput,
   * java.lang.Object)
   */
  public String getEditorId(IEditorInput input, Object element)
  {
    try
    {
      // Only an ActiveScript breakpoint whose type name ends in ".js" opens in the JS editor;
      // every other element, and any lookup error, gets the source editor.
      if (element instanceof ActiveScriptBreakpoint
          && ((ActiveScriptBreakpoint) element).getTypeName().endsWith(".js")) //$NON-NLS-1$
      {
        return ActiveScriptSourceLocator.JS_EDITOR_ID;
      }
    }
    catch (CoreException e)
    {
      return ActiveScriptSourceLocator.SOURCE_EDITOR_ID;
    }
    return ActiveScriptSourceLocator.SOURCE_EDITOR_ID;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.debug.ui.IDebugModelPresentation#setAttribute(java.lang.String,
   * java.lang.Object)
   */
  public void setAttribute(String id, Object value)
  {
    // A null value is ignored, so an attribute once set cannot be cleared through this method.
    if (value == null)
      return;
    fAttributes.put(id, value);
  }

  protected boolean isShowVariableTypeNames()
  {
    // DISPLAY_VARIABLE_TYPE_NAMES comes from IDebugModelPresentation; an unset attribute means
    // type names are hidden.
    Boolean show = (Boolean) fAttributes.get(DISPLAY_VARIABLE_TYPE_NAMES);
    return (show == null ? Boolean.FALSE : show);
  }

  /**
   * For example, with type names hidden, the name "int count" and value "5" give index 3 and the
   * label "count= 5". With type names shown, the name "x" and type "Number" give "Number x= 5"; a
   * name that contains a space is kept whole and gets no type prefix.
   */
  protected String getVariableText(IVariable var) throws DebugException
  {
    String varName = var.getName();
    if (varName != null)
    {
      boolean showTypeNames = isShowVariableTypeNames();
      int index = varName.lastIndexOf(' ');
      StringBuffer nameText = new StringBuffer();
      //declare type name
      String typeName = var.getReferenceTypeName();
      if (showTypeNames && index == -1 && typeName.length() > 0)
      {
        nameText.append(typeName);
        nameText.append(' ');
      }
      //declare var name
      String name = varName;
      if (index != -1 && !showTypeNames)
      {
        name = varName.substring(index + 1);
      }
      nameText.append(name);

      // declare value
      String value = var.getValue().getValueString();
      // An empty or null value string leaves the label as just the name, with no "= ".
      if (value != null && value.length() > 0)
      {
        nameText.append("= "); //$NON-NLS-1$
        nameText.append(value);
      }
      return nameText.toString();
    }
    // A variable with a null name is shown as an empty label.
    return ""; //$NON-NLS-1$
  }

  /**
   * For example, the expression a+1 with value 2 and type names hidden gives "a+1"= 2, quotes
   * included; with type names shown, a non-empty type name and a space come first.
   */
  protected String getExpressionText(IExpression exp) throws DebugException
  {
    // show the expression text in quotes
    String expressionText = '"' + exp.getExpressionText() + '"';
    if (expressionText != null)
    {
      boolean showTypeNames = isShowVariableTypeNames();
      StringBuffer result = new StringBuffer();
      //declare type name
      IValue value = exp.getValue();
      String typeName = value.getReferenceTypeName();
      if (showTypeNames && typeName.length() > 0)
      {
        result.append(typeName);
        result.append(' ');
      }
      //append expression
      result.append(expressionText);

      // append value
      String valueString = value.getValueString();
      if (valueString != null && valueString.length() > 0)
      {
        result.append("= "); //$NON-NLS-1$
        result.append(valueString);
      }
      return result.toString();
    }
    return ""; //$NON-NLS-1$
  }

  /**
   * Puts the index between the brackets of the first "[]": "int[]" with 3 becomes "int[3]",
   * "int[][]" becomes "int[3][]", and a name without "[]" is returned unchanged.
   */
  protected String adjustTypeNameForArrayIndex(String typeName, int index)
  {
    int index1 = typeName.indexOf("[]"); //$NON-NLS-1$
    if (index1 < 0)
    {
      return typeName;
    }
    StringBuffer newTypeName = new StringBuffer(typeName);
    newTypeName.insert(index1 + 1, Integer.toString(index));
    return newTypeName.toString();
  }

  protected String getBreakpointText(IActiveScriptBreakpoint breakpoint) throws CoreException
  {
    StringBuffer label = new StringBuffer();
    IResource resource = ((IBreakpoint) breakpoint).getMarker().getResource();
    if (resource instanceof IFile)
      label.append(((IFile) resource).getName());
    else
    {
      String typeName = breakpoint.getTypeName();
      Path path = new Path(typeName);
      label.append(path.lastSegment());
    }
    int index = ((ILineBreakpoint) breakpoint).getLineNumber();
    // A negative line number leaves out the bracketed part; a temporary breakpoint still gets its
    // trailing "*".
    if (index >= 0)
    {
      label.append(" ["); //$NON-NLS-1$
      label.append(DebugUIMessages.getString(LINE));
      label.append(' ');
      label.append(index);
      label.append(']');
    }
    // Show that breakpoint is a temporary breakpoint
    if (breakpoint.isTemporaryBreakpoint())
    {
      label.append("*"); //$NON-NLS-1$
    }
    return label.toString();
  }

  /**
   * A frame is labelled with its own name; a null frame gives null.
   */
  protected String getStackFrameText(IStackFrame stackFrame) throws DebugException
  {
    if (stackFrame != null)
      return stackFrame.getName();
    return null;
  }

  /**
   * Formats a message with the given value. The message must have one output field ({0}).
   */
  public static String getFormattedString(String string, String arg)
  {
    // Wraps the single argument so that both overloads share one MessageFormat path.
    return getFormattedString(string, new String[]
      { arg });
  }

  /**
   * Formats a message with the given values. The message must have a sufficient number of output
   * fields.
   */
  public static String getFormattedString(String string, String[] args)
  {
    // MessageFormat replaces {0}, {1} and so on with the array entries; placeholders with no
    // matching entry stay in the text as written.
    return MessageFormat.format(string, args);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.debug.core.IDebugEventSetListener#handleDebugEvents(org.eclipse.debug.core.DebugEvent[])
   */
  public void handleDebugEvents(DebugEvent[] events)
  {
    // Only events whose source is a thread matter: RESUME takes the thread out of its target's
    // list and SUSPEND adds it, and all other kinds are ignored.
    if (null == events)
      return;

    for (int i = 0; i < events.length; i++)
    {
      DebugEvent event = events[i];
      if (!((((EventObject) event).getSource()) instanceof IThread))
      {
        continue;
      }
      IThread thread = (IThread) ((EventObject) event).getSource();
      if (event.getKind() == DebugEvent.RESUME)
      {
        // The table is non-null here because this listener is registered only after
        // initializeThreadPool has created it.
        List threads = (List) fThreadPool.get(thread.getDebugTarget());
        if (threads != null)
        {
          synchronized (threads)
          {
            threads.remove(thread);
          }
        }
      }
      else if (event.getKind() == DebugEvent.SUSPEND)
      {
        IDebugTarget target = thread.getDebugTarget();
        // A target seen for the first time, of any debug model, gets a new list, so later
        // evaluations can find its threads.
        List threads = (List) fThreadPool.get(target);
        if (threads == null)
        {
          threads = new ArrayList();
          fThreadPool.put(target, threads);
        }
        synchronized (threads)
        {
          threads.add(thread);
        }
      }
    }
  }

  /**
   * A one-shot detail request in which the worker thread and the timer race; the fDetailReported
   * flag, checked and set under this object's lock, lets the listener be notified by whichever
   * side claims it first.
   */
  class DefaultValueDetailProvider
    implements IValueDetailProvider, ITimeoutListener
  {
    // if  the detail is not completed at the end of the timer, set the flag to true
    private boolean fTimedOut = false;

    // Set by whichever of the evaluator and the timer first claims the notification.
    private boolean fDetailReported = false;

    /**
     * Filled by the worker thread with the value text, or by timeout with the timeout message, and
     * then passed to the listener.
     */
    private StringBuffer fResultBuffer;

    private Thread fDetailThread;

    /**
     * Started by the worker thread with this provider as the callback and disposed by whichever
     * side reports.
     */
    private Timer fTimer;

    /**
     * fValue and fListener are set in computeDetail before the worker thread starts, so the
     * runnable reads them once they are in place.
     */
    private IValue fValue;

    private IValueDetailListener fListener;

    // Amount of time to wait before the `<timeout>' message is set as the
    // result of an evaluation.
    private final static int EVAL_TIMEOUT = 3000;

    /**
     * The buffer starts with capacity 50, and the timer is created here but started only by the
     * worker thread.
     */
    public DefaultValueDetailProvider()
    {
      fResultBuffer = new StringBuffer(50);
      fTimer = new Timer();
    }

    /**
     * The detail provider has timed out. Appends the timeout message to the result and notifies
     * the listener.
     */
    public void timeout()
    {
      // The check and the set happen under one lock, so the timer and the worker thread cannot
      // both pass it.
      synchronized (this)
      {
        if (fDetailReported)
          return;
        fDetailReported = true;
        fTimedOut = true;
      }
      // Appended after the lock is released; the listener receives whatever the buffer holds at
      // that moment, followed by the timeout message.
      fResultBuffer.append(DebugUIMessages.getString(TIMEOUT));
      notifyListener();
      fTimer.dispose();
    }

    /**
     * Notifies the listener of the contents of <code>fResultBuffer</code>.
     */
    private void notifyListener()
    {
      fListener.detailComputed(fValue, fResultBuffer.toString());
    }

    /**
     * Calls to this method return immediately and compute the detail asynchronously. The result
     * value of an expression may not be passed back from within the context of this method. Instead
     * the entire expression must be built and printed from within the thread spawned from this
     * method.
     */
    public void computeDetail(
      final IValue value,
      IThread thread,
      final IValueDetailListener listener)
      throws DebugException
    {
      fValue = value;
      fListener = listener;
      Runnable detailEvaluator = new Runnable()
      {
        public void run()
        {
          // The timeout period starts when the worker thread runs, not when computeDetail is
          // called, and lasts EVAL_TIMEOUT in the timer's units.
          fTimer.start(DefaultValueDetailProvider.this, EVAL_TIMEOUT);
          // A null value is reported with the NULL_78 message instead of a value string.
          if (fValue == null)
          {
            fResultBuffer.append(DebugUIMessages.getString(NULL_78));
          }
          else
          {
            appendValueString(fValue);
          }
          boolean report;
          // Claims the report under the same lock as timeout, so only one of the two paths ever
          // notifies the listener.
          synchronized (DefaultValueDetailProvider.this)
          {
            report = !fDetailReported;
            fDetailReported = true;
          }
          // If the timer claimed first, the computed text is dropped and the listener keeps the
          // timeout result.
          if (report)
          {
            notifyListener();
            fTimer.dispose();
          }
        }
      };
      // Each request runs on a new Java thread, so computeDetail returns before any value string
      // is read.
      fDetailThread = new Thread(detailEvaluator);
      fDetailThread.start();
    }

    /**
     * Appends the given value's string to this display's result buffer, or the status message if
     * the value's string could not be obtained.
     */
    protected void appendValueString(IValue value)
    {
      try
      {
        // If the value string cannot be read, the DebugException's status message is appended in
        // its place, so the listener still gets some text.
        String valueString = value.getValueString();
        fResultBuffer.append(valueString);
      }
      catch (DebugException e)
      {
        fResultBuffer.append(e.getStatus().getMessage());
      }
    }

  }

  /**
   * An object that computes and formats the detailed information for a variable and passes the
   * results into a listener. Use this object to compute the detail asynchronously.
   */
  interface IValueDetailProvider
  {

    /**
     * Calls to this method return immediately and compute the detail asynchronously.
     */
    public void computeDetail(IValue value, IThread thread, IValueDetailListener listener)
      throws DebugException;
  }
}
