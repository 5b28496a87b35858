/*
 * Editor input for a GeneratedFileStorage that always reports itself as existing and that adapts
 * to its own class.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.activescript.internal.debug.ui.StorageEditorInput;

public class GeneratedFileEditorInput extends StorageEditorInput 
{
	public GeneratedFileEditorInput(GeneratedFileStorage storage)
	{
		super(storage);
	}
	
	public boolean exists()
	{
		// can only contain existing file resources
		return true;
	}

	public Object getAdapter(Class adapter) 
	{
		if (adapter == GeneratedFileEditorInput.class)
			return this;
		return super.getAdapter(adapter);
	}
}
