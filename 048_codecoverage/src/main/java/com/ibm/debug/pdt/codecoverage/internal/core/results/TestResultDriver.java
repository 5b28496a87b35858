/*
 * Command-line check that builds a coverage result from the program arguments and prints its name
 * and elapsed time. For each file it then prints the testcases, the line lists and the hit lines
 * per testcase, followed by the line counts of each function. Each list is printed comma-separated
 * and closed with LAST.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFunction;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

public class TestResultDriver
{
    public static void main(String[] args)
	{
		CCResultsFactory.getInstance().setExceptionLogging();
		ICCResult res = CCResultsFactory.getInstance().createResult(args);

		System.out.println("name: " + res.getName());

		System.out.println("elapsed: " + res.getInfo().getElapsedTime());

		System.out.println("number of files = " + res.getNumFiles());

		for (ICCFile f : res.getFiles())
		{
			System.out.println(f.getQualifiedName());
			for (ICCTestcase tc : f.getTestcases())
			{
				System.out.println("    testcase: " + tc.getName());
			}

			// The false and true flags select the two lists labelled Lines and hit lines; each
			// list is fetched twice, once for its count and once for the loop.
			System.out.print("    Lines[" + f.getLines(false).length + "] ");			
			for(Integer line : f.getLines(false)) { 
				System.out.print(line + ",");
			}
			System.out.print("LAST");
			System.out.println();

			System.out.print("    hit lines[" + f.getLines(true).length + "] ");			
			for(Integer line : f.getLines(true)) { 
				System.out.print(line + ",");
			}
			System.out.print("LAST");
			System.out.println();

			// Get hit lines for every testcase in the collection

			for (ICCTestcase tc : f.getTestcases()) {
				// The cast needs every testcase to be a CCTestcase, or it throws
				// ClassCastException.
				System.out.println("    Testcase name: " + ((CCTestcase)tc).getName());
				System.out.print("        hit lines[" + f.getHitLines(tc).length + "] ");
				for(Integer line : f.getHitLines(tc)) { 
					System.out.print(line + ",");
				}
				System.out.print("LAST");
				System.out.println();
			}

			System.out.println();

			ICCTestcase[] tcs = f.getTestcases(27);
			if (tcs.length > 0) {
				System.out.println("hit line 27");
			}

			CCFunction fn = null;
			for (ICCFunction fun : f.getFunctions())
			{
				System.out.println("    Function: " + fun.getName() + " @ " + fun.getLine());
				// The downcast gives access to getLastLine and the executable and hit line counts
				// printed on the next line.
				fn = (CCFunction)fun;
				System.out.println("        First line / Last line / #executable / #hit " + fn.getLine() + " / " +
						fn.getLastLine() + " / " + fn.getNumExecutableLines() + " / " + fn.getNumHitLines());
			}
		}
	}
}
