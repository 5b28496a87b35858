/*
 * Exports the given debug profiles to a directory chosen on one wizard page, and remembers that
 * directory in the plug-in's dialog settings for the next export. addPages seeds the page with the
 * stored directory. performFinish writes the profiles through ExportedDebugProfiles, keeps the
 * returned file name and stores the directory. displaySuccessMessage reads that file name and the
 * profile count, so it is meaningful only after performFinish has returned true.
 */
package com.ibm.debug.pdt.ui.profile.internal.dialogs;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.profile.internal.model.ExportedDebugProfiles;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;

public class ExportProfileWizard extends Wizard {
	
	private static final String SECTION = "com.ibm.debug.pdt.ui.profile.ExportProfileWizard"; //$NON-NLS-1$
	private static final String DEFAULT = "filePath"; //$NON-NLS-1$
	
	private DebugProfile[] fProfiles;
	private ExportProfilesWizardPage fExportPage;
	private String fExportFile;
	
	public ExportProfileWizard(DebugProfile[] profiles) {
		fProfiles = profiles;
        setWindowTitle(ProfileLabels.export_debug_profiles);
        setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$
        setHelpAvailable(true);
        setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		fExportPage = new ExportProfilesWizardPage(getDefaultDirectory());
		addPage(fExportPage);
   }
	
	@Override
	public boolean performFinish() {
		ExportedDebugProfiles exportProfiles = new ExportedDebugProfiles(fProfiles);
		try {
			// Export to file.
			String directory = fExportPage.getExportDirectory();
			// The returned file name is kept for displaySuccessMessage; if export throws, neither
			// it nor the saved directory changes, and the error shows on the page while the wizard
			// stays open.
			fExportFile = exportProfiles.export(directory);
			saveLocation(directory);
			return true;
		} catch (DebugProfileException e) {
			fExportPage.setErrorMessage(e.getMessage());
		}
		return false;
	}
	
	public void displaySuccessMessage() {
		String message;
		// One profile uses the singular message; any other count, for example 3, binds the file
		// name and "3" into the plural message.
		if (fProfiles.length == 1) {
			message = NLS.bind(ProfileMessages.CRRDG9132, fExportFile);
		}
		else {
			message = NLS.bind(ProfileMessages.CRRDG9133, fExportFile, Integer.toString(fProfiles.length));
		}
		PICLDebugPlugin.showMessageDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
				MessageDialog.INFORMATION, 
				ProfileLabels.debug_profile_message, 
				message, 
				false);
	}
	
	private void saveLocation(String directory) {
		// Blank paths are not stored, so a directory remembered earlier survives.
		if (directory == null || directory.isEmpty()) {
			return;
		}
		IDialogSettings settings = getSettings();
		settings.put(DEFAULT, directory);
	}

	private IDialogSettings getSettings() {
		// The section is created on first use, so later get and put calls always have a section to
		// work on.
		IDialogSettings result = Activator.getDefault().getDialogSettings().getSection(SECTION);
		if (result == null) {
			result =  Activator.getDefault().getDialogSettings().addNewSection(SECTION);
		}
		return result;
	}
	
	private String getDefaultDirectory() {
		IDialogSettings settings = getSettings();
		return settings.get(DEFAULT);
	}
	
}
