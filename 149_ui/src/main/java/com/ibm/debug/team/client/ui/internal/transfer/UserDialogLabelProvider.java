package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.team.model.EUser;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider that shows the user id of each user offered for a transfer.
 * 
 */
public class UserDialogLabelProvider extends LabelProvider
{
	@Override
	public String getText(Object element)
	{
		// Anything that is not an EUser gets an empty label rather than its toString text.
		if (element instanceof EUser)
		{
			return ((EUser)element).getUserId();
		}
		else
		{
			return ""; //$NON-NLS-1$
		}
	}
}
