/*
 * Gives the Eclipse debug UI the labels, icons, editor inputs, editor ids and value details for
 * this debug model's elements. setAttribute stores the type-name display flag, and getText passes
 * it to each element's getLabel. A variable gets one of three icons depending on whether it is
 * enabled and whether it has changed; other elements get no image. A breakpoint or file opens
 * through a FileEditorInput in the registry's default editor for its file name, or in the default
 * text editor if there is none. computeDetail builds a "(type) value" string for EGLIntValue and
 * hands it straight to the listener.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.IDebugModelPresentation;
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
 * Implementation of IDebugModelPresentation for the EGL
 * interpretive debug model.
 */
public class EGLIntModelPresentation extends LabelProvider implements IDebugModelPresentation 
{
	/**
	 * Only setAttribute changes this, so labels leave out type names until the view sets the
	 * attribute.
	 */
	protected boolean fShowTypes = false;
	/**
	 * Joined with STR_UNKNOWN to form the resource key of the fallback label used in getText.
	 */
	private static final String PREFIX = "egl_label_provider.";	//$NON-NLS-1$
	private static final String LINE = "line";
	private static final String STR_UNKNOWN = "unknown";
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002, 2004. All rights reserved.";
/**
 * @see IDebugModelPresentation#setAttribute(String, Object)
 */
public void setAttribute(String id, Object value) {
	// A null value leaves the current setting as it is instead of failing in the Boolean cast
	// below.
	if (value == null) {
		return;
	}
	// Any other attribute id is ignored; for this one, the value must be a Boolean or the cast
	// throws.
	if (id.equals(DISPLAY_VARIABLE_TYPE_NAMES))	{	 
		fShowTypes = ((Boolean) value).booleanValue();
	}
}
/**
 * @see ILabelProvider#getImage(Object)
 */
public Image getImage(Object element) {
	// The disabled check comes first, so a disabled variable shows the disabled icon even if its
	// value has changed.
	if ( element instanceof EGLIntVariable) {
		if (!((EGLIntVariable) element).isEnabled()) {
			return EGLIntUtils.getImage( "EGL_ICON_VARIABLE_DISABLED" );
		}
		if (((EGLIntVariable) element).hasChanged()) {
			return EGLIntUtils.getImage( "EGL_ICON_VARIABLE_CHANGED" );
		}
		return EGLIntUtils.getImage( "EGL_ICON_VARIABLE");
  	  }
	return null;

}
/**
 * @see ILabelProvider#getText(Object)
 */
public String getText(Object element) {
	if (element instanceof EGLIntVariable) 	{
		return ((EGLIntVariable)element).getLabel(fShowTypes);
	}
	if ( element instanceof EGLIntDebugElement)	{
		return ((EGLIntDebugElement)element).getLabel(fShowTypes);
	}
	// If getName throws, a fixed placeholder label is returned instead of an exception.
	if (element instanceof EGLListenerDebugTarget)	{
		try {
			return ((EGLListenerDebugTarget)element).getName();
		}
		catch (DebugException de) {
			de.printStackTrace();
			return "bad debug target label";
		}
	}
	// Elements of any other type get the localized "unknown" text.
	return EGLIntUtils.getResourceString(PREFIX + STR_UNKNOWN); 
}
/**
 * @see IDebugModelPresentation#getEditorInput(Object)
 */
public IEditorInput getEditorInput(Object element) {
	// A breakpoint can be opened only when its marker sits on a file; a marker on a folder or
	// project gives null.
	if (element instanceof IBreakpoint) {
		IResource resource= ((IBreakpoint)element).getMarker().getResource();
		if (resource instanceof IFile) {
			return new FileEditorInput((IFile) resource);
		}
	} else if (element instanceof IFile) {
		return new FileEditorInput((IFile)element);
	}
	return null;
}
/**
 * @see IDebugModelPresentation#getEditorId(IEditorInput, Object)
 */
public String getEditorId(IEditorInput input, Object element) {
	IEditorDescriptor desc = null;
	String ret = null;
	IEditorRegistry registry = WorkbenchPlugin.getDefault().getEditorRegistry();
	if (input instanceof IFileEditorInput) {
		if (element instanceof IFile) {
			desc = registry.getDefaultEditor(((IFile)element).getName());
			if (desc != null) {
				return desc.getId();
			}
		} else if (element instanceof IBreakpoint) {
			IResource resource= ((IBreakpoint)element).getMarker().getResource();
			if (resource instanceof IFile) {
				desc= registry.getDefaultEditor(((IFile) resource).getName());
				if (desc != null) {
					return desc.getId();
				}
			}
		}
	}
	
	// Any path that reaches here found no descriptor, so this falls back to the default text
	// editor, including when the input is not a file editor input.
	if (desc == null) {
		ret = "org.eclipse.ui.DefaultTextEditor";
	}
	
	return ret;
}
/**
 * @see IDebugModelPresentation#computeDetail(IValue, IValueDetailListener)
 */
public void computeDetail(IValue value, IValueDetailListener listener) {
    StringBuffer detail = null;
    // For any other value type, no detail is computed and the listener is not called.
    if (value instanceof EGLIntValue) {
		EGLIntValue eglValue = (EGLIntValue)value;
        detail = new StringBuffer();
                
		String eTypeName = null;
        String eValueString = null;
        // If the type name cannot be read, the exception is swallowed and the "(type) " prefix is
        // left out.
        try {
            eTypeName = eglValue.getReferenceTypeName();
        } catch (DebugException e) {
        }
		// Example: type "INT" and value "5" give the detail "(INT) 5".
		if (eTypeName != null && eTypeName.length() > 0) {
  			detail.append("(");
            detail.append(eTypeName);
            detail.append(") ");
		}
        try {
            eValueString = eglValue.getValueString();
			
        } catch (DebugException e) {
        }

        // A null value string leaves only the type prefix, such as "(INT) ", or an empty string.
        if (eValueString != null)
            detail.append(eValueString);
  	 	
		listener.detailComputed(value, detail.toString());
    } 
}
}
