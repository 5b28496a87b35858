/*
 * Imports debug profiles either from a debug profile file or, through DebugProfileMigrationUtils,
 * from a workspace. It remembers the last location of each kind under separate keys in the dialog
 * settings. addPages hands both stored defaults to the single page. performFinish picks the import
 * route from the page, records the count in fNumImportedProfiles and saves the location only on
 * success. displaySuccessMessage relies on the location and count left by a successful
 * performFinish.
 */
package com.ibm.debug.pdt.ui.profile.internal.dialogs;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.model.ExportedDebugProfiles;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.migration.DebugProfileMigrationUtils;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;

public class ImportProfileWizard extends Wizard {
	
	private static final String SECTION = "com.ibm.debug.pdt.ui.profile.ImportProfileWizard"; //$NON-NLS-1$
	private static final String DEFAULT_JSON = "debugProfilesPath"; //$NON-NLS-1$
	private static final String DEFAULT_WORKSPACE = "workspace"; //$NON-NLS-1$

	private ImportProfilesWizardPage fImportPage;
	/**
	 * Result of the last import: -1 while a workspace migration is pending, -2 when it threw, 0
	 * when nothing was imported, and otherwise the number of profiles.
	 */
	private int fNumImportedProfiles = -1;
	private String fImportLocation;

	public ImportProfileWizard() {
        setWindowTitle(ProfileLabels.import_debug_profiles);
        setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$
        setHelpAvailable(true);
        setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		fImportPage = new ImportProfilesWizardPage(getDefaultJSONDirectory(), getDefaultWorkspaceDirectory());
		addPage(fImportPage);
	}
	
	@Override
	public boolean performFinish() {
		try {
			// Reset so the wait loop below cannot see a result from an earlier attempt.
			fNumImportedProfiles = -1;
			// Finish button will launch another progress meter dialog if user is importing from a workspace.
			fImportLocation = fImportPage.getImportLocation();
			if (!fImportPage.isDebugProfileFile()) {
				// Forked and cancelable; getContainer().run blocks the caller until the runnable
				// ends, and the loop below then polls every 10 ms until the count leaves -1.
				getContainer().run(true, true, new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) {
						try {
							fNumImportedProfiles = DebugProfileMigrationUtils.migrateAndImport(monitor, fImportLocation);
						} catch (Exception e) {
							// The page is updated on the UI thread; this runnable runs forked.
							getShell().getDisplay().syncExec(new Runnable() {
								@Override
								public void run() {
									fImportPage.setErrorMessage(NLS.bind(ProfileMessages.CRRDG9139, fImportLocation));
								}
							});
							fNumImportedProfiles = -2;
						}
					}
				});
				while (fNumImportedProfiles == -1) {
					// wait for the migration to finish
					Thread.sleep(10);
				}
			}
			else {
				fNumImportedProfiles = ExportedDebugProfiles.importProfiles(fImportLocation);
			}
			// A count of 0 gets its own message, while -2 already carries the migration error;
			// both keep the wizard open by returning false.
			if (fNumImportedProfiles == 0) {
				fImportPage.setErrorMessage(NLS.bind(ProfileMessages.CRRDG9137, fImportLocation));
			}
			if (fNumImportedProfiles <= 0) {
				return false;
			}
			// Saves under the key matching the source type, so the page's two defaults stay
			// independent.
			if (fImportPage.isDebugProfileFile() == true) {
				saveJSONLocation(fImportLocation);
			}
			else {
				saveWorkspaceLocation(fImportLocation);
			}
			return true;
		} catch (Exception e) {
			// Covers import failures, InterruptedException from run or sleep, and
			// InvocationTargetException, which run uses to wrap what escapes the runnable; only
			// the last is also logged.
			fImportPage.setErrorMessage(e.getMessage());
			if (e instanceof InvocationTargetException) {
				LogUtils.log(e);
			}
		}
		return false;
	}
	
	public void displaySuccessMessage() {
		String message = NLS.bind(ProfileMessages.CRRDG9134, fImportLocation, Integer.toString(fNumImportedProfiles));
		PICLDebugPlugin.showMessageDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
				MessageDialog.INFORMATION, 
				ProfileLabels.debug_profile_message, 
				message, 
				false);
	}
	
	private void saveJSONLocation(String path) {
		if (path == null || path.isEmpty()) {
			return;
		}
		IDialogSettings settings = getSettings();
		settings.put(DEFAULT_JSON, path);
	}
	
	private void saveWorkspaceLocation(String path) {
		if (path == null || path.isEmpty()) {
			return;
		}
		IDialogSettings settings = getSettings();
		settings.put(DEFAULT_WORKSPACE, path);
	}

	private IDialogSettings getSettings() {
		IDialogSettings result = Activator.getDefault().getDialogSettings().getSection(SECTION);
		if (result == null) {
			result =  Activator.getDefault().getDialogSettings().addNewSection(SECTION);
		}
		return result;
	}
	
	private String getDefaultJSONDirectory() {
		IDialogSettings settings = getSettings();
		return settings.get(DEFAULT_JSON);
	}
	
	private String getDefaultWorkspaceDirectory() {
		IDialogSettings settings = getSettings();
		return settings.get(DEFAULT_WORKSPACE);
	}
	
}
