// Stand-in for the J2EE tools' J2EEUIPreferences (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.j2ee.ui.plugin;

/**
 * The J2EE tools' preferences. Only the name of the web content folder of new web projects is
 * kept: the folder whose contents are served from the web module's root.
 */
public class J2EEUIPreferences {

	private String fWebContentFolderName = "WebContent"; //$NON-NLS-1$

	public String getJ2EEWebContentFolderName() {
		return fWebContentFolderName;
	}
}
