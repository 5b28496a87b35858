/*
 * Tests the import wizard contribution: finishing when no data set has been chosen, and the texts
 * of the Labels class.
 */
package com.ibm.debug.pdt.codecoverage.rdz.ui.internal.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardPage;
import org.junit.Test;

import com.ibm.debug.pdt.codecoverage.rdz.ui.internal.Labels;

public class DTImportResultWizardContributionTest {

	/** Counts the calls to done(). */
	private static class DoneMonitor extends NullProgressMonitor {
		/**
		 * Raised on each done() call, so the test can check that the monitor is closed exactly
		 * once.
		 */
		int done;

		@Override
		public void done() {
			done++;
		}
	}

	@Test
	public void finishWithoutDataSetImportsNothingAndClosesMonitor() {
		DTImportResultWizardContribution contribution = new DTImportResultWizardContribution();
		// A page built with both arguments null has no data set chosen.
		WizardPage page = contribution.getImportPage(null, null);
		DoneMonitor monitor = new DoneMonitor();

		// false means nothing was imported; done is still called once, and the page keeps the
		// import title.
		assertFalse(contribution.performFinish(monitor, page));
		assertEquals(1, monitor.done);
		assertEquals(Labels.IMPORT_TITLE, page.getTitle());
	}

	@Test
	public void everyLabelHasText() throws Exception {
		for (Field field : Labels.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String text = (String) field.get(null);
				// Eclipse NLS gives a field with no message a text starting with NLS missing
				// message, so this prefix marks a missing key; the field name is the failure
				// message.
				assertTrue(field.getName(), text != null && !text.startsWith("NLS missing message")); //$NON-NLS-1$
			}
		}
	}
}
