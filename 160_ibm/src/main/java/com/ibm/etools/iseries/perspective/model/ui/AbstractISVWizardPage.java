package com.ibm.etools.iseries.perspective.model.ui;

import com.ibm.etools.iseries.perspective.internal.wizards.AbstractISeriesPerspectiveWizard;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

import org.eclipse.jface.wizard.WizardPage;

/**
 * Base page for wizards built on AbstractISeriesPerspectiveWizard. cacheProperty and
 * removeCachedProperty cast getWizard() to that type, so the page must only be added to such a
 * wizard and only used after it is added.
 */
public abstract class AbstractISVWizardPage extends WizardPage
{

	public static final String Copyright ="(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	public AbstractISVWizardPage()
	{
		super("");
	}

	/**
	 * Stores a property inside the wizard this page belongs to
	 */
	public void cacheProperty(String key, String value)
	{
		((AbstractISeriesPerspectiveWizard)getWizard()).cacheProperty(key, value);
	}

	/**
	 * Removes a property from the wizard this page belongs to
	 * @param key the property name this property will be removed from the wizard's property list
	 */
	public void removeCachedProperty(String key)
	{
		((AbstractISeriesPerspectiveWizard)getWizard()).removeCachedProperty(key);
	}

	/**
	 * Notifies this page that the given ISeriesNativeResource has been created
	 */
	public void resourceCreated(AbstractISeriesResource iSeriesResource)
	{

	}

}
