/*
 * A read-only source physical file member that downloads its content under the given local root
 * directory. Its download override simply delegates to the superclass.
 */
package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSReadOnlySrcPhysicalFileMember;

import org.eclipse.core.runtime.IProgressMonitor;

public class QSYSEditorLpexActionSrcPhysicalFileMember extends QSYSReadOnlySrcPhysicalFileMember
{
    public static final String Copyright = "(C) Copyright Example Vendor 2003  All Rights Reserved.";

	private static final int KB_IN_BYTES = 1024;
	private static final int NUM_OF_KB = 256;
	/**
	 * 1024 × 256 gives 262,144 bytes.
	 */
	private static final int BUFFER_SIZE = KB_IN_BYTES * NUM_OF_KB;
	private static final String UTF8_ENCODING = "UTF8";	
	
    public QSYSEditorLpexActionSrcPhysicalFileMember(IQSYSMember member, String root)
    {
        super(member, root);
    }  
   
   @Override
   protected void download(IProgressMonitor monitor) throws Exception
   {   		
        super.download(monitor);
 
   }


   
    

   
}
