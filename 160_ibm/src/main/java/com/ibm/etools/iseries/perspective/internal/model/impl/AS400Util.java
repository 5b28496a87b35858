package com.ibm.etools.iseries.perspective.internal.model.impl;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectRSEUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.util.NlsUtil;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class AS400Util
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Returns true only when an RSE connection is associated with the project; no connection to
     * the system is attempted here.
     */
    public static boolean validateAssociatedConnection(AbstractISeriesProject iseriesProyect)
    {
    	IBMiConnection connection = ISeriesProjectRSEUtil.getAssociatedConnection(iseriesProyect);
    	if (connection != null) 
    	{
    		return true;
    	}
    	return false;    	
    }
    
    /**
     * Returns the library associated with this project, or null if it can't be retrieved.
     */
    public static IQSYSLibrary getAssociatedLibrary(AbstractISeriesProject iseriesProyect)
    {
    	IQSYSLibrary result = null;
    	IISeriesPropertiesModel model = iseriesProyect.getPropertiesModel();
    	String libraryName = model.getProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
    	
    	// With no connection the library is never looked up and null is returned after the
    	// project-properties dialog.
    	IBMiConnection connection = ISeriesProjectRSEUtil.getAssociatedConnection(iseriesProyect);
    	if (connection != null) 
    	{
    	    // A SystemMessageException shows its own message and any other exception is dropped
    	    // silently. In both cases result stays null, so the generic failure dialog below also
    	    // appears.
    	    try
	    	{
	    		result = connection.getLibrary(libraryName, new NullProgressMonitor());
	    	}    	
	    	catch (SystemMessageException e) 
	    	{ 
	    		DialogUtil.showMessage(null,e.getSystemMessage());	     		
	    	}
	    	catch (Exception e) {} 
	    	    	  
	    	// Also reached when getLibrary returns null without throwing, for example when no
	    	// library name property is set.
	    	if (result == null)
	    	{
	    		// We couldn't retrieve the library from the connection.
	    		DialogUtil.showMessage(null, IPSmessages.E_FAILED_GET_LIBRARY, IPSmessages.E_FAILED_GET_LIBRARY_DETAILS, 4, new Object[] {libraryName});                
	    	}
    	}
    	else
    	{
    		// We couldn't retrieve the associated connection.
    		DialogUtil.showMessage(null, IPSmessages.E_PRJ_PROPERTIES_INCOMP, IPSmessages.E_PRJ_PROPERTIES_INCOMP_DETAILS, 4, new Object[] {iseriesProyect.getBaseIProject().getName()});
    	}

    	return result;
    }
    
    /**
     * Returns the Member's file name by appending it's type.
     * 
     * @param iSeriesMember Member to retrieve the file name for.
     * @return Member's file name.
     */
    public static String getMemberFileName(IQSYSMember iSeriesMember)
    {	
    	// Prepend the member name
    	String fileName = iSeriesMember.getName();
    	// escape anything which isn't legal on this or other clients
        fileName = IBMiProjectResourceNameUtil.escapeFileName(fileName);
    	
    	// Append the type if any.
    	String memberType = iSeriesMember.getType();  
    	// getType() must not return null. An empty type leaves the escaped name bare. Otherwise
    	// the type is appended unescaped, e.g. "PGM1" with "RPGLE" gives "PGM1.RPGLE".
    	if (memberType.length() > 0)
    	{
    		fileName += "." + iSeriesMember.getType();  //$NON-NLS-1$    	
    	}
 		
    	return fileName;    	
    }
    
    /**
     * Returns the NLV capitalized version of a member name. e.g. if the member name is "mymember",
     * then the result would be "MYMEMBER".
     *
     * @param memberName The member name to capitalize.
     * @return NLV capitalized version of the member name.
     */
    public static String getCapitalizedMemberName(String memberName)
    {
    	return NlsUtil.toUpperCase(memberName);
    }

    /**
     * Returns the member name without its extension, i.e. without the text after the last ".".
     * 
     * @param memberName The member name to use.
     * @return The member name with no extension.
     */
    public static String getMemberNameWithNoExtension(String memberName)
    {
    	String matchString = memberName;
	  	// Only the last dot counts: "A.B.C" gives "A.B", ".X" gives "", and a name with no dot is
	  	// returned unchanged.
	  	int extIndex = memberName.lastIndexOf("."); //$NON-NLS-1$
	    if (extIndex >= 0)
	    {
	    	matchString = memberName.substring(0, extIndex);
	    }
	    return matchString;
    }
}
