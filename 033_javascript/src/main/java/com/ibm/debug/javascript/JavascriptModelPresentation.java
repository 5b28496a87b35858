/*
 * Supplies labels, icons and editor choices for script debug elements in the debug views.
 * Breakpoints, markers and files become file editor inputs and are opened with the registry's
 * default editor for the file name, falling back to the default text editor. Variables are shown
 * as name = value, with the type name in front once setAttribute turns on the
 * display-variable-type-names option, which getText reads through the shared _showTypes flag.
 */
package com.ibm.debug.javascript;

import com.ibm.debug.javascript.internal.JavascriptDebugElement;
import com.ibm.debug.javascript.internal.JavascriptEditorInput;
import com.ibm.debug.javascript.internal.JavascriptUtils;
import com.ibm.debug.javascript.internal.JavascriptValue;
import com.ibm.debug.javascript.internal.JavascriptVariable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.DebugException;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class JavascriptModelPresentation extends LabelProvider implements IDebugModelPresentation 
{
	protected boolean _showTypes = false;

	public IEditorInput getEditorInput(Object element) 
	{
		// Checks run in order and the first match wins: a breakpoint's marker resource, a marker's
		// resource, a file, then an element that is already an editor input; anything else, or a
		// resource that is not a file, gives null.
		if (element instanceof IBreakpoint) 
		{
			IBreakpoint breakpoint = (IBreakpoint) element;
			IMarker marker = breakpoint.getMarker();
			IResource resource = marker.getResource();
			if (resource instanceof IFile) 
			{
				return new FileEditorInput((IFile) resource);
			}
		}
		
		if (element instanceof IMarker) 
		{
			IMarker marker = (IMarker) element;
			IResource resource = marker.getResource();
			if (resource instanceof IFile) 
			{
				return new FileEditorInput((IFile) resource);
			}
		}		
		if (element instanceof IFile) 
		{
			return new FileEditorInput((IFile) element);
		}
		
		if (element instanceof JavascriptEditorInput) 
		{
			return (IEditorInput) element;
		}
		
		return null;
	}

	public String getEditorId(IEditorInput input, Object inputObject) 
	{
		String editorId= null;

		IEditorDescriptor desc = null;
		IEditorRegistry reg = PlatformUI.getWorkbench().getEditorRegistry();
		
		// A default editor is looked up only for file inputs whose inputObject is a file or a
		// marker on a file; e.g. a marker on app.js uses the editor registered for that name.
		if (input instanceof IFileEditorInput) 
		{
			// find the default editor for the file
			if (inputObject instanceof IFile) 
			{
				IFile file = (IFile) inputObject;
				desc = reg.getDefaultEditor(file.getName());
				if (desc != null) 
				{
					return desc.getId();	
				}
			} 
			else if (inputObject instanceof IMarker) 
			{
				IResource resource = ((IMarker)inputObject).getResource();
				if (resource instanceof IFile) 
				{
					IFile file = (IFile)resource;
					desc = reg.getDefaultEditor(file.getName());
					if (desc != null) 
					{
						return desc.getId();	
					}
				}
			}
		}
		
		// Every path that found a descriptor has already returned, so desc is null whenever this
		// is reached and the result is the default text editor.
		if (desc == null) 
		{
			// use default text editor
			editorId= "org.eclipse.ui.DefaultTextEditor";
		} 
		
		return editorId;
	}

	public Image getImage(Object element) 
    {
        if (element instanceof JavascriptVariable) 
        {
			return JavascriptUtils.getImage("JAVASCRIPT_ICON_VARIABLE");
        } 
		else if (element instanceof JavascriptLineBreakpoint) 
		{
            JavascriptLineBreakpoint bp = (JavascriptLineBreakpoint)element;
			// A marker without the enabled attribute counts as enabled and gets the normal
			// breakpoint icon.
			boolean enabled = bp.getMarker().getAttribute(IBreakpoint.ENABLED, true);
            if (!enabled)
			{
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
			}
			return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
        }
		else if (element instanceof IMarker) 
		{
			IMarker marker= (IMarker) element;
			
			boolean enabled = marker.getAttribute(IBreakpoint.ENABLED, true);
			if (enabled)
			{
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
			}
			return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
		} 
        else
        {
			return null;
        }
    }

	public String getText(Object element) 
	{
		String text = ""; 
	
	    // Checked before the general debug element branch, so a variable gets this form whatever
	    // other types it has.
	    if (element instanceof JavascriptVariable) 
	    {
	        JavascriptVariable var = (JavascriptVariable)element;

			try 
			{
				JavascriptValue value = (JavascriptValue)var.getValue();
	
				// Variables with children show only their label; a leaf shows label = value, e.g.
				// count = 3, or Number count = 3 when types are shown and the type name is not
				// null.
				if (var.hasChildren()) 
				{
					text = String.valueOf(var.getLabel());
				}
				else
				{
					text = var.getLabel() + " = " + value.getValueString();
					
					if (_showTypes)
					{
						String refTypeName = var.getReferenceTypeName();
						if (refTypeName != null)
						{
							text = refTypeName + " " + text;
						}
					}
				}				
			} 
			catch (DebugException e) 
			{
				// On failure returns whatever text was built before it, which is empty if getValue
				// itself fails.
				return text;
			}
	    }
	    else if (element instanceof JavascriptDebugElement) 
	    {
	        text = ((JavascriptDebugElement)element).getLabel();
	    }
	    else if (element instanceof JavascriptLineBreakpoint) 
	    {
	        text = ((JavascriptLineBreakpoint)element).getLabel();
	    }
		
		// Elements of any other type get an empty string.
		return text;
	}

	public void setAttribute(String attribute, Object value) 
	{
		// A null value is ignored and the current setting kept; other attribute names are ignored
		// too, and the type-names value must be a Boolean or the cast fails.
		if (value == null) 
		{
			return;
		}

		if (attribute.equals("org.eclipse.debug.ui.displayVariableTypeNames")) 
		{
			_showTypes = ((Boolean)value).booleanValue();
		} 
	}
	
	public void computeDetail(IValue value, IValueDetailListener listener) 
	{
	}	
}
