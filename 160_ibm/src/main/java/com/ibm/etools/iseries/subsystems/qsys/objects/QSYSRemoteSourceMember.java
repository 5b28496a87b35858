package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.subsystems.qsys.IISeriesResourceActionFilter;
import com.ibm.lpex.core.LpexView;

import org.eclipse.ui.IActionFilter;

public class QSYSRemoteSourceMember extends QSYSRemoteMember
										implements IQSYSSourceMember, IISeriesResourceActionFilter

{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";

	/**
     * Determines if the current source member is of type RPGLE or SQLRPGLE
     * and subtype is SRC.
     */
    private boolean isRPGLESrc() {      
    	
      // Matching is exact and case-sensitive. Type and subtype must be non-null, because equals is
      // called on them.
      boolean isRPGLESrc = false;
      String type = getType();  
      String subType = getSubType();
      // Enable only if type is RPGLE or SQLRPGLE and subtype is SRC
      if ( (type.equals("RPGLE") || type.equals("SQLRPGLE")) &&
            subType.equals("SRC") )
      {
         isRPGLESrc = true;
      }
      
      return isRPGLESrc;
    }
    
    /**
     * Indicates if the current source member is a COBOL source member.
     * This is done by documentType comparison of CBL, CBLLE or any of the
     * SQL COBOL types.
     * 
     * @return Returns true if the document type of the source is a COBOL type.
     */
    private boolean isCBLSrc() {
     
    	boolean isCBLSrc = false;
    	
    	String type = getType();
        String subType = getSubType();
        // The same exact, case-sensitive test applies to each listed type. Any other type, or any
        // subtype other than SRC, gives false.
        if ((type.equals("CBLLE")
            || type.equals("CBL")
            || type.equals("SQLCBLLE")
            || type.equals("SQLCBL")
            || type.equals("CICSSQLCBL")
            || type.equals("CICSCBL")
            || type.equals("CICSCBLLE"))
            && subType.equals("SRC"))
        {
           isCBLSrc = true;
        }
        
        return isCBLSrc;
     }

    /**
     * Indicates if the current source member is of type PCML and subtype SRC.
     */
    private boolean isPCMLSrc() 
    {
    	boolean isPCMLSrc = false;
    	String type = getType();
    	String subType = getSubType();
    	if ( type.equals("PCML") && subType.equals("SRC"))
        {
        	isPCMLSrc = true;
        }
       
    	return isPCMLSrc;
    }

    /**
     * Checks to see if the documentType is associated with the parserName given.
     * @param type  the member type to check
     * @param parser The parser to check the type against
     * @return true if the member type is associated to the parser provided.
     */    
    
    private boolean isTypeAssociatedToParser(String type, String parser) 
    {        
    	if (type == null || parser == null)
        {
    		return false;
        }

    	// Asks the LPEX global profile which parser is associated with this member type. No
    	// association returns null, and the method then gives false.
    	String associatedParser = 
        	   LpexView.globalQuery("current.updateProfile.parserAssociation." + type); 

    	if (associatedParser != null && associatedParser.equals(parser))
    	{
    	  return true;
      }
    	return false;
    }
    
    
    /**
     * isRPG, isCBL and isPCML are true only when the member matches and value is "true".
     * parserName compares value to the parser associated with the member type. Every other name is
     * handed to the adapted IActionFilter.
     */
    public boolean testAttribute(Object target, String name, String value) 
    {
    	
    	// Is this an RPGLE Src ?
        if (name.equals("isRPG")) 
        {
           if (isRPGLESrc()) 
           {
            return value.equals("true");
           }
           else 
           {
            return false;
           }
        }
        else if (name.equals("isCBL"))
        {
        	if (isCBLSrc())
        	{
        		return value.equals("true");
        	}
        	else
        	{
        		return false;
        	}
        }
        else if (name.equals("isPCML")) 
        {
        	if (isPCMLSrc()) 
            {
        		return value.equals("true");
            }
        	else 
            {
        		return false;
            }
        }
        else if (name.equals("parserName")) 
        {
        	return isTypeAssociatedToParser(getType(), value);
        } 	
        else
        {
        	// Found through the platform adapter manager. It receives every attribute name not
        	// handled above.
        	IActionFilter filter = (IActionFilter) this.getAdapter(IActionFilter.class);               	
        	return filter.testAttribute(this, name, value);
        }
    }	
}
