/*
 * Contract for wizard pages that write their choices into shared transfer settings.
 */
package com.ibm.debug.team.client.ui;

public interface TransferSettingsWizardPage {
	
	public void saveSettings(BaseTransferSettings settings);
}
