/*
 * Checks that, without the advanced licence, the action's execute returns null and never reaches
 * setDebugProperties. A subclass records that call.
 */
package com.ibm.debug.pdt.ui.profile.internal.editor.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.junit.Test;

public class AbstractCICSDebugProfileActionTest {

	/** Records whether the action went past its licence check. */
	static class RecordingAction extends AbstractCICSDebugProfileAction {
		/**
		 * Stays false unless execute reaches setDebugProperties.
		 */
		boolean propertiesRead = false;

		@Override
		public void setDebugProperties(ISelection selection) {
			propertiesRead = true;
		}
	}

	@Test
	public void withoutAdvancedLicenceNoProfileIsBuilt() throws Exception {
		RecordingAction action = new RecordingAction();
		// The event has no trigger or application context, so the test also relies on execute
		// returning before it uses them.
		Object result = action.execute(new ExecutionEvent(null, Collections.emptyMap(), null, null));
		assertNull(result);
		assertFalse(action.propertiesRead);
	}
}
