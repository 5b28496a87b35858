package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateBranchPointException;

/**
 * Interface to support the import of branch data into a Code Coverage Artifact.
 * 
 *
 */
public interface ICCImportBranchData 
{
   /**
    * Create and add a new branch point to an import file.<br>
    * <p>
    * If you want to add matching targets to this branch, you can supply the line at which the target is called using <code>addTarget()</code> or
    * you can set a default hit line to improve performance.<br> Setting the hit line is good if you're adding multiple statements.
    * <p>
    * For example:<br>
    * For COBOL, if statement 1 was at line 1 and called a program 2 that contained multiple statements and programs, you would first set the line (in this case line 2) as the hit line.<br>
    * Once you've done this, calls to <code>addTarget()</code> will check the hit line before going back against the entire artifact.<br>
    * This speeds up the load times.
    * <p>
    * Failure to set the hit line is OK in most cases.
    * <p>
    * Note: You should only set the hit line once per testcase.
    * <p>
    * 
    * @param name - name of the branch point
    * @param testcase - testcase this importer has done the branch point
    * @return - ICCImportBranchPoint if branch point was created OK
    * @throws CCDuplicateBranchPointException
    */
   public ICCImportBranchPoint createBranchPoint(String name, ICCTestcase testcase)
         throws CCDuplicateBranchPointException;

   /**
    * Create a new branch and add it to the import file.<br>
    * <br>
    * If you want to add matching targets to this branch, you can supply the line at which the target is called using <code>addTarget()</code> or
    * you can set a default hit line to improve performance.<br> Setting the hit line is good if you're adding multiple statements.
    * <p>
    * For example:<br>
    * If statement 1 was at line 1 and called a program 2 that contained multiple statements and programs, you would first set the line (in this case line 2) as the hit line.<br>
    * Once you've done this, calls to <code>addTarget()</code> will check the hit line before going back against the entire artifact.<br>
    * This speeds up the load times.
    * <p>
    * Failure to set the hit line is OK in most cases.
    * <p>
    * Note: You should only set the hit line once per testcase.
    * <p>
    * @param line - line number where the branch point is located
    * @param name - name of the branch point
    * @return ICCImportBranchPoint - branch point that was created
    * @throws CCDuplicateBranchPointException
    */
   public ICCImportBranchPoint createBranchPoint(int line, String name) 
            throws CCDuplicateBranchPointException;
   
   /**
    * Create a new branch and add it to the import file.<br>
    * <br>
    * If you want to add matching targets to this branch, you can supply the line at which the target is called using <code>addTarget()</code> or
    * you can set a default hit line to improve performance.<br> Setting the hit line is good if you're adding multiple statements.
    * <p>
    * For example:<br>
    * If statement 1 was at line 1 and called a program 2 that contained multiple statements and programs, you would first set the line (in this case line 2) as the hit line.<br>
    * Once you've done this, calls to <code>addTarget()</code> will check the hit line before going back against the entire artifact.<br>
    * This speeds up the load times.
    * <p>
    * Failure to set the hit line is OK in most cases.
    * <p>
    * Note: You should only set the hit line once per testcase.
    * <p>
    * 
    * @param statement - statement that represents the location of this branch point - this includes the line and index
    * @param name - name of the branch point
    * @return ICCImportBranchPoint - branch point that was created
    * @throws CCDuplicateBranchPointException
    */
   public ICCImportBranchPoint createBranchPoint(ICCImportStatement statement, String name)
         throws CCDuplicateBranchPointException;
}
