package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ERepGetLanguages;
import com.ibm.debug.pdt.internal.epdc.ERepTypesAndRepsGetNext;
import com.ibm.debug.pdt.internal.epdc.ERepTypesNumGet;
import com.ibm.debug.pdt.internal.epdc.EReqTypesNumGet;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Represents a language supported in a debug engine.
 */
public class Language extends DebugModelObject implements Serializable
{
	/**
	 * Keyed by language ID. appendFileExtension adds the first entry of an array when a name has
	 * none of the listed extensions, so the preferred extension must come first.
	 */
	private static transient HashMap<Integer, String[]> 	fExtensionsByLangID = new HashMap<Integer, String[]>(); 

	static{
		fExtensionsByLangID.put(1, new String[] { ".c", ".h" }); //$NON-NLS-1$ //$NON-NLS-2$
		fExtensionsByLangID.put(2, new String[] { ".cpp", ".hpp", ".h", ".c", ".t", ".inl" } ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		fExtensionsByLangID.put(6, new String[] { ".cob", ".cbl", ".cblle", ".sqlcbl", ".sqlcblle", ".cpy" } ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		fExtensionsByLangID.put(4, new String[] { ".pli", ".inc" } ); //$NON-NLS-1$ //$NON-NLS-2$
		fExtensionsByLangID.put(17, new String[] { ".plx" } ); //$NON-NLS-1$
		fExtensionsByLangID.put(7, new String[] { ".asmlst", ".asm", ".s" } ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		fExtensionsByLangID.put(5, new String[] { ".rpg", ".rpgle", ".sqlrpg", ".sqlrpgle" } ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		fExtensionsByLangID.put(9, new String[] { ".cl", ".clle" } ); //$NON-NLS-1$ //$NON-NLS-2$
		fExtensionsByLangID.put(18, new String[] { ".go" } );//$NON-NLS-1$
	}
	
	//include file extensions by language ID
	private static transient HashMap<Integer, String[]> 	fIncludeExtensionsByLangID = new HashMap<Integer, String[]>();
	static{
		fIncludeExtensionsByLangID.put(1, new String[] { ".h" } ); //$NON-NLS-1$
		fIncludeExtensionsByLangID.put(2, new String[] { ".hpp", ".h", ".t", ".inl" } ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		fIncludeExtensionsByLangID.put(6, new String[] { ".cpy" } ); //$NON-NLS-1$
		fIncludeExtensionsByLangID.put(4, new String[] { ".inc" } ); //$NON-NLS-1$
		fIncludeExtensionsByLangID.put(17, new String[] { ".plx" } ); //$NON-NLS-1$
		// For IDs whose only entry is empty, no suffix starting with '.' can match, and appending
		// the entry adds nothing, so the name comes back unchanged.
		fIncludeExtensionsByLangID.put(7, new String[] { "" } ); //$NON-NLS-1$
		fIncludeExtensionsByLangID.put(5, new String[] { "" } ); //$NON-NLS-1$
		fIncludeExtensionsByLangID.put(9, new String[] { "" } ); //$NON-NLS-1$
		fIncludeExtensionsByLangID.put(18, new String[] { ".go" } ); //$NON-NLS-1$
	}
	
	/**
	 * Reverse lookup keyed by lowercase extensions without the leading dot. "c" and "h" resolve
	 * only to 1, although the forward table also lists them under 2.
	 */
	private static final HashMap<String, Byte> fLangIDbyExtension = new HashMap<String, Byte>(); 
	
	static{
		fLangIDbyExtension.put("c", (byte) 1); //$NON-NLS-1$
		fLangIDbyExtension.put("h", (byte) 1); //$NON-NLS-1$
		fLangIDbyExtension.put("cpp", (byte) 2); //$NON-NLS-1$
		fLangIDbyExtension.put("hpp", (byte) 2); //$NON-NLS-1$
		fLangIDbyExtension.put("t", (byte) 2); //$NON-NLS-1$
		fLangIDbyExtension.put("inl", (byte) 2); //$NON-NLS-1$
		fLangIDbyExtension.put("cob", (byte) 6); //$NON-NLS-1$
		fLangIDbyExtension.put("cbl", (byte) 6); //$NON-NLS-1$
		fLangIDbyExtension.put("cblle", (byte) 6); //$NON-NLS-1$
		fLangIDbyExtension.put("cpy", (byte) 6); //$NON-NLS-1$
		fLangIDbyExtension.put("pli", (byte) 4); //$NON-NLS-1$
		fLangIDbyExtension.put("inc", (byte) 4); //$NON-NLS-1$
		fLangIDbyExtension.put("plx", (byte) 17); //$NON-NLS-1$
		fLangIDbyExtension.put("asm", (byte) 7); //$NON-NLS-1$
		fLangIDbyExtension.put("s", (byte) 7); //$NON-NLS-1$
		fLangIDbyExtension.put("asmlst", (byte) 7); //$NON-NLS-1$
		fLangIDbyExtension.put("rpg", (byte) 5); //$NON-NLS-1$
		fLangIDbyExtension.put("rpgle", (byte) 5); //$NON-NLS-1$
		fLangIDbyExtension.put("sqlcbl", (byte) 6); //$NON-NLS-1$
		fLangIDbyExtension.put("sqlcblle", (byte) 6); //$NON-NLS-1$
		fLangIDbyExtension.put("sqlrpg", (byte) 5); //$NON-NLS-1$
		fLangIDbyExtension.put("sqlrpgle", (byte) 5); //$NON-NLS-1$
		fLangIDbyExtension.put("cl", (byte) 9); //$NON-NLS-1$
		fLangIDbyExtension.put("clle", (byte) 9);//$NON-NLS-1$
		fLangIDbyExtension.put("go", (byte) 18);//$NON-NLS-1$
	}
	
	private static final Type[] EMPTYTYPES = new Type[0];
	private static final String[] EMPTYSTRINGS = new String[0];
	
	private transient int _numberOfTypes;
	
	private transient String _name;
	private transient IdentifierParser _parser = null;
	protected HashMap<Integer,Type>	_types;
	
	/**
	 * Apart from _types, this is the only instance state that survives serialization; the name,
	 * parser and type count come back null or zero.
	 */
	private int _id;
	
	private static final long serialVersionUID = 20050124;
	
	Language(ERepGetLanguages lang, DebugEngine engine)
	{
		super(engine);
		
		_id = lang.getLanguageID();
		_name = lang.getLanguageName();		
	}
	
	/**
	 * Rebinds each cached type to the language with the same ID in the target process's engine.
	 * Does nothing when no types were loaded or that engine has no such language.
	 */
	void restore(DebuggeeProcess targetProcess) throws EngineRequestException
	{
		if (_types == null || _types.size() == 0)
			return; //nothing to restore, shortcut
		
		Language targetLanguage = targetProcess.getDebugEngine().getLanguageInfo(_id);
		if (targetLanguage == null)
			return;
		
		Collection<Type> values = _types.values();
		Iterator<Type> iter = values.iterator();
		while (iter.hasNext())
		{
			Type element = iter.next();
			
			element.restore(targetLanguage);		
		}
	}
	
	public boolean isC(){
		if (_id == 1)
			return true;
		return false;
	}
	
	public boolean isCPP(){
		if (_id == 2)
			return true;
		return false;
	}
	
	public static boolean isCPP(int langID){
		if (langID == 2)
			return true;
		return false;
	}
	
	public boolean isCOBOL(){
		if (_id == 6)
			return true;
		return false;
	}
	
	public boolean isPLI(){
		if (_id == 4)
			return true;
		return false;
	}
	
	public boolean isPLX(){
		if (_id == 17)
			return true;
		return false;
	}
	
	public boolean isASM(){
		if (_id == 7)
			return true;
		return false;
	}
	
	public boolean isRPG(){
		if (_id == 5)
			return true;
		return false;
	}
	
	public boolean isGO() {
		if (_id == 18)
			return true;
		return false;
	}
	
	public Type getType(int locatorID)
	{
		// Loads the table on first use. If the engine request fails, null is returned and the next
		// call retries.
		if(_types==null)
			getTypes();
		return _types==null ? null : _types.get(Integer.valueOf(locatorID));
	}
	
	/**
	 * Returns the list of types available in this Model Language
	 *
	 */
	private Type[] getTypes()
	{
		// The table is built once. If the request fails, _types stays null so a later call asks
		// the engine again.
		if (_types == null)	
		{
		EReqTypesNumGet request = new EReqTypesNumGet(_id, this.getEngineSession());
		
		ERepTypesNumGet reply;
		try
		{
			reply = (ERepTypesNumGet)getDebugEngine().processRequest(request);
		} catch (EngineRequestException ere)
		{
			PDTCoreUtils.logError(ere);
			return EMPTYTYPES;
		}
		ERepTypesAndRepsGetNext[] epdcTypes = reply.getTypes();
			
		// Set before the empty check so that a reply with no types is cached and not requested
		// again.
		_types = new HashMap<Integer,Type>();
		
		if ((_numberOfTypes = epdcTypes.length) == 0)
			return EMPTYTYPES;
			
		for (int i = 0; i < _numberOfTypes; i++)
		{
			ERepTypesAndRepsGetNext item = epdcTypes[i];
			// Keyed by type index; a repeated index replaces the earlier type.
			_types.put(item.getTypeIndex(),new Type(item, getDebugEngine(), getId()));
		}
		}
		
		Collection<Type> values = _types.values();
		// The order follows the HashMap, not the order of the engine's reply.
		return values.toArray(new Type[_types.size()]);
	}

	public String getName()
	{
		return _name;
	}
	
	/**
	 * Append a valid file extension to the file name
	 * @param fileName the file name that has to be transformed by adding a valid extension. if it already has one, we add nothing
	 * @return the file name with a valid extension
	 */
	public String appendFileExtension(String fileName){
		// The name is returned unchanged when its last suffix, dot included, matches a listed
		// extension ignoring case; otherwise the first listed one is appended. For ID 6,
		// "prog.CBL" stays as is, while "prog" and "a.b.txt" become "prog.cob" and "a.b.txt.cob".
		String[] extensions = getExtensions(this.getId());
		if (extensions.length == 0){
			//no known extensions for this language
			return fileName;
		}
		for (String extension : extensions) {
			int posn = fileName.lastIndexOf('.');
			// If there is an extension
			if (posn >= 0){
				String fileExtension = fileName.substring(posn);
				if (extension.compareToIgnoreCase(fileExtension) == 0){
					//we have the expected extension in the source file name
					return fileName;
				}
			}
		}
		//we didn't find a correct extension for this file.. So now we will return simply the first extension of the extensions array
		return fileName + extensions[0];
	}
	
	/**
	 * Append a valid include file extension to the file name
	 * @param fileName the include file name; if it already has a valid extension, nothing is added
	 * @return the file name with a valid include extension
	 */
	public String appendIncludeFileExtension(String fileName){
		// Same matching as appendFileExtension, but against the include table.
		String[] extensions = getIncludeExtensions(this.getId());
		if (extensions.length == 0){
			//no known include extensions for this language
			return fileName;
		}
		for (String extension : extensions) {
			int posn = fileName.lastIndexOf('.');
			// If there is an extension
			if (posn >= 0){
				String fileExtension = fileName.substring(posn);
				if (extension.compareToIgnoreCase(fileExtension) == 0){
					//we have the expected extension in the source file name
					return fileName;
				}
			}
		}
		//we didn't find a correct extension for this file.. So now we will return simply the first extension of the extensions array
		return fileName + extensions[0];
	}
	
	public int getId() {
		return _id;
	}
	
	
	public IdentifierParser getIdentifierParser()
	{
	// Created lazily once per instance; IDs without a case of their own fall back to the C++
	// parser.
	if (_parser == null)
	{		
		switch(getId())
		{
			case 1:
			case 2:
			case 10:
			case 11:
			case 18:
				_parser = new IdentifierParserForCPP();
				break;

			case 3:
			case 17:
				_parser = new IdentifierParserForPLX();
				break;
				
			case 4:
				_parser = new IdentifierParserForPLI();
				break;

			case 5:
				_parser = new IdentifierParserForRPG(true);
				break;

			case 6:
				_parser = new IdentifierParserForCobol();
				break;
				
			case 7:
				_parser = new IdentifierParserForASM();
				break;

			case 8:
				_parser = new IdentifierParserForOPMRPG(true);
				break;

			case 9:
				_parser = new IdentifierParserForCL400();
				break;

			default:
				_parser = new IdentifierParserForCPP();
				break;
		}
		
	}

	return _parser;
	}
	
	@Override
	protected void doCleanupDetails() {
	}
	
	/**
	 * Several IDs share a letter, 3 and 17 both giving 'x'; unknown IDs give the char 0.
	 */
	public static char getLanguageMnemonic(byte languageID)
	{
		char result;
		switch (languageID)
		{
			case 1:
				result = 'c';
				break;
				
			case 2:
				result = 'd';
				break;

			case 3:
				result = 'x';
				break;
				
			case 6:
				result = 'b';
				break;
			
			case 4:
				result = 'p';
				break;
				
			case 5:
				result = 'r';
				break;
				
			case 7:
				result = 'a';
				break;

			case 9:
				result = 'l';
				break;
				
			case 8:
				result = 'o';
				break;
				
			case 11:
				result = 'f';
				break;

			case 10:
				result = 'j';
				break;

			case 17:
				result = 'x';
				break;
				
			case 18:
				result= 'g';
				break;

			default:
				result = 0;
				
		}
		
		return result;
	}
	
	/**
	 * Returns the valid extensions for a language ID
	 * @param languageID
	 * @return String[] an array of extensions 
	 */
	public static String[] getExtensions(int languageID) {
		// Returns the array held in the table itself, so callers must not change its contents.
		// Unknown IDs get a shared empty array.
		String[] result = fExtensionsByLangID.get(languageID);
		if (result == null) return EMPTYSTRINGS;
		else return result;
	}
	
	/**
	 * Returns the valid include file extensions for a language ID
	 * @param languageID
	 * @return String[] an array of include extensions
	 */
	public static String[] getIncludeExtensions(int languageID) {
		String[] result = fIncludeExtensionsByLangID.get(languageID);
		if (result == null) return EMPTYSTRINGS;
		else return result;
	}
	
	/**
	 * This method will return the language ID that matches the extension. 
	 * @param extension
	 * @return a language ID
	 */
	public static int getLangID(String extension) {
		// Only one leading dot is stripped and the lookup is case-sensitive, so ".CBL" returns 0,
		// as any unknown extension does.
		String temp = extension.startsWith(".") ? extension.substring(1) : extension; //$NON-NLS-1$
		
		Byte result = fLangIDbyExtension.get(temp);
		if (result == null) return 0;
		else return result.byteValue();
	}
}
