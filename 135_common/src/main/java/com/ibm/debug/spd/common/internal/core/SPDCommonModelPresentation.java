/*
 * Supplies labels, icons and editor choices for SPD line and variable breakpoints in the Eclipse
 * debug UI. getText and getImage treat the two breakpoint kinds alike, except that the second
 * label argument is the line number for one and the variable name for the other. Both label paths
 * call getProcedureName. It prefers the name stored on the breakpoint and otherwise loads it from
 * the routine in the marker's file. If that also fails, the label falls back to a name taken from
 * the file or the marker. getEditorInput turns markers, breakpoints and files into a
 * FileEditorInput, and getEditorId picks the file's default editor or the default text editor.
 */
package com.ibm.debug.spd.common.internal.core;

import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.SPDVariableBreakpoint;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public class SPDCommonModelPresentation extends LabelProvider implements IDebugModelPresentation {
	
	/**
	 * Values stored through setAttribute, keyed by attribute id.
	 */
	protected HashMap fAttributes = new HashMap(3);
	
    public String getText(Object element) {
    	if (element instanceof SPDLineBreakpoint) {
    		SPDLineBreakpoint sbp = (SPDLineBreakpoint)element;
    		try {
				IMarker m = sbp.getMarker();
				IResource resource = m.getResource();
				String pname = getProcedureName(sbp);
				if (pname == null) {
					// With no procedure name, a file resource supplies the last segment of its
					// location. Any other non-null resource supplies the marker's sourceFileName
					// attribute, which stays null if the attribute is absent. A null resource
					// gives an empty string.
					if (resource instanceof IFile)
						pname = resource.getLocation().lastSegment();
					else if (resource instanceof IResource)
						pname = m.getAttribute("sourceFileName", pname);
					else
						pname = "";
				}
				Object[] args = {pname, String.valueOf(sbp.getLineNumber())};
				return NLS.bind(SPDCommonMessages.SPD_label_provider_lineBP, args);
			} catch (CoreException e) {
				SPDCommonUtils.logError(e);
			}
    	} else if (element instanceof SPDVariableBreakpoint) {
    		SPDVariableBreakpoint sbp = (SPDVariableBreakpoint)element;
    		try {
				IMarker m = sbp.getMarker();
				IResource resource = m.getResource();
				String pname = getProcedureName(sbp);
				if (pname == null) {
					if (resource instanceof IFile)
						pname = resource.getLocation().lastSegment();
					else if (resource instanceof IResource)
						pname = m.getAttribute("sourceFileName", pname);
					else
						pname = "";
				}
				Object[] args = {pname, sbp.getVariableName()};
				return NLS.bind(SPDCommonMessages.SPD_label_provider_variableBP, args);
			} catch (CoreException e) {
				SPDCommonUtils.logError(e);
			}
    	}
    	
    	// Reached for any other element, and also when either breakpoint branch catches a
    	// CoreException and falls through.
    	return SPDCommonMessages.SPD_label_provider_unknown;	
    }

    public Image getImage(Object element) {
    	if (element instanceof SPDLineBreakpoint) {
    		SPDLineBreakpoint bp = (SPDLineBreakpoint)element;
    		try {
				if (bp.isEnabled()) {
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
				} else {
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
				}
			} catch (CoreException e) {
			}
			// Reached only when isEnabled throws, so the breakpoint is shown without an icon.
			return null;
    	} 
    	
    	if (element instanceof SPDVariableBreakpoint) {
    		SPDVariableBreakpoint bp = (SPDVariableBreakpoint)element;
    		try {
				if (bp.isEnabled()) {
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
				} else {
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
				}
			} catch (CoreException e) {
			}
			return null;
    	} 
    	
    	if (element instanceof IMarker) {
    		IMarker bp = (IMarker)element;
    		// A marker without the ENABLED attribute counts as enabled.
    		if (bp.getAttribute(IBreakpoint.ENABLED, true)) {
    			return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
    		} else {
    			return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
    		}
    	} 
    	
    	return null;
    }

    public IEditorInput getEditorInput(Object element) {
    	if (element instanceof IMarker) {
			IMarker marker= (IMarker) element;
			IResource resource= marker.getResource();
			if (resource instanceof IFile)
				return new FileEditorInput((IFile)resource);
			else if (resource instanceof IProject) {
				// A marker on a project gets no editor input; the method logs a note and returns
				// null.
				SPDCommonUtils.logText("TODO - need to build appropriate editorinput for the IProject resource");
				return null;
			}
		}
    	
    	// Breakpoints on anything other than a file get no editor input.
    	if (element instanceof IBreakpoint) {
    		IBreakpoint bp = (IBreakpoint)element;
    		IResource resource = bp.getMarker().getResource();
			if (resource instanceof IFile)
				return new FileEditorInput((IFile)resource);
			else
				return null;
    	}
    	
    	if (element instanceof IFile) {
    		return new FileEditorInput((IFile)element);
    	}
    	
    	if (element instanceof IFileEditorInput) {
    		return (IFileEditorInput)element;
    	}
    	
    	return null;
    }

    public String getEditorId(IEditorInput input, Object element) {
    	// Falls back to the default text editor when no default editor is registered
    	String editorId = null;
		IEditorDescriptor descriptor = null;
		
		if (input instanceof IFileEditorInput) {
			
			if (element instanceof IFile) {
				descriptor = IDE.getDefaultEditor((IFile) element);
				if (descriptor != null){
					return descriptor.getId(); 
				}
			}
			else if (element instanceof IBreakpoint){
				IResource resource = ((IBreakpoint) element).getMarker().getResource();
				if (resource instanceof IFile){
					descriptor = IDE.getDefaultEditor((IFile) resource);
					if (descriptor != null){
						return descriptor.getId(); 
					}
					else return "org.eclipse.ui.DefaultTextEditor"; 
				}
			}
		}
		
		// The method never returns null. Both lookups return as soon as a descriptor is found, so
		// descriptor is still null here whenever execution reaches this line, and the default text
		// editor id is used.
		if (descriptor == null)
			editorId = "org.eclipse.ui.DefaultTextEditor";
		
		return editorId;
	}

    /**
     * Null values are ignored, so an existing entry is left in place rather than cleared.
     */
    public void setAttribute(String id, Object value) {
    	if (value == null)
    		return;
    	
    	fAttributes.put(id, value);
	}

	public void computeDetail(IValue value, IValueDetailListener listener) {
		
	}
	
	/**
	 * The name stored on the breakpoint wins. If reading it throws, or it is null or empty, the
	 * name comes from the DB2 routine loaded from the marker's file and is passed to
	 * procedureNameUpdate so the breakpoint receives it. The result is still null when the marker
	 * is not on a file or no routine loads from it.
	 */
	protected String getProcedureName(SPDBreakpoint sbp) {
		String pname = null;
		try {
			pname = sbp.getProcedureName();
		}
		catch (CoreException e) {
		}
		if (pname == null || pname.length() == 0) {
			pname = SPDCommonUtils.getProcedureName(sbp);
			sbp.procedureNameUpdate(pname);
		}
		
		return pname;
	}

}
