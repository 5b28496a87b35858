package com.ibm.debug.spd.oracle.internal.core;

import org.eclipse.core.resources.IFile;

/**
 * This class represents a routine source in the system
 */
public class SourceRoutine {

    private String fSid;
    private IFile fSourceFile;
    
    /**
     * Pairs a routine's source id with its file. Both values are stored as given, including null.
     */
    public SourceRoutine(String sid, IFile srcFile) {
        fSid = sid;
        fSourceFile = srcFile;
    }

    /**
     * @return the routine's source id
     */
    public String getSid() {
        return fSid;
    }

    /**
     * @return the source file
     */
    public IFile getSourceFile() {
        return fSourceFile;
    }
}
