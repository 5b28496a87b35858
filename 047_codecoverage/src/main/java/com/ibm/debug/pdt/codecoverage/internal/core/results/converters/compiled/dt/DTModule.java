/*
 * Builds one load module from a LOADMODULE DOM node. MEMBERNAME sets the module name, and each
 * COMPILATIONUNIT becomes a DTFile. Each CSECT inside a compilation unit becomes a DTPart that
 * wraps that file and sends EXECUTED, UNEXECUTED and MARKEDSTMTS data to it. Parts of a later
 * module with the same name are appended by merge. getFiles then collects the distinct files, and
 * copySourceFiles moves each file's saved source into a directory.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.dt;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.CCConvertException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertModule;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertPart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DTModule extends DTItem implements ICCConvertModule {

    private static final String MARKEDSTMTS = "MARKEDSTMTS"; //$NON-NLS-1$
    private static final String UNEXECUTED = "UNEXECUTED"; //$NON-NLS-1$
    private static final String EXTNAME = "EXTNAME"; //$NON-NLS-1$
    private static final String PROGRAMDSNAME = "PROGRAMDSNAME"; //$NON-NLS-1$
    private static final String MEMBERNAME = "MEMBERNAME"; //$NON-NLS-1$
    private static final String COMPILATIONUNIT = "COMPILATIONUNIT"; //$NON-NLS-1$
    private static final String EXECUTED = "EXECUTED"; //$NON-NLS-1$
    private static final String CSECT = "CSECT"; //$NON-NLS-1$
    private static final String PROGRAMDSTYPE = "PROGRAMDSTYPE"; //$NON-NLS-1$

    /**
     * Parts are kept in document order, followed by any parts appended by merge.
     */
    List<ICCConvertPart> fParts;

    /**
     * All parsing happens here. An exception from any compilation unit propagates, and no module
     * object is returned.
     */
    public DTModule(Node item) throws Exception {
        fParts = new ArrayList<ICCConvertPart>();
        parseModule(item);

    }

    private void parseModule(Node item) throws Exception {
        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();

            // With several MEMBERNAME children the last one wins. With none, the name stays null.
            if (name.equals(MEMBERNAME)) {
                setName(child.getTextContent());
            } else if (name.equals(COMPILATIONUNIT)) {
                addfile(child);
            }
        }
    }

    private void addfile(Node item) throws Exception {
        // One DTFile per compilation unit, shared by every CSECT part inside it. Children are
        // handled in document order. setLanguage appends the extension to the name set so far, and
        // a part copies the file's language when the CSECT is reached. So PROGRAMDSNAME has to
        // come before PROGRAMDSTYPE, and PROGRAMDSTYPE before CSECT, for the name and the part
        // language to carry the type.
        DTFile file = new DTFile();

        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();

            if (name.equals(PROGRAMDSNAME)) {
                file.setName(child.getTextContent());
            } else if (name.equals(CSECT)) {
                parsePart(child, file);
            } else if (name.equals(PROGRAMDSTYPE)) {
                parseLanguage(child, file);
            }
        }
    }

    /**
     * Parse the DT language (type)
     * 
     * @param node
     *            the node to retrieve the language
     * @param file
     *            the file to set the language on
     * @throws CCConvertException 
     */
    private void parseLanguage(Node node, DTFile file) throws CCConvertException {

        try {
            // map the DT program type to the language id used for the file extension
            int language = Integer.parseInt(node.getTextContent());
            // Worked example: text "4" maps to LANG_COBOL, and DTFile then gives the file the
            // ".cob" extension. Any value not listed becomes LANG_UNKNOWN.
            switch (language) {
                case 1:
                case 4:
                    language = ICCConstants.LANG_COBOL; // COBOL
                    break;
                case 2:
                    language = ICCConstants.LANG_PLI; // PL/I
                    break;
                case 5:
                    language = ICCConstants.LANG_C; // C
                    break;
                default:
                    language = ICCConstants.LANG_UNKNOWN;
            }
            file.setLanguage(language);
        } catch (NumberFormatException e) {
            // Text that is not a plain integer, including text with surrounding whitespace, is
            // wrapped and rethrown as a conversion error.
            throw new CCConvertException(e);
        }
    }

    private void parsePart(Node item, DTFile file) throws Exception {

        // The file is attached before the CSECT children are read, so the part records the file's
        // language as it stands at this moment.
        DTPart part = new DTPart();
        part.addFile(file);

        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();

            if (name.equals(EXTNAME)) {
                part.setName(child.getTextContent());
                // setPartName creates a new DTFunction. EXTNAME must therefore precede EXECUTED
                // and UNEXECUTED, which write into that function. A second CSECT in the same unit
                // replaces the file's function with a fresh one.
                file.setPartName(part.getName());
            } else if (name.equals(EXECUTED)) {
                file.addExecuted(child);
            } else if (name.equals(UNEXECUTED)) {
                file.addUnExecuted(child);
            } else if (name.equals(MARKEDSTMTS)) {
                // Each MARKEDSTMTS writes a new temp file, and the file keeps only the most recent
                // one.
                file.saveTempFile(child);
            }
        }
        // The part is added only after all its children parse without an exception.
        fParts.add(part);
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
    public ICCConvertPart[] getParts() {
        // Returns a new array each call, so changing it does not change fParts.
        return fParts.toArray(new ICCConvertPart[fParts.size()]);
    }

    @Override
    public boolean isHit() {
        return false;
    }

    @Override
    public boolean isDebuggable() {
        return true;
    }

    /**
     * Merge the given module with this module
     * 
     * @param module
     *            the module to be merged into this module
     */
    void merge(DTModule module) {
        // The other module's part objects are shared, not copied, and duplicates are not filtered
        // out.
        ICCConvertPart[] parts = module.getParts();

        fParts.addAll(Arrays.asList(parts));
    }

    ICCConvertFile[] getFiles() {

        // DTItem does not override equals or hashCode, so the set removes a DTFile only when it is
        // the same object. Such a file, shared by several parts, is returned once. The order of
        // the result is not fixed.
        Set<ICCConvertFile> files = new HashSet<ICCConvertFile>();
        for (ICCConvertPart part : fParts) {
            files.addAll(Arrays.asList(part.getFiles()));
        }

        return files.toArray(new ICCConvertFile[files.size()]);
    }

    /**
     * Copy the source files of this module to the given path
     * 
     * @param path
     *            the target directory
     * @return true if all files were copied
     * @throws CCConvertException 
     */
    boolean copySourceFiles(String path) throws CCConvertException {
        boolean result = true;
        
        for (ICCConvertFile file : getFiles()) {
            if (file instanceof DTFile) {
                // The "&=" still runs every copy after one returns false. An exception stops the
                // loop at that file.
                result &= ((DTFile)file).copySource(path);
            }
        }
        
        return result;
    }
}
