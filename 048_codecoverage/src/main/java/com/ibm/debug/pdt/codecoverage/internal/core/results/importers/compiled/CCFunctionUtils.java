package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;

import java.util.HashMap;

/**
 * Utility class for manipulating functions names.
 */
public class CCFunctionUtils {
    public static final char ESCAPE_CHAR = '#';
    public static final String ESCAPE_CHAR_STRING = String.valueOf(ESCAPE_CHAR);
    /**
     * Each row pairs a raw character with the name written between two ESCAPE_CHARs in encoded
     * names, so "#lt#" stands for "<". Names must be unique, and no raw character may be
     * ESCAPE_CHAR, because getRawName restarts its search at index 0 after every replacement.
     */
    private static final String[][] CHAR_ESCAPE_MAP = new String[][]{
                                                                     {"&", "amp"},
                                                                     {"(", "lp"},
                                                                     {")", "rp"},
                                                                     {"<", "lt"},
                                                                     {">", "gt"},
                                                                     {"+", "plus"},
                                                                     {"-", "minus"},
                                                                     {"=", "eq"},
                                                                     {"!", "not"},
                                                                     {"^", "xor"},
                                                                     {"%", "mod"},
                                                                     {"/", "div"},
                                                                     {"|", "or"},
                                                                     {"~", "comp"},
                                                                     {",", "commas"},
                                                                     {" ", "space"}};
    /**
     * Reverse lookup from escape name to raw character, filled once by the static block below; a
     * repeated name would keep only the last row's character.
     */
    private static HashMap<String, String> fEscapedSequenceToCharMap = new HashMap<>();
    static {
        for (String[] entry : CHAR_ESCAPE_MAP) {
            fEscapedSequenceToCharMap.put(entry[1], entry[0]);
        }
    }

    /**
     * Value used to uniquely identify constructors for Java code coverage results
     */
    public static final String NAME_CONSTRUCTOR = "<init>";

    /**
     * Value used to uniquely identify static initializers for java code coverage results.
     */
    public static final String NAME_STATIC_INITIALIZER = "<clinit>";

    /**
     * Label shown for static initializers in java code coverage results.
     */
    public static final String NAME_STATIC_INITIALIZER_LABEL = "<static initializer>";

    private static final String SLD_ENGINE_KEY = "msy";
    private static final String AIX_ENGINE_KEY = "xpe";

    /**
     * Same layout as convertJavaMethodSignature, but an empty "()" and the return type appear only
     * when isLanguageHaveParms holds, while non-empty formals are always expanded. With parameters
     * "f(I)V" gives "(int): void", without them "(int)"; null gives "()" or "".
     */
    private static String convertMethodSignature(String originalMethodSignature, String returnTypeSeparator, int language, String engineKey) {
        if (originalMethodSignature == null) {
            if (isLanguageHaveParms(language, engineKey)) {
                return "()";
            }

            return "";
        }

        StringBuffer newMethodSignature = new StringBuffer();

        int openIndex = originalMethodSignature.indexOf('(');

        if (openIndex >= 0) // without an opening paren no formals are added
        {
            openIndex++; // skip to one char past open parenthesis
            int closeIndex = originalMethodSignature.indexOf(')');

            if (closeIndex == openIndex) // if nothing is between the parens, append an open and close paren
            {
                if (isLanguageHaveParms(language, engineKey)) {
                    newMethodSignature.append("()");
                }
            }
            else {
                newMethodSignature.append("("); // else append a paren and expand chars and add them inside a paren

                // Each call consumes one whole field, including any '[' prefix or "L...;" class
                // name, and returns the index after it, so the loop ends on the first ')'.
                while (openIndex < closeIndex) {
                    openIndex = expandMessageFieldType(originalMethodSignature, openIndex, newMethodSignature);

                    if (openIndex < closeIndex) {
                        newMethodSignature.append(", "); // append a comma and a blank between every field
                    }
                }

                newMethodSignature.append(")"); // at end of all field expansions, append a close paren.
            }

            if (isLanguageHaveParms(language, engineKey)) {
                newMethodSignature.append(returnTypeSeparator); // append a separator

                // After the formals openIndex equals closeIndex, so one step lands on the return
                // type character.
                openIndex++; // skip past close paren to return code char

                expandMessageFieldType(originalMethodSignature, openIndex, newMethodSignature); // add the return code type

                // An unknown return type character appends nothing and would leave the separator
                // dangling; it is removed so "(int)" is returned, not "(int): ".
                if (newMethodSignature.toString().endsWith(returnTypeSeparator)) {
                    newMethodSignature.delete(newMethodSignature.length() - returnTypeSeparator.length(), newMethodSignature.length());
                }
            }
        }

        return newMethodSignature.toString(); // return the newly constructed String object as the return
    }

    /**
     * Returns true if the language of this file can have parameters.
     * 
     * @param language the language code
     * @param engineKey the engine key, may be null
     * @return true if parameters and return type are shown
     */
    private static boolean isLanguageHaveParms(int language, String engineKey) {
        // Without an engine key or with the SLD/AIX engines, parameters are never included.
        if (engineKey == null || engineKey.equals(SLD_ENGINE_KEY) || engineKey.equals(AIX_ENGINE_KEY)) {
            return false;
        }

        // Only language codes 1 and 2 show formals and return type.
        return language == ICCConstants.LANG_C || language == ICCConstants.LANG_CPP ? true : false;
    }

    /**
     * Display a message field taking care of the Java style arrays. An array of depth n is indicated by n '['
     * characters followed by a single character for the type of array.
     *
     * @param strInput
     * @param iIndex
     * @param strbufExpanded
     * @return the index of the character following the message being expanded
     * |B: byte|C: char|D: double|F: float|I: int|J: long|L: <classname>|S: short|Z: boolean|V: void
     * <p>
     * Note: "<classname>" is the class name with '.' replaced by '/'. */
    private static int expandMessageFieldType(String strInput, int iIndex, StringBuffer strbufExpanded) {
        // Only reached for the return type, when nothing follows ')'; nothing is appended, so
        // "f()" becomes "()".
        if (iIndex >= strInput.length()) {
            // Missing type value. Just return pointer past end of input.
            return iIndex;
        }

        int iArrayDepth = 0;
        // Handle Java array type.
        char cFieldType = strInput.charAt(iIndex);
        // Each leading '[' adds one "[]" after the base type, so "[[I" expands to "int[][]".
        while (cFieldType == '[') {
            iArrayDepth++;
            iIndex++;
            cFieldType = strInput.charAt(iIndex);
        }

        switch (cFieldType) {
            case 'B':
                strbufExpanded.append("byte"); // NON-NLS
                break;
            case 'C':
                strbufExpanded.append("char"); // NON-NLS
                break;
            case 'D':
                strbufExpanded.append("double"); // NON-NLS
                break;
            case 'F':
                strbufExpanded.append("float"); // NON-NLS
                break;
            case 'I':
                strbufExpanded.append("int"); // NON-NLS
                break;
            case 'J':
                strbufExpanded.append("long"); // NON-NLS
                break;
            case 'L':
                // A class type runs to the next ';' and only the part after the last '/' is kept:
                // "Ljava/lang/String;" gives "String". iIndex is left on the ';' so the shared
                // increment below steps past it.
                int iSemiColon = strInput.indexOf(';', iIndex);

                String parameter = strInput.substring(iIndex + 1, iSemiColon);
                int lastSlashIndex = parameter.lastIndexOf('/');
                if (lastSlashIndex >= 0) {
                    parameter = parameter.substring(lastSlashIndex + 1); // shave leading stuff
                }

                strbufExpanded.append(parameter);
                iIndex = iSemiColon; // skip to semicolon when done
                break;
            case 'S':
                strbufExpanded.append("short"); // NON-NLS
                break;
            case 'V':
                strbufExpanded.append("void"); // NON-NLS
                break;
            case 'Z':
                strbufExpanded.append("boolean"); // NON-NLS
                break;

            default:
                // Unknown type: nothing is appended.
                break;
        }

        for (; iArrayDepth > 0; iArrayDepth--) {
            strbufExpanded.append("[]");
        }

        // Every path advances by at least one character, unknown types included, so the callers'
        // field loops always make progress.
        iIndex++; // skip past the previous field to next field or to character past expanded string
        return iIndex;
    }

    /**
     * Decode a function name.
     * For C and C++ this converts a string like
     * {@literal "display(CF[[[Ljava/lang/String;)Z"}
     * to
     * {@literal "display(char, float, String[][][]): boolean"}
     *
     * @param encodedFunction the function name in internal encoded form.
     * @param filename used to name constructors
     * @param language the language code
     * @param engineKey the engine key, may be null
     */
    public static String decodeSignature(String encodedFunction, String filename, int language, String engineKey) {
        // Java signatures are decoded separately.
        if (language == ICCConstants.LANG_JAVA) {
            // Code 10 goes to decodeJavaSignature, which ignores engineKey, always shows formals
            // and return type, and does not unescape the name.
            return decodeJavaSignature(encodedFunction, filename);
        }

        // Its a COBOL, PLI or C++ function, or STATICINITIALIZER.
        if (encodedFunction.contains(NAME_STATIC_INITIALIZER)) {
            // Matched anywhere in the input; unlike the Java path the raw "<clinit>" is returned,
            // not the label.
            return NAME_STATIC_INITIALIZER; // return the static initializer name as is
        }

        // Several signatures separated by commas are decoded one by one.
        String[] multipleSignatures = encodedFunction.split(",");
        // Each comma-separated piece is decoded on its own and the results are joined with ", "; a
        // single piece falls through to the normal decoding.
        if (multipleSignatures.length > 1) {
            StringBuilder sb = new StringBuilder();
            for (String s : multipleSignatures) {
                // a signature without return type gets void
                if (s.endsWith("()")) {
                    // A bare "()" gets "V" so its return type expands to "void" instead of the
                    // piece being copied after the separator.
                    s = s + "V";
                }
                sb.append(decodeSignature(s.trim(), filename, language, engineKey));
                sb.append(", ");
            }
            // Drops the trailing ", "; at least two pieces were appended, so the buffer always
            // holds it.
            return sb.substring(0, sb.length() - 2);
        }

        // Any "<init>" in the input marks a constructor, which is named after the file instead.
        boolean isConstructor = encodedFunction.contains(NAME_CONSTRUCTOR);

        StringBuffer newMethodSignature = new StringBuffer();
        int openIndex = encodedFunction.indexOf('(');

        String methodName = ""; //$NON-NLS-1$
        // Without '(' both the name and the signature are empty, so "" is returned.
        if (openIndex >= 0) {
            methodName = encodedFunction.substring(0, openIndex);
            if (isConstructor) {
                // Convert encoded constructor <init> to the class name
                int slashIndex = filename.lastIndexOf('/');
                if (slashIndex != -1) {
                    filename = filename.substring(slashIndex + 1);
                }
                methodName = filename;
            }
        }

        String signature = convertMethodSignature(encodedFunction, ": ", language, engineKey); //$NON-NLS-1$

        // Only the name is unescaped, e.g. "operator#plus##eq#" becomes "operator+="; the
        // signature is left as converted.
        methodName = getRawName(methodName);

        // Append the method signature string consisting of the method name and the signature.
        newMethodSignature.append(methodName);
        newMethodSignature.append(signature);

        return newMethodSignature.toString(); // return the newly constructed String object as the return value of this funct
    }

    /**
     * Get the raw function name. A trailing ": void" is removed, a trailing ": const" becomes " const", and
     * escaped sequences such as "#lt#" are replaced by their characters.
     *
     * @param escapedName
     * @return raw function name
     */
    private static String getRawName(String escapedName) {
        // Both markers are searched in the whole name; ": void" wins when present, and everything
        // from the marker on is dropped.
        int voidPosition = escapedName.lastIndexOf(": void");
        int constPosition = escapedName.lastIndexOf(": const");
        if (voidPosition > -1) {
            escapedName = escapedName.substring(0, voidPosition);
        }
        else if (constPosition > -1) {
            escapedName = escapedName.substring(0, constPosition) + " const";
        }

        // Each replacement shortens the name and the next search restarts from index 0; this ends
        // because no raw character in CHAR_ESCAPE_MAP is ESCAPE_CHAR.
        int escapeIndex = escapedName.indexOf(ESCAPE_CHAR);
        StringBuilder sb = null;
        // Loop while there is at least one more escapable character.
        while (escapeIndex >= 0) {
            if (sb == null) {
                sb = new StringBuilder(escapedName); // Lazy creation of modified string.
            }
            // Find the 2nd ESCAPE_CHAR
            int matchingEscapeIndex = sb.indexOf(ESCAPE_CHAR_STRING, escapeIndex + 1);
            // indexOf gives -1 when there is no second ESCAPE_CHAR, which this test also catches;
            // the rest of the name stays as it is.
            if (matchingEscapeIndex <= escapeIndex) {
                // No closing escape character.
                break;
            }
            String escapedSequence = sb.substring(escapeIndex + 1, matchingEscapeIndex);
            String rawChar = fEscapedSequenceToCharMap.get(escapedSequence);
            // An unknown name stops all decoding: earlier replacements are kept and later escapes
            // stay encoded.
            if (rawChar == null) {
                break;
            }

            // Replace the escapable sequence with the character.
            sb.replace(escapeIndex, matchingEscapeIndex + 1, rawChar);

            // Find the next escapable sequence.
            escapeIndex = sb.indexOf(ESCAPE_CHAR_STRING);
        }

        // With no ESCAPE_CHAR no builder is made and the void/const-adjusted name is returned.
        return sb != null ? sb.toString() : escapedName;
    }

    /**
     * Decode a function name written in Java internal format to a user friendly format.
     * This converts a string like
     * {@literal "display(CF[[[Ljava/lang/String;)Z"}
     * to
     * {@literal "display(char, float, String[][][]): boolean"}
     *
     * @param encodedFunction the function name in internal encoded form.
     * @param fileName
     */
    private static String decodeJavaSignature(String encodedFunction, String fileName) {
        // Java shows the display label rather than "<clinit>", unlike decodeSignature.
        if (encodedFunction.contains(NAME_STATIC_INITIALIZER)) {
            return NAME_STATIC_INITIALIZER_LABEL; // for Java, return the label for this
        }

        boolean isConstructor = encodedFunction.contains(NAME_CONSTRUCTOR);

        StringBuffer newMethodSignature = new StringBuffer();
        int openIndex = encodedFunction.indexOf('(');

        String methodName = ""; //$NON-NLS-1$
        if (openIndex >= 0) {
            methodName = encodedFunction.substring(0, openIndex);
            // The constructor name is the last '/' segment, passed through getJavaBaseName, with a
            // case-sensitive ".java" suffix removed.
            if (isConstructor) {
                // Convert encoded Java constructor <init> to the class name
                // the fileName will have full path
                int slashIndex = fileName.lastIndexOf("/");
                if (slashIndex != -1) {
                    fileName = fileName.substring(slashIndex + 1);
                }

                fileName = CCImportUtilities.getJavaBaseName(fileName);

                if (fileName.endsWith(".java")) {
                    fileName = fileName.substring(0, fileName.length() - (".java").length());
                }

                methodName = fileName;
            }
        }

        // The method name is used as it is; escapes are not decoded on the Java path.
        String signature = convertJavaMethodSignature(encodedFunction, ": "); //$NON-NLS-1$

        newMethodSignature.append(methodName);
        newMethodSignature.append(signature);

        return newMethodSignature.toString(); //return the newly constructed String object as the return value of this funct
    }

    /**
     * Convert an encoded Java method signature to a user friendly format.
     * convertJavaMethodSignature("display(CF[[[Ljava/lang/String;)Z", ": ")
     * returns {@literal "(char, float, String[][][]): boolean"}
     *
     * @param originalMethodSignature Encoded method signature
     * @param returnTypeSeparator String value used to separate the return value from the previous information
     * @return user friendly method signature
     */
    public static String convertJavaMethodSignature(String originalMethodSignature, String returnTypeSeparator) {
        // null yields "()" with no separator or return type.
        if (originalMethodSignature == null) {
            return "()";
        }

        StringBuffer newMethodSignature = new StringBuffer();

        int openIndex = originalMethodSignature.indexOf('(');

        if (openIndex >= 0) // without an opening paren no formals are added
        {
            openIndex++; // skip to one char past open parenthesis
            // Only the first ')' counts. Without any ')' closeIndex is -1, the loop is skipped and
            // "()" is emitted.
            int closeIndex = originalMethodSignature.indexOf(')');

            if (closeIndex == openIndex) // if nothing is between the parens, append an open and close paren
            {
                newMethodSignature.append("()"); //$NON-NLS-1$
            }
            else {
                newMethodSignature.append("("); // else append a paren and expand chars and add them inside a paren //$NON-NLS-1$

                while (openIndex < closeIndex) {
                    openIndex = expandMessageFieldType(originalMethodSignature, openIndex, newMethodSignature);

                    if (openIndex < closeIndex) {
                        newMethodSignature.append(", "); // append a comma and a blank between every field
                    }
                }

                newMethodSignature.append(")"); // at end of all field expansions, append a close paren. //$NON-NLS-1$
            }

            // Unlike convertMethodSignature, the separator and return type are appended whatever
            // the language.
            newMethodSignature.append(returnTypeSeparator); // append a separator

            openIndex++; // skip past close paren to return code char

            expandMessageFieldType(originalMethodSignature, openIndex, newMethodSignature); // add the return code type
        }

        return newMethodSignature.toString(); // return the newly constructed String object as the return
    }

}
