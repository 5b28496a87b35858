package com.ibm.pdtools.bjfd.ui.editors;

import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.ui.actions.LogManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Form editor of the user settings: one {@link UserSettingEditorPage1} on the current setting; the
 * page saves the setting itself.
 */
public class UserSettingEditor extends FormEditor {

	public static final String ID = "com.ibm.pdtools.bjfd.ui.editors.UserSettingEditor"; //$NON-NLS-1$

	@Override
	protected void addPages() {
		try {
			addPage(new UserSettingEditorPage1(this, "userSettingPage1", getEditorInput().getName(), //$NON-NLS-1$
					SettingManager.getSingleton().getSetting()));
		} catch (PartInitException e) {
			LogManager.error(e.getMessage());
		}
		setPartName(getEditorInput().getName());
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		editorDirtyStateChanged();
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
