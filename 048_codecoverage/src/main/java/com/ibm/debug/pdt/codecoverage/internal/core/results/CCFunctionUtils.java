package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;

import java.util.HashMap;

/**
 * Utility methods for dealing with encoded function names.
 * 
 */
public class CCFunctionUtils {

    /**
     * The escape character used in the fqName in order to represent certain characters. This one must be in synch with the one
     * used in the specific code coverage executable of interest.
     */
    public static final char ESCAPE_CHAR = '#';
    /**
     * String form of ESCAPE_CHAR, because StringBuilder.indexOf only accepts a String.
     */
    public static final String ESCAPE_CHAR_STRING = String.valueOf(ESCAPE_CHAR);

    /**
     * Special characters and their mappings. KEEP IN SYNC WITH LIBCCFOLD.
     */
    private static final String charEscapeMap[][] = new String[][]{
            {"&", "amp"}, {"(", "lp"}, {")", "rp"}, {"<", "lt"}, {">", "gt"}, {"+", "plus"}, {"-", "minus"}, {"=", "eq"},
            {"!", "not"}, {"^", "xor"}, {"%", "mod"}, {"/", "div"}, {"|", "or"}, {"~", "comp"}, {",", "commas"}, {" ", "space"}};

    /**
     * Indices of the pseudo primitive types. 0, 1, 2, 3 and 4 IS KEYED IN SYNCH WITH the trt_* types KEPT in libccfold.
     */
    private static final int TYPE_CHAR_INDEX[] = {0, 1, 2, 3, 4};

    /**
     * Maps the escaped sequence to the original character
     */
    private static HashMap<String, String> fEscapedSequenceToCharMap = new HashMap<String, String>();

    static {
        // Reverses the table so that "#lt#" in a name maps back to "<". Escape names must be
        // distinct, or a later row overwrites an earlier one.
        for (String row[] : charEscapeMap) {
            fEscapedSequenceToCharMap.put(row[1], row[0]);
        }
    }

    /**
     * Converts the encoded method signiture to Java-like ordering of parameters. If the originalMethodSignature is null, "()" is
     * returned for languages which support parameters and an empty string otherwise. If the signature has no '(', an empty
     * string is returned.
     * 
     * @param originalMethodSignature - Original encoded method signature to convert. Examples:
     *        (ILjava.lang.Exception;)Ljava.lang.Exception;
     *        (CLjava.lang.String;JS)Ljava.lang.String;
     * @param returnTypeSeparator The separator that will be placed between the parameter list and the return type.
     * @param language - language for this signature, whether it supports parameters. This really only applies to the cpp world.
     * @param engineKey - code coverage engine key
     * @return String - Roughly Java ordering of parameter signature. For example, the first parameter is the defined parameter
     *         list and the last in the signature contains the return type. This is useful for readability of the parms and
     *         return value. Return examples: (Exception), (String, long, short): java.lang.String
     */
    private static String convertMethodSignature(String originalMethodSignature, String returnTypeSeparator, int language, String engineKey) {
        // A null signature gives "()" only for languages that show parameters, and "" for all
        // others.
        if (originalMethodSignature == null) {
            if (isLanguageHaveParms(language, engineKey)) {
                return "()"; // No parameter provided
            }
            return "";
        }

        String strRet;

        StringBuffer newMethodSignature = new StringBuffer();

        // The method signiture is of the form: (<function param
        // definition>)<return value definition>
        // Examples:
        // (ILjava.lang.Exception;)Ljava.lang.Exception;
        // (CLjava.lang.String;JS)Ljava.lang.String;
        //
        // We want to display the signiture in the actual order of its
        // parameter definition/return type. The following reformat the method
        // signature to:
        // (<function param definition>)<return value definition> -->
        // (<function param definition>): <return value definition>
        // Using the above examples, would result in signature of:
        // (Exception): java.lang.Exception
        // (String, long, short): java.lang.String

        int curSignature = originalMethodSignature.indexOf('(');
        // With no '(' nothing is appended and "" is returned.
        if (curSignature >= 0) {
            // curSignature now points at the first character after '('.
            curSignature++;

            // This is the first ')' in the whole string, so the parameter list must not contain
            // one. With no ')' the value is -1 and the parameter loop below does not run.
            int endSignature = originalMethodSignature.indexOf(')');

            if (endSignature != curSignature) { // there are 1 or more
                // parameters
                newMethodSignature.append("(");
                // Each call consumes one whole type code and returns the index just past it. ", "
                // is added only between types. "(I[JLjava/lang/String;)" gives "(int, long [],
                // String)".
                while (curSignature < endSignature) {
                    curSignature = expandMessageFieldType(originalMethodSignature, curSignature, newMethodSignature);
                    if (curSignature < endSignature) {
                        newMethodSignature.append(", ");
                    }
                }
                newMethodSignature.append(")");
            } else { // No parms
                if (isLanguageHaveParms(language, engineKey)) {
                    newMethodSignature.append("()");
                }
            }

            // Tag the return type onto the function parameter signature making
            // it
            // more consistent with Java style.
            // ):Ljava.lang.String;
            if (isLanguageHaveParms(language, engineKey)) {
                newMethodSignature.append(returnTypeSeparator);
                // After the parameters, curSignature sits on the ')'. Stepping once lands on the
                // return-type code.
                curSignature++;
                expandMessageFieldType(originalMethodSignature, curSignature, newMethodSignature);
                // When the return-type character is not a recognised code, nothing is appended
                // after the separator. The separator is then removed so no dangling ": " remains.
                if (newMethodSignature.toString().endsWith(returnTypeSeparator)) {
                    // no return type
                    newMethodSignature.delete(newMethodSignature.length() - returnTypeSeparator.length(),
                            newMethodSignature.length());
                }
            }
        }
        strRet = newMethodSignature.toString();
        return strRet;
    }

    /**
     * engineKey must not be null. Only language values 1 and 2, under an engine other than
     * SLD_ENGINE_KEY, get "()" for an empty list and a return type.
     */
    private static boolean isLanguageHaveParms(int language, String engineKey) {
        // cpp needs to differentiate between methods with parms and methods
        // without any parms. Sadly, this is not the case for java based languages.
        if (engineKey.equals(SLD_ENGINE_KEY) == false) {
            // cpp based language
            switch (language) {
                case ICCConstants.LANG_C:
                case ICCConstants.LANG_CPP:
                    // return actual function parms of "()" or "(x,y,z)" (with
                    // x, y,
                    // and z to be replaced by actual parms)
                    return true;
                default:
                    break;
            }
        }

        // Java or other:
        // Only return a string when parms actually exist in the function
        // signature. Note that java methods with no parms (encoded as ()V
        // --> (a return void). Java must return "" as there is no distinction
        // in the openCC engine between a parm-less method or variable.
        return false;
    }

    /**
     * Expands a field type.
     * 
     * @param strInput - input string to search
     * @param iIndex - search index
     * @param strbufExpanded - buffer to append decoded data to. A string of the type or type with brackets.
     * @return int - Index into strInput just past the expanded type
     */
    private static int expandMessageFieldType(String strInput, int iIndex, StringBuffer strbufExpanded) {
        int iArray; // Number of array indicators found
        char cFieldType; // Field type found

        if (iIndex >= strInput.length()) {
            // This should not occur -- however, in order to prevent an error,
            // the remainder of the field is copied to the destination string.
            strbufExpanded.append(strInput.substring(Math.min(iIndex, strInput.length())));
            return iIndex;
        }

        iArray = 0;
        cFieldType = strInput.charAt(iIndex);
        // Each leading '[' is one array dimension, written after the type as " []". "[[I" gives
        // "int [] []". A run of '[' at the very end of the input throws
        // StringIndexOutOfBoundsException.
        while (cFieldType == '[') {
            iArray++;
            cFieldType = strInput.charAt(++iIndex);
        }
        switch (cFieldType) {
            case 'Z': // Boolean
                strbufExpanded.append("boolean");
                break;
            case 'C': // Java Character
                strbufExpanded.append("char");
                break;
            case 'B': // Java Byte
                strbufExpanded.append("byte");
                break;
            case 'S': // Java Short
                strbufExpanded.append("short");
                break;
            case 'I': // Java Integer
                strbufExpanded.append("int");
                break;
            case 'F': // Float (real
                strbufExpanded.append("float");
                break;
            case 'J': // Java Long
                strbufExpanded.append("long");
                break;
            case 'D': // Double (real)
                strbufExpanded.append("double");
                break;
            case 'V': // Void type
                strbufExpanded.append("void");
                break;
            case 'L':
                // Looks like an Object type.
                int iSemiColon; // Ending index of Objects type
                String strClass;
                // An 'L' code needs a later ';'. Without one, indexOf gives -1 and substring
                // throws.
                iSemiColon = strInput.indexOf(';', iIndex);
                strClass = strInput.substring(iIndex + 1, iSemiColon);

                /*
                 * Check for qualified object name. If there are slashes, then skip the preceeding information.
                 */
                int lastSlashIndex = strClass.lastIndexOf('/');
                // Only '/'-separated names are shortened: "Ljava/lang/String;" gives "String". A
                // dotted "Ljava.lang.String;" is kept whole as "java.lang.String".
                if (lastSlashIndex >= 0) { // keep whatever is after the '/'
                    strClass = strClass.substring(lastSlashIndex + 1);
                }
                strbufExpanded.append(strClass);
                // Moved onto the ';' so the increment below steps just past it.
                iIndex = iSemiColon;
                break;
            // Unknown codes append nothing but still consume one character.
            default:
                break;
        }
        while (iArray > 0) {
            strbufExpanded.append(" []");
            iArray--;
        }
        iIndex++;

        return iIndex;
    }

    /**
     * Decodes an encoded method signature.
     * 
     * @param encodedName - Encoded method signature to decode.
     * @param language - Language this function belongs to.
     * @param engineKey - code coverage engine this function belongs to.
     * @return Original method signature that is encoded in encodedName.
     */
    public static String decodeSignature(String encodedName, int language, String engineKey) {
        // With an empty class name, a name containing "<init>" and a '(' decodes to an empty
        // function name followed by its signature.
        return decodeSignature(encodedName, "", language, engineKey); //$NON-NLS-1$
    }

    /**
     * Decodes an encoded method signature with optional accompanying qualified class name of the method. The qualified class name
     * is for use in handling cpp constructors.
     * 
     * @param encodedName the encoded method signature to decode.
     * @param qualifiedClassName qualified class name of this method signature, only if its a c++ constructor.
     * @param language the language.
     * @param engineKey - code coverage engine key
     * @return the original method signature that is encoded in encodedName.
     */
    private static String decodeSignature(String encodedName, String qualifiedClassName, int language, String engineKey) {
        // we're having 2 different specifications right now
        // c++: functionName, (parm1Type, parm2Type, ...)
        // java: functionName(parm1Type...parmnType)returnType

        // Resulting string is a combination of the function name and
        // its corresponding functionSig.
        // ex: functionName(java.lang.String): System.int

        String functionName;

        // Type suffixes and escapes are removed for the tests below, so they see real characters:
        // "#lt#clinit#gt#()V" becomes "<clinit>()V" and matches. The parsing keeps the escapes, so
        // an escaped '(', ')' or ',' stays part of the function name.
        String rawName = getRawName(encodedName);

        // There can be special hard coded values such as
        // <clinit>, <init> and can be <anonymous>
        if (rawName.contains(CCFunctionUtils.NAME_STATIC_INITIALIZER)) {
            // Any name containing "<clinit>" decodes to just "<clinit>", and its signature is
            // dropped.
            return CCFunctionUtils.NAME_STATIC_INITIALIZER;
        }

        // does the name contain a comma, indicating more than one function (invoked on one line)?
        String[] multipleSignatures = encodedName.split(","); //$NON-NLS-1$
        if (multipleSignatures.length > 1) {
            StringBuilder sb = new StringBuilder();
            for (String s : multipleSignatures) {
                // The string "JAVA.lang.String)Ljava.lang.String;()V" is an
                // "invalid" signature and fails to decode correctly.
                // In this case, add a 'V' to give us a valid return type.
                if (s.endsWith("()")) { //$NON-NLS-1$
                    // Adding 'V' makes a trailing empty parameter list decode with a void return
                    // type.
                    s = s + 'V';
                }
                // Each piece goes through the full decoding again, including getRawName and the
                // "<clinit>" check.
                sb.append(decodeSignature(s.trim(), qualifiedClassName, language, engineKey));
                sb.append(", "); //$NON-NLS-1$
            }
            // There will be a trailing ", " at the end. Remove it.
            return sb.substring(0, sb.length() - 2);
        }

        // see if we have functions to consider that are the actual methods
        // of a class/object such as a cpp constructor
        boolean isConstructor = rawName.contains(CCFunctionUtils.NAME_CONSTRUCTOR);

        // add the name of the function signature
        StringBuffer newMethodSignature = new StringBuffer();
        int openParen = encodedName.indexOf('(');
        // Without '(' both the function name and the converted signature are "", so the result is
        // "".
        functionName = (openParen >= 0) ? getRawName(encodedName.substring(0, openParen)) : ""; //$NON-NLS-1$
        if ((isConstructor) && (openParen >= 0)) {
            // its a constructor, set function name to be the unqualified
            // class name
            int slashIndex = qualifiedClassName.lastIndexOf('/');
            if (slashIndex != -1) { // strip out everything up to and
                // including '/'
                qualifiedClassName = qualifiedClassName.substring(slashIndex + 1);
            }
            functionName = qualifiedClassName;
        }

        // The method signature is of the form: (<function param
        // definition>)<return value definition>
        // Examples:
        // (ILjava.lang.Exception;)Ljava.lang.Exception;
        // (CLjava.lang.String;JS)Ljava.lang.String;
        //
        // The following reformats the method signature to:
        // (<function param definition>)<return value definition> -->
        // (<function param definition>): <return value definition>
        // signature of:
        // (Exception): java.lang.Exception
        // (String, long, short): java.lang.String
        String signature = convertMethodSignature(encodedName, ": ", language, engineKey); //$NON-NLS-1$
        newMethodSignature.append(functionName);
        newMethodSignature.append(signature);

        return newMethodSignature.toString();
    }

    /**
     * strips the raw function name of extra signature details to retrieve the true fully qualifed function name.
     * 
     * @param escapedName the encoded name (with signature).
     * @return the raw function name (without signature).
     */
    private static String getRawName(String escapedName) {
        // The fully qualified name is sometimes appended with some type information, which would mess up the function name.
        // Example of TYPE information we might get in this field is ": void" OR ": const". Format: "Sentence", ": info"
        // ": void" is removed; ": const" is replaced by " const".
        int voidPosition = escapedName.lastIndexOf(": void");
        int constPosition = escapedName.lastIndexOf(": const");
        if (voidPosition > -1) {
            escapedName = escapedName.substring(0, voidPosition);
        } else if (constPosition > -1) {
            escapedName = escapedName.substring(0, constPosition) + " const";
        }

        // reencode any special character substrings that may have been encoded into the name so that we show real chars
        int escapeIndex = escapedName.indexOf(CCFunctionUtils.ESCAPE_CHAR);
        StringBuilder sb = null; // created on demand
        // Each pass replaces the first "#name#" pair with its character. "operator#lt##lt#"
        // becomes "operator<" and then "operator<<".
        while (escapeIndex >= 0) { // there are some escaped characters to convert
            if (sb == null) {
                sb = new StringBuilder(escapedName);
            }
            int matchingEscapeIndex = sb.indexOf(CCFunctionUtils.ESCAPE_CHAR_STRING, escapeIndex + 1);
            // The search starts after escapeIndex, so this only holds when indexOf returns -1,
            // meaning there is no closing '#'.
            if (matchingEscapeIndex <= escapeIndex) {
                // no other escape char, get outa here
                break;
            }
            String escapedSequence = sb.substring(escapeIndex + 1, matchingEscapeIndex);
            String rawChar = fEscapedSequenceToCharMap.get(escapedSequence);
            // An unknown sequence stops all decoding. That '#' and every later escape are left as
            // they are.
            if (rawChar == null) {
                break;
            }
            sb.replace(escapeIndex, matchingEscapeIndex + 1, rawChar); // include the 2 escape chars

            // next escape index
            escapeIndex = sb.indexOf(CCFunctionUtils.ESCAPE_CHAR_STRING);
        }

        if (sb != null) { // there are escaped characters to convert
            escapedName = sb.toString();
        }

        return escapedName;
    }

    public static final String NAME_CONSTRUCTOR = "<init>";
    public static final String NAME_STATIC_INITIALIZER = "<clinit>"; //$NON-NLS-1$
    private static final String SLD_ENGINE_KEY = "msy"; //$NON-NLS-1$

}
