package com.ibm.etools.iseries.perspective.internal.extensions;

import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.projects.ProjectsPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * This class maintains the ISV properties added using the project model plugin extension point.
 * It also creates the ISV wizard pages as an array of IWizardPages. These are then added to the
 * project wizard. 
 */

public class ISVPropertiesManager 
{
	public static final String Copyright =
		"(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$
		
	private static final String PROPERTY_ELEMENT_NAME = "property"; //$NON-NLS-1$
	private static final String WIZARD_PAGE_ELEMENT_NAME = "wizardpage"; //$NON-NLS-1$
	/**
	 * Maps each property key to its ISVProperty. Keys without a dot are qualified with the
	 * contributor id, so "level" from "my.plugin" becomes "my.plugin.level".
	 */
	private Hashtable isvPropertiesHashtable = new Hashtable();
	/**
	 * The page lists stay null until the first page for that wizard is registered.
	 * createWizardPages turns null into an empty array.
	 */
	private Vector projectWizardPages = null;
	private Vector srcpfWizardPages = null;
	private Vector memberWizardPages = null;

	/**
	* Remember the new Property.
	*/
	protected void put(String key, Object value) 
	{
		isvPropertiesHashtable.put(key, value);
	}

	/**
	 * Load the ISVProperties Extension Points.
	 * 
	 * The key attribute is required.
	 * 
	 * @param isvPropertiesElements Properties to be marshalled
	 * 
	 */
	protected void loadISVProperties(IConfigurationElement[] isvPropertiesElements)
	{
		boolean isValidISVProperty;
		ISVProperty isvProperty;

		// Any exception stops the loop, and properties stored before it are kept.
		try 
		{
			if (isvPropertiesElements == null)
				return;
			for (int i = 0; i < isvPropertiesElements.length; i++) 
			{
				isvProperty = new ISVProperty();
				isValidISVProperty = populateValidISVProperty(isvProperty, isvPropertiesElements[i]);
				if (isValidISVProperty)
					isvPropertiesHashtable.put(isvProperty.getKey(), isvProperty);
			}
		} catch (Exception exc) 
		{
			Util.logInternalError(exc, null);
		}
	}

	/**
	* Build a valid ISV Property.
	* Log a warning if the element name is wrong, or the key is missing or already used. 
	 **/
	 protected boolean populateValidISVProperty(ISVProperty isvProperty, IConfigurationElement isvPropertiesElement)
	{ 
		boolean isValidKey;
		String key;
		String defaultValue;
		String isTeamShared;
		IConfigurationElement[] wizardPages;
		String declaringPluginId;
		String message;
				
		// The key is validated before the element name, so an element with both problems is logged
		// only as a key problem.
		isValidKey = checkForValidKey(isvPropertiesElement);	
		if (!isValidKey)
			return false;

		if (!isvPropertiesElement.getName().equals(PROPERTY_ELEMENT_NAME)) 
		{
			message = ExtensionPointManager.getLogString(isvPropertiesElement)+
			" ISV Property ignored because of bad element name: "+isvPropertiesElement.getName();  //$NON-NLS-1$
			ProjectsPlugin.out.logWarning(message);
			return false;
		}
		
		key = isvPropertiesElement.getAttribute("key"); //$NON-NLS-1$
		int index = key.lastIndexOf('.');
		
		// if key doesn't contain .  - preface it with the plugin-id
		if (index == -1)
			key = isvPropertiesElement.getDeclaringExtension().getContributor().getName()+"."+key;  //$NON-NLS-1$

		isvProperty.setKey(key);

		// isvPropertiesElement.getAttribute("defaultValue") can be null
		defaultValue = isvPropertiesElement.getAttribute("defaultValue"); //$NON-NLS-1$
		if (defaultValue == null)
			defaultValue = ""; //$NON-NLS-1$
			
		isvProperty.setDefaultValue(defaultValue);
		isTeamShared = isvPropertiesElement.getAttribute("isTeamShared"); //$NON-NLS-1$

		// When the attribute is absent, the property is shared. When it is present, only "true" in
		// any case means shared; any other text means not shared.
		if (isTeamShared == null) // boolean not specified
			isvProperty.setIsTeamShared(true);
		else
			isvProperty.setIsTeamShared(new Boolean(isTeamShared).booleanValue());

		//save the plugin Id of the ISV providing this extension
		declaringPluginId = isvPropertiesElement.getDeclaringExtension().getContributor().getName();
		isvProperty.setDeclaringPluginId(declaringPluginId);

		// Wizard pages are collected only for properties that passed validation. The property
		// itself is stored by the caller after this returns true.
		wizardPages = isvPropertiesElement.getChildren(WIZARD_PAGE_ELEMENT_NAME);
		populateWizardPages(wizardPages);
		return true;
	}

	/**
	 * Check that the key attribute is present and not already used.
	 */
	protected boolean checkForValidKey(IConfigurationElement isvPropertiesElement)
	{
		String key;
		String message;
		
		key = isvPropertiesElement.getAttribute("key"); //$NON-NLS-1$
		// A key made only of whitespace counts as empty.
		if (key == null || key.trim().equals("")) //$NON-NLS-1$
		{
			message = ExtensionPointManager.getLogString(isvPropertiesElement)+
			" Empty ISV Property ignored."; //$NON-NLS-1$
			ProjectsPlugin.out.logWarning(message);
			return false;
		}

		//qualify a key without a dot with the contributing plugin id
		if (key.lastIndexOf('.') == -1)
			key = isvPropertiesElement.getDeclaringExtension().
			getContributor().getName()+"."+key;  //$NON-NLS-1$
		// The duplicate check uses the key as it is stored, so the same short key from two
		// plugins does not collide. For one stored key, the first element loaded wins.
		if (hasKey(key)) 
		{
			// If the key is used, log Warning and ignore.
			message = ExtensionPointManager.getLogString(isvPropertiesElement)+
			" ISV Property "+ //$NON-NLS-1$
			key+" is already used."; //$NON-NLS-1$
			ProjectsPlugin.out.logWarning(message);
			return false;
		}
		return true;
	}

	/**
	 * Collect the wizard page elements for the project, source physical file
	 * and member wizards. The wizard pages themselves are created later.
	 */
	protected void populateWizardPages(IConfigurationElement[] wizardPages)
	{
		String value;

		for (int i = 0; i < wizardPages.length; i++) {

			value = wizardPages[i].getAttribute("project"); //$NON-NLS-1$
			// Only "true" in any case selects a wizard. A page flagged for several wizards is
			// added to each list.
			if (value != null && Boolean.valueOf(value).booleanValue())
			{
				getProjectWizardPages().add(wizardPages[i]);
			}
			value = wizardPages[i].getAttribute("srcpf"); //$NON-NLS-1$
			if (value != null && Boolean.valueOf(value).booleanValue())
			{
				getSrcpfWizardPages().add(wizardPages[i]);
			}
			value = wizardPages[i].getAttribute("member"); //$NON-NLS-1$
			if (value != null && Boolean.valueOf(value).booleanValue())
			{
				getMemberWizardPages().add(wizardPages[i]);
			}
		}
	}

	/**
	 * Find out if the property table already has a given key.
	 * @param key The key whose presence in the table is to be tested
	 * @return true if the key already exists
	 */
	public boolean hasKey(String key) 
	{
		return isvPropertiesHashtable.containsKey(key);
	}

	/**
	 * Return the plugin Id of the ISV providing this extension point
	 */
	public String getDeclaringPluginId(String key) 
	{
		ISVProperty isvProperty;

		// The key must exist (see hasKey). An unknown key makes get return null, and the next call
		// throws NullPointerException.
		isvProperty = (ISVProperty)isvPropertiesHashtable.get(key);
		return isvProperty.getDeclaringPluginId();
	}
	
	/**
	 * Expose the ISV keys in this extension point
	 */
	public Enumeration getISVKeys() 
	{
		// Hashtable enumeration order is unspecified, so callers must not rely on declaration
		// order.
		return isvPropertiesHashtable.keys();
	}

	/**
	 * this provides a path for any ISV property to let
	 * us know if a property is considered to be teamsharable
	 */
	public boolean getIsTeamShared(String key) 
	{
		ISVProperty isvProperty;

		// The key must exist. An unknown key makes get return null, and the next call throws
		// NullPointerException.
		isvProperty = (ISVProperty)isvPropertiesHashtable.get(key);
		return isvProperty.getIsTeamShared();
	}

	protected Vector getProjectWizardPages() 
	{
		if (projectWizardPages == null) {
			projectWizardPages = new Vector();
		}
		return projectWizardPages;
	}

	protected Vector getSrcpfWizardPages() 
	{
		if (srcpfWizardPages == null) {
			srcpfWizardPages = new Vector();
		}
		return srcpfWizardPages;
	}
	
	protected Vector getMemberWizardPages() 
	{
		if (memberWizardPages== null) {
			memberWizardPages= new Vector();
		}
		return memberWizardPages;
	}
	
	/**
	 * Create the IWizardPages that correspond to the projectWizardPages vector
	 * and return them as an array of IWizardPage.
	 * @return IWizardPage[]
	 */
	public IWizardPage[] createProjectWizardPages() 
	{
		return createWizardPages(projectWizardPages);
	}
	
	public IWizardPage[] createSRCPFWizardPages() 
	{
	    return createWizardPages(srcpfWizardPages);
	}

	public IWizardPage[] createMemberWizardPages() 
	{
		return createWizardPages(memberWizardPages);
	}
	
	protected IWizardPage[] createWizardPages(Vector pages) 
	{
		IWizardPage page;
		String message;
		IWizardPage[] wizardPages;
		Vector wizardPagesVector;

		if (pages == null) {
			return new IWizardPage[0];
		}
		wizardPagesVector = new Vector();
		for (int i = 0; i < pages.size(); i++) {
			try {
				// Each call creates new page instances. A page whose class cannot be created, or
				// is not an IWizardPage, is logged and skipped, so the array can be shorter than
				// the registered list.
				page = (IWizardPage)((IConfigurationElement)pages.elementAt(i)).createExecutableExtension("class"); //$NON-NLS-1$
				wizardPagesVector.add(page);
			} catch (Exception e) {
				message = "Could not create Wizard Page "+ //$NON-NLS-1$
				((IConfigurationElement)pages.elementAt(i)).getAttribute("class"); //$NON-NLS-1$
				ProjectsPlugin.out.logError(message, e);
			}
		}
		wizardPages = new IWizardPage[wizardPagesVector.size()];
		wizardPagesVector.toArray(wizardPages);
		return wizardPages;
	}
}
