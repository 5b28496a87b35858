package com.ibm.debug.pdt.internal.editors;

import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Opens the original file behind a read-only debug view in the editor the workbench uses for it
 * by default.
 */
public class OpenDefaultEditorAction extends Action
{
    private IFile fFile;
    private IWorkbenchPage fPage;

    public OpenDefaultEditorAction(IFile file, IWorkbenchPage page)
    {
        super(EditorsMessages.OpenDefaultEditorAction_label);
        fFile = file;
        fPage = page;
    }

    public void run()
    {
        try
        {
            IDE.openEditor(fPage, fFile);
        }
        catch (PartInitException e)
        {
            PICLUtils.logError(e);
        }
    }
}
