/*
 * Opens the new-project wizard, which can be seeded with properties first. setProperties must be
 * called before the wizard is created for its values to be copied in, and getProject reads from
 * the wizard made by the latest createWizard call.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.internal.wizards.NewISeriesProjectWizard;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;

import org.eclipse.jface.wizard.Wizard;

public class OpenProjectWizardAction extends AbstractOpenWizardWindowActionDelegate {
	public static final String COPYRIGHT = "© Copyright IBM Corp 2002, 2006.  All Rights Reserved."; //$NON-NLS-1$
	
	private NewISeriesProjectWizard wizard;
	private java.util.Properties properties;

  /**
   * The project properties (connection, library) the wizard starts with.
   */
  public void setProperties(java.util.Properties properties) {
    this.properties = properties;
  }
	
  protected Wizard createWizard() {
    wizard = new NewISeriesProjectWizard ();
    // Each key from stringPropertyNames, defaults included, is cached on the new wizard; null
    // properties leave it unseeded.
    if (properties != null)
      for (String key : properties.stringPropertyNames())
        wizard.cacheProperty(key, properties.getProperty(key));
    return wizard;
  }

  public AbstractISeriesProject getProject() {
  	return wizard.getProject();
  }
}
