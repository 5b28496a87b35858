/*
 * Builds a JNI-style method signature string from a raw function text. encodeFunction parses the
 * text into a CLFunction, escapes the name and each parameter type, and appends each type's
 * encoding inside parentheses, followed by the return type's encoding. getEncodedType picks the
 * form: arrays recurse on their element type, names in primitiveMap become one letter, and
 * anything else becomes an L...; class form. For example, a function f taking int[][] and String
 * and returning nothing gives f([[ILString;)V.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CLFunction;

import java.util.HashMap;

/**
 *  This utility class is to encode a raw Java function into 
 *  a JNI-compatible function.
 */
public class JNIMethodSignatureEncoder {

	/**
	 * Fixed after class initialisation: Java primitive keyword to its one-letter signature code,
	 * with void included so return types can use it.
	 */
	private static HashMap<String, String> primitiveMap = new HashMap<String, String>();
	
	static {
		primitiveMap.put("boolean", "Z"); //$NON-NLS-1$ //$NON-NLS-2$
		primitiveMap.put("byte", "B"); //$NON-NLS-1$ //$NON-NLS-2$
		primitiveMap.put("char", "C"); //$NON-NLS-1$ //$NON-NLS-2$
		primitiveMap.put("short", "S"); //$NON-NLS-1$ //$NON-NLS-2$
		primitiveMap.put("int", "I"); //$NON-NLS-1$ //$NON-NLS-2$
		primitiveMap.put("long", "J"); //$NON-NLS-1$ //$NON-NLS-2$
		primitiveMap.put("float", "F"); //$NON-NLS-1$ //$NON-NLS-2$
		primitiveMap.put("double", "D"); //$NON-NLS-1$ //$NON-NLS-2$
		primitiveMap.put("void", "V"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	// Encodes a single function
	public static String encodeFunction(String rawFunctionString) throws CLParseException {
		CLFunction function = null;
		try {
			function = new CLFunction(rawFunctionString);
		} catch (com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CLParseException e) {
			// The importer's parse exception is rethrown as this package's CLParseException, built
			// from the whole raw string.
			throw new CLParseException(rawFunctionString);
		}
			
		String rawFunctionName = function.getFunctionName();
		String escapedFunctionName = CCNonJavaCharacterEncoder.getEscapedFunctionName(rawFunctionName);
		StringBuilder sb = new StringBuilder(escapedFunctionName);
		sb.append('('); 
		
		for (int i = 0; i < function.getNumberOfParameters(); i++ ) {
			String rawType = function.getParameterType(i);
			// Parameter types are escaped before encoding; the return type below is encoded as
			// returned by getReturnType.
			String escapedType = CCNonJavaCharacterEncoder.getEscapedType(rawType);
			String encodedParameterType = getEncodedType(escapedType);
			sb.append(encodedParameterType);
		}
		
		sb.append(')');
		
		// Return value
		String returnType = function.getReturnType();
		// A function with no return type is encoded as returning void.
		if ( returnType != null ) {
			String encodedReturnType = getEncodedType(returnType);
			sb.append(encodedReturnType);
		}
		else
			sb.append('V');
		
		return sb.toString();
	}
	
	/**
	 * Public so a single type name can be encoded without parsing a whole function.
	 */
	public static String getEncodedType(String typeName) {		
		// The array test must come first: "int[]" is not a key of primitiveMap and would otherwise
		// be wrapped as a class.
		if(isArrayType(typeName)) {
			int lastLeftBracketIndex = typeName.lastIndexOf('[');
			// Strips only the last bracket pair, so "int[][]" gives "[" + encode("int[]") = "[" +
			// "[I" = "[[I".
			String arrayElementType = typeName.substring(0, lastLeftBracketIndex);
			return getEncodedArrayType(arrayElementType);
		}
				
		String primitiveType = getMappedJavaPrimitiveType(typeName);
		if ( primitiveType != null )
			return primitiveType;
		
		// Any name that is neither an array nor a primitive keyword, including an unknown or
		// misspelled one, is treated as a class.
		return getEncodedClassType(typeName);
	}
	
	private static boolean isArrayType(String typeName) {
		// An array type ends in an empty pair of brackets
		if(typeName.endsWith("]")) { //$NON-NLS-1$
			int lastLeftBracketIndex = typeName.lastIndexOf('[');
			// Needs some text before '[' and only blanks between the brackets, so "int[ ]" counts
			// as an array but "[]" and "a[3]" do not.
			if(lastLeftBracketIndex > 0 && typeName.substring(lastLeftBracketIndex+1, typeName.length()-1).trim().length() == 0)
				return true;
		}
		return false;
	}
	
	private static String getMappedJavaPrimitiveType(String typeName) {
		return primitiveMap.get(typeName);
	}
	
	private static String getEncodedClassType(String className) {
		// The class name is copied unchanged between L and ;, e.g. "String" gives "LString;".
		StringBuilder sb = new StringBuilder("L"); //$NON-NLS-1$
		sb.append(className);
		sb.append(";"); //$NON-NLS-1$
		return sb.toString();
	}
	
	private static String getEncodedArrayType(String arrayElementType) {
		StringBuilder sb = new StringBuilder("["); //$NON-NLS-1$
		return sb.append(getEncodedType(arrayElementType)).toString();
	}
	
	public static void main(String[] args) throws Exception {
		// Wrong argument count prints the usage line and exits with status 0.
		if (args.length != 1) {
			System.out.println("Usage: java JNIMethodSignatureEncoder %raw_function_string%"); //$NON-NLS-1$
			System.exit(0);
		}
		
		String encodedFunction = encodeFunction(args[0]);
		
		System.out.println("Raw function: " + args[0]); //$NON-NLS-1$
		System.out.println("Encoded function: " + encodedFunction); //$NON-NLS-1$
	}
}
