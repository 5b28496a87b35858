package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.editingsupport;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.IMessageControl;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Edits a test's name, reading it with getName and writing it with setTestId.
 */
public class TattTestNameEditingSupport extends AbstractTattTestEditingSupport
{
	public TattTestNameEditingSupport(ColumnViewer viewer, IMessageControl editor)
	{
		super(viewer, editor);
	}

	@Override
	protected Object getValue(Object element)
	{
        return ((ITattTest) element).getName();
	}

    /**
     * Treats a message as a rename error when its first token is one of two fixed message codes.
     */
    private boolean isRenameError(String message)
    {
    	if(message == null || message.isEmpty())
    		return false;
    	
    	// The code is the first space-separated token, so "CODE some text" gives "CODE".
    	String[] parts = message.split(" "); //$NON-NLS-1$
    	if(parts[0].equals("CRRDG7500E") || parts[0].equals("CRRDG7501E")) //$NON-NLS-1$ //$NON-NLS-2$
    		return true;
    	
    	return false;
    }

	@Override
	protected boolean isError(String message)
	{
		return isRenameError(message);
	}

	@Override
	protected String doSetValue(ITattTest test, String value)
	{
		return test.setTestId(value);
	}

	@Override
	protected void doResetValue(ITattTest test)
	{
		// The reset applies the test's current name again through setValue.
		setValue(test, test.getName());
	}
}
