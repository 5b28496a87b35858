/*
 * Maps between positions in a generated JSP class and lines of the JSP source files it came from,
 * by reading two static array fields of that class in the debugged VM. The file-mapping field is
 * read once, in createWSANewJspClass, into a table of file names and start indices, while the
 * line-mapping field is read again on each call. Both fields hold a two-element array whose
 * elements are parallel arrays: file names with their first index in the line table, and file
 * numbers with source line numbers. getMappedLine turns a source file and line into a line-table
 * index, and getJspLocation turns such an index back into a file and line. Read failures are
 * logged and reported as null or -1 rather than thrown.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaArray;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaFieldVariable;
import org.eclipse.jdt.debug.core.IJavaValue;

public class WSANewJspClass extends WSAOldJspClass
{
    /**
     * Names of the static fields read from the debugged class; the line table holds file numbers
     * and source line numbers, the file table holds file names and start indices.
     */
    protected static final String LINE_TABLE = "_jspx_debug_LineMapping"; //$NON-NLS-1$
    protected static final String FILE_TABLE = "_jspx_debug_FileMapping"; //$NON-NLS-1$
    protected static final String SOURCE_LOCATION = "_jspx_debug_jspSourceLocation";  //$NON-NLS-1$
    
    /**
     * One entry per source file, in file-table order; an entry's position in this array is the
     * file number used in the line table.
     */
    FileTableEntry[] fFileTable;

    protected WSANewJspClass(IJavaClassType classType, FileTableEntry[] fileTable, String uriName)
    {
        super(classType, uriName);
        fFileTable = fileTable;
    }
    
    /**
     * Returns null when the file table can't be built or the class has no URI name, so callers
     * must check the result before use.
     */
    public static WSANewJspClass createWSANewJspClass(IJavaClassType classType)
    {
        FileTableEntry[] fileTable = createFileTable(classType);

        if(fileTable == null)
            return null;
        
        String uriName = getURIName(classType);
        if(uriName == null)
            return null;  //A JSP with no URI doesn't make any sense
                
        return new WSANewJspClass(classType, fileTable, uriName);
    }
        
    /**
     * Reads the given index from both line-table arrays, so it gives back the file and line for an
     * index returned by getMappedLine. Stored names have had their leading slash removed, so one
     * is put back for the path: a file-table name of /jsp/a.jsp gives path /jsp/a.jsp and name
     * jsp/a.jsp. Negative or out-of-range indices, null elements and read or parse failures give
     * null.
     */
    public JspLocation getJspLocation(int index)
    {
        if(index < 0)
            return null;
        
        try
        {
            // The line table is fetched from the VM on every call rather than cached like the file
            // table.
            IJavaValue[] elements = getLineMappingTable(fClassType);
            if(elements == null)
                return null;

            IJavaArray fileNumberArray = (IJavaArray)elements[0];  //Type verified when elements are gotten
            IJavaArray lineNumberArray = (IJavaArray)elements[1];
        
            if(fileNumberArray == null || lineNumberArray == null)
                return null;
            if(index >= fileNumberArray.getLength() || index >= lineNumberArray.getLength())
                return null;
    
            IJavaValue fileNumberValue = fileNumberArray.getValue(index);
            IJavaValue lineNumberValue = lineNumberArray.getValue(index);
            if(fileNumberValue == null || lineNumberValue == null)
                return null;
    
            // Both values are read as their display strings and parsed as decimal integers.
            int fileNumber = (Integer.valueOf(fileNumberValue.getValueString())).intValue();
            int lineNumber = (Integer.valueOf(lineNumberValue.getValueString())).intValue();
    
            String fileName = fFileTable[fileNumber].getFileName();
            return new WSAJspClass.JspLocation('/' + fileName, fileName, lineNumber);
        } 
        catch(NumberFormatException e)
        {
            WSAUtils.logError(e);
        }
        catch(DebugException e)
        {
            WSAUtils.logError(e);
        }

        return null;
    }

    public int getMappedLine(String fileName, int line)
    {
        try
        {
            int fileTableIndex;
            FileTableEntry fileTableEntry = null;
    
            // The first entry whose name is a suffix of the given name wins, so an entry b.jsp
            // listed before sub/b.jsp would also claim x/sub/b.jsp. The loop variable lives
            // outside the loop because its final value is the file number searched for below.
            for(fileTableIndex = 0; fileTableIndex < fFileTable.length; fileTableIndex++)
            {
                if(fileName.endsWith(fFileTable[fileTableIndex].getFileName()))
                {
                    fileTableEntry = fFileTable[fileTableIndex];
                    break;
                }
            }
    
            if(fileTableEntry == null)  // the file is not in the class
                return -1;
            
            IJavaValue[] elements = getLineMappingTable(fClassType);
            if(elements == null)
                return -1;

            IJavaArray fileNumberArray = (IJavaArray)elements[0];  //Type verified when elements are gotten
            IJavaArray lineNumberArray = (IJavaArray)elements[1];
        
            if(fileNumberArray == null || lineNumberArray == null)
            {
                WSAUtils.logText("Could not get file array and index array for JSP class: " + fClassType.getName()); //$NON-NLS-1$
                return -1;
            }
            
            // Both arrays are read whole so the scan below needs no further VM request per
            // element.
            IJavaValue[] fileLineNumbers = fileNumberArray.getValues();
            IJavaValue[] javaLineNumbers = lineNumberArray.getValues();
            
            if(fileLineNumbers == null || javaLineNumbers == null || fileLineNumbers.length != javaLineNumbers.length)
            {
                WSAUtils.logText("Could not get file array and index array for JSP class: " + fClassType.getName()); //$NON-NLS-1$
                return -1;
            }

            // The scan starts at the file's start index and runs to the end of the table, skipping
            // entries of other files, so the first matching line in table order is the one
            // returned.
            int firstIndex = fileTableEntry.getLineIndex();
            for(int index = firstIndex; index < fileLineNumbers.length; index++)
            {
                try {
                    String fileNumberString = fileLineNumbers[index].getValueString();
                    if(fileNumberString == null)
                        continue;
        
                    int fileNumber = (Integer.valueOf(fileNumberString)).intValue();
                    if(fileNumber != fileTableIndex)
                        continue;
                
                    String mappedLineString = javaLineNumbers[index].getValueString();
                    if(mappedLineString == null)
                        continue;
    
                    int mappedLine = (Integer.valueOf(mappedLineString)).intValue();
                    if(mappedLine == line)
                        return index;
                    } catch(NumberFormatException e)
                    {
                        // A value that does not parse is logged and only that index is skipped;
                        // the scan goes on.
                        WSAUtils.logError(e);
                        continue;
                    }   
                }
                return -1;
            }
        catch(DebugException e)
        {
            WSAUtils.logError(e);
        }
        return -1;
    }
    
    /**
     * Builds the table cached in fFileTable; any missing, mismatched or null part makes the whole
     * result null, which in turn makes createWSANewJspClass return null.
     */
    protected static FileTableEntry[] createFileTable(IJavaClassType classType)
    {
        try
        {
            IJavaValue[] elements = getFileMappingTable(classType);
            if(elements == null)
                return null;            

            IJavaArray fileNameArray = (IJavaArray)elements[0];  //Type verified when elements are gotten
            IJavaArray indexArray = (IJavaArray)elements[1];

            if(fileNameArray == null || indexArray == null)
            {
                WSAUtils.logText("Could not get file array and index array for JSP class: " + classType.getName()); //$NON-NLS-1$
                return null;
            }

            IJavaValue[] fileNames = fileNameArray.getValues();
            IJavaValue[] lineIndices = indexArray.getValues();

            if(fileNames == null || lineIndices == null || fileNames.length != lineIndices.length)
            {
                WSAUtils.logText("Could not get file array and index array for JSP class: " + classType.getName()); //$NON-NLS-1$
                return null;
            }

            FileTableEntry[] fileTable = new FileTableEntry[fileNames.length];

            for(int index = 0; index < fileNames.length; index++)
            {
                String fileName = fileNames[index].getValueString();
                String lineIndex = lineIndices[index].getValueString();

                if(fileName == null || lineIndex == null)
                {
                    WSAUtils.logText("File table for " + classType.getName() + " is corrupt."); //$NON-NLS-1$ //$NON-NLS-2$
                    return null;
                }
                
                // Names are stored without a leading slash and normalized through Path, so the
                // suffix match in getMappedLine compares against one form; getJspLocation adds the
                // slash back.
                if(fileName.startsWith("/"))  //$NON-NLS-1$
                    fileName = fileName.substring(1);
    
                //This is just to be sure the file name is exactly how Eclipse likes it
                Path path = new Path(fileName);
                fileName = path.toString();
                // The start index is parsed as a decimal integer from its display string.
                fileTable[index] = new FileTableEntry(fileName, (Integer.valueOf(lineIndex)).intValue());            
            }                
            
            return fileTable;
        }
        catch(DebugException e)
        {
            WSAUtils.logError(e);
        }
        return null;
    }
    
    /**
     * Returns the two elements of the file-mapping array, the file-name array and the start-index
     * array. Null means the field is missing, its value is not an array, it lacks exactly two
     * elements or its first element is not an array; each case is logged.
     */
    protected static IJavaValue[] getFileMappingTable(IJavaClassType classType)
    {
        IJavaFieldVariable fileMappingField;
        IValue fileMappingTable;
        
        try
        {
            fileMappingField = classType.getField(FILE_TABLE);
            if(fileMappingField == null)
            {
                WSAUtils.logText("Could not get file table for JSP class: " + classType.getName()); //$NON-NLS-1$
                return null;
            }

            fileMappingTable = fileMappingField.getValue();        

            if(fileMappingTable == null || ! (fileMappingTable instanceof IJavaArray))
            {
                WSAUtils.logText("Could not get file table value for JSP class: " + classType.getName()); //$NON-NLS-1$
                return null;
            }
            
            IJavaValue[] elements = ((IJavaArray)fileMappingTable).getValues();
            if( elements == null || elements.length != 2 || ! (elements[0] instanceof IJavaArray) )
            {
                WSAUtils.logText("Could not get file table elements for JSP class: " + classType.getName()); //$NON-NLS-1$
                return null;
            }
            
            return elements;
        }
        catch(DebugException e)
        {
            WSAUtils.logError(e);
        }
        return null;
    }

    /**
     * Same checks as getFileMappingTable, applied to the line-mapping field, whose elements are
     * the file-number array and the source-line array.
     */
    protected static IJavaValue[] getLineMappingTable(IJavaClassType classType)
    {
        IJavaFieldVariable lineMappingField;
        IValue lineMappingTable;
        
        try
        {
            lineMappingField = classType.getField(LINE_TABLE);
            if(lineMappingField == null)
            {
                WSAUtils.logText("Could not get line table for JSP class: " + classType.getName()); //$NON-NLS-1$
                return null;
            }

            lineMappingTable = lineMappingField.getValue();        

            if(lineMappingTable == null || ! (lineMappingTable instanceof IJavaArray))
            {
                WSAUtils.logText("Could not get line table value for JSP class: " + classType.getName()); //$NON-NLS-1$
                return null;
            }
            
            IJavaValue[] elements = ((IJavaArray)lineMappingTable).getValues();
            if( elements == null || elements.length != 2 || ! (elements[0] instanceof IJavaArray) )
            {
                WSAUtils.logText("Could not get line table elements for JSP class: " + classType.getName()); //$NON-NLS-1$
                return null;
            }
            
            return elements;
        }
        catch(DebugException e)
        {
            WSAUtils.logError(e);
        }
        return null;
    }

    /**
     * Pairs a normalized source file name with the index in the line table where that file's
     * entries begin.
     */
    private static class FileTableEntry
    {
        String fFileName;
        int fLineIndex;
        
        public FileTableEntry(String fileName, int lineIndex)
        {
            fFileName = fileName;
            fLineIndex = lineIndex;
        }
        
        public String getFileName()
        {
            return fFileName;
        }

        public int getLineIndex()
        {
            return fLineIndex;
        }
    }
}
