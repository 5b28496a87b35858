/*
 * Wizard that builds up to two pages from its constructor flags and collects their results into a
 * BaseTransferSettings. performFinish asks every page that implements TransferSettingsWizardPage
 * to write into fSettings, and performCancel marks the same object cancelled, so callers read
 * getWizardResult after the wizard closes either way. The options page reaches back through
 * setSourceTransferPageEnabled to enable or disable the source page.
 */
package com.ibm.debug.team.client.ui;

import com.ibm.debug.team.client.ui.internal.Messages;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class BaseTransferWizard extends Wizard {

	private boolean fShowSourceTransfer;
	private boolean fEnableSourceTransfer;
	private boolean fShowBreakpointsPage;
	protected BaseTransferSettings fSettings;

	private IStructuredSelection fInitialProjectSeletion;
	private boolean fEnterComment;
	private SourceTransferWizardPage fSourceTransferPage;
	
	
	public BaseTransferWizard(boolean showBreakpointPage, boolean showSourceTransfer, boolean enableSourceTransfer, boolean enterComment) {
		super();
		setShowBreakpointsPage(showBreakpointPage);
		setShowSourceTransfer(showSourceTransfer);
		setProvideComment(enterComment);
		fEnableSourceTransfer = enableSourceTransfer;
		// createTransferSettings is called from the constructor, so an override runs before a
		// subclass's own fields are initialized.
		fSettings = createTransferSettings();
	}

	

	@Override
	public boolean performFinish() {
		// get the data from the pages
		for (IWizardPage page : getPages()) {
			if (page instanceof TransferSettingsWizardPage) {
				TransferSettingsWizardPage transferSettingsPage = (TransferSettingsWizardPage) page;
				transferSettingsPage.saveSettings(fSettings);
			}
		}
		return true;
	}

	@Override
	public boolean performCancel() {
		fSettings.setTransferCancelled(true);
		return true;
	}

	public BaseTransferSettings getWizardResult() {
		return fSettings;
	}
	
	public void addPages() {
		// A source-transfer checkbox alone does not add the options page; with only
		// showSourceTransfer set, just the source page is added.
		if (fShowBreakpointsPage || fEnterComment) {
			addPage(new BaseTransferOptionsWizardPage(Messages.BaseTransferWizard_0,fShowBreakpointsPage, fEnterComment, fShowSourceTransfer, fEnableSourceTransfer));			
		}

		if (fShowSourceTransfer) {
			// The initial selection is read here, so setInitialSourceProjectSelection must be
			// called before addPages.
			fSourceTransferPage = new SourceTransferWizardPage(Messages.BaseTransferWizard_1,fInitialProjectSeletion);
			addPage(fSourceTransferPage);
		}
	}

	public void setInitialSourceProjectSelection(IStructuredSelection sel){
		 fInitialProjectSeletion = sel;
	}

	public void setProvideComment(boolean enterComment) {
		fEnterComment = enterComment;
	}

	public void setShowBreakpointsPage(boolean showBreakpointPage) {
		fShowBreakpointsPage = showBreakpointPage;
	}

	public boolean isShowBreakpointsPage() {
		return fShowBreakpointsPage;
	}

	public void setShowSourceTransfer(boolean show) {
		fShowSourceTransfer = show;
	}

	public boolean isShowSourceTransfer() {
		return fShowSourceTransfer;
	}

	public void setSettings(BaseTransferSettings settings) {
		fSettings = settings;
	}
	
	public boolean hasPagesToDisplay() {
		return fShowBreakpointsPage || fShowSourceTransfer || fEnterComment;
	}
	
	protected BaseTransferSettings createTransferSettings() {
		return new BaseTransferSettings();
	}

	/**
	 * Control whether the SourceTransferWizardPage is enabled.
	 * The Source Transfer page is enabled depending on the checkbox
	 * "Transfer Sources" on the BaseTransferOptionsWizardPage.
	 * @param enabled
	 */
	public void setSourceTransferPageEnabled(boolean enabled) {
		// The field is null until addPages has created the source page, and it stays null when
		// source transfer is not shown.
		if (fSourceTransferPage != null) {
			fSourceTransferPage.setEnabled(enabled);
		}
	}
	
}
