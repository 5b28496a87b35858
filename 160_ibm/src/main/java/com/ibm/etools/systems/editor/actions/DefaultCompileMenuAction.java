package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;

import java.util.ResourceBundle;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * The editor's "action.compile": gives the Compile menu its text, and when run, compiles as the
 * compile tool bar button does.
 */
public class DefaultCompileMenuAction extends TextEditorAction
{
	public DefaultCompileMenuAction(ITextEditor editor)
	{
		super(ResourceBundle.getBundle("com.ibm.etools.systems.editor.SystemEditorResources"), "", editor); //$NON-NLS-1$ //$NON-NLS-2$
		setText(SystemEditorResources.Action_Compile);
		setId("action.compile"); //$NON-NLS-1$
	}

	public void run()
	{
		ITextEditor editor = getTextEditor();
		if (editor == null)
			return;
		IAction compile = editor.getAction("action.compile_key"); //$NON-NLS-1$
		if (compile == null)
			compile = new CompileAction(editor);
		if (compile.isEnabled())
			compile.run();
	}
}
