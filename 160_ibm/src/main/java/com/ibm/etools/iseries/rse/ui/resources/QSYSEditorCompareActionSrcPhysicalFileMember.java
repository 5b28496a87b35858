package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

import org.eclipse.core.runtime.Path;

/**
 * QSYSEditorCompareActionSrcPhysicalFileMember
 * is a specialization of QSYSEditorLpexActionSrcPhysicalFileMember
 * that downloads compare member source into a separate "compare"
 * directory under the plugin state location. 
 *
 * @see     QSYSEditorLpexActionSrcPhysicalFileMember
 *
 */
public class QSYSEditorCompareActionSrcPhysicalFileMember extends QSYSEditorLpexActionSrcPhysicalFileMember 
{

    public static final String Copyright = "(C) Copyright Example Vendor 2003  All Rights Reserved.";
    
    public QSYSEditorCompareActionSrcPhysicalFileMember(IQSYSMember member)
    {
        // The root is the plugin state location plus "/compare/", made absolute and converted to
        // an OS path. This keeps compare downloads out of the normal download location.
        super(member, IBMiRSEPlugin.getDefault().getStateLocation().append(new Path("/compare/")).makeAbsolute().toOSString());
    }
   
    
}
