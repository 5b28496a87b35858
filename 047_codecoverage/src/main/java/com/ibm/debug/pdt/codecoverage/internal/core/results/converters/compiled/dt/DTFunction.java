/*
 * Holds one function's line coverage as a map from line number to a signed value: executed lines
 * are stored negative and unexecuted lines positive. Text from EXECUTED and UNEXECUTED nodes is
 * split into tokens and each token becomes one entry.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.dt;

import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertProgramFlow;

import java.util.StringTokenizer;
import java.util.TreeMap;

import org.w3c.dom.Node;

public class DTFunction extends DTItem implements ICCConvertProgramFlow {

    TreeMap<Integer, Integer> fLineInfo;

    public DTFunction(String name) {
        fLineInfo = new TreeMap<Integer, Integer>();
        // The name gets "()" appended, so the part name "PROG" gives the function name "PROG()".
        setName(name + "()");//$NON-NLS-1$
    }

    @Override
    public boolean isErrorSet() {
        return false;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public TreeMap<Integer, Integer> getLineInformation() {
        // Returns the map field itself, not a copy, so later additions show up in what callers
        // already hold.
        return fLineInfo;
    }

    /**
     * Add executed line to the function
     * 
     * @param item
     *            containing the executed line IDs
     */
    
    void addExecuted(Node item) {
        addLineNumber(item, true);
    }

    private void addLineNumber(Node node, boolean hit) {

        // The default StringTokenizer delimiters are whitespace, so line IDs may be separated by
        // spaces or newlines.
        StringTokenizer st = new StringTokenizer(node.getTextContent());

        while (st.hasMoreTokens()) {
            String lineNum = st.nextToken();

            int idx = lineNum.indexOf('.');
            if (idx > -1) {
                lineNum = lineNum.substring(0, idx);
            }
            int line = Integer.parseInt(lineNum);

            // Worked example: executed "12 15" gives 12→-12 and 15→-15, and a later unexecuted
            // "15" replaces it with 15→15. A non-numeric token throws NumberFormatException.
            fLineInfo.put(line, (hit ? -line : line));
        }
    }

    /**
     * Add un-executed line to the function
     * 
     * @param item
     *            containing the un-executed line IDs
     */
    
    void addUnExecuted(Node item) {
        addLineNumber(item, false);
    }
}
