package com.ibm.etools.iseries.perspective.model;

import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;

import org.eclipse.core.resources.IResource;

/**
 * Makes the model's native objects and members, from local resources or from remote objects.
 */
public interface IISeriesResourceFactory {

	public AbstractISeriesNativeObject createNativeISeriesObject(IResource resource);

	public AbstractISeriesNativeMember createNativeISeriesMember(IResource resource);

	public AbstractISeriesNativeObject createNativeISeriesObject(IQSYSObject as400Object);

	public AbstractISeriesNativeMember createNativeISeriesMember(IQSYSSourceMember as400Member);
}
