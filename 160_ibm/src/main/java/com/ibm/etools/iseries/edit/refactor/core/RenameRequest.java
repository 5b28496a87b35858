/*
 * Holds the parameters of one rename: old and new names, the selected source range, the file and
 * the column limits that bound where code may go. lastColumnForCode starts at 80, is lowered to a
 * shorter record length and, for fully free source, follows the comment margin. The order of
 * setters matters, since setLastColumnForComments copies the margin only when isFullyFree is
 * already true.
 */
package com.ibm.etools.iseries.edit.refactor.core;

import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.SymbolScopeAddress;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.ITextSelection;

public class RenameRequest 
{
	public String newName;
	public String oldName;
	public int startOffset;
	public int endOffset;
	public IFile sourceFile;
	public int remoteCcsid;
    public int lastColumnForComments;
    public int lastColumnForCode = 80;
	public boolean isFullyFree;
	public boolean hasSequenceNumbers;
	public SymbolReference newReference;
	public SymbolScopeAddress address;
    
	/**
	 * Width added to a column offset when the source carries sequence numbers.
	 */
	static final int SEQUENCE_WIDTH = 12;
	
	
	protected void setLastColumnForComments(int newMarginR)
	{
		lastColumnForComments = newMarginR;
		if (isFullyFree) lastColumnForCode = newMarginR;
	}
	
	protected void setFullyFree(boolean fullyFree)
	{
		isFullyFree = fullyFree;
	}
	
	protected void setHasSequenceNumbers(boolean hasSequenceNumbers)
	{
		this.hasSequenceNumbers = hasSequenceNumbers;
	}
	
	protected void setRecordLength(int recordLength)
	{
		// A record length of 72 lowers the limit from 80 to 72; a longer record leaves it
		// unchanged.
		if (recordLength < lastColumnForCode) lastColumnForCode = recordLength;
	}
	
	public void applySelection(ITextSelection selection)
	{
		ITextSelection textSelection = selection;
		startOffset = textSelection.getOffset();
		endOffset = startOffset + textSelection.getLength();
		oldName = textSelection.getText();
		newName = textSelection.getText();
		if (oldName.length() == 0)
		{
			// special case - if the user just positions the cursor on a word and gets a zero length selection, make it one character long for our usefulness
			endOffset = startOffset;
		}
		else
		{
			// Selecting "ABC" at offset 100 gives endOffset 102.
			endOffset = startOffset + oldName.length() - 1; // endOffset is inclusive for cursor position consistency
		}
	}
	
	protected void setFile(IFile file)
	{
		sourceFile = file;
	}
	
	public int getDeltaLength()
	{
		return newName.length() - oldName.length();
	}
	
    public int getLineOffsetFromRpgOffset(int rpgOffset)
    {
        int result = rpgOffset;
        
        if(hasSequenceNumbers)
        {
            // With sequence numbers the offset shifts right by 12, so 6 becomes 18.
            result += SEQUENCE_WIDTH;
        }
        
        return result;
    }

    @Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer("RenameRequest["); //$NON-NLS-1$
		buf.append(oldName);
		buf.append("->"); //$NON-NLS-1$
		buf.append(newName);
		buf.append('@');
		buf.append(startOffset);
		buf.append(']');
		return buf.toString();
	}

}
