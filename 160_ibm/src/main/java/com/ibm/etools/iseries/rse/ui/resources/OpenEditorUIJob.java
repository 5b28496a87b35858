/*
 * A UI job that opens a file in the editor with the given ID on the UI thread and, when asked,
 * marks the opened editor read-only. After the job is scheduled, callers can poll isDone and then
 * read getEditor.
 */
package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.progress.UIJob;

public class OpenEditorUIJob extends UIJob
{
    public static String copyright = "\u00a9 Copyright Example Vendor 2008."; //$NON-NLS-1$

	private IFile file;
    private String editorID;
    private IEditorPart editor;
    /**
     * Set in the finally block of runInUIThread, so it becomes true even when opening the editor
     * throws.
     */
    boolean done;
    boolean readOnly;

    /**
     * Constructor for OpenEditorUIJob
     */
    public OpenEditorUIJob(String memberName, IFile file, String editorID, boolean readOnly)
    {
        // The job name is the edit-progress message with the member name filled in.
        super(NLS.bind(QSYSResources.MSG_EDIT_PROGRESS,memberName));
        this.file = file;
        this.editorID = editorID;
        this.readOnly = readOnly;
    }

    /*  (non-Javadoc)
     * @see org.eclipse.ui.progress.UIJob#runInUIThread(org.eclipse.core.runtime.IProgressMonitor)
     */
    public IStatus runInUIThread(IProgressMonitor monitor)
    {
    	try
    	{
    		editor = QSYSEditorUtils.openEditor(editorID,file);
    		if (editor != null)
    		{
    			if (readOnly)
    			{
    				QSYSEditorUtils.setEditorAsReadOnly(editor,file,readOnly);
    			}
    			return Status.OK_STATUS;
    		}
    		else
    		{
    			// A null editor is reported as an ERROR status rather than thrown.
    			return new Status(IStatus.ERROR,"com.ibm.etools.iseries.rse.ui","Error opening editor for "+ file); //$NON-NLS-1$
    		}
    	}
    	finally
    	{
    	    done = true;
    	}
    }
    
    /**
     * Returns the editor value
     */
    public IEditorPart getEditor()
    {
        // Null until the job has run, and still null if opening failed.
        return editor;
    }

    /**
     * Returns the done value
     */
    public  boolean isDone()
    {
        return done;
    }

}
