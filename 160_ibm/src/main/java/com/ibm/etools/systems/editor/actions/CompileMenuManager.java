package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.iseries.remotebuild.actions.WorkWithCompileCommandsAction;
import com.ibm.etools.iseries.rse.ui.compile.QSYSCompileManagerHandler;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The Compile menu of a system text editor: the compile commands of the edited member's source type;
 * the compile tool bar button (CompileAction) runs the first one that is enabled.
 */
public class CompileMenuManager extends MenuManager
{
	private static final Map<ITextEditor, CompileMenuManager> _menus = new WeakHashMap<ITextEditor, CompileMenuManager>();

	protected ITextEditor _editor;

	public CompileMenuManager(String text, String id, ITextEditor editor)
	{
		super(text, id);
		_editor = editor;
		synchronized (_menus)
		{
			_menus.put(editor, this);
		}
		fill();
		addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				fill();
			}
		});
	}

	/**
	 * Puts the compile commands of the edited member's source type (the compile manager's actions, run after the
	 * editor's changes are saved) into the menu, and Work With Compile Commands after them.
	 */
	private void fill()
	{
		removeAll();
		StructuredSelection selection = getCompileSelectionObject(_editor);
		Object remote = (selection != null)? selection.getFirstElement() : null;
		if (!(remote instanceof QSYSEditableRemoteSourceFileMember) || ((QSYSEditableRemoteSourceFileMember)remote).getMember() == null)
			return;
		QSYSEditableRemoteSourceFileMember editable = (QSYSEditableRemoteSourceFileMember)remote;
		StructuredSelection member = new StructuredSelection(editable.getMember());
		Shell shell = _editor.getSite().getShell();
		MenuManager commands = new MenuManager();
		QSYSCompileManagerHandler.getInstance().getQSYSCompileManager().addCompileActions(shell, member, commands, editable.getISeriesConnection().getHost());
		for (IContributionItem item : commands.getItems())
		{
			final IAction compile = ((ActionContributionItem)item).getAction();
			Action saveAndCompile = new Action(compile.getText(), IAction.AS_CHECK_BOX)
			{
				public void run()
				{
					CompileAction.saveAndRun(_editor, compile);
				}
			};
			saveAndCompile.setChecked(compile.isChecked());
			saveAndCompile.setEnabled(compile.isEnabled());
			saveAndCompile.setToolTipText(compile.getToolTipText());
			add(saveAndCompile);
		}
		if (!isEmpty())
		{
			add(new Separator());
			add(new WorkWithCompileCommandsAction(shell, member.toList()));
		}
	}

	/** Returns the compile menu of an editor, or null when it has none. */
	public static CompileMenuManager getCompileMenu(ITextEditor editor)
	{
		synchronized (_menus)
		{
			return _menus.get(editor);
		}
	}

	/** Returns the first enabled action of the menu, or null. */
	public IAction getFirstCompileAction()
	{
		IContributionItem[] items = getItems();
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] instanceof ActionContributionItem)
			{
				IAction action = ((ActionContributionItem)items[i]).getAction();
				if (action != null && action.isEnabled())
					return action;
			}
		}
		return null;
	}

	public void dispose()
	{
		synchronized (_menus)
		{
			if (_menus.get(_editor) == this)
				_menus.remove(_editor);
		}
		super.dispose();
	}

	/**
	 * Returns the object to compile for an editor: the remote file whose local copy it edits, in a
	 * selection, or null when the editor edits no remote file.
	 */
	public static StructuredSelection getCompileSelectionObject(ITextEditor editor)
	{
		IEditorInput input = (editor != null)? editor.getEditorInput() : null;
		if (!(input instanceof IFileEditorInput))
			return null;
		IFile file = ((IFileEditorInput)input).getFile();
		if (file == null || !file.exists())
			return null;
		Object remoteObject = new SystemIFileProperties(file).getRemoteFileObject();
		return (remoteObject != null)? new StructuredSelection(remoteObject) : null;
	}
}
