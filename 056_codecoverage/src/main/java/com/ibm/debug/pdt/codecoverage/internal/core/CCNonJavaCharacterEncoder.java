package com.ibm.debug.pdt.codecoverage.internal.core;

import java.util.HashMap;

/**
 * Encodes characters that Java names cannot hold as ESCAPE_CHAR + name + ESCAPE_CHAR, and decodes
 * them back.
 */
public class CCNonJavaCharacterEncoder {

    public static final String ESCAPE_CHAR = "#"; //$NON-NLS-1$

    /**
     * Pairs each raw character with its name. For example, "<" encodes as "#lt#". The names
     * contain only letters, so one replacement never creates another's character.
     */
    private static final String[][] CHAR_ESCAPE_MAP = { { "&", "amp" }, { "(", "lp" }, { ")", "rp" }, { "<", "lt" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
            { ">", "gt" }, { "+", "plus" }, { "-", "minus" }, { "=", "eq" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "!", "not" }, { "^", "xor" }, { "%", "mod" }, { "/", "div" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "|", "or" }, { "~", "comp" }, { ",", "commas" }, { " ", "space" } };//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

    // The java models need to encode the data and this class is here so the
    // endcoding algorithm is in one place and takes care of the case where one
    // of the tokens to be replaced are contained in one of the other tokens,
    // for example <.
    private static final int[] TYPE_CHAR_INDEX = {0,1,2,3,4};

    /**
     * Reverse map from name to raw character, used by getRawName.
     */
    private static HashMap<String, String> fEscapedSequenceToCharMap = new HashMap<String, String>();
    static {
        for (String[] entry : CHAR_ESCAPE_MAP) {
            fEscapedSequenceToCharMap.put(entry[1], entry[0]);
        }
    };

    /**
     * Type names escape only the first five entries, & ( ) < >. For example, "List<int>" becomes
     * "List#lt#int#gt#".
     */
    public static String getEscapedType(String type) {
        String escapedName = type;
        int index;

        for (int i : TYPE_CHAR_INDEX) {
            String s = CHAR_ESCAPE_MAP[i][0];
            index = escapedName.indexOf(s);

            String escapeSequence = ESCAPE_CHAR + CHAR_ESCAPE_MAP[i][1] + ESCAPE_CHAR;
            if (index >= 0) {
                // The backslash is needed because replaceAll takes a regex, and characters such as
                // ( + ^ | are regex metacharacters.
                escapedName = escapedName.replaceAll("\\" + s, escapeSequence); //$NON-NLS-1$
            }
        }

        return escapedName;
    }

    /**
     * Function names escape every entry, including comma and space. For example, "operator+="
     * becomes "operator#plus##eq#".
     */
    public static String getEscapedFunctionName(String name) {
        String escapedName = name;
        int index;

        for (int i = 0; i < CHAR_ESCAPE_MAP.length; i++) {
            String s = CHAR_ESCAPE_MAP[i][0];
            index = escapedName.indexOf(s);

            String escapeSequence = ESCAPE_CHAR + CHAR_ESCAPE_MAP[i][1] + ESCAPE_CHAR;
            if (index >= 0) {
                escapedName = escapedName.replaceAll("\\" + s, escapeSequence); //$NON-NLS-1$
            }
        }

        return escapedName;
    }

    public static String getRawName(String source) {

        // A trailing ": void" is cut off. Only when it is absent is ": const" rewritten as "
        // const". For example, "operator#plus#: void" decodes to "operator+".
        int endIndex = source.lastIndexOf(": void"); //$NON-NLS-1$
        int constIndex = source.lastIndexOf(": const"); //$NON-NLS-1$

        if (endIndex > -1) {
            source = source.substring(0, endIndex);
        } else if (constIndex > -1) {
            String prefix = source.substring(0, constIndex);
            source = prefix + " const"; //$NON-NLS-1$
        }

        int index = source.indexOf(ESCAPE_CHAR);
        StringBuilder buffer = null;
        int endIndexToQuote;

        while (index >= 0) {

            if (buffer == null) {
                buffer = new StringBuilder(source);
            }

            endIndexToQuote = buffer.indexOf(ESCAPE_CHAR, index + 1);
            // With no closing ESCAPE_CHAR, the text decoded so far is returned.
            if (endIndexToQuote <= index) {
                return buffer.toString();
            }

            String encodedString = buffer.substring(index+1, endIndexToQuote);
            String rawString = fEscapedSequenceToCharMap.get(encodedString);

            // if the substring is not found in the map it might be an escape character that
            // isn't supposed to be an escape character.
            if (rawString == null) {
                // Decoding stops at the first unknown name and leaves the rest unchanged.
                return buffer.toString();
            }

            buffer.replace(index, endIndexToQuote + 1, rawString);

            // The search restarts from the buffer start. Decoded characters never include
            // ESCAPE_CHAR, so they are not matched again.
            index = buffer.indexOf(ESCAPE_CHAR);
        }

        // When the text has no ESCAPE_CHAR, the source is returned as is, after any suffix
        // handling.
        return (buffer != null) ? buffer.toString() : source;
    }
}
