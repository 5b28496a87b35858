package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import java.util.HashMap;

/* This class is a utility for encoding native function signatures according to
 * the JNI specification.
 */

public class JNIMethodSignatureEncoder {
	/**
	 * Java primitive names mapped to their JNI descriptor letters; note "long" is "J" and
	 * "boolean" is "Z".
	 */
	private static HashMap<String, String> primitiveMap = new HashMap<String, String>();
	static {
		primitiveMap.put("boolean", "Z");
		primitiveMap.put("byte", "B");
		primitiveMap.put("char", "C");
		primitiveMap.put("short", "S");
		primitiveMap.put("int", "I");
		primitiveMap.put("long", "J");
		primitiveMap.put("float", "F");
		primitiveMap.put("double", "D");
		primitiveMap.put("void", "V");
	}

	/**
	 * @param rawFunctionString the raw function string
	 * @throws CLParseException
	 */
	public static String encodeFunction(String rawFunctionString) throws CLParseException {
		CLFunction function = null;
		function = new CLFunction(rawFunctionString);
		
		String rawFunctionName = function.getFunctionName();
		String escapedFunctionName = CCNonJavaCharacterEncoder.getEscapedFunctionName(rawFunctionName);
		StringBuilder sb = new StringBuilder(escapedFunctionName);

		// Encode the parameter list according to JNI convention.
		sb.append('(');
		for (int i = 0; i < function.getNumberOfParameters(); i++) {
			String rawType = function.getParameterType(i);
			String escapedType = CCNonJavaCharacterEncoder.getEscapedType(rawType);
			String encodedParameterType = getEncodedType(escapedType);
			sb.append(encodedParameterType);
		}
		sb.append(')');

		// Encode the return value according to JNI convention.
		String returnType = function.getReturnType();
		// A missing return type is encoded as void, so "f(int)" gives "f(I)V".
		if (returnType != null) {
			String encodedReturnType = getEncodedType(returnType);
			sb.append(encodedReturnType);
		} else {
			sb.append('V');
		}

		String encodedFunction = sb.toString();

		return encodedFunction;
	}

	/**
	 * Get the encoded type name based on JNI specification.
	 * @param typeName, a class, array, or primitive name, and it's fully qualified when it's a class or an array
	 * @return the encoded type name according to JNI.
	 */
	public static String getEncodedType(String typeName) {
		if (isArrayType(typeName)) {
			// Only the last bracket pair is removed; the recursion handles the rest, e.g.
			// "int[][]" gives "[[I" and "java.lang.String[]" gives "[Ljava.lang.String;".
			int lastLeftBracketIndex = typeName.lastIndexOf('[');
			String arrayElementType = typeName.substring(0, lastLeftBracketIndex);
			return getEncodedArrayType(arrayElementType);
		}

		// not an array type, is it a primitive?
		String primitiveType = getMappedJavaPrimitiveType(typeName);
		if (primitiveType != null)
			return primitiveType;

		// not array or primitive so it's an object
		return getEncodedClassType(typeName);
	}

	private static boolean isArrayType(String typeName) {
		// if the type is an array. Examples: int[] or java.lang.String[]
		if (typeName.endsWith("]")) {
			int lastLeftBracketIndex = typeName.lastIndexOf('[');
			// Requires at least one character before '[' and only blanks between the brackets, so
			// "int[ ]" counts as an array but "a[3]" does not.
			if (lastLeftBracketIndex > 0) {
				String lastParam = typeName.substring(lastLeftBracketIndex + 1, typeName.length() -1);
				if	(lastParam.trim().length() == 0) // check to see if it is like this xxx[ ]
					return true;
			}
		}
		return false;
	}
	
	private static String getMappedJavaPrimitiveType(String typeName) {
		return primitiveMap.get(typeName);
	}

	/**
	 * Any name that is neither an array nor a primitive becomes "L" + name + ";".
	 */
	private static String getEncodedClassType(String className) {
		StringBuilder sb = new StringBuilder();
		sb.append('L');
		sb.append(className);
		sb.append(';');
		return sb.toString();
	}

	private static String getEncodedArrayType(String arrayElementType) {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		String encodedElementType = getEncodedType(arrayElementType);
		sb.append(encodedElementType);
		return sb.toString();
	}

	/**
	 * Command-line entry for encoding one string by hand; a wrong argument count prints usage and
	 * exits with status 0.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("Usage: java JNIMethodSignatureEncoder %raw_function_string%");
			System.exit(0);
		}
		String encodedFunction = encodeFunction(args[0]);
		System.out.println("Raw function: " + args[0]);
		System.out.println("Encoded function: " + encodedFunction);
	}
}
