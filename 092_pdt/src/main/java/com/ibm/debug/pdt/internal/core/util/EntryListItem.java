package com.ibm.debug.pdt.internal.core.util;

/**
 *  The EntryListItem class is used to represent information about an entry in a program. For 
 *  instance, this class is used by the <code>GetFunctionsCommand</code> command to return information 
 *  about the command in an instance of this type.
 */
public class EntryListItem implements Comparable<EntryListItem>
{
    private int    fEntryId;
    private int    fHasDebug;
    private String fClassName;
    private String fFunctionName;
    private String fFullName;
    private String fFileName;
    private String fDemangledName;

    private String[] fFileList;

    /**
     * Constructor.  Use this if no entry id is available for the entry.
     * 
     * @param waitForEngineMsg entry name
     */
    public EntryListItem(String waitForEngineMsg)
    {
        // This constructor leaves the entry id and debug value at 0, and the file name and file
        // list null.
        fFullName = waitForEngineMsg;
        fFunctionName = waitForEngineMsg;
        fClassName = "";     //$NON-NLS-1$
        fDemangledName = ""; //$NON-NLS-1$
    }

    /**
     * this constructor is used when the entryid is available like from the function list.
     * 
     * @param demangledname entry demangled name
     * @param basename entry base name
     * @param filename filename
     * @param entryId entry id
     * @param hasDebug hasDebug value
     */
    public EntryListItem(String demangledname, String basename, String filename, int entryId, int hasDebug)
    {
        fEntryId = entryId;
        fHasDebug = hasDebug;
        fDemangledName = demangledname;
        // demangledname must be non-null. basename may be null, in which case the whole demangled
        // name becomes the function name.
        parseFunction(demangledname, basename);
        parseFileName(filename);
    }

    public String getLabel()
    {
        return fFullName;
    }

    /**
     * @return Returns the fFunctionName.
     */
    public String getFunctionName()
    {
        return fFunctionName;
    }
    /**
     * @return Returns the fClassName.
     */
    public String getClassName()
    {
        return fClassName;
    }
    /**
     * @return Returns the fFullName.
     */
    public String getFullName()
    {
        return fFullName;
    }

    /**
     * @return Returns the fFileName.
     */
    public String getFunctionFileName()
    {
        return fFileName;
    }

    /**
     * @return the fDemangledName
     */
    public String getOriginalName()
    {
        return fDemangledName;
    }

    @Override
    public int compareTo(EntryListItem o)
    {
        // Case-sensitive String order of the full label, so "f --- A" sorts before "f --- B".
        return this.fFullName.compareTo(o.getFullName());
    }

    public void parseFunction(String demangledName, String basename)
    {
        // Try to detect the whenterever possible to which class belongs
        // this function. This is to distingush
        // the functions if there are two or more with the same name
        // but belong to different classes.
        //
        // Strategy consists of obtain the index of the basename looking at the end of demangledname
        // Once we have it, we will know which parts of the demangledname is the name for the function
        // and which parts not.
        // Code is careful since two or more equal segments of chars could be found looking at the end of
        // the demangledName, for instance check Hello::subc::subc method from
        // a.b.Hello$subc
        // Sometimes a similar to basename could be found looking at the end of demangledname but
        // the follows connarios is not like what we expect, for instance check Hello::createthread_3
        // from
        // a.b.Hello$createthread
        //
        // Remember that since demangledName could have a method name with same name than the class name
        // (like C + + constructors do).

        int baseIndex = -1;

        if (basename != null)
        {
            baseIndex = demangledName.lastIndexOf(basename);
        }

        boolean tryAgain = true;
        int len = 0;

        while (tryAgain)
        {
            // A hit at index 0 to 2 ends the loop and is kept without the "::" and "(" checks. For
            // example "A::f(" with basename "f" hits index 3 and is checked, while "A::" at index
            // 0 is not.
            if (baseIndex > 2)
            {
                if (demangledName.substring(baseIndex - 2, baseIndex).equals("::")) //$NON-NLS-1$
                {
                    len = basename.length();
                    // A hit counts only when preceded by "::" and followed directly by "(". In
                    // "Hello::subc::subc(int)" with basename "subc", the last hit qualifies. In
                    // "Hello::createthread_3(...)" with basename "createthread", the '_' rejects
                    // the hit and no earlier one exists.
                    if ((demangledName.length() > baseIndex + len) && demangledName.substring(baseIndex + len, baseIndex + len + 1).equals("(")) //$NON-NLS-1$
                    {
                        tryAgain = false;
                    }
                    // else we probably find something like Hello::createthread_3
                    // where basename) was createthread

                }
                if (tryAgain)
                {
                    // Searches backward from just before the current hit. -1 ends the loop at the
                    // next check.
                    baseIndex = demangledName.lastIndexOf(basename, baseIndex - 1);
                }
            }
            else
            {
                tryAgain = false;
            }
        }

        // If we did not find a class prefix name,
        // then set the function name and class name
        if (baseIndex < 0)
        {
            fFunctionName = demangledName;
            fClassName = "";     //$NON-NLS-1$
            fFullName = demangledName;
        }
        else
        {
            // The function name keeps the parameter list, e.g. label "subc(int) --- Hello::subc".
            fFunctionName = demangledName.substring(baseIndex);
            fClassName = demangledName.substring(0, baseIndex);

            // Remove any extra colons at the end of the class name
            if (fClassName != null && fClassName.endsWith("::")) //$NON-NLS-1$
            {
                // Only one trailing "::" is removed.
                fClassName = fClassName.substring(0, fClassName.length() - 2);
            }

            // Only append the class name if we find one
            if (fClassName != null && fClassName.length() > 0)
            {
                fFullName = fFunctionName + " --- " + fClassName; //$NON-NLS-1$
            }
            else
            {
                // Default to the function name even if we don't find a class name
                fFullName = fFunctionName;
            }
        }
    }

    protected void parseFileName(String filename)
    {
        // A null or empty file name still yields a one-element list holding "".
        if (filename == null || filename.length() == 0)
        {
            fFileName = "";      //$NON-NLS-1$
            fFileList = new String[1];
            fFileList[0] = "";   //$NON-NLS-1$
        }
        else
        {
            fFileName = filename;
            fFileList = new String[1];
            fFileList[0] = filename;
        }
    }

    public String[] getFileList()
    {
        return fFileList;
    }

    public int getEntryId()
    {
        return fEntryId;
    }

    public int hasDebug()
    {
        return fHasDebug;
    }
}
