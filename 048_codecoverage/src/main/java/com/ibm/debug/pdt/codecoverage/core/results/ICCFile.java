package com.ibm.debug.pdt.codecoverage.core.results;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A logical container that represents coverage data for a given file. This may
 * be derived from one or more result sets ( if merged ).
 */
public interface ICCFile extends ICCTreeItem, ICCCoverageData, ICCStatementData, ICCSource, Comparable<ICCFile>
{
    /**
     * The base name of the file without extension name
     * i.e. 'example' in example.c
     */
    String getBaseName();

    /**
     * The file name including extension of the file without the directory
     * i.e. 'example.c' in /path/to/code/example.c
     */
    String getBaseFileName();

    /**
     * The file representing to the source
     * may be null if the file is unknown or was already deleted
     */
    @Override
    public File getFile();

    /**
     * Retrieves the file entry that represents the source.
     * 
     * @param useCache
     *            Try to use a cached existing file
     */
    @Override
    public File getFile(boolean useCache);

    /**
     * Retrieves an open input stream to the file contents. When done with the
     * stream you should close it to release resources
     * 
     * @return The input stream for the requested file or null if the file does not exist
     * @throws IOException
     */
    @Override
    public InputStream getStream() throws IOException;

    /**
     * Retrieves an open input stream to the file contents. When done with the
     * stream you should close it to release underlying resources
     * 
     * @param useCache
     *            Try to use a cached existing file
     * @return The input stream for the requested file or null if the file does not exist
     * @throws IOException
     */
    @Override
    public InputStream getStream(boolean useCache) throws IOException;

    /**
     * Retrieves the encoding of the file contents
     */
    @Override
    public String getEncoding();

    /**
     * Retrieves the signature of the file 
     */
    public byte[] getSignature();
    
    /**
     * Retrieves the language associated with the file
     */
    @Override
    int getLanguage();

    /**
     * Retrieves the flow points for the file
     */
    public ICCFlowPoint[] getFlowPoints();

    /**
     * Retrieves the top level ( not child) flow point that has a name
     * 
     * @param flowpointName
     */
    public ICCFlowPoint getFlowPoint(String flowpointName);

    /**
     * Retrieves the flow point with the given qualifier
     * 
     * @param qualifiedName
     */
    public ICCFlowPoint getFlowPointByQualifiedName(String qualifiedName);

    /**
     * Retrieves a list of any flow points that have the flow point name
     */
    public ICCFlowPoint[] getFlowPoints(String flowpointName);

    /**
     * Retrieves a top level ( not child) flow point by index. 
     */
    public ICCFlowPoint getFlowPoint(int idx);

    /**
     * Whether the give name is a match for the module
     * 
     * @param name
     *            Name to test match against
     */
    boolean isNameMatch(String name);

    /**
     * Retreives the root flowpoints for this File object
     */
    ICCFlowPoint[] getRootFlowPoints();
    
    /**
     * whether source code is available in the form of a file
     */
    boolean isSourceAvailable();
    
    /**
     * Relative zip path to the file contents
     */
    String getSourceZipPath();
    
    /**
     * The absolute path to the source code file
     */
    String getSourceDirectory();
    
    /**
     * Retrieve the parts of the file
     * Files with multiple parts indicate that multiple 
     * source files have the same name and path
     */
    ICCPart[] getParts();
}
