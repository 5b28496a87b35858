package com.ibm.debug.pdt.codecoverage.internal.core.results.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCTestcase;

import java.util.Date;

public class TestResultDriver
{
	public static void main(String[] args)
	{
		CCResultsFactory factory = CCResultsFactory.getInstance();
		factory.setExceptionLogging();
		
		ICCResult result = factory.createResult(args);
		System.out.println("name: " + result.getName());
		System.out.println("elapsed: " + result.getInfo().getElapsedTime());
		System.out.println("number of files = " + result.getNumFiles());
		for (ICCFile file : result.getFiles())
		{
			System.out.println(file.getQualifiedName());
			for (ICCTestcase testcase : file.getTestcases())
			{
				System.out.println("    testcase: " + testcase.getName());

				long st = testcase.getStartTime();
				// Date reads the start time as milliseconds since the epoch.
				Date stD = new Date(st);
				System.out.println("    start time: " + stD);
				System.out.println("    elapsed time: " + testcase.getElapsedTime());
			}

			// false and true select the two lists printed under the Lines and hit lines labels; an
			// empty list prints as "Lines[0] LAST".
			System.out.print("    Lines[" + file.getLines(false).length + "] ");
			for (Integer i : file.getLines(false))
				System.out.print(i + ",");
			System.out.print("LAST");
			System.out.println();

			System.out.print("    hit lines[" + file.getLines(true).length + "] ");
			for (Integer i : file.getLines(true))
				System.out.print(i + ",");
			System.out.print("LAST");
			System.out.println();
			
			for (ICCTestcase tc : file.getTestcases())
			{
				// The cast needs every testcase from getTestcases to be a CCTestcase, or it throws
				// ClassCastException.
				System.out.println("    Testcase name: " + ((CCTestcase)tc).getName());
				
				System.out.print("        hit lines[" + file.getHitLines(tc).length + "] ");
				for (Integer i : file.getHitLines(tc))
					System.out.print(i + ",");
				System.out.print("LAST");
				System.out.println();
			}
			System.out.println();

			ICCTestcase[] tcs = file.getTestcases(27);
			if (tcs.length > 0)
				System.out.println("hit line 27");

			for (ICCFlowPoint flowPoint : file.getFlowPoints())
			{
				System.out.println("    Function: " + flowPoint.getName() + " @ " + flowPoint.getLine());
				System.out.println("        First line / Last line / #executable / #hit " + flowPoint.getLine() + " / " + flowPoint.getLastLine() + " / "
						+ flowPoint.getNumExecutableLines() + " / " + flowPoint.getNumHitLines());
				System.out.println("has nested functions " + flowPoint.isNestedFlowPoints());
				// Nested flow points are listed one level deep only, by name.
				if (flowPoint.isNestedFlowPoints())
				{
					for (ICCFlowPoint nFlowPoint : flowPoint.getFlowPoints())
					{
						System.out.println(" nested flow point ->" + nFlowPoint.getName());
					}
				}
			}
		}
	}
}
