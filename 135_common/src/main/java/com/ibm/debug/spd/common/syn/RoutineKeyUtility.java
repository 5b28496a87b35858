/*
 * Splits pipe-separated routine keys and dot-separated rids into fields by position. In a key,
 * fields 0 to 4 feed the host, port, database name, routine type and schema getters, fields 5 and
 * 6 feed the name getters, and the last field is returned as the time stamp. generateRid builds a
 * rid from a key, and the FromRid getters read it back by position.
 */
package com.ibm.debug.spd.common.syn;

/*
 * Utility class for parsing different "routine keys" into values we need 
 */

public class RoutineKeyUtility {

	public static String generateRid(String routineKey)
	{
		String rid = "";
		String version="";
		
		// A null or empty key gives an empty rid; any other key needs at least six fields, or
		// seven for types -2 and -3, or the indexing throws ArrayIndexOutOfBoundsException.
		if(routineKey == null || routineKey.isEmpty())
			return rid;
		
		String[] subStrs = routineKey.split("\\|");
		String type = subStrs[3];
		String schemaName = subStrs[4];
		if(type.equals("-2")) // this is procedure in module
		{
			String moduleName = subStrs[5];
			String moduleSPName = subStrs[6];
			// version stays empty, so each rid ends with a dot: the key h|p|d|-2|S|M|P|t gives
			// 0.S.M.P. with a trailing dot.
			rid = "0."+schemaName+"."+moduleName+"."+moduleSPName+"."+version;
		}
		else if(type.equals("-3")) // this is function in module
		{

			String moduleName = subStrs[5];
			String moduleSPName = subStrs[6];
			rid = "1."+schemaName+"."+moduleName+"."+moduleSPName+"."+version;
		}
		else
		{
			String specificName = subStrs[5];
			// Other types keep their own code as the prefix: h|p|d|-1|S|N|x|t gives -1.S.N. with a
			// trailing dot.
			rid = type+"."+schemaName+"."+specificName+"."+version;
		}
		
		return rid;
	}
	
	public static String getRoutineType(String routineKey)
	{
		String type ="";
		
		if(routineKey != null){
			String[] subStrs = routineKey.split("\\|");
			// Keys with fewer than four fields give an empty type instead of an exception.
			if(subStrs.length >= 4){
				type = subStrs[3];
			}
		}
		
		return type;		
	}
	
	public static String getRoutineTimeStamp(String routineKey)
	{
		String timeStamp ="";
		
		if(routineKey != null){
			String[] subStrs = routineKey.split("\\|");			
				// The last field is taken whatever the length, so a key with no pipe returns
				// itself whole, and since split drops trailing empty fields, a key ending in a
				// pipe returns the field before it.
				timeStamp = subStrs[subStrs.length-1];
		}		
		return timeStamp;		
	}
	
	public static String getRoutineKeyWithoutTimeStamp(String routineKey)
	{
		String routineKeyWithoutTimeStamp ="";
		// Starting from the key itself means null returns null and a key without a pipe comes back
		// unchanged; a|b|c gives a|b.
		routineKeyWithoutTimeStamp = routineKey;
		if(routineKey != null){
			int loc = routineKey.lastIndexOf("|");
			if(loc != -1)
				routineKeyWithoutTimeStamp = routineKey.substring(0,loc);
		}		
		return routineKeyWithoutTimeStamp;		
	}
	
	public static String [] getSpecificNames(String routineKey)
	{
		// Only type -1 keys are split; field 6 holds names joined by '#', so S1#S2 gives two
		// entries, and any other type gives null.
		if(routineKey != null && getRoutineType(routineKey).equals("-1")){
			String[] subStrs = routineKey.split("\\|");
			String specificNameSection = subStrs[6];
			String specificNames[] = specificNameSection.split("#");
			return specificNames;
		}		
		return null;
	}

	public static String getSpecificName(String routineKey)
	{
		if(routineKey != null){
			String[] subStrs = routineKey.split("\\|");
			return subStrs[5];
		}		
		return null;
	}
	
	public static String getSchemaName(String routineKey)
	{
		if(routineKey != null){
			String[] subStrs = routineKey.split("\\|");
			return subStrs[4];
		}		
		return null;
	}
	
	public static String getModuleRoutineSpecificName(String routineKey)
	{
		if(routineKey != null){
			String[] subStrs = routineKey.split("\\|");
			return subStrs[6];
		}		
		return null;
	}
	
	public static String getPackageOrModuleName(String routineKey)
	{
		if(routineKey != null){
			String[] subStrs = routineKey.split("\\|");
			return subStrs[5];
		}		
		return null;
	}
	
	public static String getRoutineTypeFromRid(String rid)
	{
		String type ="";
		
		if(rid != null){
			String[] subStrs = rid.split("\\.");
			if(subStrs.length > 0){
				type = subStrs[0];
			}
		}
		
		return type;		
	}
	
	public static String getRoutineNameFromRid(String rid)
	{
		String type ="";
		
		if(rid != null){
			// split drops the trailing empty field left by the empty version, so 0.S.M.P. yields
			// four parts and this returns M, the third part.
			String[] subStrs = rid.split("\\.");
			if(subStrs.length >= 3){
				type = subStrs[2];
			}
		}
		
		return type;		
	}
	
	public static String getRoutineSchemaFromRid(String rid)
	{
		String type ="";
		
		if(rid != null){
			String[] subStrs = rid.split("\\.");
			if(subStrs.length >= 2){
				type = subStrs[1];
			}
		}
		
		return type;		
	}
	
	public static String getDBHostFromRoutineKey(String routineKey)
	{
		String type ="";
		
		if(routineKey != null){
			String[] subStrs = routineKey.split("\\|");
			// These three getters check no length; a key with fewer fields than the index throws
			// ArrayIndexOutOfBoundsException.
			type = subStrs[0];
		}
		
		return type;		
	}
	
	public static String getDBPortFromRoutineKey(String routineKey)
	{
		String type ="";
		
		if(routineKey != null){
			String[] subStrs = routineKey.split("\\|");
			type = subStrs[1];
		}
		
		return type;		
	}
	
	public static String getDBNameFromRoutineKey(String routineKey)
	{
		String type ="";
		
		if(routineKey != null){
			String[] subStrs = routineKey.split("\\|");
			type = subStrs[2];
		}
		
		return type;		
	}
}
