/*
 * Builds LpexRenameRequest objects from editor views set up through LPEX commands. It checks the
 * layout the request reads from a view: free or fixed form, sequence numbers, the last columns for
 * code and comments, and the special name characters of the source encoding.
 */
package com.ibm.etools.iseries.edit.refactor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.lpex.core.LpexView;

import org.junit.Test;

/**
 * The rename request takes the layout of the RPG source from the editor view: the columns a
 * renamed name may use depend on it.
 */
public class LpexRenameRequestTest
{
	@Test
	public void fixedFormSourceKeepsCodeInColumn80()
	{
		LpexView view = new LpexView(false);
		view.doCommand("set sequenceNumbers 1 6 7 6"); //$NON-NLS-1$
		view.doCommand("set save.textLimit 100"); //$NON-NLS-1$
		view.doCommand("insert      D NAME            S             10A"); //$NON-NLS-1$
		LpexRenameRequest request = new LpexRenameRequest(view);
		assertFalse(request.isFullyFree);
		assertTrue(request.hasSequenceNumbers);
		// In fixed form, code ends at column 80 even though the record limit is 100, and comments
		// may use the columns up to that limit.
		assertEquals(80, request.lastColumnForCode);
		assertEquals(100, request.lastColumnForComments);
		// RPG offset 5 becomes line offset 17, shifted by 12 for the sequence number area the view
		// was set to have.
		assertEquals(17, request.getLineOffsetFromRpgOffset(5));
	}

	@Test
	public void fullyFreeSourceUsesTheWholeRecord()
	{
		LpexView view = new LpexView(false);
		view.doCommand("set save.textLimit 120"); //$NON-NLS-1$
		view.doCommand("insert **free"); //$NON-NLS-1$
		view.doCommand("insert dcl-s name char(10);"); //$NON-NLS-1$
		LpexRenameRequest request = new LpexRenameRequest(view);
		assertTrue(request.isFullyFree);
		assertFalse(request.hasSequenceNumbers);
		// With **free the whole record, 120 columns here, is available for code.
		assertEquals(120, request.lastColumnForCode);
	}

	@Test
	public void specialCharactersFollowTheSourceCcsid()
	{
		LpexView view = new LpexView(false);
		// With no source encoding the characters are @#$. Cp037 sets the CCSID to 37 and gives
		// @$#, and Cp273 puts the section sign first.
		assertEquals("@#$", new LpexRenameRequest(view).getSpecialChars()); //$NON-NLS-1$
		view.doCommand("set sourceEncoding Cp037"); //$NON-NLS-1$
		assertEquals(37, new LpexRenameRequest(view).remoteCcsid);
		assertEquals("@$#", new LpexRenameRequest(view).getSpecialChars()); //$NON-NLS-1$
		view.doCommand("set sourceEncoding Cp273"); //$NON-NLS-1$
		assertEquals("\u00a7$#", new LpexRenameRequest(view).getSpecialChars()); //$NON-NLS-1$
	}
}
