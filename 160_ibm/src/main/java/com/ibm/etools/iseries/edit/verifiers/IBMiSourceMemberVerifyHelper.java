package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectLock;
import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.ISeriesParserAssociationsHelper;
import com.ibm.etools.iseries.parsers.ISeriesEditorCobol400SqlCicsParser;
import com.ibm.etools.iseries.parsers.ISeriesEditorCobolILESqlCicsParser;
import com.ibm.etools.iseries.parsers.ISeriesEditorParser;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.subsystems.ifs.files.IFSFileServiceSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.resources.IFile;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.local.LocalFileSubSystemConfiguration;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.ui.IEditorPart;

/**
 * Chooses a Verifier from a source type, an editor parser or an editable remote file, then runs it
 * directly or through an options dialog.
 */
public class IBMiSourceMemberVerifyHelper
{
    public static String copyright = "© Copyright IBM Corp 2008."; //$NON-NLS-1$

    /**
     * @param sourceMember - the source member whose program will be verified.  If it is not downloaded, download will be attempted first.
     * @return the message from verify, which is the message received from the QCACHE.PGM executable when the compiler job has completed.
     */
    public static String verify(QSYSEditableRemoteSourceFileMember sourceMember, boolean bPrompt)
    {
        String msg = null;
        try
        {
        	// See if downloaded
            ISeriesHostObjectLock lock = sourceMember.queryLocks();
            // A null lock is taken to mean there is no local copy, so the member is downloaded
            // before verifying.
            if (lock == null)
            {
            	// If not downloaded, do so now
                sourceMember.download(IBMiEditPlugin.getActiveWorkbenchShell());
            }
        }
        catch (Exception e)
        {
            // Any failure while querying locks or downloading shows an error dialog and returns
            // null without verifying.
            IBMiEditPlugin.logError("ISeriesEditableSrcPhysicalFileMember - dowloading the member failed", e); //$NON-NLS-1$
            String msgText = NLS.bind(IBMiEditResources.MSG_VERIFY_DOWNLOAD_FAILED, new String[]{sourceMember.getFullName(), sourceMember.getISeriesConnection().getHostName()});
            String msgDetails = IBMiEditResources.MSG_VERIFY_DOWNLOAD_FAILED_DETAILS;
            SystemMessage systemMessage = 
                new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFF5034", 4, msgText, msgDetails); //$NON-NLS-1$ //$NON-NLS-2$
	    	SystemMessageDialog dialog = new SystemMessageDialog(IBMiEditPlugin.getActiveWorkbenchShell(), systemMessage);
	        dialog.open();    
            return null;
        }
        
        // Without a local resource nothing is verified or logged, and null is returned.
        IFile iFile = sourceMember.getLocalResource();       
        if (iFile != null) {
	        // The member type, for example "RPGLE" or "DSPF", picks the verifier.
	        String type = sourceMember.getMember().getType();
			Verifier verifier = getVerifierForSourceTypeStatic(type, iFile);
	        if (verifier != null){
	        	verifier.setIFile(iFile);
	        	
	        	// Without prompting, 0 is passed as refreshCacheSettings.
	        	if (bPrompt)
	        		msg = verifier.doVerificationWithOptionsDialog();
	        	else
	        		msg = verifier.doVerification(0);
	        	
	        }else{
	        	IBMiEditPlugin.logError("ISeriesEditableSrcPhysicalFileMember - no verifier avaiable", null); //$NON-NLS-1$
	        }
        }
        return msg;
    }

    /**
     * @param lpexView - view of file to verify
     * @return the message from verify, which is the message received from the QCACHE.PGM executable when the compiler job has completed.
     */
    public static String verify(LpexView lpexView, IFile iFile, boolean bPrompt)
    {
         String msg = null;
        if (iFile  != null) {
	        Verifier verifier = null;
	        // With a view, only the three listed parser classes supply a verifier. Any other
	        // parser, or none, leads to the logged error and a null result.
	        if (lpexView != null) {
		        LpexParser parser = lpexView.parser();
		        if (parser != null){
		        	if (parser instanceof ISeriesEditorParser){
		        		verifier = ((ISeriesEditorParser)parser).getProgramVerifier().getVerifier();
		        	}else if (parser instanceof ISeriesEditorCobol400SqlCicsParser){
		        		verifier = ((ISeriesEditorCobol400SqlCicsParser)parser).getProgramVerifier().getVerifier();
		        	}else if (parser instanceof ISeriesEditorCobolILESqlCicsParser){
		        		verifier = ((ISeriesEditorCobolILESqlCicsParser)parser).getProgramVerifier().getVerifier();
		        	}
		        }
		        if (verifier != null) {
		        	verifier.setIFile(iFile);
		        	
		        	if (bPrompt)
		        		msg = verifier.doVerificationWithOptionsDialog();
		        	else
		        		msg = verifier.doVerification(0);
		        	
		        }else{
		        	IBMiEditPlugin.logError("ISeriesEditableSrcPhysicalFileMember - no verifier avaiable", null); //$NON-NLS-1$
		        }
	        } else {
	        	// No view, so choose a verifier by the file extension
	        	verifier = iFile.getFileExtension() == null ? null : getVerifierForSourceTypeStatic(iFile.getFileExtension(), iFile);
	        	// Here the file extension stands in as the source type, so an extension no type
	        	// check accepts yields no verifier.
	        	if (verifier != null) {
		        	verifier.setIFile(iFile);
		        	
		        	if (bPrompt)
		        		msg = verifier.doVerificationWithOptionsDialog();
		        	else
		        		msg = verifier.doVerification(0);
		        } else {
		        	IBMiEditPlugin.logError("ISeriesEditableSrcPhysicalFileMember - no verifier avaiable", null); //$NON-NLS-1$
		        }
	        }
        }
        return msg;
    }
    
    
    /**
     * Verify a Local, DB2 or IFS based remote file, prompting for parms if requested
     * 
     * @param editableRemoteFile
     * @param sourceType
     * @param bPrompt
     * @return
     */
    public static String verify(SystemEditableRemoteFile editableRemoteFile, String sourceType, boolean bPrompt) { 
    	String msg = null;
        if (editableRemoteFile != null) {        	
        	IFile iFile = editableRemoteFile.getLocalResource();
        	// subystem tells us if local of not            
            ISubSystem subSystem = editableRemoteFile.getSubSystem();

	        // The verifier is built on the open editor's view when there is one, otherwise on the
	        // local file.
	        Verifier verifier = getVerifier(editableRemoteFile, iFile, sourceType);
	        if (verifier != null) {
	        	// Only local and IFS files get a connection set here. For local files the user may
	        	// be prompted, and a null answer leaves the verifier unchanged.
	        	if (subSystem != null) {
		        	if (subSystem.getSubSystemConfiguration() instanceof LocalFileSubSystemConfiguration) {
		        		IBMiConnection conn = ISeriesEditorUtilities.getHostConnectionForLocalFile(true);                                               
		        		if (conn != null) {
		        			verifier.setIBMiConnection(conn);
		        		}
		        	} else if (subSystem instanceof IFSFileServiceSubSystem) { 
		        		IRemoteFile remoteFile = editableRemoteFile.getRemoteFile();	
					  	IBMiConnection conn = IBMiConnection.getConnection(remoteFile.getHost());                                       					                           
		  				if (conn != null) {
		  					verifier.setIBMiConnection(conn);
		  				} 
	        		}
	        	}
	        	// The file is set after the connection, just before running.
	        	verifier.setIFile(iFile);
	        	if (bPrompt)
	        		msg = verifier.doVerificationWithOptionsDialog();
	        	else
	        		msg = verifier.doVerification(0);
	        } else {
	        	IBMiEditPlugin.logError("ISeriesEditableSrcPhysicalFileMember - no verifier avaiable", null); //$NON-NLS-1$
	        }
	        
        } // End editableRemoteFile not null;
        return msg;
    }
    
    /**
     * General routine to retrun a verifier for a file instance, whether local or remote
     * 
     * @param remote
     * @param local
     * @param ext
     * @return
     */
    private static Verifier getVerifier(ISystemEditableRemoteObject remote, IFile local, String ext) {
    	 Verifier verifier = null;
		 LpexView view = null;
    	/// Check if in editor on remote option, and not an temporary download
    	IEditorPart editor = remote.getEditorPart();
    	// Only a SystemTextEditor supplies an LpexView. Any other editor, or none, means verifying
    	// the local file.
    	if (editor instanceof SystemTextEditor) {
			view = ((SystemTextEditor)editor).getLpexView();			
    	}
		// Checked in order RPG, then COBOL, then DDS. A type matching none returns null.
		if (ISeriesParserAssociationsHelper.isTypeILERPG(ext)){
			if (view != null) {
				verifier = new VerifierRPGILE(view);
			} else {
				verifier = new VerifierRPGILE(local);			
			}
		}else if (ISeriesParserAssociationsHelper.isTypeCOBOL(ext)){
			if (view != null) {
				verifier = new VerifierCobolILE(view);
			} else {
				verifier = new VerifierCobolILE(local);			
			}
		}else if ( isDDSSourceType(ext) ){
			if (view != null) {
				// A view-based DDS verifier takes the type converted by convertDdsType, while the
				// file-based one takes the raw string.
				verifier = new VerifierDDS(view, VerifierDDS.convertDdsType(ext));
			} else {
				verifier = new VerifierDDS(local, ext);			
			}
		} 
		return verifier;
    }
    
    /**
     * Static method to determine if the given source type is one that can be verified
     * @return a verifier for a given source type, or null if no verifier exists
     */
    public static Verifier getVerifierForSourceTypeStatic(String sourceType, IFile iFile) {
    	Verifier verifier = null;
	    if (ISeriesParserAssociationsHelper.isTypeILERPG(sourceType)){
	    	verifier = new VerifierRPGILE(iFile);
	    }else if (ISeriesParserAssociationsHelper.isTypeCOBOL(sourceType)){
	    	verifier = new VerifierCobolILE(iFile);
	    }else if ( isDDSSourceType(sourceType) ){
	    	verifier = new VerifierDDS(iFile, sourceType);
	    } 
	    return verifier;
	}
    
    /**
     * Static method to determine if the given source type is one that can be verified
     * @return a verifier for a given source type, or null if no verifier exists
     */
    public static Verifier getVerifierForSourceTypeStatic(String sourceType, LpexView view) {
    	Verifier verifier = null;
	    if (ISeriesParserAssociationsHelper.isTypeILERPG(sourceType)){
	    	verifier = new VerifierRPGILE(view);
	    }else if (ISeriesParserAssociationsHelper.isTypeCOBOL(sourceType)){
	    	verifier = new VerifierCobolILE(view);
	    }else if ( isDDSSourceType(sourceType) ){
	    	verifier = new VerifierDDS(view, VerifierDDS.convertDdsType(sourceType));
	    } 
	    return verifier;
	}
    
    /**
     * Return true if this is a DDS type of source 
     * @param sourceType
     * @return
     */
    public static boolean isDDSSourceType(String sourceType) {
        // sourceType must be non-null. Matching ignores case, so "dspf" counts.
        if ( sourceType.equalsIgnoreCase("DSPF") //$NON-NLS-1$
                || sourceType.equalsIgnoreCase("PRTF") //$NON-NLS-1$
                || sourceType.equalsIgnoreCase("LF") //$NON-NLS-1$
                || sourceType.equalsIgnoreCase("PF") //$NON-NLS-1$
                || sourceType.equalsIgnoreCase("MNUDDS")) //$NON-NLS-1$
        	return true;
        return false;
    }
    
    /**
     * Determine if the given source type is one we can verify
     */
    public static boolean isVerifiableSourceType(String sourceType)
    {
        // Verifiable means ILE RPG or COBOL, or one of the DDS types.
        if (
                ISeriesParserAssociationsHelper.isTypeILERPGorCobol(sourceType)
               || isDDSSourceType(sourceType)
           )
            return true;
        else
            return false;
    }

 }
