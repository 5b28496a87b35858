package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattCumulativeAnnotation;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattRulerTextColumn;
import com.ibm.debug.pdt.tatt.internal.ui.handlers.TattEditTagsHandlerTest;

import java.util.Collections;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The coverage text column (Show Coverage Text in Ruler) and the test text column (Show Text in Ruler) of an editor's
 * ruler show the text of their coverage annotations on each annotation's first line.
 */
public class CCRulerTextColumnTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachColumnShowsItsAnnotationsTextOnTheirFirstLine() throws Exception {
		ITattTest test = TattEditTagsHandlerTest.helloTest(tmp);
		ITattFile file = test.getFiles()[0];

		Shell shell = new Shell();
		try {
			CompositeRuler ruler = new CompositeRuler();
			SourceViewer viewer = new SourceViewer(shell, ruler, SWT.NONE);
			AnnotationModel model = new AnnotationModel();
			viewer.setDocument(new Document("a\nb\nc\nd\ne\nf\ng\nh\ni\n"), model);
			CCRulerTextColumn coverage = new CCRulerTextColumn();
			CCRulerTextColumn tests = new TattRulerTextColumn();
			ruler.addDecorator(0, coverage);
			ruler.addDecorator(1, tests);
			// as the results view's and the debug session's coverage and the test analysis viewer annotate an editor
			model.addAnnotation(new CumulativeAnnotation(true, new ICCTestcase[0], null, 1, 2, Collections.emptyMap()), new Position(0, 4));
			model.addAnnotation(new CumulativeAnnotation(false, new ICCTestcase[0], null, 4, 4, Collections.emptyMap()), new Position(6, 2));
			model.addAnnotation(new TattCumulativeAnnotation(true, new ITattTest[] { test }, file, 3, 5), new Position(4, 6));

			assertEquals("Lines 1 to 2 were covered.", coverage.getText(0));
			assertEquals("", coverage.getText(1));
			assertEquals("", coverage.getText(2));
			assertEquals("Line 4 was missed.", coverage.getText(3));
			assertEquals("", tests.getText(0));
			assertEquals("Lines 3 to 5 were covered by 1 test(s).", tests.getText(2));
		} finally {
			shell.dispose();
		}
	}
}
