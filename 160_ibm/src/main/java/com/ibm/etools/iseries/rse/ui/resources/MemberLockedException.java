package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectLock;

/**
 * A member could not be opened or written because a job holds a lock on it.
 */
public class MemberLockedException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final ISeriesHostObjectLock objLock;

	public MemberLockedException(ISeriesHostObjectLock objLock)
	{
		super(objLock == null ? null : "Member locked by job " + objLock.getJob()); //$NON-NLS-1$
		this.objLock = objLock;
	}

	/** The lock on the member, or null if the member could not be held for another reason. */
	public ISeriesHostObjectLock getObjLock()
	{
		return objLock;
	}
}
