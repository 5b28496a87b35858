package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesProjectPropertiesFactory;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;
import com.ibm.etools.iseries.projects.core.IBMiProperties;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Representation of a member of an SEU library.
 * The model has the optional association between us and a base AS400 member.
 */
public class ISeriesNativeMember extends AbstractISeriesNativeMember
{

	public static final String copyright = "\u00A9 Copyright IBM Corp. 2002, 2006. All Rights Reserved.";

	private ISeriesNativeMemberModelValidator modelValidator = null;
	private IISeriesPropertiesModel propertiesModel = null;
	/**
	 * Session properties are held in memory only and are lost when the workspace closes.
	 */
	private static final QualifiedName ISMEMBER_PROPKEY = new QualifiedName("com.ibm.etools.iseries.perspective", "is_member"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Default Constructor. Private call needs to use initialization.
	 */
	private ISeriesNativeMember()
	{
		super.setIsNative(true);
		super.setIsLocal(true);
		// Private; both public constructors run this first, so every member starts as local and
		// native.
		modelValidator = new ISeriesNativeMemberModelValidator(this);
	}

	/**
	 * Constructor for local member.
	 * 
	 * @param file <code>IFile</code>.
	 */
	public ISeriesNativeMember(IFile file)
	{
		this();
		setBaseIFile(file);
	}

	/**
	 * Override from Abstract Class. Also marks the file as a member through a session property.
	 */
	public void setBaseIFile(IFile file)
	{
		try
		{
			if (file != null)
			{
				// Set before the base file is stored. If it fails, the error is logged and the
				// file is still stored.
				file.setSessionProperty(ISMEMBER_PROPKEY, "true"); //$NON-NLS-1$
			}
		}
		catch (CoreException e)
		{
			Util.logCoreException(e);
		}
		super.setBaseIFile(file);
	}

	/**
	 * Constructor for remote member.
	 * 
	 * @param member the remote <code>AS400Member</code>.
	 */
	public ISeriesNativeMember(IQSYSSourceMember member)
	{
		this();
		// A remote member keeps its base member, which toString, testAttribute and getLocationMask
		// read when the member is not local.
		baseISeriesMember = member;
		super.setIsLocal(false);
	}

	/**
	 * @return the model's validator.
	 */
	public ISeriesNativeMemberModelValidator getModelValidator()
	{
		return modelValidator;
	}

	/**
	 * Marks this member as synchronized.
	 */
	public void synchronize()
	{
		// A member has no children, so synchronizing only sets the flag.
		if (super.getIsSynchronized())
		{
			return;
		}
		super.setIsSynchronized(true);
	}

	/**
	 * @return the parent object.
	 * 
	 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember#getParent()
	 */
	public AbstractISeriesResource getParent()
	{
		return super.getParentObject();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesResource#getISeriesProject()
	 */
	public AbstractISeriesProject getISeriesProject()
	{
		if (getParent() == null)
		{
			return null;
		}
		return getParent().getISeriesProject();
	}

	/**
	 * String representation of this object, for display inside an ITreeViewer.
	 * 
	 * @return <code>String</code>
	 * 
	 */
	public String toString()
	{
		if (getIsLocal() == false)
		{
			// Needs a non-null base member when not local.
			return IPStrings.Navigator_StatusLine_remoteMember + " " + getBaseISeriesMember().getName();
		}
		else
		{
			return IPStrings.Navigator_StatusLine_localMember + " " + baseIFile.getFullPath().makeRelative().toString();
		}
	}

	/**
	 * Returns the base file of this member.
	 */
	public IResource getBaseIResource()
	{
		return getBaseIFile();
	}

	// --------------------------------------------
	// Properties Model method(s)...
	// --------------------------------------------

	/**
	 * Returns and initializes the model for this member. Always the same. Only one per member. Returns null if no properties for this component
	 */
	public IISeriesPropertiesModel getPropertiesModel()
	{
		// Only a local member loads a model. A member that was never local returns null.
		if (getIsLocal())
		{
			IFile file = super.getBaseIFile();

			if (propertiesModel == null)
			{
				IResource baseResource = getBaseIResource();
				IProject baseProject = baseResource.getProject();
				IISeriesProjectPropertiesFactory factory = PropertiesFactoryFactory.getPropertiesFactory(baseProject);
				// Loaded once and cached. Later calls keep the same model and only refresh its
				// file reference.
				propertiesModel = factory.loadPropertyModel(file, null);
			}
			else
			{
				IBMiProperties.updatePropertiesResourceReference(file);
			}
		}
		return propertiesModel;
	}

	public void refreshPropertiesModel()
	{
		if (propertiesModel != null)
		{
			// Clears the model's cached data but keeps the model object.
			propertiesModel.clearCache();
		}
	}

	public int getType()
	{
		return 256;
	}

	/**
	 * Returns 2 for remote only, 1 for local only and 3 for local with a remote member.
	 */
	public int getLocationMask()
	{
		if (getIsLocal() == false)
		{
			return 2;
		}
		else
		{
			if (getBaseISeriesMember() == null)
			{
				return 1;
			}
			else
			{
				return 3;
			}
		}
	}

	/**
	 * Test an attribute of this object.
	 * The attributes that can be tested via this method are:
	 * <ul>
	 * <li>name - the value should be a <code>String</code> representing the member name.
	 * </ul>
	 * 
	 * @param target
	 *            the object to be tested
	 * @param name
	 *            the name of the attribute to test
	 * @param value
	 *            the expected value of the attribute
	 */
	public boolean testAttribute(Object target, String name, String value)
	{
		// For a remote member the name is compared case-sensitively against the base member's
		// name.
		if (name.equals("name") && !getIsLocal())
		{ // special check for remote member
			return getBaseISeriesMember().getName().equals(value);
		}
		else
		{
			return super.testAttribute(target, name, value);
		}
	}
}
