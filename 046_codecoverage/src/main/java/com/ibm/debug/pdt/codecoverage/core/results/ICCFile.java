package com.ibm.debug.pdt.codecoverage.core.results;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * An interface describing the per-file data required to read and write syntactic marks.
 */

public interface ICCFile extends ICCTreeItem, ICCCoverageData, ICCStatementData, Comparable<ICCFile>
{
 /**
  * Returns the relative path of the file.  The relative path is the point at which the CC reporting API starts to search for the file in the local file system.  If the file cannot be found under this relative path, the methods <code>getQualifiedName()</code> and <code>getName()</code> will return the name of the zip archive stored in the donor directory.
  * @return The relative path of the file. This may be different from the file's fully qualified name, and may be <code>null</code>.
  */
 public String getBaseName();
 /**
  * Separate from getBaseName(), which is documented to return a relative path that may be null. Do
  * not assume the two return the same value.
  */
 public String getBaseFileName();

 /**
  * Find the source file that corresponds to this <code>ICCFile</code> object in the local file
  * system.
  * @return The result is:
  * <ul>
  * <li>An File object corresponding to the file.
  * <li><code>null</code> if:
  *     <ul>
  *     <li>The file is not located by an absolute pathname in the information source.
  *     <li>The file is located by an absolute pathname, but no extractions directory has been
  *         specified.
  *     <li>The file is located by an absolute pathname, but no extractions directory can be
  *         found that contains the file.
  *     </ul>
  * </ul>
  */
 public File getFile();
 /**
  * Overload of getFile(). It returns the same type, so callers should handle a null result as they
  * would for getFile().
  */
 public File getFile(boolean useTemplate);

 /**
  * Return an InputStream object which may be used to read back information about the file represented by this debugging satellite.
  * @return InputStream object which may be used to read back debug satellite information.
  */
 public InputStream getStream() throws IOException;

 /**
  * Retrieve the encoding name for this file.
  * @return If the file has been parsed, the return value will be one of the supported encoding names, as documented in the CC API specification. Otherwise, the default encoding will be returned. This returned value will never be <code>null</code>.
  */
 public String getEncoding();

 /**
  * Return the file's signature, which was calculated at CCTE time to uniquely identify the file.
  * @return The file's signature.  May be <code>null</code>, if not set.
  */
 public byte[] getSignature();

 /**
  * Return the file's language, which has been determined by CTE at analysis time.
  * @return The file's language. {@link com.ibm.debug.pdt.codecoverage.core.IConstants#SOURCE_TYPE_XXX} XXX=UNKNOWN, JAVA, COBOL
  */
 public int getLanguage();
 /**
  * Returns an array of ajacent flow points defined for this file.
  * @return Returns an array of <code>ICCFlowPoint</code> objects.
  * If there are no flow points defined for this file, an empty array
  * will be returned.
  */
 public ICCFlowPoint[] getFlowPoints();
 /**
  * Returns the first flow point defined for this file which has a matching
  * flow point name. A case-sensitive comparison is performed.
  * @param name the name of the flow point.
  * @return Returns the flow point associated with the specified name. If a
  * flow point cannot be found, <code>null</code> is returned.
  */
 public ICCFlowPoint getFlowPoint(String name);

 /**
  * Returns all matching flow points defined for this file which have a matching
  * flow point name. A case-sensitive comparison is performed.
  * @param name the name of the flow point.
  * @return Returns the flow points associated with the specified name. If a
  * flow point cannot be found, an empty array is returned.
  */
 public ICCFlowPoint[] getFlowPoints(String name);

 /**
  * Returns a flow point defined for this file using the 0-based flow point
  * index number.
  * @param index the 0-based index of the flow point.
  * @return Returns the flow point associated with the specified index.
  * The order of flow points is relative to the ordinal position a flow point
  * was encountered and parsed in the results data by the CCFile. The first
  * flow point returned is at index 0.
  * If the file does not contain a flow point associated with the specified
  * index, then <code>null</code> is returned.
  */
 public ICCFlowPoint getFlowPoint(int index);

 /**
  * Returns <code>true</code> if this <code>ICCFile</code> has a name for which
  * the specified name matches as result of a reportng filter applied to this API.
  * The format list below provides a summary of the criteria used to perform a match
  *
  * <ul>
  * <li>the specified name may contain a correct SUNW-style or a Standard format file path.
  * <li>the name is qualified, and the specified name is fully qualified with the same name.
  * <li>the name is qualified, and the specified name is the base name.
  * </ul><p>
  * A case-sensitive comparison is performed for all cases.  The following may be used for file paths;
  * <ul>
  * <li><code>filename.java</code> - only the qualified name is checked for a match.
  * <li><code>c:\dir1\dir2\filename.java</code> - only the qualified name is checked for a match.
  * <li><code>com/ibm/reports/myclass.java</code> - only the qualified name is checked for a match.
  * <li><code>myclass.java</code> - the base name and the qualified name are checked for a match.
  * </ul>
  *
  * @param name the name of the file to be matched. The name may be a base or qualified filename.
  * @return Returns <code>true</code> if the specified name matches the qualified or the base
  * name of this file, otherwise the return type is <code>false</code>.
  */
 public boolean isNameMatch(String name);

 /**
  * Retrieves all named flow points which are not nested within another flow point.
  * @return Returns an array of <code>ICCFlowPoint</code> objects.
  * If there are no named flow points defined for this file, an empty array
  * will be returned.
  */
 public ICCFlowPoint[]getRootFlowPoints();
 /**
  * Check if the source file is available from the diectory pointed to by the sourceDirectory
  * @return true/false Whether the source is available
  */
 public boolean isSourceAvailable();
 /**
  * The data is external if the information source otherSourceDirectory exists and the source is not available on the aplet/jar directory
  *  @return
  * The external path if the data is external, undefined otherwise.
  */
 public String getSourceZipPath();
 /**
  * @return
  * The open (source files extracted) value of otherSourceDirectory, defined only when isExternalSource is false
  */
 public String getSourceDirectory();
 /**
  * Parts related to this file. ICCResult.getParts() returns the parts for the whole result.
  */
 public ICCPart[] getParts();
}
