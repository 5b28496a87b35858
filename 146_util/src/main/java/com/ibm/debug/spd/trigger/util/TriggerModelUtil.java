/*
 * Deep-copies DB2 procedure models, including procedures that wrap a trigger, and reads trigger
 * names out of DDL text. The DB2Procedure getCopy picks a fresh target and passes it to the
 * Procedure getCopy, which copies attributes, source, parameters, extended options and result
 * tables; the Java options, return type, deploy settings and routine extensions are copied
 * afterwards. Data types go through the DataType getCopy, which records structured types in a
 * shared static weak map, so a structured type seen a second time is returned itself rather than
 * copied. findRoutine matches wrapped triggers by name, ignoring case, and the two getTriggerName
 * overloads take the name from a list of DDL lines or from a whole DDL string.
 */
package com.ibm.debug.spd.trigger.util;

import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2JavaOptions;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2ProcedureDeploy;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2RoutineExtension;
import com.ibm.db.models.db2.DB2Trigger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.datatypes.AttributeDefinition;
import org.eclipse.datatools.modelbase.sql.datatypes.CharacterSet;
import org.eclipse.datatools.modelbase.sql.datatypes.CharacterStringDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.DataType;
import org.eclipse.datatools.modelbase.sql.datatypes.DistinctUserDefinedType;
import org.eclipse.datatools.modelbase.sql.datatypes.IntegerDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.PredefinedDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.StructuredUserDefinedType;
import org.eclipse.datatools.modelbase.sql.routines.Method;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Procedure;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.routines.RoutineResultTable;
import org.eclipse.datatools.modelbase.sql.routines.Source;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.tables.Column;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class TriggerModelUtil {

	/**
	 * Finds CREATE OR REPLACE in any case, with exactly one whitespace character between the
	 * words, so "create  or replace" with two spaces does not match; isCreateOrReplace uses
	 * find(), so a match anywhere in the body counts.
	 */
	protected static Pattern createOrReplacePattern = Pattern.compile("((CREATE(\\s)OR(\\s)REPLACE)){1}?", Pattern.CASE_INSENSITIVE);
	protected static String COMMENT_BEGIN_STRING = "--";
	protected static String TRIGGER_CREATE_KEY = "CREATE";
	protected static String TRIGGER_TRIGGER_KEY ="TRIGGER";

	/**
	 * Created on first use by getCopy(DataType) and shared by every later call; its keys are
	 * source structured types held weakly, so an entry goes away once its source type is no longer
	 * referenced elsewhere.
	 */
	protected static WeakHashMap<DataType, DataType> structuredTypeCopies__ = null;
	
	/**
	 * Create a copy of a procedure based on another Procedure.
	 * The new procedure will be a copy of the source procedure and associated
	 * parameters, datatypes, etc.
	 * @param srcProc the source
	 * @param existingProc the procedure to copy into, or null to create a new one
	 * @return a new procedure, deeply copied from the source
	 */
	public static Procedure getCopy(Procedure srcProc, Procedure existingProc) {
		Procedure newProc = null;
		// With no target, EcoreUtil.copy makes a full deep copy; with a target, only attributes
		// set on the source are copied onto it.
		if (existingProc == null) { 
			newProc = EcoreUtil.copy(srcProc);
		}
		else {
			newProc = existingProc;
			// NEW instance is provided, only copy certain pieces
			copyAttributes(srcProc, newProc);
			newProc.getResultSet().clear();
		}
		// Runs in both branches, so the source and parameters are replaced by fresh copies and
		// each parameter data type passes through getCopy(DataType).
		copyRoutineSourceAndParameters(srcProc,newProc);
		
		// Extended options are copied only when both sides are DB2 routines; otherwise the
		// destination keeps what it had.
		if(srcProc instanceof DB2Routine && newProc instanceof DB2Routine){
			copyExtendedOptions((DB2Routine) srcProc, (DB2Routine) newProc);
		}		
		// Result tables are rebuilt from copies made by getCopy(RoutineResultTable), which also
		// gives a column a data type if its copy lacks one.
		newProc.getResultSet().clear();
		Iterator<RoutineResultTable> iter = srcProc.getResultSet().iterator();
		RoutineResultTable rrt = null;
		while(iter.hasNext()){
			RoutineResultTable nxt = iter.next();
			rrt = TriggerModelUtil.getCopy(nxt);
			newProc.getResultSet().add(rrt);
		}
		return newProc;
	}
	
	/**
	 * Create a copy of a DB2Procedure based on another DB2Procedure.
	 * The new procedure will be a copy of the source procedure and associated
	 * parameters, datatypes, etc.
	 * @param srcProc the source
	 * @return a new procedure, deeply copied from the source
	 */
	public static DB2Procedure getCopy(DB2Procedure srcProc) {
		DB2Procedure newProc = null;
		// For a wrapper source, the new wrapper is built around a copy of the wrapped trigger, and
		// its extended options start empty before the Procedure getCopy refills them from the
		// source.
		if(srcProc instanceof LUWCatalogTriggerToRoutineWrapper){
			DB2Trigger newTrigger = DB2ModelFactory.eINSTANCE.createDB2Trigger();
			newTrigger = EcoreUtil.copy(((LUWCatalogTriggerToRoutineWrapper)srcProc).getSourceTrigger());
			newProc = new LUWCatalogTriggerToRoutineWrapper(newTrigger);
			newProc.getExtendedOptions().clear();
		}else if(srcProc instanceof ZSeriesCatalogTriggerToRoutineWrapper){
			DB2Trigger newTrigger = DB2ModelFactory.eINSTANCE.createDB2Trigger();
			newTrigger = EcoreUtil.copy(((ZSeriesCatalogTriggerToRoutineWrapper)srcProc).getSourceTrigger());
			newProc = new ZSeriesCatalogTriggerToRoutineWrapper(newTrigger);
			newProc.getExtendedOptions().clear();
		}else{
			// A plain source gets an empty DB2Procedure, so the Procedure getCopy copies only set
			// attributes into it instead of using EcoreUtil.copy.
			newProc = DB2ModelFactory.eINSTANCE.createDB2Procedure();
		}
			
		// Must run first; the Java options, return type and deploy settings below are then each
		// copied, or set to null when the source has none.
		getCopy(srcProc,newProc);
		
		DB2JavaOptions javaOptions = srcProc.getJavaOptions();
		DB2JavaOptions newJavaOptions = null;
		if(javaOptions != null){
			newJavaOptions = EcoreUtil.copy(javaOptions);
		}
		newProc.setJavaOptions(newJavaOptions);
		
		IntegerDataType idt = srcProc.getReturn();
		IntegerDataType newIdt = null;
		if(idt != null){
			newIdt = EcoreUtil.copy(idt);
		}
		newProc.setReturn(newIdt);
		
		DB2ProcedureDeploy deploy = srcProc.getDeploy();
		DB2ProcedureDeploy newDeploy = null;
		if(deploy != null){
			newDeploy =  EcoreUtil.copy(deploy);
		}
		newProc.setDeploy(newDeploy);
		
		// Extensions are appended to whatever the new procedure already holds; this list is not
		// cleared first.
		copyRoutineExtensions(srcProc, newProc);
		
		return newProc;
	}
	
	/**
	 * Copy the attributes of one EObject to another. Only attributes
	 * that are 'set' in one instance will be set in the destination.
	 * @param src the source EOBject
	 * @param dest the desintation EOBject
	 */
	protected static void copyAttributes(EObject src, EObject dest) {
		// getEAllAttributes includes inherited attributes; an attribute not set on src (eIsSet
		// false) is not written, so dest keeps its own value for it.
		List<EAttribute> attrList = src.eClass().getEAllAttributes();
		if (attrList != null) {
			Iterator<EAttribute> attrIter = attrList.iterator();
			while (attrIter.hasNext()) {
				EAttribute refAttr = attrIter.next();
				if (src.eIsSet(refAttr)) {
					dest.eSet(refAttr, src.eGet(refAttr));
				}
			}
		}
		// Only LUW wrappers also get the set attributes of the wrapped trigger copied; zSeries
		// wrappers get no such step here.
		if(src instanceof LUWCatalogTriggerToRoutineWrapper && dest instanceof LUWCatalogTriggerToRoutineWrapper){
			List<EAttribute> attrList2 = ((LUWCatalogTriggerToRoutineWrapper)src).getSourceTrigger().eClass().getEAllAttributes();
			if (attrList2 != null) {
				Iterator<EAttribute> attrIter = attrList2.iterator();
				while (attrIter.hasNext()) {
					EAttribute refAttr = attrIter.next();
					if (((LUWCatalogTriggerToRoutineWrapper)src).getSourceTrigger().eIsSet(refAttr)) {
						((LUWCatalogTriggerToRoutineWrapper)dest).getSourceTrigger().eSet(refAttr, ((LUWCatalogTriggerToRoutineWrapper)src).getSourceTrigger().eGet(refAttr));
					}
				}
			}
		}
	}
		
	/**
	 * Find the specified trigger in a list.
	 * @param triggerList
	 * @param trigger
	 * @param profile
	 * @return the routine, or null if not found.
	 */
	public static Routine findRoutine(List<Routine> triggerList, Routine trigger, IConnectionProfile profile) {
		Routine r= null;
		
		boolean same = false;
		String triggerFullName = "";
		String compareRoutineFullName = "";
		// The name comes from the wrapped trigger; for any other routine kind it stays empty, so
		// only a wrapper whose trigger name is empty could match it.
		if (trigger instanceof LUWCatalogTriggerToRoutineWrapper) {
			triggerFullName = ((LUWCatalogTriggerToRoutineWrapper)trigger).getSourceTrigger().getName();
		}else if (trigger instanceof ZSeriesCatalogTriggerToRoutineWrapper) {
			triggerFullName = ((ZSeriesCatalogTriggerToRoutineWrapper)trigger).getSourceTrigger().getName();
		}
		
		// The first wrapper whose trigger name equals triggerFullName, ignoring case, wins;
		// entries of other kinds are skipped.
		Iterator<Routine> iter = triggerList.iterator();
		while (iter.hasNext()) {
			 r = iter.next();
			if (r instanceof LUWCatalogTriggerToRoutineWrapper) {
				compareRoutineFullName = ((LUWCatalogTriggerToRoutineWrapper)r).getSourceTrigger().getName();
				if (triggerFullName !=null  && triggerFullName.equalsIgnoreCase(compareRoutineFullName)){
					same = true;
					break;
				}
			}else if (r instanceof ZSeriesCatalogTriggerToRoutineWrapper) {
				compareRoutineFullName = ((ZSeriesCatalogTriggerToRoutineWrapper)r).getSourceTrigger().getName();
				if (triggerFullName !=null  && triggerFullName.equalsIgnoreCase(compareRoutineFullName)){
					same = true;
					break;
				}
			}
		}
		// r holds the last element inspected even when nothing matched, so the flag decides
		// between returning it and null.
		if (same)
			return r;
		else
			return null;
	}
	
	public static Routine findRoutine(List<Routine> routineList, Routine routine, ConnectionInfo conInfo) {
		// conInfo must not be null; its connection profile is passed on.
		return findRoutine(routineList, routine, conInfo.getConnectionProfile());
	}

	public static boolean isCreateOrReplace(Routine rtn) {
		// rtn, its source and the body must be non-null, or matcher() throws.
		if(createOrReplacePattern.matcher(rtn.getSource().getBody()).find())
			return true;
		return false;
	}
	
	/**
	 * Creates a deep copy of a DataType.
	 * Predefined, distinct and structured types are copied; a structured
	 * type that was already copied is returned as is, and any other type
	 * gives null.
	 * @param srcDataType the source data type
	 * @return the copy of the source object. Will be null if the source is null.
	 */
	@SuppressWarnings("unchecked")
	public static DataType getCopy(DataType srcDataType) {
		DataType newdt = null;
		if (srcDataType != null ){
			if (srcDataType instanceof PredefinedDataType) {
				// A predefined type is copied whole, then a character string type gets its own
				// copy of its character set.
				newdt  = (PredefinedDataType) EcoreUtil.copy(srcDataType);
				if (srcDataType instanceof CharacterStringDataType) {
					newdt = copyCharacterSet((CharacterStringDataType)srcDataType, (CharacterStringDataType)newdt);
				}
			}
			
			else if (srcDataType instanceof DistinctUserDefinedType ) {
				DistinctUserDefinedType newDT = EcoreUtil.copy((DistinctUserDefinedType)srcDataType);
				// The schema and the predefined representation each get their own copy, set on the
				// new distinct type.
				if(((DistinctUserDefinedType)srcDataType).getSchema() != null){
					Schema schema = EcoreUtil.copy(((DistinctUserDefinedType)srcDataType).getSchema());
					newDT.setSchema(schema);
				}
				PredefinedDataType pdt = ((DistinctUserDefinedType)srcDataType).getPredefinedRepresentation();
				if(pdt!= null){ 
					PredefinedDataType newPdt = EcoreUtil.copy(pdt);
					if (pdt instanceof CharacterStringDataType) {
						newPdt = (PredefinedDataType) copyCharacterSet((CharacterStringDataType)pdt, (CharacterStringDataType)newPdt);
					}
					newDT.setPredefinedRepresentation(newPdt);

				}
			newdt = newDT;
			}
			else if (srcDataType instanceof StructuredUserDefinedType) {
				
				// The first structured type only creates the map; a later source already in the
				// map is returned unchanged. Example: if parameters A and B share type T, A gets a
				// copy of T and B gets T itself.
				if (structuredTypeCopies__ == null)
					structuredTypeCopies__ = new WeakHashMap<DataType, DataType>();
				else if (structuredTypeCopies__.containsKey(srcDataType)) {
					return srcDataType;
				}
				StructuredUserDefinedType oldST = (StructuredUserDefinedType)srcDataType;
				StructuredUserDefinedType newST = EcoreUtil.copy(oldST);
				newdt = newST;
				// Recorded before the attributes and methods are rebuilt.
				structuredTypeCopies__.put(srcDataType, newST);
				
				// Attributes and methods are replaced by per-item copies of those on the source.
				newST.getAttributes().clear();
				Iterator<AttributeDefinition> iter = oldST.getAttributes().iterator();
				while (iter.hasNext()) {
					AttributeDefinition oldAD = iter.next();
					AttributeDefinition ad = EcoreUtil.copy(oldAD);
					newST.getAttributes().add(ad);
				}
				newST.getMethods().clear();
				Iterator<Method> iter1 = oldST.getMethods().iterator();
				while (iter1.hasNext()) {
					Method oldMeth = iter1.next();
					Method meth = EcoreUtil.copy(oldMeth);
					newST.getMethods().add(meth);
				}
			}
		}
		// Null for null input and for any type that is not predefined, distinct or structured.
		return newdt;
	}
	
	protected static CharacterStringDataType copyCharacterSet(CharacterStringDataType srcDataType, CharacterStringDataType newType) {
		if (srcDataType instanceof CharacterStringDataType) {
			CharacterSet cs = srcDataType.getCharacterSet();
			// With no character set on the source, newType keeps whatever the earlier copy gave
			// it.
			if (cs != null) {
				CharacterSet csCopy = EcoreUtil.copy(cs);
				newType.setCharacterSet(csCopy);
			}
		}
		
		return newType;
	}

	/**
	 * Returns null for null input; otherwise a copy whose columns are copied one by one.
	 */
	public static RoutineResultTable getCopy(RoutineResultTable srcResultTable) {
		RoutineResultTable newTable = null;
		if(srcResultTable != null ){
			newTable = EcoreUtil.copy(srcResultTable);
			
			List<Column> csList = srcResultTable.getColumns();
			List<Column> ctList = newTable.getColumns();
			ctList.clear();
			Iterator<Column> iter = csList.iterator();
			while(iter.hasNext()){
				Column cS = iter.next();
				Column cT = EcoreUtil.copy(cS);
				
				// A data type is copied from the source column only when EcoreUtil.copy left the
				// column copy without one.
				if(cT.getDataType() == null){
					cT.setDataType(TriggerModelUtil.getCopy(cS.getDataType()));
				}
				ctList.add(cT);
			}
			
			return newTable;
		}
		
		return newTable;
	}
		
	
	public static void copyExtendedOptions(DB2Routine srcRoutine, DB2Routine destRoutine) {
		// Clearing first means the destination ends with exactly the source options, even on
		// repeated calls.
		destRoutine.getExtendedOptions().clear();
				
		Iterator<DB2ExtendedOptions> extOptsIter = srcRoutine.getExtendedOptions().iterator();
		while(extOptsIter.hasNext()){
			DB2ExtendedOptions extOpts = extOptsIter.next();
			DB2ExtendedOptions newExtOpts =  EcoreUtil.copy(extOpts);
			destRoutine.getExtendedOptions().add(newExtOpts);
		}
		
	}
	
	/**
	 * Copy DB2RoutineExtensions from the source routine to the destination routine.
	 * @param srcRoutine the source DB2Routine
	 * @param destRoutine the destination DB2Routine
	 */
	protected static void copyRoutineExtensions(DB2Routine srcRoutine, DB2Routine destRoutine) {
		
		Iterator<DB2RoutineExtension> rtnExtsIter = srcRoutine.getRoutineExtensions().iterator();
		while(rtnExtsIter.hasNext()){
			DB2RoutineExtension nextRtnExtOpts = rtnExtsIter.next();
			DB2RoutineExtension newRtnExtOpts =  EcoreUtil.copy(nextRtnExtOpts);
			destRoutine.getRoutineExtensions().add(newRtnExtOpts);
		}
	}

	
	protected static void copyRoutineSourceAndParameters(Routine src, Routine dest) {
		
		//copy the source
		Source newSrc = EcoreUtil.copy(src.getSource());
		// The copy of the source replaces whatever source the destination had.
		dest.setSource(newSrc);
	
		//copy the parameters
		dest.getParameters().clear();
		Iterator<Parameter> iter = src.getParameters().iterator();
		while (iter.hasNext()) {
			Parameter currentParm = iter.next();
			Parameter newParm = EcoreUtil.copy(currentParm);
			// getCopy(DataType) may return null for other type kinds, leaving the new parameter
			// without a data type.
			DataType copiedDT = TriggerModelUtil.getCopy(currentParm.getDataType());
			newParm.setDataType(copiedDT);
			dest.getParameters().add(newParm);
		}
		
		
	}	
	
	/**
	 * Cuts at the first "--", even inside a quoted string; example: "CREATE TRIGGER T1 -- note"
	 * gives "CREATE TRIGGER T1 ".
	 */
	private static String clearComment(String line) {
		String result = line;
		
		if (line.indexOf(COMMENT_BEGIN_STRING) >= 0) {	
			result = line.substring(0, line.indexOf(COMMENT_BEGIN_STRING));	
		}
		return result;
	}
	
	/**
	 * Returns null for a null or empty list, or if an exception is thrown; returns "" when no line
	 * holds TRIGGER.
	 */
	public static String getTriggerName(ArrayList lines) {
	
		if (lines == null || lines.size() == 0)
			return null;
		
		StringBuffer bodyStr = new StringBuffer();
		
		String result = "";
		try{
			for(int index=0; index<lines.size(); index++) {
				boolean getName = false;
				
		        String line = (String)lines.get(index);
				line = clearComment(line);				
			
				if (line.trim().length() > 0) {	
					
					// Both searches ignore case and match inside longer words, so any identifier
					// containing TRIGGER counts as the keyword.
					int createIndex = line.toUpperCase().indexOf(TRIGGER_CREATE_KEY);	
					int triggerIndex = line.toUpperCase().indexOf(TRIGGER_TRIGGER_KEY);									

					if (createIndex >= 0 && triggerIndex < 0) {
						// CREATE and Trigger key words are not in the same line
						bodyStr.append(line);
					}
					// Example: "CREATE TRIGGER S1.T1 AFTER INSERT" leaves subStr "S1.T1 AFTER
					// INSERT", and the name is "S1.T1"; unlike the string overload, the schema is
					// kept.
					if (triggerIndex >= 0) {
						String prefix = line.substring(0, triggerIndex + TRIGGER_TRIGGER_KEY.length()).toString();
						String subStr = line.substring (triggerIndex + TRIGGER_TRIGGER_KEY.length()).trim();
						
						// A remainder of zero or one character counts as no name, and the first
						// word of the next non-blank line is taken; example: "CREATE TRIGGER" then
						// "  T1 AFTER INSERT" gives "T1".
						if (subStr.length() <= 1) {
							// no name after Trigger, continue to read next line						
							bodyStr.append(line);	
							for (int j= index+1; j<lines.size(); j++) {
								String nextLine = (String)lines.get(j);
								nextLine = clearComment(nextLine);
								nextLine = nextLine.trim();
								if (nextLine.trim().length() > 0) {								
									if (nextLine.indexOf(" ") >= 0) {
										nextLine = nextLine.substring(0, nextLine.indexOf(" "));
									}
									getName = true;
									bodyStr.append(" ");
									bodyStr.append(nextLine);
									
									result = nextLine;
									break;
								}
							}
						}
						else {
							// Trigger name is in the same line as Trigger key word
							getName = true;
							if (subStr.indexOf(" ") >= 0) {
								subStr = subStr.substring(0, subStr.indexOf(" "));
							}
							line = prefix + " " + subStr;
							result = subStr;
							bodyStr.append(line);
						}
					}
				}
				// Scanning stops at the first line that yields a name.
				if (getName)
					break;	
			}
		}
			
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}	
		return result;
	}

	public static String getTriggerName(String ddl) {
		try{
        	// The whole DDL must match, across lines because of DOTALL; group 1 is greedy, so the
        	// ON used is the last one still followed by FOR EACH.
        	Pattern pattern1 = Pattern.compile("[\\s]*CREATE[\\s]+?(?:OR\\s+?REPLACE\\s+?)?TRIGGER(.*)ON(.*)[\\s]+?FOR[\\s]+?EACH[\\s]+?(.*)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    	
			Matcher matcher1 = pattern1.matcher(ddl);
			if(!matcher1.matches())
				return null;
    	
			// Example: "CREATE TRIGGER S1.T1 AFTER INSERT ON S1.TAB FOR EACH ROW ..." gives "S1.T1
			// AFTER INSERT" here.
			String head = matcher1.group(1).trim();
			// When this text holds both "or" and "replace" in any case, the text after ON (group
			// 2) is used instead.
			if(head.toLowerCase().indexOf("or") >= 0 && head.toLowerCase().indexOf("replace") >= 0)
    	    	  head = matcher1.group(2).trim();
    	    // Continuing the example, dropping the schema gives "T1 AFTER INSERT", and cutting at
    	    // the first space gives "T1".
    	    if(head.indexOf(".") >= 0)  // qualified trigger name, drop the schema
    	    	head = head.substring(head.indexOf(".")+1);
    	    if(head.indexOf(" ") >= 0)
    	    	head = head.substring(0,head.indexOf(" "));
    	    // Carriage returns, tabs and newlines also end the name, since the text can span
    	    // lines.
    	    if(head.indexOf("\r") >= 0)
    	    	head = head.substring(0,head.indexOf("\r"));
    	    if(head.indexOf("\t") >= 0)
    	    	head = head.substring(0,head.indexOf("\t"));
    	    if(head.indexOf("\n") >= 0)
    	    	head = head.substring(0,head.indexOf("\n"));
    	    	
    	    return head;		
    	}
		catch(Exception e){
    		e.printStackTrace();
    	}
		
		// Reached after an exception, for example when ddl is null and matcher() throws.
		return null;
	}

	
}
