// Stand-in for the TPF toolkit's connection manager browse dialog (outside product, not on any registry): only the members this program calls.
package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.jface.dialogs.IInputValidator;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Checks a remote location typed as \\system\path.
 */
public class BrowseValidator implements IInputValidator
{
	private final int selectionType;

	/**
	 * @param selectionType what may be chosen (1 files, 2 folders, 3 either)
	 */
	public BrowseValidator(int selectionType)
	{
		this.selectionType = selectionType;
	}

	public int getSelectionType()
	{
		return selectionType;
	}

	public String isValid(String newText)
	{
		ConnectionPath p = ConnectionPath.fromUNCName(newText, null);
		if (p == null)
			return "Enter a remote location as \\\\system\\path"; //$NON-NLS-1$
		if ((selectionType & 1) == 0 && p.getFilter().length() > 0)
			return "Select a folder"; //$NON-NLS-1$
		return null;
	}
}
