package com.ibm.etools.iseries.perspective.internal;

import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeObject;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectRSEUtil;
import com.ibm.etools.iseries.projects.internal.localbuilder.ISeriesPerspectivePlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.util.ISeriesCodepageConverter;
import com.ibm.etools.systems.editor.IRemoteResourceProperties;
import com.ibm.etools.systems.editor.SystemTextEditorProfileDefault;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * The properties object for a particular editor file.
 *
 */
public class RSEEditorProperties implements IRemoteResourceProperties {

	public static final String copyright =
		"(c) Copyright IBM Corporation 2008."; //$NON-NLS-1$

	private AbstractISeriesResource  iseriesResource = null;
	private ISeriesNativeObject iseriesNativeObject = null;
	private String subsystemName = null;
	private boolean hasSequenceNumbers = false;
	private int recordLength = 0;
	private String encoding = null;
	private int ccsid = -1;
    private String editorProfileTypeName = null;
	
	public RSEEditorProperties(AbstractISeriesResource iseriesResource) {
		// The parent must be an ISeriesNativeObject, or this cast throws; record length, CCSID and
		// the connection are all read through it.
		this.iseriesNativeObject = (ISeriesNativeObject)iseriesResource.getParent();
		
		IPreferenceStore store = ISeriesPerspectivePlugin.getDefault()
		.getPreferenceStore();
        boolean removingSequenceNumbers = store.getBoolean("com.ibm.etools.iseries.projects.preference.removeSequenceNumbers"); //$NON-NLS-1$
		
		// With no associated connection, subsystemName stays null and the CCSID is used without
		// mapping.
		IBMiConnection iSeriesConnection = ISeriesProjectRSEUtil.getAssociatedConnection(iseriesNativeObject.getISeriesProject(), false);
		if (iSeriesConnection != null) {
			ISubSystem subsystem = iSeriesConnection.getQSYSObjectSubSystem();
			subsystemName = RSECorePlugin.getTheSystemRegistry().getAbsoluteNameForSubSystem(subsystem);
		}
		
		// Sequence numbers are assumed present unless the file shows otherwise;
		// if the file can't be inspected, the preference decides.
		int inspectedSequenceNumbers = SystemTextEditorProfileDefault.fileHasSequenceNumbers((IFile)iseriesResource.getBaseIResource());
		hasSequenceNumbers = true;
		if (inspectedSequenceNumbers == -1) { // Can't inspect file
			hasSequenceNumbers = !removingSequenceNumbers; // So we check preference
		} else if (inspectedSequenceNumbers == 0) {
			hasSequenceNumbers = false;
		}
		
		
		Integer recordLengthValue = iseriesNativeObject.getPropertiesModel().getIntProperty(
		"com.ibm.etools.iseries.perspective.srcpf-record-length"); //$NON-NLS-1$
		if(recordLengthValue != null){
			// When no record length is stored, recordLength stays 0.
			recordLength = recordLengthValue;
			if(!hasSequenceNumbers){
				// Without sequence numbers, 12 is taken off the stored length: 92 becomes 80, and
				// any length under 12 is clamped to 0 below.
				recordLength -= 12;
			}
			if(recordLength < 0){
				recordLength = 0;
			}
		}
		
		// A CCSID stored in the properties model takes precedence; otherwise the source file's
		// record format is queried, and any failure is logged and leaves ccsid at -1.
		Integer ccsidHolder = iseriesResource.getParent().
		getPropertiesModel().getIntProperty(
				"com.ibm.etools.iseries.perspective.srcpf-ccsid"); //$NON-NLS-1$
		
		if (ccsidHolder != null) {
			ccsid = ccsidHolder.intValue();
		} else if (iseriesNativeObject.getBaseISeriesObject() != null){
			
			// no stored ccsid, so go to the source file
			IQSYSSourceFile sourceFile = (IQSYSSourceFile)iseriesNativeObject.getBaseISeriesObject();
    		try
    		{
    		  IQSYSDatabaseFileRecordFormat recordFormat = sourceFile.getRecordFormat(null);
    		  ccsid = recordFormat.getCCSID();
    		}
    		catch (SystemMessageException e)
    		{
    		  Util.logInternalError(e, "attempting to obtain ccsid from source file"); //$NON-NLS-1$
    		}
    		catch (InterruptedException e)
			{
			  Util.logInternalError(e, "attempting to obtain ccsid from source file"); //$NON-NLS-1$
			}
		}
		
        
		// Only CCSIDs from 1 to 65534 get an encoding; -1 and 65535 leave encoding null. The field
		// is overwritten with the mapped value, so getRemoteCCSID returns the mapped CCSID.
		// getEncoding gives null for a CCSID Java has no encoding for.
		if (ccsid > 0 && ccsid < 65535) {
			
				if(iSeriesConnection != null)
				{
				  ccsid  = iSeriesConnection.getQSYSObjectSubSystem().mapCCSID(ccsid);
				}
				encoding = ISeriesCodepageConverter.getEncoding(ccsid);
		}
		editorProfileTypeName = "iProject"; //$NON-NLS-1$
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.systems.editor.IRemoteResourceProperties#getEditorProfileType()
	 */
	public String getEditorProfileType() {
		return editorProfileTypeName;
	} 
    
	/* (non-Javadoc)
	 * @see com.ibm.etools.systems.editor.IRemoteResourceProperties#getRemoteFileSubSystem()
	 */
	public String getRemoteFileSubSystem() {
		return subsystemName;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.systems.editor.IRemoteResourceProperties#getHasSequenceNumbers()
	 */
	public boolean getHasSequenceNumbers() {
		return hasSequenceNumbers;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.systems.editor.IRemoteResourceProperties#getRecordLength()
	 */
	public int getRecordLength() {
		return recordLength;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.systems.editor.IRemoteResourceProperties#getEncoding()
	 */
	public String getEncoding() {
		
		return encoding;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.systems.editor.IRemoteResourceProperties#getRemoteCCSID()
	 */
	public int getRemoteCCSID() {
		return ccsid;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.systems.editor.IRemoteResourceProperties#getReadOnly()
	 */
	public boolean getReadOnly() {
		// Files opened through these properties are never read-only.
		return false;
	}
	
	
	/**
	 * Always returns null.
	 */
	public Object getRemoteFileObject() {
		return null;
	}
	
	/**
	 * Always returns null.
	 */
	public String getRemoteFilePath() {
		return null;
	}	

}
