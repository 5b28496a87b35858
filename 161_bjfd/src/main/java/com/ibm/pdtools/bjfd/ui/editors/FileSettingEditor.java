package com.ibm.pdtools.bjfd.ui.editors;

import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.ui.actions.LogManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Form editor of the debug information source files: one {@link FileSettingEditorPage1} on the current setting; the
 * page saves the setting itself.
 */
public class FileSettingEditor extends FormEditor {

	public static final String ID = "com.ibm.pdtools.bjfd.ui.editors.FileSettingEditor"; //$NON-NLS-1$

	@Override
	protected void addPages() {
		try {
			addPage(new FileSettingEditorPage1(this, "fileSettingPage1", getEditorInput().getName(), //$NON-NLS-1$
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
