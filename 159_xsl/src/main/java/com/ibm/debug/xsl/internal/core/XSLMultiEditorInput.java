package com.ibm.debug.xsl.internal.core;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.MultiEditorInput;

/**
 *
 * XSLMultiEditorInput provides a concrete implementation
 * of the IEditorInput interface.
 */
public class XSLMultiEditorInput extends MultiEditorInput
{
	/**
	 * Constructor
	 *
	 * @param editorIDs 		IDs of editors for each editor input
	 * @param editorInputs 		A non-empty list of non-null IEditorInput objects
	 *
	 */
	public XSLMultiEditorInput(String[] editorIDs, IEditorInput[] editorInputs)
	{
		super(editorIDs, editorInputs);
	}
	
	/**
	 * Compare the parameter with this one for equality.
	 * Both the input and editor ids are compared.
	 * Overrides super class implementation.
	 */
	public boolean equals(Object object)
	{
		// A plain MultiEditorInput never equals this, even with the same contents.
		if (!(object instanceof XSLMultiEditorInput))
		{
			return false;
		}
		
		// Get editor input and editor ids for supplied object
		XSLMultiEditorInput inputB = (XSLMultiEditorInput) object;
		// Equal only when inputs and editor ids match pairwise in order. {xsl, xml} does not equal
		// {xml, xsl}.
		IEditorInput inputsB[] = inputB.getInput();
		String editorsB[] = inputB.getEditors();
		
		// Get editor input and editor ids for this object
		IEditorInput inputsA[] = this.getInput();
		String editorsA[] = this.getEditors();
		
		// Input A must have same number of inputs/editors as Input B to be equal
		if (inputsA.length != inputsB.length || editorsA.length != editorsB.length)
		{
			return false;
		}

		// Check if all inputs are equal
		for (int i = 0; i < inputsA.length; i++)
		{
			// Each input's own equals decides, so two inputs for the same file compare equal.
			if (!inputsA[i].equals(inputsB[i]))
			{
				return false;
			}
		}

		// Check if all editors are equal
		for (int i = 0; i < editorsA.length; i++)
		{
			if (!editorsA[i].equals(editorsB[i]))
			{
				return false;
			}
		}

		return true;
	}
}
