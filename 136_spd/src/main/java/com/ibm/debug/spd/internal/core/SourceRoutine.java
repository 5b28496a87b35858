package com.ibm.debug.spd.internal.core;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * A routine of the debug session whose source the client knows: its routine id (which also
 * identifies its source), the breakpoints set in it, the line map the debugger sent for it, and
 * the file its source is shown from.
 */
public class SourceRoutine {

    private String fRid;
    private ArrayList<IBreakpoint> fBreakpoints = new ArrayList<IBreakpoint>();
    private byte[] fLineMap;
    private IFile fSourceFile;

    public SourceRoutine(String rid) {
        fRid = rid;
    }

    public String getRid() {
        return fRid;
    }

    /** @return the id of the routine's source: the routine id */
    public String getSid() {
        return fRid;
    }

    public void addBreakpt(IBreakpoint breakpoint) {
        fBreakpoints.add(breakpoint);
    }

    public ArrayList<IBreakpoint> getBreakpoints() {
        return fBreakpoints;
    }

    public byte[] getLineMap() {
        return fLineMap;
    }

    public void setLineMap(byte[] lineMap) {
        fLineMap = lineMap;
    }

    public IFile getSourceFile() {
        return fSourceFile;
    }

    public void setSourceFile(IFile sourceFile) {
        fSourceFile = sourceFile;
    }

    /** Closes the editors that show the routine's source file, if one is known. */
    public void closeEditor() {
        if (fSourceFile == null || !PlatformUI.isWorkbenchRunning())
            return;
        final IFile file = fSourceFile;
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
                    for (IWorkbenchPage page : window.getPages()) {
                        for (IEditorReference ref : page.getEditorReferences()) {
                            IEditorPart editor = ref.getEditor(false);
                            if (editor != null && editor.getEditorInput() instanceof IFileEditorInput
                                    && file.equals(((IFileEditorInput) editor.getEditorInput()).getFile()))
                                page.closeEditor(editor, false);
                        }
                    }
                }
            }
        });
    }
}
