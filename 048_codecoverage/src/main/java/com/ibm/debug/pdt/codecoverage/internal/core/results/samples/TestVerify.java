/*
 * Checks that a coverage result survives export. It writes a text dump of a loaded result, exports
 * the result with the CCRESULT exporter, loads the exported copy from the destination the exporter
 * reports and writes a second dump. Both dumps go through output, so the two text files share one
 * format and can be compared line for line. Beyond the fields TestResultDriver prints, output also
 * writes each file's source text.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCTestcase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Date;

public class TestVerify
{
	public static void main(String[] args) throws Exception
	{
		CCResultsFactory factory = CCResultsFactory.getInstance();
		ICCResult result = factory.createResult(args);
		
		PrintStream p = null;

		try
		{
			// Written beside the second output; args[0] is a result to read, not to overwrite.
			p = new PrintStream(new File("d:\\temp\\firstoutput.txt"));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		output(result, p);
		
		// Closing flushes the first dump before the export and the second load begin.
		p.close();
		ICCExporter exporter = CCExporterFactory.getInstance().getExporter("CCRESULT");
		String destination = "D:\\temp\\";
		ICCExporterInfo info = exporter.exportResult(result, null, destination, true);
		// The returned info, not the directory passed in, gives the path that is loaded back.
		destination = info.getDestination();

		// Read the exported result back in and dump it a second time
		result = factory.createResult(new String[] {destination});
		
		try
		{
			// Opening this stream creates or truncates the second file.
			p = new PrintStream(new File("d:\\temp\\secondoutput.txt"));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		output(result, p);
		p.close();
	}
	
	/**
	 * Writes one result to p in the same layout that TestResultDriver prints to standard output; p
	 * must be open, since every field is written through it.
	 */
	static void output(ICCResult result, PrintStream p)
	{
		p.println("name: " + result.getName());
		p.println("elapsed: " + result.getInfo().getElapsedTime());
		p.println("number of files = " + result.getNumFiles());
		for (ICCFile file : result.getFiles())
		{
			p.println(file.getQualifiedName());
			p.println(file.getFile());
			try
			{
				p.println(file.getStream());
				InputStream is = file.getStream();
				// InputStreamReader rejects a null stream, so a missing source is replaced by an
				// empty one and the loop below prints nothing.
				if (is == null)
					is = InputStream.nullInputStream(); // a result without source
				InputStreamReader ir = new InputStreamReader(is);
				BufferedReader bf = new BufferedReader(ir);
				// Reads while the reader reports data ready, writing each source line as it is.
				while (bf.ready())
				{
					p.println(bf.readLine());
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			for (ICCTestcase testcase : file.getTestcases())
			{
				p.println("    testcase: " + testcase.getName());

				// Date reads the start time as milliseconds since the epoch.
				long st = testcase.getStartTime();
				Date stD = new Date(st);
				p.println("    start time: " + stD);
				p.println("    elapsed time: " + testcase.getElapsedTime());
			}

			p.print("    Lines[" + file.getLines(false).length + "] ");
			for (Integer i : file.getLines(false))
				p.print(i + ",");
			p.print("LAST");
			p.println();

			p.print("    hit lines[" + file.getLines(true).length + "] ");
			for (Integer i : file.getLines(true))
				p.print(i + ",");
			p.print("LAST");
			p.println();
			
			// Each testcase's own hit lines follow in the same bracketed count and LAST format,
			// for example "hit lines[2] 3,5,LAST".
			for (ICCTestcase tc : file.getTestcases())
			{
				// The cast throws ClassCastException if a testcase is not a CCTestcase.
				p.println("    Testcase name: " + ((CCTestcase)tc).getName());
				
				p.print("        hit lines[" + file.getHitLines(tc).length + "] ");
				for (Integer i : file.getHitLines(tc))
					p.print(i + ",");
				p.print("LAST");
				p.println();
			}
			p.println();

			ICCTestcase[] tcs = file.getTestcases(27);
			if (tcs.length > 0)
				p.println("hit line 27");

			for (ICCFlowPoint flowPoint : file.getFlowPoints())
			{
				p.println("    Function: " + flowPoint.getName() + " @ " + flowPoint.getLine());
				p.println("        First line / Last line / #executable / #hit " + flowPoint.getLine() + " / " + flowPoint.getLastLine() + " / "
						+ flowPoint.getNumExecutableLines() + " / " + flowPoint.getNumHitLines());
				p.println("has nested functions " + flowPoint.isNestedFlowPoints());
				if (flowPoint.isNestedFlowPoints())
				{
					for (ICCFlowPoint nFlowPoint : flowPoint.getFlowPoints())
					{
						p.println(" nested flow point ->" + nFlowPoint.getName());
					}
				}
			}
		}
	}
}
