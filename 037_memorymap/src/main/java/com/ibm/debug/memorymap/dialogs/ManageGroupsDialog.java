/*
 * Edits the group names of a memory map rendering in a list dialog. It works on a sorted copy of
 * the rendering's groups and changes the rendering only in okPressed. Two sets record the net
 * edits: re-adding a name removed in this session cancels the removal, and removing a name added
 * in this session cancels the addition. On OK the rendering receives the additions and then the
 * removals, and clears its current group if that group was removed. AutoExportAction then runs on
 * the rendering's layouts; cancel discards every edit.
 */
package com.ibm.debug.memorymap.dialogs;

import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.actions.AutoExportAction;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Lists the groups of a memory map rendering and lets the user add groups, remove groups or
 * remove all groups. The changes are applied to the rendering when the dialog is closed with
 * OK; removing a group takes every element out of it. The changed map is then exported (or the
 * rendering refreshed) as the export preference says.
 */
public class ManageGroupsDialog extends Dialog
{
	private MemoryMapRendering fRendering;
	/**
	 * Working copy shown in the list; the TreeSet keeps it sorted and free of duplicates.
	 */
	private TreeSet<String> fGroups = new TreeSet<String>();
	/**
	 * Names that were not in the rendering when the dialog opened and were added here.
	 */
	private Set<String> fAddedGroups = new LinkedHashSet<String>();
	/**
	 * Names that were in the rendering when the dialog opened and were removed here; a name is
	 * never in both sets.
	 */
	private Set<String> fRemovedGroups = new LinkedHashSet<String>();

	private List fGroupList;
	private Button fRemoveButton;
	private Button fRemoveAllButton;

	public ManageGroupsDialog(Shell parentShell, MemoryMapRendering rendering)
	{
		super(parentShell);
		fRendering = rendering;
		// Copied once, so later changes to the rendering's groups while the dialog is open are not
		// shown.
		Iterator<String> groups = rendering.getGroups();
		while (groups.hasNext())
		{
			fGroups.add(groups.next());
		}
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(MemoryMapLabels.ManageGroupDialog_0);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#isResizable()
	 */
	@Override
	protected boolean isResizable()
	{
		return true;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText(MemoryMapLabels.ManageGroupDialog_1);
		label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));

		fGroupList = new List(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = convertHeightInCharsToPixels(10);
		data.widthHint = convertWidthInCharsToPixels(40);
		fGroupList.setLayoutData(data);
		fGroupList.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Selection changes only affect whether Remove is enabled.
				updateButtons();
			}
		});

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		Button addButton = createButton(buttons, MemoryMapLabels.ManageGroupDialog_2);
		addButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				addGroup();
			}
		});
		fRemoveButton = createButton(buttons, MemoryMapLabels.ManageGroupDialog_3);
		fRemoveButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// The list allows multiple selection; each selected name is removed and the list
				// is rebuilt once at the end.
				String[] selected = fGroupList.getSelection();
				for (int i = 0; i < selected.length; i++)
				{
					removeGroup(selected[i]);
				}
				updateList();
			}
		});
		fRemoveAllButton = createButton(buttons, MemoryMapLabels.ManageGroupDialog_4);
		fRemoveAllButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				removeAllGroups();
			}
		});

		// Fills the list and sets the button states before the dialog first shows; Remove starts
		// disabled because nothing is selected yet.
		updateList();
		return composite;
	}

	private Button createButton(Composite parent, String text)
	{
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	private void updateList()
	{
		fGroupList.setItems(fGroups.toArray(new String[fGroups.size()]));
		updateButtons();
	}

	private void updateButtons()
	{
		// Remove needs a selection; Remove All needs at least one group in the list.
		fRemoveButton.setEnabled(fGroupList.getSelectionCount() > 0);
		fRemoveAllButton.setEnabled(fGroupList.getItemCount() > 0);
	}

	private void addGroup()
	{
		InputDialog input = new InputDialog(getShell(), MemoryMapLabels.ManageGroupDialog_2, MemoryMapLabels.ManageGroupDialog_5, "", //$NON-NLS-1$
				new IInputValidator()
				{
					public String isValid(String newText)
					{
						// The name is checked trimmed, as it will be stored, so " a " collides
						// with "a". An empty error string rejects empty names, any case of ALL,
						// names with a comma and existing names, disabling OK without showing a
						// message.
						String name = newText.trim();
						// "ALL" is reserved for elements that belong to every group
						if (name.length() == 0 || name.equalsIgnoreCase("ALL") || name.indexOf(',') != -1 || fGroups.contains(name)) //$NON-NLS-1$
							return ""; //$NON-NLS-1$
						return null;
					}
				});
		if (input.open() == Window.OK)
		{
			String name = input.getValue().trim();
			fGroups.add(name);
			// Example: removing original group "A" and adding it back takes it out of
			// fRemovedGroups, so OK changes nothing for "A".
			if (!fRemovedGroups.remove(name))
				fAddedGroups.add(name);
			updateList();
		}
	}

	private void removeGroup(String group)
	{
		fGroups.remove(group);
		// The mirror case: adding "B" and removing it again leaves "B" in neither set.
		if (!fAddedGroups.remove(group))
			fRemovedGroups.add(group);
	}

	private void removeAllGroups()
	{
		IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
		// The confirmation is shown only while this preference is true.
		if (store.getBoolean("com.ibm.debug.memorymap.removeAllConfirm")) //$NON-NLS-1$
		{
			MessageDialogWithToggle confirm = MessageDialogWithToggle.openYesNoQuestion(getShell(),
					MemoryMapLabels.RemoveAllGroupsDialog_0, MemoryMapLabels.RemoveAllGroupsDialog_1,
					MemoryMapLabels.RemoveAllGroupsDialog_4, false, null, null);
			// Any answer but Yes, including closing the dialog, leaves the groups untouched.
			if (confirm.getReturnCode() != IDialogConstants.YES_ID)
				return;
			// A checked toggle means "don't ask again", so the preference is stored inverted.
			store.setValue("com.ibm.debug.memorymap.removeAllConfirm", !confirm.getToggleState()); //$NON-NLS-1$
		}
		// Copied to an array first because removeGroup changes fGroups, and iterating the TreeSet
		// directly would fail.
		String[] groups = fGroups.toArray(new String[fGroups.size()]);
		for (int i = 0; i < groups.length; i++)
		{
			removeGroup(groups[i]);
		}
		updateList();
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed()
	{
		// With no net edits, OK just closes the dialog without touching the rendering or
		// exporting.
		if (!fAddedGroups.isEmpty() || !fRemovedGroups.isEmpty())
		{
			// The two sets never share a name, so applying additions before removals can't undo an
			// edit.
			for (String group : fAddedGroups)
			{
				fRendering.addGroup(group);
			}
			for (String group : fRemovedGroups)
			{
				fRendering.removeGroup(group);
			}
			// Keeps the rendering from staying on a group that no longer exists.
			if (fRemovedGroups.contains(fRendering.getCurrentGroup()))
			{
				fRendering.setCurrentGroup(null);
			}

			try
			{
				MemoryMapLayout[] layouts = fRendering.getAllLayouts(false, true);
				new AutoExportAction(fRendering, layouts).run();
			}
			catch (DebugException e)
			{
				// The group changes already applied to the rendering stay applied and the dialog
				// still closes; only the export step reports the error.
				MemoryMapUtils.openError(e);
			}
		}
		super.okPressed();
	}
}
