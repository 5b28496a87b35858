/*
 * Groups the files that belong to one CSECT under its name and reports a single language for the
 * group. It is filled through addFile and setName.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.dt;

import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertPart;

import java.util.ArrayList;
import java.util.List;

public class DTPart extends DTItem implements ICCConvertPart {

    List<ICCConvertFile> fFiles;
    /**
     * Stays 0 until a file is added.
     */
    private int fLanguage;

    public DTPart() {
        fFiles = new ArrayList<ICCConvertFile>();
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
    public boolean isDebuggable() {
        return true;
    }

    @Override
    public int getLanguage() {
        return fLanguage;
    }

    @Override
    public ICCConvertFile[] getFiles() {
        // Returns a new array each call, so callers cannot change fFiles through it.
        return fFiles.toArray(new ICCConvertFile[fFiles.size()]);
    }

    /**
     * Add file items to the list
     * 
     * @param file
     */
    
    public void addFile(DTFile file) {
        // The language is copied at the time of adding, so a later setLanguage on the file does
        // not reach the part.
        fFiles.add(file);
        // assume the language of the last file is the language of the "part"
        fLanguage = file.getLanguage();
    }
}
