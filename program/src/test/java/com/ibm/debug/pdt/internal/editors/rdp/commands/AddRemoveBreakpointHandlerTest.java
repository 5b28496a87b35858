/*
 * Builds text editors as dynamic proxies whose part site reports a chosen id, puts one into an
 * evaluation context as the active editor, and checks that AddRemoveBreakpointHandler's enablement
 * follows that id: enabled for the default text editor, disabled with no editor, for the
 * debugger's COBOL editor id and for the z/OS LPEX id.
 */
package com.ibm.debug.pdt.internal.editors.rdp.commands;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;

/**
 * The add/remove breakpoint handler: enabled for a plain text editor, disabled without an editor,
 * in the debugger's wrapper editors and in the z/OS LPEX editors.
 */
public class AddRemoveBreakpointHandlerTest {

	/**
	 * Each proxy answers only the one method it names and returns null for all others, so the
	 * handler can learn the part id only through getSite().getId().
	 */
	private static ITextEditor editor(String id) {
		IWorkbenchPartSite site = (IWorkbenchPartSite) Proxy.newProxyInstance(AddRemoveBreakpointHandlerTest.class.getClassLoader(),
				new Class<?>[] { IWorkbenchPartSite.class }, (p, m, a) -> m.getName().equals("getId") ? id : null);
		return (ITextEditor) Proxy.newProxyInstance(AddRemoveBreakpointHandlerTest.class.getClassLoader(),
				new Class<?>[] { ITextEditor.class }, (p, m, a) -> m.getName().equals("getSite") ? site : null);
	}

	private static boolean enabledFor(ITextEditor editor) {
		// The context has no parent and a bare Object as its default variable, so with a null
		// editor the active-editor variable is simply absent.
		EvaluationContext context = new EvaluationContext(null, new Object());
		if (editor != null)
			context.addVariable(ISources.ACTIVE_EDITOR_NAME, editor);
		AddRemoveBreakpointHandler handler = new AddRemoveBreakpointHandler();
		// setEnabled works out enablement from the context, and isEnabled then returns what it
		// decided.
		handler.setEnabled(context);
		return handler.isEnabled();
	}

	@Test
	public void enablementFollowsTheActiveEditor() {
		assertTrue(enabledFor(editor("org.eclipse.ui.DefaultTextEditor")));
		assertFalse(enabledFor(null));
		assertFalse(enabledFor(editor("com.ibm.debug.pdt.editors.CobolEditor")));
		assertFalse(enabledFor(editor("com.ibm.ftt.lpex.systemz.SystemzLpex")));
	}
}
