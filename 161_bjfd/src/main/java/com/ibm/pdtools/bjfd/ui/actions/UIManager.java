package com.ibm.pdtools.bjfd.ui.actions;

import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.ui.editors.FileSettingEditor;
import com.ibm.pdtools.bjfd.ui.editors.UserSettingEditor;
import com.ibm.pdtools.bjfd.ui.wizards.DebugSessionWizard;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.ui.views.ViewName;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.util.UIManagerUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the editors of the batch job settings from the settings view and fills the job step tree
 * of the debug session wizard.
 */
public class UIManager {

	private static final UIManager INSTANCE = new UIManager();

	public static UIManager getSingleton() {
		return INSTANCE;
	}

	public void openUserSettingEditor(ViewName setting) {
		openEditor(setting.getName(), UserSettingEditor.ID);
	}

	public void openFileSettingEditor(ViewName setting) {
		openEditor(setting.getName(), FileSettingEditor.ID);
	}

	/** The system settings page is not part of this program: the user is told so. */
	public void openSystemSettingEditor(ViewName setting) {
		notAvailable(setting.getName());
	}

	public void openDebugSessionWizard() {
		new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), new DebugSessionWizard()).open();
	}

	/** The FTP connection dialog is not part of this program. */
	public void openFTPConnDialog() {
		notAvailable(BJFDUIMessages.FTP_CONNECTION_VIEW);
	}

	private void notAvailable(String what) {
		LogManager.warn(what + " is not available"); //$NON-NLS-1$
		SystemUtility.messagebox(what, what + ": not available in this installation."); //$NON-NLS-1$
	}

	private void openEditor(String settingName, String editorId) {
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			page.openEditor(UIManagerUtils.getEditorInput(settingName, ".bjfd"), editorId, true); //$NON-NLS-1$
		} catch (PartInitException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * True when the current setting names a language environment (LC) module data set, which the
	 * "E" invocation method needs.
	 */
	public boolean isLCDSSelected() {
		Setting setting = SettingManager.getSingleton().getSetting();
		return setting != null && setting.getLCModuleDSStr() != null
				&& setting.getLCModuleDSStr().trim().length() > 0;
	}

	/**
	 * Adds a row to the step tree for each line of the parser's output file that holds a step:
	 * step number, program, type, application program, step name and procedure step, separated by
	 * commas or blanks. Lines whose first field is no step number are skipped.
	 */
	public void populateStepListFromFile(String path, Tree tree) throws IOException {
		for (String[] step : readSteps(path)) {
			TreeItem item = new TreeItem(tree, SWT.NONE);
			item.setText(step);
		}
	}

	/** The steps of the parser's output file, six columns each (missing ones empty). */
	public static java.util.List<String[]> readSteps(String path) throws IOException {
		java.util.List<String[]> steps = new java.util.ArrayList<String[]>();
		BufferedReader br = new BufferedReader(new FileReader(path));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty())
					continue;
				String[] fields = line.contains(",") ? line.split("\\s*,\\s*", -1) : line.split("\\s+"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (!fields[0].matches("\\d+")) //$NON-NLS-1$
					continue;
				String[] row = new String[6];
				for (int i = 0; i < row.length; i++) {
					row[i] = i < fields.length ? fields[i] : ""; //$NON-NLS-1$
				}
				steps.add(row);
			}
		} finally {
			br.close();
		}
		return steps;
	}
}
