package com.ibm.etools.iseries.edit.language.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;

/**
 * The unused-variable scan over the live model of small ILE RPG sources: which declarations it marks, and how.
 */
public class RpgleScanUnusedVarJobTest
{
	/** Records the marks of a scan instead of putting annotations into an editor. */
	private static class Recorder extends RpgleUnusedVarAnnotationManager
	{
		final List<String> marks = new ArrayList<String>();
		boolean applied;

		Recorder()
		{
			super(null);
		}

		@Override
		protected void markToInsertAnnotation(int typeId, SymbolReference ref)
		{
			marks.add(typeId + ":" + ref.getName() + "@" + ref.getLine()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		protected void markToInsertAnnotation(int typeId, SymbolReference ref, String parentVarName)
		{
			marks.add(typeId + ":" + ref.getName() + "<" + parentVarName + ">@" + ref.getLine()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		@Override
		protected void batchReplaceAnnotations()
		{
			applied = true;
		}
	}

	private static List<String> scan(String source, Recorder recorder)
	{
		RPGParseController controller = new RPGParseController();
		controller.setFileName("SAMPLE.RPGLE"); //$NON-NLS-1$
		RpgleScanUnusedVarJob job = new RpgleScanUnusedVarJob(recorder);
		job.setModelToScan((RPGModel)controller.parse(source, new NullProgressMonitor()));
		assertEquals(IStatus.OK, job.run(new NullProgressMonitor()).getSeverity());
		return recorder.marks;
	}

	@Test
	public void marksUnreferencedFreeFormDeclarations()
	{
		String source = String.join("\n", //$NON-NLS-1$
			"**FREE", //$NON-NLS-1$
			"dcl-s count int(10);", //$NON-NLS-1$
			"dcl-s unused char(10);", //$NON-NLS-1$
			"dcl-ds order qualified;", //$NON-NLS-1$
			"  id int(10);", //$NON-NLS-1$
			"  spare char(5);", //$NON-NLS-1$
			"end-ds;", //$NON-NLS-1$
			"dcl-ds lonely;", //$NON-NLS-1$
			"  x char(1);", //$NON-NLS-1$
			"end-ds lonely;", //$NON-NLS-1$
			"dcl-pr calc int(10);", //$NON-NLS-1$
			"  n int(10) value;", //$NON-NLS-1$
			"end-pr;", //$NON-NLS-1$
			"dcl-pr never;", //$NON-NLS-1$
			"end-pr;", //$NON-NLS-1$
			"count = calc(order.id);", //$NON-NLS-1$
			"exsr init;", //$NON-NLS-1$
			"begsr init;", //$NON-NLS-1$
			"  x = 'A';", //$NON-NLS-1$
			"endsr;", //$NON-NLS-1$
			"dcl-proc calc;", //$NON-NLS-1$
			"  dcl-pi *n int(10);", //$NON-NLS-1$
			"    n int(10) value;", //$NON-NLS-1$
			"  end-pi;", //$NON-NLS-1$
			"  dcl-s temp int(10);", //$NON-NLS-1$
			"  return n * 2;", //$NON-NLS-1$
			"  begsr cleanup;", //$NON-NLS-1$
			"  endsr;", //$NON-NLS-1$
			"end-proc;", //$NON-NLS-1$
			"dcl-proc helper;", //$NON-NLS-1$
			"end-proc;"); //$NON-NLS-1$
		Recorder recorder = new Recorder();
		List<String> marks = scan(source, recorder);
		// in the scan's order: data structures and subfields, standalone fields, prototypes, then each procedure
		assertEquals(List.of(
			"3:spare<order>@6", //$NON-NLS-1$
			"2:lonely@8", // only referenced by its own END-DS //$NON-NLS-1$
			"1:unused@3", //$NON-NLS-1$
			"4:never@14", //$NON-NLS-1$
			"6:cleanup@27", //$NON-NLS-1$
			"11:temp@25", //$NON-NLS-1$
			"5:helper@30"), marks); //$NON-NLS-1$
		assertEquals(true, recorder.applied);
	}

	@Test
	public void fixedFormSpecsAndExportedProcedures()
	{
		String source = String.join("\n", //$NON-NLS-1$
			"     D total           S              9P 2", //$NON-NLS-1$
			"     D rate            S              5P 3 INZ(1.5)", //$NON-NLS-1$
			"     D info            DS", //$NON-NLS-1$
			"     D  name                         20A", //$NON-NLS-1$
			"     D Tax             PR             9P 2", //$NON-NLS-1$
			"     C                   EVAL      total = Tax() * rate", //$NON-NLS-1$
			"      /free", //$NON-NLS-1$
			"         name = 'X';", // free-form calculations after fixed-form declarations //$NON-NLS-1$
			"      /end-free", //$NON-NLS-1$
			"     PTax              B                   EXPORT", //$NON-NLS-1$
			"     D                 PI             9P 2", //$NON-NLS-1$
			"     C                   RETURN    0", //$NON-NLS-1$
			"     PTax              E"); //$NON-NLS-1$
		List<String> marks = scan(source, new Recorder());
		assertEquals(List.of("2:info@3"), marks); //$NON-NLS-1$
	}
}
