package com.ibm.etools.iseries.edit.views;

/**
 * Receives each change made to the prompt data. The adapter hands one out through
 * getPromptChangeListener.
 */
public interface IISeriesEditorPromptChangeListener {
    public static final String copyright =
        "(c) Copyright IBM Corporation 2002, 2003."; //$NON-NLS-1$
        
	/**
	 * Notification that the prompt data has been modified.
	 * 
	 * @param change  A prompt change event.
	 */
	public void promptChange(ISeriesEditorPromptChangeEvent change);
}
