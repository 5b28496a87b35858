/*
 * Gives the stored-procedure debugger's elements their text labels, icons, editor inputs, editor
 * ids and detail-pane text in the debug views. getText and getImage test the element's runtime
 * type in a fixed order, and the first matching branch decides the result, so reordering the
 * branches can change which label a subtype gets. Presentation attributes stored by setAttribute
 * are read back through showVariableTypeNames when variables are labelled. Debug or core
 * exceptions are logged through SPDUtils and replaced with a localized fallback string. Some cases
 * go to the BreakpointService, StackFrameService and SourceService singletons.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.SPDVariableBreakpoint;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IWatchExpression;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public class SPDModelPresentation extends LabelProvider implements IDebugModelPresentation {

	/** 
	 * The attribute map.
	 */
	protected HashMap<String, Object> fAttributes = new HashMap<String, Object>(3);

	/**
	 * Builds a label for each supported debug element, usually by filling an SPDMessages pattern
	 * through NLS.bind; strings are returned unchanged and anything unmatched gets the unknown
	 * label.
	 */
	public String getText(Object item) {
		if (item instanceof SPDVariable) {
			SPDVariable var = (SPDVariable) item;
			StringBuffer label = new StringBuffer();
			try {
				// With type names on, a variable labels as "type name", for example "INTEGER
				// count" before the value is added.
				if (showVariableTypeNames()) {
					label.append(var.getReferenceTypeName()).append(' ');
				}
				label.append(var.getName());
			} catch (DebugException exc) {
				SPDUtils.logError(exc);
				// A failed name lookup still lets the value part below be appended, so the row
				// keeps whatever value text can be read.
				label.append(SPDMessages.SPD_label_provider_badLabel);
			}
			try {
				IValue value= var.getValue();
				// The value is appended only for leaf values with no child variables, giving for
				// example "count = 5"; structured values show just their name.
				if (value.getVariables().length == 0) {
					label.append(" = ").append(value.getValueString()); //$NON-NLS-1$
				}
			} catch (DebugException exc) {
				SPDUtils.logError(exc);
				label.append(" = ").append(SPDMessages.SPD_label_provider_errorvalue); //$NON-NLS-1$
			}
			return label.toString();
		} else if (item instanceof SPDDiagInfoNode) {
			String label = null;
			try {
				label = ((SPDDiagInfoNode) item).getName();
				return label;
			} catch (DebugException e) {
				SPDUtils.logError(e);
				return SPDMessages.SPD_label_provider_unknown;
			}
		} else if (item instanceof SPDVariableValueForRow) {
			String label;
			try {
				// Row values and plain variable values are labelled by their parent variable's
				// name, so the cast assumes the parent is an SPDVariable.
				label = ((SPDVariable) ((SPDVariableValueForRow) item).getParent()).getName();
			} catch (DebugException e) {
				SPDUtils.logError(e);
				label = SPDMessages.SPD_label_provider_badLabel;
			}
			return label;
		} else if (item instanceof SPDVariableValue) {
			String label;
			try {
				label = ((SPDVariable) ((SPDVariableValue) item).getParent()).getName();
			} catch (DebugException e) {
				SPDUtils.logError(e);
				label = SPDMessages.SPD_label_provider_badLabel;
			}
			return label;
		} else if (item instanceof SPDLineBreakpoint) {
			SPDLineBreakpoint b = (SPDLineBreakpoint) item;
			try {
				IMarker m = b.getMarker();
				IResource res = m.getResource();
				String fileName = null;
				// An IFile gives its last path segment. Any other non-null resource falls back to
				// the marker's "sourceFileName" attribute, which may be null. The empty-string
				// branch is reached only when the resource is null.
				if (res instanceof IFile) {
					fileName = res.getLocation().lastSegment();
				} else if (res instanceof IResource) {
					fileName = m.getAttribute("sourceFileName", fileName); //$NON-NLS-1$
				} else {
					fileName = ""; //$NON-NLS-1$
				}
				return NLS.bind(SPDMessages.SPD_label_provider_lineBP, fileName, String.valueOf(b.getLineNumber()));
			} catch (CoreException e) {
				SPDUtils.logError(e);
			}
		} else if (item instanceof SPDVariableBreakpoint) {
			SPDVariableBreakpoint b = (SPDVariableBreakpoint) item;
			try {
				IMarker m = b.getMarker();
				IResource res = m.getResource();
				String fileName = null;
				if (res instanceof IFile) {
					fileName = res.getLocation().lastSegment();
				} else if (res instanceof IResource) {
					fileName = m.getAttribute("sourceFileName", fileName); //$NON-NLS-1$
				} else {
					fileName = ""; //$NON-NLS-1$
				}
				return NLS.bind(SPDMessages.SPD_label_provider_variableBP, fileName, b.getVariableName());
			} catch (CoreException e) {
				SPDUtils.logError(e);
			}
		} else if (item instanceof SPDDebugTarget) {
			String label;
			try {
				label = ((SPDDebugTarget) item).getName();
				if (((SPDDebugTarget) item).isTerminated()) {
					// A terminated target keeps its name but is wrapped in the terminated pattern.
					label = NLS.bind(SPDMessages.SPD_label_provider_terminated, new String[] {label});
				}
			} catch (DebugException e) {
				SPDUtils.logError(e);
				label = SPDMessages.SPD_label_provider_badLabel;
			}
			return label;
		} else if (item instanceof SPDThread) {
			String label;
			try {
				SPDThread thread = (SPDThread) item;
				// The second slot starts as null and is filled only by the suspended-at-breakpoint
				// branches; other patterns receive only the thread name.
				String[] args = new String[] {((SPDThread) item).getName(), null};
				// State checks run in priority order: terminated, stepping, terminating,
				// suspended, then running. A thread that is both stepping and suspended is shown
				// as stepping.
				if (thread.isTerminated()) {
					label = NLS.bind(SPDMessages.SPD_label_provider_thread_terminated, args);
				} else if (thread.isStepping()) {
					label = NLS.bind(SPDMessages.SPD_label_provider_stepping, args);
				} else if (thread.isTerminating()) {
					label = NLS.bind(SPDMessages.SPD_label_provider_terminating, args);
				} else if (thread.isSuspended()) {
					IBreakpoint[] bps = thread.getBreakpoints();
					if (bps != null && bps.length > 0) {
						// Only the first breakpoint the thread reports is used for the suspend
						// label.
						if (bps[0] instanceof SPDVariableBreakpoint) {
							try {
								args[1] = ((SPDVariableBreakpoint) bps[0]).getVariableName();
							} catch (CoreException e) {
								SPDUtils.logError(e);
								args[1] = ""; //$NON-NLS-1$
							}
							label = NLS.bind(SPDMessages.SPD_label_provider_suspend_variable_breakpoint, args);
						} else {
							// Other breakpoint kinds are offered to BreakpointService first. A
							// null answer means it has no label, and the line-number or plain
							// suspend pattern is used instead.
							label = BreakpointService.getInstance().getText(bps[0], args, thread);
							if (label == null) {
								if (bps[0] instanceof ILineBreakpoint) {
									try {
										int line = ((ILineBreakpoint) bps[0]).getLineNumber();
										args[1] = Integer.toString(line);
									} catch (CoreException e) {
										SPDUtils.logError(e);
										args[1] = "0"; //$NON-NLS-1$
									}
									label = NLS.bind(SPDMessages.SPD_label_provider_suspend_line_breakpoint, args);
								} else {
									label = NLS.bind(SPDMessages.SPD_label_provider_suspend, args);
								}
							}
						}
					} else {
						label = NLS.bind(SPDMessages.SPD_label_provider_suspend, args);
					}
				} else {
					label = NLS.bind(SPDMessages.SPD_label_provider_running, args);
				}
			} catch (DebugException e) {
				SPDUtils.logError(e);
				label = SPDMessages.SPD_label_provider_badLabel;
			}
			return label;
		} else if (item instanceof SPDSQLStackFrame) {
			String[] args = new String[] {"", "0"}; //$NON-NLS-1$ //$NON-NLS-2$
			String name = ""; //$NON-NLS-1$
			int lineNum = 0;
			try {
				name = ((SPDSQLStackFrame) item).getName();
				lineNum = ((SPDSQLStackFrame) item).getLineNumber();
			} catch (DebugException exc) {
				SPDUtils.logError(exc);
			}
			args[0] = name;
			args[1] = Integer.toString(lineNum);			
			return NLS.bind(SPDMessages.SPD_label_provider_lineNum, args);
		} else if (item instanceof IStackFrame) {
			return StackFrameService.getInstance().getText((IStackFrame) item);
		} else if (item instanceof IWatchExpression) {
			// Watch expressions get a null label here rather than the unknown text.
			return null;
		} else if (item instanceof SPDWatchValue) {
			String val = null;
			try {
				val = ((SPDWatchValue) item).getValueString();
			} catch (DebugException exc) {
				SPDUtils.logError(exc);
			}
			// Returns null when the watch value string cannot be read.
			return val;
		} else if (item instanceof String) {
			return (String) item;			
		}
		return SPDMessages.SPD_label_provider_unknown;
	}

	/**
	 * Picks icons for breakpoints, breakpoint markers, rows and variables; every other element
	 * gets null.
	 */
	public Image getImage(Object item) {
		// Look for a supported element
		// If the element is not supported, return null
		if (item instanceof SPDLineBreakpoint) {
			SPDLineBreakpoint breakpoint = (SPDLineBreakpoint) item;
			try {
				if (breakpoint.isEnabled()) {
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
				} else {
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
				}
			} catch (CoreException exc) {
				SPDUtils.logError(exc);
				return null;
			}
		} else if (item instanceof SPDVariableBreakpoint) {
			SPDVariableBreakpoint breakpoint = (SPDVariableBreakpoint) item;
			try {
				if (breakpoint.isEnabled()) {
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
				} else {
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
				}
			} catch (CoreException exc) {
				SPDUtils.logError(exc);
					return null;
			}
		} else if (item instanceof IMarker) {
			IMarker marker = (IMarker) item;
			// A marker with no enabled attribute counts as enabled and gets the normal breakpoint
			// icon.
			if (marker.getAttribute(IBreakpoint.ENABLED, true)) {
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
			} else {
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
			}
		} else if (item instanceof SPDRowElement) {
			return SPDUtils.getImage("SPD_ICON_VARIABLE_DISABLED"); //$NON-NLS-1$
		} else if (item instanceof SPDVariable) {
			SPDVariable variable = (SPDVariable) item;
			String scope = variable.getScope();
			// A null or blank scope stays 0 and falls to the default case. For example, a scope of
			// "-2" parses to -2 and selects the package icons, using the changed variant when
			// getChanged is true.
			int scopeInt = 0;
			if (scope != null && scope.trim().length() != 0) {
				scopeInt = (new Integer(scope)).intValue();
			}
			// pick the icon by variable scope: -3 global, -2 package, -1 parameter
			switch (scopeInt) {
			case -3:
				if (variable.getChanged()) {
					return SPDUtils.getImage("SPD_ICON_GLOBAL_VARIABLE_CHANGED"); //$NON-NLS-1$
				} else {
					return SPDUtils.getImage("SPD_ICON_GLOBAL_VARIABLE"); //$NON-NLS-1$
				}
			case -2:
				if (variable.getChanged()) {
					return SPDUtils.getImage("SPD_ICON_PACKAGE_VARIABLE_CHANGED"); //$NON-NLS-1$
				} else {
					return SPDUtils.getImage("SPD_ICON_PACKAGE_VARIABLE"); //$NON-NLS-1$
				}
			case -1:
				if (variable.getChanged()) {
					return SPDUtils.getImage("SPD_ICON_PARAMETER_VARIABLE_CHANGED"); //$NON-NLS-1$
				} else {
					return SPDUtils.getImage("SPD_ICON_PARAMETER_VARIABLE"); //$NON-NLS-1$
				}
			default:
				if (variable.getChanged()) {
					return SPDUtils.getImage("SPD_ICON_VARIABLE_CHANGED"); //$NON-NLS-1$
				} else {
					return SPDUtils.getImage("SPD_ICON_VARIABLE"); //$NON-NLS-1$
				}
			}
		}
		return null;
	}

	/**
	 * Resolves an editor input by trying markers, files and existing file editor inputs in turn.
	 * Anything else is passed to the model presentation that SourceService returns for the item,
	 * and null comes back when there is none.
	 */
	@Override
	public IEditorInput getEditorInput(Object item) {
		if (item instanceof IMarker) {
			IResource resource = ((IMarker) item).getResource();
			if (resource instanceof IFile) {
				return new FileEditorInput((IFile)resource);
			} else if (resource instanceof IProject) {
				// Project-level markers only log a message and yield no editor input.
				SPDUtils.logText("TODO - need to build appropriate editorinput for the IProject resource"); //$NON-NLS-1$
				return null;               
			} else {
				return null;
			}
		} else if (item instanceof IFile) {
			return new FileEditorInput((IFile)item);
		} else if (item instanceof IFileEditorInput) {
			return (IEditorInput)item;
		} 
		IDebugModelPresentation modelPresentation = SourceService.getInstance().getModelPresentation(item);
		if (modelPresentation != null) {
			return modelPresentation.getEditorInput(item);
		}
		return null;
    }

	/**
	 * Tries the default editor registered for the workspace file, then the registry's default for
	 * the input's name, then the plain text editor id.
	 */
	public String getEditorId(IEditorInput input, Object inputObject) {
		String editorId= null;
		IEditorDescriptor desc= null;
		
		// get default editor for the file
		if ((input instanceof IFileEditorInput) && (inputObject instanceof IFile)) {
			IFile file= (IFile)inputObject;
			desc= IDE.getDefaultEditor(file);
			if (desc != null) {
				return desc.getId();
			}
		}
		
		// get the default editor for the file name
		IEditorRegistry registry= PlatformUI.getWorkbench().getEditorRegistry();
		IEditorDescriptor descriptor= registry.getDefaultEditor(input.getName());
		if (descriptor != null) {
			return descriptor.getId();
		}
		
		// if neither worked, used the text editor
		if (desc == null) {
			editorId= "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
		}
		return editorId;
	}

	/** 
	 * @see IDebugModelPresentation#setAttribute(String, Object)
	 */
	public void setAttribute(String id, Object value) {
		// Null values are ignored, so an attribute once set cannot be cleared by passing null; the
		// earlier value stays in the map.
		if (value == null) {
			return;
		}
		fAttributes.put(id, value);
	}

	boolean showVariableTypeNames() {
		// A missing entry counts as false. The cast expects whoever sets this attribute to store a
		// Boolean.
		Boolean show = (Boolean)fAttributes.get(IDebugModelPresentation.DISPLAY_VARIABLE_TYPE_NAMES);
		show = (show == null) ? Boolean.FALSE : show;
		return show.booleanValue();
	}

	/** 
	 * @see IDebugModelPresentation#computeDetail(IValue, IValueDetailListener)
	 */
	public void computeDetail(IValue value, IValueDetailListener listener) {
		// Retrieve fold property
		IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();
		int foldProperty = preferenceStore.getInt("SPDPreferences.detailsPaneLineLength"); //$NON-NLS-1$
		SPDVariablesViewDetailsPaneFormatter formatter = new SPDVariablesViewDetailsPaneFormatter();
		// set fold size
		if (foldProperty > 0) {
			formatter.setFoldSize(foldProperty);
		}
		
		// Check if the value is an element value.
		boolean decorations = false;
		// Only variable values and row values can turn decorations on; every other value type is
		// formatted without them.
		if (value instanceof SPDVariableValue) {
			decorations = ((SPDVariableValue)value).getShowDetailDecorations();
		} else if (value instanceof SPDVariableValueForRow) {
			decorations = ((SPDVariableValueForRow)value).getShowDetailDecorations();
		}
		formatter.setDecorations(decorations);
		
		String result = null;
		try {
			result = formatter.computeOutput(value.getValueString());
		} catch (DebugException e) {
			SPDUtils.logError(e);
		}
		listener.detailComputed(value, result);
	}

}
