/*
 * Ruler action that enables or disables the Java line breakpoint on the line last clicked. update
 * finds that breakpoint through getBreakpointAtLine and labels the action with the opposite of its
 * state. When the line has no breakpoint, update disables the action. run looks up the same
 * breakpoint, or for a class-file editor the one JDIDebugModel reports for the type and line, and
 * flips its enabled flag.
 */
package com.ibm.debug.sqlj.internal.actions;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

public class SQLJEnableDisableBreakpointRulerAction extends Action implements IUpdate {

    private IVerticalRulerInfo fRulerInfo;
    private ITextEditor fEditor;

    public SQLJEnableDisableBreakpointRulerAction(ITextEditor editor, IVerticalRulerInfo rulerInfo) {
        fRulerInfo = rulerInfo;
        fEditor = editor;
    }

    public void update() {
        // ruler lines count from 0, breakpoint lines from 1
        int currentLine = fRulerInfo.getLineOfLastMouseButtonActivity() + 1;
        IBreakpoint breakpoint = getBreakpointAtLine(currentLine);

        if (breakpoint != null) {
            // If the state cannot be read, the breakpoint is treated as enabled, so the label
            // offers to disable it.
            boolean enabled = true; //default enabled
            try {
                enabled = breakpoint.isEnabled();
            } catch (CoreException x) {
            }
            if (enabled) {
                setText("DisableBreakpoint!!");
            } else {
                setText("EnableBreakpoint!!!");
            }
            setEnabled(true);
        } else {
            setText("EnableBreakpoint!!!");
            // With no breakpoint on the line the action is disabled, and the label names enabling.
            setEnabled(false);
        }
    }

    public void run() {
        int currentLine = fRulerInfo.getLineOfLastMouseButtonActivity() + 1;
        IEditorInput inputEditor = fEditor.getEditorInput();
        try {
            IType type = null;
            IClassFile classFile = null;
            String typeName = null;
            // A class-file input yields a type; in any other editor the breakpoint is the one
            // its ruler shows on the line.
            classFile = inputEditor.getAdapter(IClassFile.class);
            if (classFile != null) {
                type = classFile.getType();
            }
            // The cast holds because getBreakpointAtLine returns only IJavaLineBreakpoint
            // instances or null.
            IJavaLineBreakpoint breakpoint = (IJavaLineBreakpoint) getBreakpointAtLine(currentLine);
            if (type != null) {
                typeName = type.getFullyQualifiedName();
                // The same breakpoint line that update() compares with getLineNumber().
                breakpoint = JDIDebugModel.lineBreakpointExists(typeName, currentLine);
            }
            // For a class file with no matching breakpoint, lineBreakpointExists gives null and
            // nothing is toggled, even if the ruler search found one.
            if (breakpoint != null) {
                boolean enabled = !breakpoint.isEnabled();
                // Reading and writing the state are separate calls; a CoreException from either is
                // caught and the run ends.
                breakpoint.setEnabled(enabled);
            }
        } catch (JavaModelException e) {
        } catch (CoreException x) {
        }
    }

    /**
     * Scans every breakpoint the manager holds, in the manager's order, and returns the first Java
     * line breakpoint on the line, or null.
     */
    public IBreakpoint getBreakpointAtLine(int currentLine) {
        IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();
        IBreakpoint[] breakpoints = breakpointManager.getBreakpoints();
        for (int i = 0; i < breakpoints.length; i++) {
            if (!(breakpoints[i] instanceof IJavaLineBreakpoint))
                continue;
            if (isbreakpointAtRulerLine((IJavaLineBreakpoint) breakpoints[i], currentLine)) {
                return breakpoints[i];
            }
        }
        return null;
    }

    /**
     * Returns the annotation model for the given editor ruler.
     *
     * @return the annotation model for this action's editor ruler
     */
    protected AbstractMarkerAnnotationModel getAnnotationModel() {
        IDocumentProvider documentProvider = fEditor.getDocumentProvider();
        IAnnotationModel model = documentProvider.getAnnotationModel(fEditor.getEditorInput());
        // Only a marker annotation model can map markers to positions; any other model type, or
        // none, gives null.
        if (model instanceof AbstractMarkerAnnotationModel) {
            return (AbstractMarkerAnnotationModel) model;
        }
        return null;
    }

    protected boolean isbreakpointAtRulerLine(IJavaLineBreakpoint b, int targetLine) {

        // The model is looked up again for each breakpoint tested; a null model makes every
        // breakpoint fail the test.
        AbstractMarkerAnnotationModel model = getAnnotationModel();
        if (model != null) {
            IMarker marker = b.getMarker();
            Position pos = model.getMarkerPosition(marker);
            // A null position means this editor's model does not track the marker, which filters
            // out breakpoints in other files.
            if (pos != null) {
                int breakpointLine;
                try {
                    // The position is not used further; the match rests on the breakpoint's own
                    // 1-based line number, and a failed read counts as no match.
                    breakpointLine = b.getLineNumber();
                    if (targetLine != breakpointLine)
                        return false;
                    return true;
                } catch (CoreException e) {
                    return false;
                }
            }
        }
        return false;
    }
}
