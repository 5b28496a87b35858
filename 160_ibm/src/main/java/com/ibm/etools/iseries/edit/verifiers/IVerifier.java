package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.resources.IFile;

/**
 * Runs a verification for one local file against an IBM i connection. Both doVerification variants
 * return the resulting message. The verifier can also be told to use the local file and exposes
 * the member being verified.
 */
public interface IVerifier
{
    public static final String copyright = "© Copyright IBM Corp 2003, 2008.";

    /**
     * set the connection for this verifier
     * @param iSeriesConnection the connection to set
     */
    public abstract void setIBMiConnection(IBMiConnection iSeriesConnection);

    /**
     * compile the program
     */
    public abstract String doVerification(int refreshCacheSettings);

    /**
     * compile the program and prompts the user for parms
     */
    public abstract String doVerificationWithOptionsDialog();

    /**
     * @return the local file name of this program
     */
    public abstract String getFullLocalFileName();

    /**
     * set the local file for this compiler
     * @param iFile the file to set
     */
    public abstract void setIFile(IFile iFile);
    
    /**
     * @return true if cache is being refreshed
     */
    public boolean getCacheRefresh();

    /**
     * See if we are verifying against the local file
     * @return
     */
    public boolean isLocal();
    
    /**
     * Set whether we verify against the local file
     */
    public void setLocal(boolean local);
    
    /**
     * get the member for this editor
     * @return
     */
    public IQSYSMember getQSYSMember();
   
}
