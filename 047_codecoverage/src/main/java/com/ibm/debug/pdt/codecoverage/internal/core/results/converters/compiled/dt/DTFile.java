package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.dt;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.CCConvertException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertProgramFlow;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One DTFile per compilation unit. It holds a single function, named after the part, plus an
 * optional temp file with the marked statement source that is later moved into the output
 * directory.
 */
public class DTFile extends DTItem implements ICCConvertFile {

    private DTFunction fFunction;
    private String fPartName;
    private File fTempfile;
    private int fLanguage;

    /**
     * Add executed lines to the file
     * 
     * @param item
     *            node containing executed line numbers
     */
    void addExecuted(Node item) {
        // setPartName must run first. Only it creates fFunction, so an EXECUTED node before
        // EXTNAME throws a NullPointerException.
        fFunction.addExecuted(item);
    }

    /**
     * Add unexecuted lines to the file
     * 
     * @param item
     *            node containing unexecuted line numbers
     */
    void addUnExecuted(Node item) {
        fFunction.addUnExecuted(item);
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
    public int getLanguage() {
        return fLanguage;
    }

    @Override
    public String getPath() {
        return getName();
    }

    @Override
    public ICCConvertProgramFlow[] getFunctions() {
        return new ICCConvertProgramFlow[] { fFunction };
    }

    @Override
    public String getPart() {
        return fPartName;
    }

    /**
     * Set the name of the part
     * 
     * @param name
     *            name of the part
     */
    void setPartName(String name) {
        // A second call replaces the function and drops any line data recorded so far.
        fFunction = new DTFunction(name);
        fPartName = name;
    }

    /**
     * @param path
     *            the path to copy the file to
     * @return true if copied
     * @throws CCConvertException 
     */
    boolean copySource(String path) throws CCConvertException {
        if (fTempfile != null) {
            File newLocation = new File(path);
            if (!newLocation.exists()) {
                // need to create
                newLocation.mkdirs();
            }

            // The target name is resolved against this directory and must stay under it. A name
            // such as "../x" is rejected with "Invalid file name" rather than written outside it.
            Path basePath = newLocation.getAbsoluteFile().toPath().normalize();
            newLocation = new File(newLocation.getAbsolutePath() + File.separator + getName());
            if (!newLocation.toPath().normalize().startsWith(basePath)) {
                throw new CCConvertException(new IOException("Invalid file name: " + getName())); //$NON-NLS-1$
            }

            try {
                // The temp file is moved, not copied. After this it no longer exists at its temp
                // location.
                Path result = Files.move(fTempfile.toPath(),
                                         newLocation.toPath(),
                                         StandardCopyOption.REPLACE_EXISTING);
                if (result != null) {
                    return true;
                }
                return false;

            } catch (IOException e) {
                throw new CCConvertException(e);
            }
        }
        // A file without marked statements has nothing to move and counts as success.
        return true;
    }

    /**
     * Save the marked statements node to a temp file
     * 
     * @param item
     *            the node containing the marked statements data
     * @throws Exception
     */
    void saveTempFile(Node item) throws Exception {

        BufferedWriter writer = null;
        String newLine = System.getProperty("line.separator"); //$NON-NLS-1$

        try {
            // The prefix is the file name, which already ends in the extension if setLanguage ran
            // before this. File.createTempFile needs a prefix of at least three characters.
            fTempfile = File.createTempFile(getName(), getExtension());
            writer = new BufferedWriter(new FileWriter(fTempfile));

            NodeList children = item.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                String name = child.getNodeName();

                if (name.equals("STMT")) { //$NON-NLS-1$
                    String line = child.getTextContent();
                    // The first 15 characters of each statement are dropped. For example, a
                    // 20-character line keeps its last 5. Shorter lines become empty lines, so the
                    // nth output line stays the nth statement.
                    if (line.length() > 15) {
                        line = line.substring(15);
                    } else {
                        line = ""; //$NON-NLS-1$
                    }
                    writer.write(line);
                    writer.write(newLine);
                }
            }
            writer.close();
            writer = null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * @return get the file extension based on the source language
     */
    private String getExtension() {

        // These ids are the ones DTModule.parseLanguage produces, not the raw program types.
        // Anything else, including the default 0, gives ".txt".
        switch (fLanguage) {
            case ICCConstants.LANG_C:
                return ".c"; //$NON-NLS-1$
            case ICCConstants.LANG_PLI:
                return ".pli"; //$NON-NLS-1$
            case ICCConstants.LANG_COBOL:
                return ".cob"; //$NON-NLS-1$
            default:
                return ".txt"; //$NON-NLS-1$
        }
    }

    /**
     * Set the language for the file
     * 
     * @param language
     */
    void setLanguage(int language) {
        // adjust the name so we get the extension
        fLanguage = language;
        // This appends every time it is called, so a second call gives a name such as "a.cob.cob".
        setName(getName() + getExtension());
    }
}
