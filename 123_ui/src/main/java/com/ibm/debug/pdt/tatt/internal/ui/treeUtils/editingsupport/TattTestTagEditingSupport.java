package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.editingsupport;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.IMessageControl;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Edits a test's tags, reading them with getTags and writing them with setTags.
 */
public class TattTestTagEditingSupport extends AbstractTattTestEditingSupport
{

    public TattTestTagEditingSupport(ColumnViewer viewer, IMessageControl editor)
    {
        super(viewer, editor);
    }
    
    @Override
    protected Object getValue(Object element)
    {
        String tags = ((ITattTest) element).getTags();
        // Null tags are shown as an empty string so the text editor always gets a string.
        return (tags == null) ? "" : tags; //$NON-NLS-1$
    }

    private boolean isTagError(String message)
    {
    	if(message == null || message.isEmpty())
    		return false;
    	
    	// Only the first space-separated token is checked against the single fixed tag error code.
    	String[] parts = message.split(" "); //$NON-NLS-1$
    	if(parts[0].equals("CRRDG7502E")) //$NON-NLS-1$
    		return true;
    	
    	return false;
    }

	@Override
	protected boolean isError(String message)
	{
		return isTagError(message);
	}

	@Override
	protected String doSetValue(ITattTest test, String value)
	{
		return test.setTags(value);
	}

	@Override
	protected void doResetValue(ITattTest test)
	{
		// The reset applies the current tags again through setValue, where a null value is not
		// applied because it is not a String.
		setValue(test, test.getTags());
	}

}
