package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

import org.eclipse.core.resources.IFile;

/**
 * Exception that carries both sides of a download conflict. It has no message text; callers read
 * the fields to decide what to do.
 */
public class QSYSDownloadConflict extends Exception
{
    public static String copyright = "\u00a9 Copyright Example Vendor 2008."; //$NON-NLS-1$
    private static final long serialVersionUID = 1L;
    private IFile localFile;
    private IQSYSMember remoteMember;
    private boolean isRemoteNewer;
    private long remoteTimestamp;


    
    /** 
     * Constructor for QSYSDownloadConflict
     * @param local - local file
     * @param remote - remote member
     * @param remoteModifiedStamp - remote members last modified timestamp
     * @param remoteNewer - flag whether the remote side is newer than the local side
     */
    public QSYSDownloadConflict(
                            IFile local, 
                            IQSYSMember remote, 
                            long remoteModifiedStamp,
                            boolean remoteNewer)
    {
        localFile = local;
        remoteMember = remote;
        isRemoteNewer = remoteNewer;
        // Stored as given; the timestamp is not checked against isRemoteNewer.
        remoteTimestamp = remoteModifiedStamp;
    }


    /**
     * Returns the localFile contained in this exception.
     */
    public IFile getLocalFile()
    {
        return localFile;
    }

    
    /**
     * Returns the remoteMember contained in this exception.
     */
    public IQSYSMember getRemoteMember()
    {
        return remoteMember;
    }

    
    /**
     * Returns the isRemoteNewer contained in this exception.
     */
    public boolean isRemoteNewer()
    {
        return isRemoteNewer;
    }


    /**
     * The remote member's last-modified stamp, as passed to the constructor.
     */
    public long getRemoteModifiedTimestamp()
    {
        return remoteTimestamp;
    }
}
