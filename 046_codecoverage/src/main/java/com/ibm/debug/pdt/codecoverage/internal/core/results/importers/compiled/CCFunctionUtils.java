package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;

import java.util.HashMap;

/**
 * Utility class related to functions
 *
 */
public class CCFunctionUtils {
	
	/**
	 * Constants for escaping special characters in line names
	 */
	public static final char ESCAPE_CHAR = '#';
	public static final String ESCAPE_CHAR_STRING = "#";
	/**
	 * Maps each raw character to its escape name. In a name, an escape is the escape name wrapped
	 * in ESCAPE_CHAR on both sides, for example "#lp#" for "(".
	 */
	private static final String[][] CHAR_ESCAPE_MAP = {{"&","amp"},
		                                               {"(","lp"},
		                                               {")","rp"},
		                                               {"<","lt"},
		                                               {">","gt"},
		                                               {"+","plus"},
		                                               {"-","minus"},
		                                               {"=","eq"},
		                                               {"!","not"},
		                                               {"^","xor"},
		                                               {"%","mod"},
		                                               {"/","div"},
		                                               {"|","or"},
		                                               {"~","comp"},
		                                               {",","commas"},
		                                               {" ","space"}};
	
	/**
	 * Reverse lookup from escape name to raw character, built once when the class loads. Escape
	 * names must stay unique, or a later entry overwrites an earlier one.
	 */
	private static HashMap<String, String> fEscapedSequenceToCharMap = new HashMap<>();
	static {
		for(String[] entry : CHAR_ESCAPE_MAP) {
			fEscapedSequenceToCharMap.put(entry[1], entry[0]);
		}
	}

	public static final String NAME_CONSTRUCTOR = "<init>"; // Constructor
	public static final String NAME_STATIC_INITIALIZER = "<clinit>"; // Static initializer
	public static final String NAME_STATIC_INITIALIZER_LABEL = "<static initializer>"; // Static initializer display label
	
	/**
	 * For these engine keys, signatures never carry argument or return types, whatever the
	 * language.
	 */
	private static final String SLD_ENGINE_KEY = "msy";
	private static final String AIX_ENGINE_KEY = "xpe";

	/**
	 * Convert the argument/returntype portion of a method signature from the form
	 * "(ARGTYPE)RETTYPE" to the form "(ARGTYPE)" followed by the separator and
	 * "RETTYPE".
	 * 
	 * Argument and return types are only written if the language and engine
	 * support them.
	 * 
	 * @param originalMethodSignature The encoded method signature
	 * @param returnTypeSeparator     Separates return type from argument type in final output
	 * @param language                The language of the corresponding source file
	 * @param engineKey               The key of the engine that produced the signature
	 * @return The converted signature with separator
	 */
	private static String convertMethodSignature(String originalMethodSignature, String returnTypeSeparator, int language, String engineKey) {
		// No signature so nothing to be done
		if (originalMethodSignature == null) {
			// With no signature, a language that has parameters still shows "()".
			if (isLanguageHaveParms(language, engineKey)) {
				return "()";
			}
			else {
				return ""; // Assembler no parms
			}
		}

		StringBuffer newMethodSignature = new StringBuffer();

		// Skip everything up to and including the '('
		int paramStart = originalMethodSignature.indexOf('(');

		if (paramStart >= 0) {
			paramStart++;
		}
		else {
			// Without a '(' nothing is produced, not even a return type.
			return newMethodSignature.toString();
		}

		// One before ')'
		int paramEnd = originalMethodSignature.indexOf(')');

		// Empty argument list?
		if (paramEnd == paramStart) {
			// Adjacent parentheses: languages without parameters get no "()" here.
			if (isLanguageHaveParms(language, engineKey)) {
				newMethodSignature.append("()");
			}
		}
		else {
			newMethodSignature.append("(");

			while (paramStart < paramEnd) {
				// Each call consumes one designator and returns the index just past it. For
				// example, with separator ": ", "foo(ILjava/lang/String;)V" gives "(int, String)"
				// here and ": void" after it.
				paramStart = expandMessageFieldType(originalMethodSignature, paramStart, newMethodSignature);

				if (paramStart < paramEnd) {
					newMethodSignature.append(", ");
				}
			}

			newMethodSignature.append(")");
		}

		// Convert return type
		if (isLanguageHaveParms(language, engineKey)) {
			newMethodSignature.append(returnTypeSeparator);
			// After the argument loop paramStart sits on ')', so this steps onto the return
			// designator.
			paramStart++;
			expandMessageFieldType(originalMethodSignature, paramStart, newMethodSignature);
			// An unrecognized return designator appends nothing, so the trailing separator is
			// removed.
			if (newMethodSignature.toString().endsWith(returnTypeSeparator)) {
				newMethodSignature.delete(newMethodSignature.length() - returnTypeSeparator.length(),
						newMethodSignature.length());
			}
		}

		return newMethodSignature.toString();
	}

	/**
	 * Returns true if the language for the corresponding file can support the
	 * Method arguments and return types.
	 * 
	 * @param language  The language of the corresponding file
	 * @param engineKey The key of the engine that produced the signature
	 * @return Returns true if the language can handle these parts of the method
	 *         signature.
	 */
	private static boolean isLanguageHaveParms(int language, String engineKey) {
		if (engineKey.equals(SLD_ENGINE_KEY) || engineKey.equals(AIX_ENGINE_KEY)) {
			return false;
		}

		// Only languages 1 and 2 get argument and return types.
		if (language == ICCConstants.LANG_C || language == ICCConstants.LANG_CPP) {
			return true;
		}

		return false;
	}

	/**
	 * Expand the variable type designator found at iIndex into the StringBuffer.
	 * 
	 * @param strInput
	 * @param iIndex
	 * @param strbufExpanded
	 * @return Returns the iIndex value after the field type has been processed.
	 */
	private static int expandMessageFieldType(String strInput, int iIndex, StringBuffer strbufExpanded) {
		// Simple test for end of message
		if (iIndex >= strInput.length()) {
			// Past the end of the input only the remainder, which is empty, is appended and the
			// index is not advanced.
			strbufExpanded.append(strInput.substring(Math.min(iIndex, strInput.length())));
			return iIndex;
		}

		// Counts leading '[' markers; each adds " []" after the base type, so "[[I" becomes "int
		// [] []". A '[' at the very end of the input makes charAt throw.
		int iArray = 0;
		char cFieldType = strInput.charAt(iIndex);

		// here we need to parse the first record
		// B, C, D, F, I, J, L, S, V, Z, (, )
		// V only for return value
		// ( and ) only for parms
		// L is the only variable length
		while (cFieldType == '[') {
			iArray += 1;
			iIndex += 1;
			cFieldType = strInput.charAt(iIndex);
		}

		switch (cFieldType) {
			case 'B':
				strbufExpanded.append("byte");
				break;
			case 'C':
				strbufExpanded.append("char");
				break;
			case 'D':
				strbufExpanded.append("double");
				break;
			case 'F':
				strbufExpanded.append("float");
				break;
			case 'I':
				strbufExpanded.append("int");
				break;
			case 'J':
				strbufExpanded.append("long");
				break;
			case 'L':
				// An 'L' type must have a ';' after it, or substring throws. The index is left on
				// the ';' so the shared step below moves past it.
				int iSemiColon = strInput.indexOf(';', iIndex);

				// Only display the class name found after the last fwd slash (/)
				String parameter = strInput.substring(iIndex + 1, iSemiColon); // Skip the 'L'

				int lastSlashIndex = parameter.lastIndexOf('/');

				if (lastSlashIndex >= 0) {
					parameter = parameter.substring(lastSlashIndex + 1); // Skip one past the last slash
				}

				strbufExpanded.append(parameter);
				iIndex = iSemiColon;
				break;
			case 'S':
				strbufExpanded.append("short");
				break;
			case 'V':
				strbufExpanded.append("void");
				break;
			case 'Z':
				strbufExpanded.append("boolean");
				break;
		}

		// Maybe we need to append array brackets
		for (; iArray > 0; iArray--) {
			strbufExpanded.append(" []");
		}

		// Step past the type designator
		iIndex++;

		// Any other character, including '(' or ')', appends nothing but still advances the index
		// by one.
		return iIndex;
	}

	/**
	 * Decodes an encoded method signature to display a human-readable
	 * string. Java signatures are decoded separately.
	 * 
	 * @param encodedName        The method signature
	 * @param qualifiedClassName The qualified class name
	 * @param language           Represents the programming language id
	 * @param engineKey          The key of the engine that produced the signature
	 * @return The decoded Signature
	 */
	public static String decodeSignature(String encodedName, String qualifiedClassName, int language, String engineKey) {
		// Language 10 is decoded by the Java rules, which show a label for static initializers and
		// strip ".java" from constructor names.
		if (language == ICCConstants.LANG_JAVA) {
			return decodeJavaSignature(encodedName, qualifiedClassName);
		}

		// Any signature that mentions the static initializer collapses to that bare token.
		if (encodedName.contains(NAME_STATIC_INITIALIZER)) {
			return NAME_STATIC_INITIALIZER;
		}

		// If there are multiple signatures, decode each and join them.
		String[] multipleSignatures = encodedName.split(",");

		// Each part is decoded on its own, and a part ending in "()" gets a 'V' so it still shows
		// a void return type. The final ", " is cut off.
		if (multipleSignatures.length > 1) {
			StringBuilder sb = new StringBuilder();

			for (String s : multipleSignatures) {
				// If ends with a pair of open, close parenthesis, append "V"
				// to indicate void return type.
				if (s.endsWith("()")) {
					s += 'V';
				}

				sb.append(decodeSignature(s.trim(), qualifiedClassName, language, engineKey));
				sb.append(", ");
			}

			return sb.substring(0, sb.length() - 2);
		}

		boolean isConstructor = encodedName.contains(NAME_CONSTRUCTOR);

		StringBuffer newMethodSignature = new StringBuffer();

		int parenIndex = encodedName.indexOf('(');
		String methodName = "";

		if (parenIndex >= 0) {
			methodName = encodedName.substring(0, parenIndex);

			// Constructors show the simple class name, the text after the last '/' of
			// qualifiedClassName.
			if (isConstructor) {
				int slashIndex = qualifiedClassName.lastIndexOf('/');

				if (slashIndex != -1) {
					qualifiedClassName = qualifiedClassName.substring(slashIndex + 1);
				}

				methodName = qualifiedClassName;
			}
		}

		String signature = convertMethodSignature(encodedName, ": ", language, engineKey);

		// Only the method name is unescaped; the argument and return text comes straight from
		// convertMethodSignature.
		methodName = getRawName(methodName);

		newMethodSignature.append(methodName);
		newMethodSignature.append(signature);

		return newMethodSignature.toString();
	}
	
	/**
	 * Unescapes any escaped sequences embedded in the escapedName to return the raw name.
	 * Escaped sequences are delimited by the ESCAPE_CHAR. For example, an escapedName of 
	 * "function#lp#rp" is unescaped to "function()".
	 * @param escapedName name containing escaped sequences
	 * @return name with escaped sequences unescaped
	 */
	private static String getRawName(String escapedName) {
		// Strip a trailing return type from the name
    	int voidPosition = escapedName.lastIndexOf(": void");
    	// Only the last ": void" or ": const" counts. Everything from ": void" on is dropped, and
    	// ": const" with what follows becomes " const". Void wins when both occur.
    	int constPosition = escapedName.lastIndexOf(": const");
    	
    	// check for void
    	if (voidPosition > -1) {
    		escapedName = escapedName.substring(0, voidPosition);
    	}
    	
    	// check for const
    	else if (constPosition > -1) {
    		escapedName = escapedName.substring(0, constPosition) + " const";
    	}
    	
    	// Unescape any escaped characters in the name
    	StringBuilder sb = null;
    	int escapeIndex = escapedName.indexOf(ESCAPE_CHAR);
    	
    	// Loop over any escaped characters
    	while (escapeIndex >= 0) {
    		if(sb == null) sb = new StringBuilder(escapedName);
    		
    		// Get the sequence between the char escapes and map it to the raw char
    		int matchingEscapeIndex = sb.indexOf(ESCAPE_CHAR_STRING, escapeIndex + 1);
    		// An unpaired ESCAPE_CHAR or an unknown escape name stops decoding and leaves the rest
    		// of the name as it is, so "a#zz#b#lp#" is returned unchanged.
    		if (matchingEscapeIndex <= escapeIndex) break;
			
    		String escapedSequence = sb.substring(escapeIndex + 1, matchingEscapeIndex);
    		String rawChar = fEscapedSequenceToCharMap.get(escapedSequence);
    		if (rawChar == null) break;
    		
    		sb.replace(escapeIndex, matchingEscapeIndex + 1, rawChar);
    		// The search restarts from the beginning. No replacement character is ESCAPE_CHAR, so
    		// decoded text is never read again as an escape.
    		escapeIndex = sb.indexOf(ESCAPE_CHAR_STRING);
    	}
    	// When the name held no ESCAPE_CHAR, the possibly shortened input is returned without
    	// copying.
    	return sb != null ? sb.toString() : escapedName;
	}

	/**
	 * Decodes an encoded JAVA signature for display to show: MethodName(Args):
	 * ReturnType
	 * 
	 * @param encodedName
	 * @param qualifiedClassName
	 * @return The decoded signature
	 */
	private static String decodeJavaSignature(String encodedName, String qualifiedClassName) {
		if (encodedName.contains(NAME_STATIC_INITIALIZER)) {
			return NAME_STATIC_INITIALIZER_LABEL;
		}

		boolean isConstructor = encodedName.contains(NAME_CONSTRUCTOR);

		StringBuffer newMethodSignature = new StringBuffer();

		int parenIndex = encodedName.indexOf('(');
		String methodName = "";

		if (parenIndex >= 0) {
			methodName = encodedName.substring(0, parenIndex);

			if (isConstructor) {
				int slashIndex = qualifiedClassName.lastIndexOf("/");

				if (slashIndex != -1) {
					qualifiedClassName = qualifiedClassName.substring(slashIndex + 1);
				}

				// The class name is reduced to the text after the last '/', then to its base name,
				// and then loses a trailing ".java" (5 characters).
				qualifiedClassName = CCImportUtilities.getJavaBaseName(qualifiedClassName);

				if (qualifiedClassName.endsWith(".java")) {
					qualifiedClassName = qualifiedClassName.substring(0, qualifiedClassName.length() - 5);
				}

				methodName = qualifiedClassName;
			}
		}

		String signature = convertJavaMethodSignature(encodedName, ": ");

		newMethodSignature.append(methodName);
		newMethodSignature.append(signature);

		return newMethodSignature.toString();
	}

	/**
	 * Convert the argument/returntype portion of a Java method signature from the form
	 * "(ARGTYPE)RETTYPE" to the form "(ARGTYPE)" followed by the separator and
	 * "RETTYPE".
	 * 
	 * @param originalMethodSignature The Java style method signature
	 * @param returnTypeSeparator     Separates return type from argument type in final output
	 * 
	 * @return The converted signature with separator
	 */
	public static String convertJavaMethodSignature(String originalMethodSignature, String returnTypeSeparator) {
		// No signature so nothing to be done
		if (originalMethodSignature == null) {
			// Unlike the general decoder, a null signature here always gives "()".
			return "()";
		}

		StringBuffer newMethodSignature = new StringBuffer();

		// skip everything up to and including the '('
		int paramStart = originalMethodSignature.indexOf('(');

		if (paramStart >= 0) {
			paramStart++;
		}
		else {
			return newMethodSignature.toString();
		}

		// one before ')'
		int paramEnd = originalMethodSignature.indexOf(')');

		// Empty argument list ?
		if (paramEnd == paramStart) {
			newMethodSignature.append("()");
		}
		else {
			newMethodSignature.append("(");

			while (paramStart < paramEnd) {
				paramStart = expandMessageFieldType(originalMethodSignature, paramStart, newMethodSignature);

				if (paramStart < paramEnd) {
					newMethodSignature.append(", ");
				}
			}

			newMethodSignature.append(")");
		}

		// Insert the separator between the argument types and return type
		newMethodSignature.append(returnTypeSeparator);

		// This is the same step as for other languages, but here the separator and return type are
		// always written.
		paramStart++;

		// Add the return type
		expandMessageFieldType(originalMethodSignature, paramStart, newMethodSignature);

		return newMethodSignature.toString();
	}
}
