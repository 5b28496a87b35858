package com.ibm.debug.spd.oracle.internal.core;

/**
 * Maps int/short type codes into usable strings.
 */
public class EngineVarType {
	
	/**
	 * This must equal fTypeNames.length, because getTypeName checks type codes against it and uses
	 * them as array indexes.
	 */
	private static int fNumTypes = 27;

	private static String[] fTypeNames = {"SMALLINT",   //0
										  "INTEGER",    //1
			                              "BIGINT",     //2
			                              "REAL",       //3
			                              "DOUBLE",     //4
			                              "CHAR()",     //5
			                              "CHAR() FOR BIT DATA", //6
			                              "VARCHAR()",  //7
			                              "VARCHAR() FOR BIT DATA", //8
			                              "CLOB()",     //9
			                              "BLOB()",     //10
			                              "DATE",       //11
			                              "TIME",       //12
			                              "TIMESTAMP",  //13
			                              "GRAPHIC()",  //14
			                              "VARGRAPHIC()", //15
			                              "DBCLOB()",   //16
			                              "DECIMAL",    //17
			                              "VARCHAR()",  //18
			                              "VARGRAPHIC()", //19
			                              "double byte GRAPHIC()",  //20
			                              "double byte VARGRAPHIC()",  //21
			                              "ROWID",      //22
			                              "DATALINK",   //23
			                              "LOCATOR",    //24
			                              "DECFLOAT(16)",    //25
			                              "DECFLOAT(34)"     //26
									};   

	
	public static String getTypeName(int typeNum)
	{
		// A code of 27 or more is logged and an empty string is returned.
		if (typeNum >= fNumTypes)
			{
			SPDUtils.logText("Tried to retrieve unknown engine variable type "+typeNum);
    return "";
			}
			
		return fTypeNames[typeNum];
	}
	
	/**
	 * A code that matches no case falls through the switch and yields an empty string.
	 */
	public static String getFormattedTypeName(SPDVariable var)
	{
		String name = "";
		StringBuffer buf = new StringBuffer();
		int typeNum = var.getType();
		int size = 0;
		String scale = "";
		
		switch (typeNum)
		{
      // types without size
      case SPDDebugConstants.PD_VTYPE_SMALLINT :
      case SPDDebugConstants.PD_VTYPE_INT :
      case SPDDebugConstants.PD_VTYPE_LARGEINT :
      case SPDDebugConstants.PD_VTYPE_FLOAT :
      case SPDDebugConstants.PD_VTYPE_DOUBLE :
      case SPDDebugConstants.PD_VTYPE_DATE :
      case SPDDebugConstants.PD_VTYPE_TIME :
      case SPDDebugConstants.PD_VTYPE_TIMESTAMP :
      case SPDDebugConstants.PD_VTYPE_ROWID :
      case SPDDebugConstants.PD_VTYPE_DATALINK :
      case SPDDebugConstants.PD_VTYPE_LOCATOR :
      case SPDDebugConstants.PD_VTYPE_DECFLOAT64 :
      case SPDDebugConstants.PD_VTYPE_DECFLOAT128 :
		  buf.append(fTypeNames[typeNum]);
		  break;
      						
      // types with a size inserted between the parentheses
		 case SPDDebugConstants.PD_VTYPE_TCHAR :
      case SPDDebugConstants.PD_VTYPE_BCHAR :
      case SPDDebugConstants.PD_VTYPE_TSQLCHAR :
      case SPDDebugConstants.PD_VTYPE_BSQLCHAR :
      case SPDDebugConstants.PD_VTYPE_TSQLLOB :
      case SPDDebugConstants.PD_VTYPE_BSQLLOB :
      case SPDDebugConstants.PD_VTYPE_GRAPHIC :
      case SPDDebugConstants.PD_VTYPE_SQLDBCHAR :
      case SPDDebugConstants.PD_VTYPE_DBCLOB :
      case SPDDebugConstants.PD_VTYPE_ZSQLCHAR :
      case SPDDebugConstants.PD_VTYPE_ZGRAPHIC :
      case SPDDebugConstants.PD_VTYPE_BINARY :
      case SPDDebugConstants.PD_VTYPE_VBINARY :
			// The size goes between the parentheses. For example, "VARCHAR()" with size 20 gives
			// "VARCHAR(20)", and "CHAR() FOR BIT DATA" with size 10 gives "CHAR(10) FOR BIT DATA".
			int start = 0;
			size = var.getSize();
			start = fTypeNames[typeNum].indexOf('(');
			buf.append(fTypeNames[typeNum].substring(0, start+1));
			buf.append(size);
			buf.append(fTypeNames[typeNum].substring(start+1));
			break;
				
      // DECIMAL(size[,scale])
		 case SPDDebugConstants.PD_VTYPE_DECIMAL :	
			// Size 10 with scale "2" gives "DECIMAL(10,2)"; a null or empty scale gives
			// "DECIMAL(10)".
			size = var.getSize();
			scale = var.getScale();
		
			buf.append(fTypeNames[typeNum]);
			buf.append("(");
			buf.append(size);
			if(scale != null && scale.length() > 0)
			  buf.append(",").append(scale);
		
			buf.append(")");
			break;					
		}
		
		name = buf.toString();
		return name;
	}

	/**
	 * Checks if the variable type is a "binary" data type.
	 * @param typeNo the int containing the data type
	 * @return true for binary types; false otherwise
	 */
	public static boolean isBinaryType(int typeNo)
	{
		return (typeNo == SPDDebugConstants.PD_VTYPE_BCHAR ||
				typeNo == SPDDebugConstants.PD_VTYPE_BSQLCHAR ||
				typeNo == SPDDebugConstants.PD_VTYPE_BSQLLOB ||
				typeNo == SPDDebugConstants.PD_VTYPE_GRAPHIC ||
				typeNo == SPDDebugConstants.PD_VTYPE_SQLDBCHAR ||
				typeNo == SPDDebugConstants.PD_VTYPE_DBCLOB ||
				typeNo == SPDDebugConstants.PD_VTYPE_ZGRAPHIC ||
				typeNo == SPDDebugConstants.PD_VTYPE_BINARY ||
				typeNo == SPDDebugConstants.PD_VTYPE_VBINARY);
	}
	
	public static boolean isVariantType(int typeNo)
	{
		// These are the VARCHAR, VARGRAPHIC, CLOB and BLOB codes, including the FOR BIT DATA and
		// double byte forms.
		return (typeNo == SPDDebugConstants.PD_VTYPE_TSQLCHAR ||
				typeNo == SPDDebugConstants.PD_VTYPE_BSQLCHAR ||
				typeNo == SPDDebugConstants.PD_VTYPE_SQLDBCHAR ||
				typeNo == SPDDebugConstants.PD_VTYPE_ZSQLCHAR ||
				typeNo == SPDDebugConstants.PD_VTYPE_ZGRAPHIC ||
				typeNo == SPDDebugConstants.PD_VTYPE_TSQLLOB ||
				typeNo == SPDDebugConstants.PD_VTYPE_BSQLLOB ||
				typeNo == SPDDebugConstants.PD_VTYPE_VBINARY);
	}
	
	/**
	 * Checks if the variable type is a collection: a row (30), an array (31) or an associative
	 * array (34), whose values come element by element.
	 */
	public static boolean isCollectionType(int typeNo)
	{
		return (typeNo == 30 ||
				typeNo == 31 ||
				typeNo == 34);
	}

	/**
	 * Checks if the variable type is a large object: CLOB, BLOB or DBCLOB.
	 */
	public static boolean isLargeType(int typeNo)
	{
		return (typeNo == SPDDebugConstants.PD_VTYPE_TSQLLOB ||
				typeNo == SPDDebugConstants.PD_VTYPE_BSQLLOB ||
				typeNo == SPDDebugConstants.PD_VTYPE_DBCLOB);
	}

	public static boolean isSmallType(int typeNo)
	{      
		// These are the codes printed without a size in getFormattedTypeName, plus 17 (DECIMAL),
		// but without the DECFLOAT codes 25 and 26.
		return (typeNo == SPDDebugConstants.PD_VTYPE_SMALLINT ||
				typeNo == SPDDebugConstants.PD_VTYPE_INT ||
				typeNo == SPDDebugConstants.PD_VTYPE_LARGEINT ||
				typeNo == SPDDebugConstants.PD_VTYPE_FLOAT ||
				typeNo == SPDDebugConstants.PD_VTYPE_DOUBLE ||
				typeNo == SPDDebugConstants.PD_VTYPE_DATE ||
				typeNo == SPDDebugConstants.PD_VTYPE_TIME ||
				typeNo == SPDDebugConstants.PD_VTYPE_TIMESTAMP ||
				typeNo == SPDDebugConstants.PD_VTYPE_DECIMAL ||
				typeNo == SPDDebugConstants.PD_VTYPE_ROWID ||
				typeNo == SPDDebugConstants.PD_VTYPE_DATALINK ||
				typeNo == SPDDebugConstants.PD_VTYPE_LOCATOR);
	}

	/**
	 * The engine type code of a PL/SQL type as declared, e.g. "VARCHAR2(20)" gives 7 and
	 * "NUMBER(10,2)" gives 17. A type with no engine counterpart (records, %TYPE anchors ...)
	 * gives 34, the code the debug thread uses when no type is known.
	 */
	public static int getTypeNum(String plsqlType)
	{
		if (plsqlType == null)
			return SPDDebugConstants.PD_OTHER;
		String t = plsqlType.trim().toUpperCase();
		int paren = t.indexOf('(');
		if (paren >= 0)
			t = t.substring(0, paren).trim();
		if (t.equals("VARCHAR2") || t.equals("VARCHAR") || t.equals("NVARCHAR2") || t.equals("STRING") || t.equals("LONG")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			return SPDDebugConstants.PD_VTYPE_TSQLCHAR;
		if (t.equals("CHAR") || t.equals("NCHAR") || t.equals("CHARACTER")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return SPDDebugConstants.PD_VTYPE_TCHAR;
		if (t.equals("NUMBER") || t.equals("NUMERIC") || t.equals("DECIMAL") || t.equals("DEC")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return SPDDebugConstants.PD_VTYPE_DECIMAL;
		if (t.equals("INTEGER") || t.equals("INT") || t.equals("PLS_INTEGER") || t.equals("BINARY_INTEGER") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				|| t.equals("NATURAL") || t.equals("NATURALN") || t.equals("POSITIVE") || t.equals("POSITIVEN") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				|| t.equals("SIMPLE_INTEGER")) //$NON-NLS-1$
			return SPDDebugConstants.PD_VTYPE_INT;
		if (t.equals("SMALLINT")) //$NON-NLS-1$
			return SPDDebugConstants.PD_VTYPE_SMALLINT;
		if (t.equals("REAL") || t.equals("BINARY_FLOAT")) //$NON-NLS-1$ //$NON-NLS-2$
			return SPDDebugConstants.PD_VTYPE_FLOAT;
		if (t.equals("FLOAT") || t.startsWith("DOUBLE") || t.equals("BINARY_DOUBLE")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return SPDDebugConstants.PD_VTYPE_DOUBLE;
		if (t.equals("DATE")) //$NON-NLS-1$
			return SPDDebugConstants.PD_VTYPE_DATE;
		if (t.startsWith("TIMESTAMP")) //$NON-NLS-1$
			return SPDDebugConstants.PD_VTYPE_TIMESTAMP;
		if (t.equals("CLOB") || t.equals("NCLOB")) //$NON-NLS-1$ //$NON-NLS-2$
			return SPDDebugConstants.PD_VTYPE_TSQLLOB;
		if (t.equals("BLOB") || t.equals("RAW") || t.equals("LONG RAW")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return SPDDebugConstants.PD_VTYPE_BSQLLOB;
		if (t.equals("ROWID") || t.equals("UROWID")) //$NON-NLS-1$ //$NON-NLS-2$
			return SPDDebugConstants.PD_VTYPE_ROWID;
		return SPDDebugConstants.PD_OTHER;
	}

	/**
	 * "T" for a numeric type, whose new value is given to the server as is; "F" for any other.
	 */
	public static String isNumericType(int typeNo)
	{
		switch (typeNo)
		{
			case SPDDebugConstants.PD_VTYPE_SMALLINT: case SPDDebugConstants.PD_VTYPE_INT: case SPDDebugConstants.PD_VTYPE_LARGEINT: case SPDDebugConstants.PD_VTYPE_FLOAT: case SPDDebugConstants.PD_VTYPE_DOUBLE: case SPDDebugConstants.PD_VTYPE_DECIMAL: case SPDDebugConstants.PD_VTYPE_DECFLOAT64: case SPDDebugConstants.PD_VTYPE_DECFLOAT128:
				return "T"; //$NON-NLS-1$
			default:
				return "F"; //$NON-NLS-1$
		}
	}
}
