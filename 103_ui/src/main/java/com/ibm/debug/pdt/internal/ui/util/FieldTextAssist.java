package com.ibm.debug.pdt.internal.ui.util;

import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.swt.widgets.Control;

/**
 * Content assist for a text or combo field of a dialog: proposes the given strings as the user
 * types (or on Ctrl+Space), and puts the chosen one in the field. The proposals are replaced as the
 * field's choices change.
 */
public class FieldTextAssist
{
	private final SimpleContentProposalProvider fProvider;

	public FieldTextAssist(Control control, IControlContentAdapter contentAdapter, String[] proposals)
	{
		fProvider = new SimpleContentProposalProvider(proposals == null ? new String[0] : proposals);
		fProvider.setFiltering(true);
		ContentProposalAdapter adapter = new ContentProposalAdapter(control, contentAdapter, fProvider, null, null);
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
	}

	/**
	 * Replaces the strings proposed for the field.
	 */
	public void setProposals(String[] proposals)
	{
		fProvider.setProposals(proposals == null ? new String[0] : proposals);
	}
}
