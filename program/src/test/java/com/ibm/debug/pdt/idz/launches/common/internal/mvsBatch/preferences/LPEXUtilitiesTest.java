/*
 * Checks LPEXUtilities.resetLPEXContent on an LpexView. New text replaces all earlier content even
 * when the old text had more lines, an empty string leaves the view empty, and a view set
 * read-only stays read-only after the reset.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.lpex.core.LpexView;

import org.junit.Test;

/** The job card text of the JCL generation page, replaced as the page loads and restores it. */
public class LPEXUtilitiesTest {

	private static final String JOB_CARD = "//USER1A JOB ,\n// MSGCLASS=H,NOTIFY=&SYSUID";

	@Test
	public void resetReplacesTheWholeJobCard() {
		LpexView view = new LpexView(false);
		LPEXUtilities.resetLPEXContent(view, "//OLDJOB JOB ,\n//* old\n//* card");
		// A three-line card is replaced by a two-line one, so no line of the old card may remain.
		LPEXUtilities.resetLPEXContent(view, JOB_CARD);
		assertEquals(JOB_CARD, view.text());

		LPEXUtilities.resetLPEXContent(view, "");
		assertEquals("", view.text());
	}

	@Test
	public void readOnlyViewStaysReadOnly() {
		LpexView view = new LpexView(false);
		view.doDefaultCommand("set readonly on");
		LPEXUtilities.resetLPEXContent(view, JOB_CARD);
		assertEquals(JOB_CARD, view.text());
		assertTrue(view.queryOn("readonly"));

		view.doDefaultCommand("set readonly off");
		// The read-only flag can still be cleared after the reset.
		assertFalse(view.queryOn("readonly"));
	}
}
