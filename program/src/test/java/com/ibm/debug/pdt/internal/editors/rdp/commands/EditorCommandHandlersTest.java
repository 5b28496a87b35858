/*
 * Checks six editor command handlers against two evaluation contexts, one with no active editor
 * and one whose active editor's site reports a wrapper-editor id, and checks
 * CommandUtils.isWrapperEditor directly on two ids. A new handler starts enabled and must be
 * disabled after setEnabled with either context.
 */
package com.ibm.debug.pdt.internal.editors.rdp.commands;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;

/**
 * The editor command handlers: each disables itself without an active text editor and in the
 * debugger's own (wrapper) source viewers.
 */
public class EditorCommandHandlersTest {

	/**
	 * Each call returns new instances, so the second loop meets handlers that the first context
	 * never touched.
	 */
	private static AbstractHandler[] handlers() {
		return new AbstractHandler[] { new AddWatchBreakpointHandler(), new EditBreakpointHandler(),
				new EnableDisableBreakpointHandler(), new JumpToLocationHandler(), new MonitorExpressionHandler(),
				new RunToLocationHandler() };
	}

	private static ITextEditor editor(String id) {
		IWorkbenchPartSite site = (IWorkbenchPartSite) Proxy.newProxyInstance(EditorCommandHandlersTest.class.getClassLoader(),
				new Class<?>[] { IWorkbenchPartSite.class }, (p, m, a) -> m.getName().equals("getId") ? id : null);
		return (ITextEditor) Proxy.newProxyInstance(EditorCommandHandlersTest.class.getClassLoader(),
				new Class<?>[] { ITextEditor.class }, (p, m, a) -> m.getName().equals("getSite") ? site : null);
	}

	@Test
	public void handlersAreDisabledWithoutEditorAndInWrapperEditors() {
		EvaluationContext none = new EvaluationContext(null, new Object());
		EvaluationContext wrapper = new EvaluationContext(null, new Object());
		wrapper.addVariable(ISources.ACTIVE_EDITOR_NAME, editor("com.ibm.debug.pdt.editors.SystemzLpex"));
		for (AbstractHandler handler : handlers()) {
			// Asserted before setEnabled: a handler is enabled until a context turns it off.
			assertTrue(handler.isEnabled());
			handler.setEnabled(none);
			// The handler's simple class name is the failure message, so a failure names the
			// handler that stayed enabled.
			assertFalse(handler.getClass().getSimpleName(), handler.isEnabled());
		}
		for (AbstractHandler handler : handlers()) {
			handler.setEnabled(wrapper);
			assertFalse(handler.getClass().getSimpleName(), handler.isEnabled());
		}
		// Whether an editor is a wrapper depends on its full id: the id under the debugger's
		// editors package counts, while the z/OS LPEX id, which shares the simple name SystemzLpex
		// used above, does not.
		assertTrue(CommandUtils.isWrapperEditor(editor("com.ibm.debug.pdt.editors.CobolEditor")));
		assertFalse(CommandUtils.isWrapperEditor(editor("com.ibm.ftt.lpex.systemz.SystemzLpex")));
	}
}
