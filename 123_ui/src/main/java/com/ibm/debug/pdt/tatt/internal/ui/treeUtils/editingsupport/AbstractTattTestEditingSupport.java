/*
 * Base for in-place editing of test rows in a table or tree column. Only ITattTest elements can be
 * edited, through one text cell editor built on the viewer's table or tree control. When a value
 * is set, an earlier error message that the subclass recognises is cleared first, and the value is
 * then applied by doSetValue. If that returns an error, the test is reset by doResetValue and the
 * error is shown. Subclasses supply getValue, isError, doSetValue and doResetValue.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.editingsupport;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.IMessageControl;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;

public abstract class AbstractTattTestEditingSupport extends EditingSupport
{
    private TextCellEditor fEditor;
    private IMessageControl fMessageControl;

    public AbstractTattTestEditingSupport(ColumnViewer viewer, IMessageControl editor)
    {
        super(viewer);
        fMessageControl = editor;
        // For a viewer that is neither a table nor a tree, fEditor stays null, so getCellEditor
        // returns null.
        if (viewer instanceof TableViewer)
            fEditor = new TextCellEditor(((TableViewer)viewer).getTable());
        else if(viewer instanceof TreeViewer)
        	fEditor = new TextCellEditor(((TreeViewer)viewer).getTree());
    }

    @Override
    protected boolean canEdit(Object element)
    {
        return (element instanceof ITattTest);
    }

    @Override
    protected CellEditor getCellEditor(Object element)
    {
        return element instanceof ITattTest ? fEditor : null;
    }
    
    /**
     * Should return true only for messages of this editor's own kind, so that unrelated messages
     * are left in place.
     */
    protected abstract boolean isError(String message);

    @Override
    protected void setValue(Object element, Object value)
    {
    	if(fMessageControl != null)
    	{
        	// Clearing before the new value is applied lets a successful edit remove the earlier
        	// error.
        	if(isError(fMessageControl.getMessage()))
   				fMessageControl.setMessage(null, IMessageProvider.NONE);
    	}
    	if (element instanceof ITattTest && value instanceof String)
        {
            // A null result means the value was accepted; anything else is the error text.
            String error = doSetValue((ITattTest)element, (String)value);
            //user doesn't know how to get out of this state unless we
            //reset and report the error.
            if (error != null)
            {
            	doResetValue((ITattTest)element);
            	if(fMessageControl != null)
            		fMessageControl.setMessage(error, IMessageProvider.ERROR);
            }
        }
    }
    
    /**
     * Returns null on success, or the error message to show.
     */
    protected abstract String doSetValue(ITattTest test, String value);
    protected abstract void doResetValue(ITattTest test);

}
