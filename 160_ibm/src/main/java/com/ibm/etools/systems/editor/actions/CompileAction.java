package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.iseries.rse.ui.resources.QSYSTempFileListener;
import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * The compile tool bar button of a system text editor (and the views' "compile" action): saves
 * the source when it has changes and, once it is uploaded, runs the first enabled command of the
 * editor's Compile menu (CompileMenuManager).
 */
public class CompileAction extends TextEditorAction implements LpexAction
{
	public static final String ACTION_ID = "compile"; //$NON-NLS-1$

	private final List<LpexView> _views = new ArrayList<LpexView>();

	public CompileAction(ITextEditor editor)
	{
		super(ResourceBundle.getBundle("com.ibm.etools.systems.editor.SystemEditorResources"), "", editor); //$NON-NLS-1$ //$NON-NLS-2$
		setText(SystemEditorResources.Action_Compile);
		setToolTipText(SystemEditorResources.Action_Compile_tooltip);
		setId("action.compile_key"); //$NON-NLS-1$
	}

	/** Makes this the compile action of a view. */
	public void registerView(LpexView lpexView)
	{
		lpexView.defineAction(ACTION_ID, this);
		if (!_views.contains(lpexView))
			_views.add(lpexView);
	}

	/** Takes the action out of the views it was registered with. */
	public void cleanup()
	{
		for (LpexView view : _views)
		{
			if (view.action(ACTION_ID) == this)
				view.defineAction(ACTION_ID, null);
		}
		_views.clear();
	}

	/** Updates and returns the enablement: an object to compile and a compile command. */
	public boolean available(LpexView lpexView)
	{
		boolean enabled = compileCommand() != null;
		setEnabled(enabled);
		return enabled;
	}

	public void doAction(LpexView lpexView)
	{
		run();
	}

	public void run()
	{
		ITextEditor editor = getTextEditor();
		IAction command = compileCommand();
		if (editor == null || command == null)
			return;
		saveAndRun(editor, command);
	}

	/**
	 * Runs the compile command, after saving the editor's changes when it has any and waiting for the saved
	 * source's upload to the system.
	 */
	static void saveAndRun(ITextEditor editor, final IAction command)
	{
		if (!editor.isDirty())
		{
			command.run();
			return;
		}
		editor.doSave(null);
		final Display display = Display.getCurrent();
		Job upload = new Job(command.getText())
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				try
				{
					Job.getJobManager().join(QSYSTempFileListener.class, monitor);
				}
				catch (InterruptedException e)
				{
					return Status.CANCEL_STATUS;
				}
				display.asyncExec(command::run);
				return Status.OK_STATUS;
			}
		};
		upload.setSystem(true);
		upload.schedule();
	}

	private IAction compileCommand()
	{
		ITextEditor editor = getTextEditor();
		if (editor == null || CompileMenuManager.getCompileSelectionObject(editor) == null)
			return null;
		CompileMenuManager menu = CompileMenuManager.getCompileMenu(editor);
		return (menu != null)? menu.getFirstCompileAction() : null;
	}
}
