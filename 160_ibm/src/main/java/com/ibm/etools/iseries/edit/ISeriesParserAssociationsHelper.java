package com.ibm.etools.iseries.edit;

import com.ibm.lpex.core.LpexView;

/**
 * Answers member type questions by reading the LPEX current update profile, which maps each type
 * to a parser name.
 */
public class ISeriesParserAssociationsHelper {

	public static final String copyright = "\u00a9 Copyright IBM Corporation 2006."; //$NON-NLS-1$
	
	//Parsers definitions
	public static final String PARSER_ILE_RPG     = "ILErpg"; //$NON-NLS-1$
	/**
	 * These names must equal the profile values exactly, because comparison is case-sensitive.
	 */
	public static final String PARSER_ILE_RPG_SQL = "ILErpgSql"; //$NON-NLS-1$
	public static final String PARSER_ILE_COBOL   = "ILEcobolSqlCics"; //$NON-NLS-1$
	public static final String PARSER_OPM_COBOL   = "cobol400SqlCics"; //$NON-NLS-1$
	public static final String PARSER_CL          = "cl"; //$NON-NLS-1$

	/**
	 * Find if type is associated to given parser in current profile
	 * @param type member type
	 * @param parser parser name
	 * @return true if the type is associated to the parser
	 */
	public static boolean isTypeAssociatedToParser(String type, String parser) {
		boolean bResult = false;
		if (type != null && parser != null){
			// The profile key is parserAssociation.<type>, so a type with no association, or a
			// null type or parser, gives false.
			String parserName = LpexView.globalQuery ("current.updateProfile.parserAssociation." + type); //$NON-NLS-1$
			if (parserName != null && parserName.equals(parser)){
				bResult = true;
			}

		}
		return bResult;
	}
	
	/**
	 * Find if type is associated to an ILE RPG or ILE COBOL parser
	 * @param type member type
	 * @return true if the type is associated to one of these parsers
	 */
	public static boolean isTypeILERPGorILECobol(String type)
	{
		boolean result;
		if( isTypeILERPG(type) || isTypeILECOBOL(type) )
		    result = true;
		else
		    result = false;
		    
		return result;
	}
	
	/**
	 * Find if type is associated to a RPG or COBOL parser
	 * @param type member type
	 * @return true if the type is associated to one of these parsers
	 */
	public static boolean isTypeILERPGorCobol(String type)
	{
		boolean result;
		// Unlike isTypeILERPGorILECobol, this also accepts the OPM COBOL parser.
		if( isTypeILERPG(type) || isTypeCOBOL(type) )
            result = true;
        else
            result = false;
            
		return result;
	}

	public static boolean isTypeILECOBOL(String type)
	{
		return isTypeAssociatedToParser(type, PARSER_ILE_COBOL);
	}
	
	public static boolean isTypeCOBOL(String type)
	{
		boolean result;
		// Both ILE and OPM COBOL parsers count as COBOL.
		if( isTypeAssociatedToParser(type, PARSER_ILE_COBOL) || isTypeAssociatedToParser(type, PARSER_OPM_COBOL) )
            result = true;
        else
            result = false;
			return result;

	}
	
	public static boolean isTypeILERPG(String type)
	{
		boolean result;
		// Both the plain and the SQL ILE RPG parsers count as ILE RPG.
		if( isTypeAssociatedToParser(type, PARSER_ILE_RPG) || isTypeAssociatedToParser(type, PARSER_ILE_RPG_SQL) )
            result = true;
        else
            result = false;
            
			return result;

	}
	
	/**
	 * Find if type is associated to a CL parser
	 * @param type member type
	 * @return true if the type is associated to the CL parser
	 */
	public static boolean isTypeCL(String type)
	{
		boolean result = false;
			
		result = isTypeAssociatedToParser(type, PARSER_CL);
		
		return result;
	}
	
}
