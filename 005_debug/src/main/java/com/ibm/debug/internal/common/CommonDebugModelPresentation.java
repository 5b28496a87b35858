package com.ibm.debug.internal.common;

import com.ibm.debug.common.GenericLineBreakpoint;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.part.FileEditorInput;

/**
 * 
 * Provides the value, value detail, label, and editor input for a single object or evaluation. These objects must have a corresponding
 * editor to edit the source code.
 */
public class CommonDebugModelPresentation extends LabelProvider implements IDebugModelPresentation
{
  private static final String PREFIX = "common_label_provider."; //$NON-NLS-1$

  private static final String BREAKPOINT_LABEL = PREFIX + "breakpoint.label"; //$NON-NLS-1$

  private static final String UNKNOWN = "unknown";

  private static final String IBMCopyRight = "(C) Copyright Acme Software Ltd. 2001, 2004. All rights reserved.";
  
  /**
   * constructor
   */
  public CommonDebugModelPresentation()
  {
    super();
  }

  /**
   * return the name
   */
  public String getText(Object object)
  {
    // check to see if it's one of our breakpoints
    if (object instanceof GenericLineBreakpoint)
    {
      GenericLineBreakpoint bkpt = (GenericLineBreakpoint)object;

      IMarker marker = bkpt.getMarker();
      // Markers of any other type get this empty label instead of the unknown label.
      String text = "";

      // just make sure we return null for breakpoints we don't need
      if (!bkpt.getModelIdentifier().equals("com.ibm.debug.common"))
      {
        // Breakpoints from other debug models get no label here.
        return null;
      }

      try
      {
        String s = marker.getType();

        IResource resource = marker.getResource();

        String fileName = null;

        // first check the marker for the file name
        fileName = (String)marker.getAttribute("fileName");

        // If there is something, it probably won't be the base program name
        if (resource instanceof IFile)
        {
          // If there is no fileName, set it to the base program name
          if (fileName == null)
          {
            // The file's own name is used only when the marker has no fileName attribute; a
            // non-file resource with no attribute leaves fileName null.
            IFile file = (IFile)resource;
            IPath loc = file.getLocation();
            fileName = loc.lastSegment();
          }
        }

        if (s.equals("com.ibm.debug.common.GenericLineBreakpointMarker"))
        {
          // A marker without a line number yields -1, which then appears in the label.
          int lineNumber = bkpt.getMarker().getAttribute(IMarker.LINE_NUMBER, -1);

          String[] args = new String[2];

          args[0] = fileName;
          args[1] = Integer.toString(lineNumber);
          // For example, fileName "a.c" and line 12 give args {"a.c", "12"}, formatted with the
          // "common_label_provider.breakpoint.label" resource.
          text = CommonUtils.getFormattedString(BREAKPOINT_LABEL, args);
          return text;
        }
        else
        {
          // if it's not one we know about, return an empty label
          return text;
        }
      }
      catch (CoreException e)
      {
        CommonUtils.logError(e);
      }

      // Reached only after a CoreException; looks up "common_label_provider.unknown".
      return CommonUtils.getResourceString(PREFIX + UNKNOWN);
    }

    // Objects that are not GenericLineBreakpoints get no label here.
    return null;
  }

  /**
   * return the icon for the object
   */
  public Image getImage(Object object)
  {
    if (object instanceof GenericLineBreakpoint)
    {
      GenericLineBreakpoint breakpoint = (GenericLineBreakpoint)object;

      // first see if it's enabled
      boolean enabled = true;
      DebugPlugin.getDefault().getBreakpointManager();
      // A missing enabled attribute counts as enabled, so such breakpoints show the normal icon.
      enabled = breakpoint.getMarker().getAttribute(IBreakpoint.ENABLED, true);
      if (!enabled)
      {
        return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
      }
      else
      {
        return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
      }
    }
    else if (object instanceof IMarker)
    {
      // Raw markers follow the same rule: no enabled attribute means the enabled icon.
      boolean enabled = ((IMarker)object).getAttribute(IBreakpoint.ENABLED, true);
      if (!enabled)
      {
        return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
      }
      else
      {
        return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
      }
    }
    else
      return null;
  }

  /**
   * set attributes
   */
  public void setAttribute(String attributeName, Object value)
  {
  }

  /**
   * whats the editor input from the object
   */
  public IEditorInput getEditorInput(Object item)
  {
    // A breakpoint on a resource that is not a file falls through and returns null.
    if (item instanceof IBreakpoint)
    {
      IBreakpoint breakpoint = (IBreakpoint)item;
      IResource resource = breakpoint.getMarker().getResource();
      FileEditorInput fei = null;
      if (resource instanceof IFile)
      {
        fei = new FileEditorInput((IFile)resource);
        return fei;
      }
    }
    // Handle cases when the object passed is an IFile object
    // (ex: using Run to Line/Jump to Line).
    else if (item instanceof IFile)
    {
      return new FileEditorInput((IFile)item);
    }
    return null;
  }

  /**
   * get the editor id from the input
   */
  public String getEditorId(IEditorInput input, Object item)
  {
    String id = null;
    IEditorRegistry reg = null;
    if (input instanceof IFileEditorInput)
    {
      id = null;
      reg = WorkbenchPlugin.getDefault().getEditorRegistry();

      // Handle cases when the object passed is an IFile object
      // (ex: using Run to Line/Jump to Line).
      if (item instanceof IFile)
      {
        IEditorDescriptor desc = reg.getDefaultEditor(((IFile)item).getName());
        if (desc != null)
        {
          id = desc.getId();
        }
        else
        {
          // This fallback editor id is used when the registry has no default editor for the file.
          id = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
        }
        return id;
      }
      else if (item instanceof IBreakpoint)
      {
        IResource resource = ((IBreakpoint)item).getMarker().getResource();
        if (resource instanceof IFile)
        {
          IEditorDescriptor desc = reg.getDefaultEditor(((IFile)resource).getName());
          if (desc != null)
          {
            id = desc.getId();
          }
          else
          {
            id = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
          }
          return id;
        }
      }
    }
    // Null when the input is not file based, or the item is neither a file nor a breakpoint on a
    // file.
    return null;
  }

  /**
   * do nothing
   */
  public void computeDetail(IValue value, IValueDetailListener listener)
  {
  }

  /**
   * do nothing
   */
  public void dispose()
  {
  }

}
