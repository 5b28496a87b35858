package com.ibm.debug.sqlj.internal.actions;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.ui.actions.IToggleBreakpointsTarget;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

import com.ibm.debug.sqlj.SQLJDebugPlugin;
import com.ibm.debug.sqlj.internal.core.SQLJMessages;

/**
 * Toggles Java line breakpoints in the class file editor of a class translated from SQLJ, or in the
 * editor of its .sqlj file: the breakpoint is set on the class's type at the selected line.
 */
public class SQLJToggleBreakpointAdapter implements IToggleBreakpointsTarget {

    /**
     * Removes the Java line breakpoint of the selection's first line, or creates one when there is
     * none. Fails when the part shows neither a class file nor a .sqlj file.
     */
    public void toggleLineBreakpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
        IType type = getType(part);
        IFile sqlj = getSQLJFile(part);
        if ((type == null && sqlj == null) || !(selection instanceof ITextSelection)) {
            throw new CoreException(new Status(IStatus.ERROR, SQLJDebugPlugin.PLUGIN_ID,
                    SQLJMessages.ManageBreakpointRulerAction_Breakpoints_editor_restriction));
        }
        // text selections count lines from 0, breakpoints from 1
        int lineNumber = ((ITextSelection) selection).getStartLine() + 1;
        String typeName = type != null ? type.getFullyQualifiedName() : getTypeName(sqlj);
        IResource resource = type != null ? type.getResource() : sqlj;
        if (resource == null) {
            // a class file in an archive: the breakpoint is kept on the workspace root
            resource = ResourcesPlugin.getWorkspace().getRoot();
        }
        IJavaLineBreakpoint existing = JDIDebugModel.lineBreakpointExists(resource, typeName, lineNumber);
        if (existing != null) {
            existing.delete();
            return;
        }
        Map<String, Object> attributes = new HashMap<String, Object>();
        if (type != null)
            JavaCore.addJavaElementMarkerAttributes(attributes, type);
        JDIDebugModel.createLineBreakpoint(resource, typeName, lineNumber, -1, -1, 0, true, attributes);
    }

    public boolean canToggleLineBreakpoints(IWorkbenchPart part, ISelection selection) {
        return selection instanceof ITextSelection && (getType(part) != null || getSQLJFile(part) != null);
    }

    public void toggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
    }

    public boolean canToggleMethodBreakpoints(IWorkbenchPart part, ISelection selection) {
        return false;
    }

    public void toggleWatchpoints(IWorkbenchPart part, ISelection selection) throws CoreException {
    }

    public boolean canToggleWatchpoints(IWorkbenchPart part, ISelection selection) {
        return false;
    }

    /**
     * Returns the .sqlj file the editor part shows, or null.
     */
    private IFile getSQLJFile(IWorkbenchPart part) {
        if (!(part instanceof IEditorPart))
            return null;
        IFile file = ((IEditorPart) part).getEditorInput().getAdapter(IFile.class);
        return file != null && "sqlj".equals(file.getFileExtension()) ? file : null;
    }

    /**
     * Returns the name of the class that the SQLJ translator makes of the file: its package is the
     * file's package in the Java project, its name the file's.
     */
    private String getTypeName(IFile sqlj) {
        String name = sqlj.getFullPath().removeFileExtension().lastSegment();
        IJavaElement folder = JavaCore.create(sqlj.getParent());
        if (folder instanceof IPackageFragment && !((IPackageFragment) folder).isDefaultPackage())
            return folder.getElementName() + "." + name;
        return name;
    }

    /**
     * Returns the type of the class file the editor part shows, or null.
     */
    private IType getType(IWorkbenchPart part) {
        if (!(part instanceof IEditorPart))
            return null;
        IClassFile classFile = ((IEditorPart) part).getEditorInput().getAdapter(IClassFile.class);
        if (classFile instanceof org.eclipse.jdt.core.IOrdinaryClassFile)
            return ((org.eclipse.jdt.core.IOrdinaryClassFile) classFile).getType();
        return null;
    }
}
