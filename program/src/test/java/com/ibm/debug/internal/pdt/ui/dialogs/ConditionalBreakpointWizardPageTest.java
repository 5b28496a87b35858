package com.ibm.debug.internal.pdt.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.debug.pdt.common.GenericLineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;

import org.junit.Test;

public class ConditionalBreakpointWizardPageTest
{
	/** A new breakpoint stops in any thread on every hit from the first on, with no condition, whichever fields are shown. */
	@Test
	public void newBreakpointTakesTheDefaults()
	{
		ConditionalBreakpointWizardPage enginePage = new ConditionalBreakpointWizardPage("cond", "Optional", null, null,
				true, true, true, true, (Breakpoint) null);
		ConditionalBreakpointWizardPage linePage = new ConditionalBreakpointWizardPage("cond", "Optional", null, true,
				false, true, false, (GenericLineBreakpoint) null);
		for (ConditionalBreakpointWizardPage page : new ConditionalBreakpointWizardPage[] { enginePage, linePage })
		{
			assertNull(page.getExpression());
			assertEquals(0, page.getThreadId());
			assertEquals(0, page.getThreadValueAsInt());
			assertEquals(1, page.getEveryValue());
			assertEquals(1, page.getFromValue());
			assertEquals(0, page.getToValue());
		}
	}

	/** every and from start at 1; to is 0 (no last hit) or not below from. */
	@Test
	public void frequencyRules()
	{
		assertNull(ConditionalBreakpointWizardPage.frequencyError(1, 1, 0));
		assertNull(ConditionalBreakpointWizardPage.frequencyError(3, 5, 5));
		assertNotNull(ConditionalBreakpointWizardPage.frequencyError(0, 1, 0));
		assertNotNull(ConditionalBreakpointWizardPage.frequencyError(1, 0, 0));
		assertNotNull(ConditionalBreakpointWizardPage.frequencyError(1, 5, 4));
		assertNotNull(ConditionalBreakpointWizardPage.frequencyError(1, 1, -1));
		assertNotNull(ConditionalBreakpointWizardPage.frequencyError(-1, 1, 0)); // not a number
	}
}
