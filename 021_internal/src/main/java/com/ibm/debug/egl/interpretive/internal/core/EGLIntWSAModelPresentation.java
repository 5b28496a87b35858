/*
 * Unwraps a WSAPresentationElement to its sub-element before handing editor-input and editor-id
 * lookups to the inherited EGL presentation, so wrapped and plain elements resolve to the same
 * editor.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.wsa.extensions.java.WSAPresentationElement;

import org.eclipse.ui.IEditorInput;

/**
 * Presentation for WSA environments
 *
 */
public class EGLIntWSAModelPresentation extends EGLIntModelPresentation
{

	/**
	 * @see IModelPresentation#getEditorInput(Object)
	 */
	public IEditorInput getEditorInput(Object item)
	{
		if (item instanceof WSAPresentationElement)
		{
			WSAPresentationElement pElement = (WSAPresentationElement)item;
			// Only the wrapped sub-element is known to the inherited presentation, so the wrapper
			// is replaced before delegating.
			item = pElement.getSubElement();
		}
		return super.getEditorInput(item);
	}
	
	/**
	 * @see IModelPresentation#getEditorId(IEditorInput, Object)
	 */
	public String getEditorId(IEditorInput input, Object inputObject)
	{
		if (inputObject instanceof WSAPresentationElement)
		{
			WSAPresentationElement pElement = (WSAPresentationElement)inputObject;
			inputObject = pElement.getSubElement();
		}
		return super.getEditorId(input,inputObject);
	}

}
