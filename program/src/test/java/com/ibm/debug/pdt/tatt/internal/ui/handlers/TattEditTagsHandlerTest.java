package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelFactory;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edit Tags in the test analysis viewer opens the tag cell's editor; the test's result is left alone until the
 * user's tags are applied (it took the tags that were there before, null for a test without tags).
 */
public class TattEditTagsHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The test of a result of one COBOL file, hello.cbl, whose line 3 ran (a result folder in tmp). */
	public static ITattTest helloTest(TemporaryFolder tmp) throws Exception {
		File dir = tmp.newFolder("run1");
		File data = new File(dir, "run1.clcoveragedata");
		Files.writeString(data.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LLC>"
				+ "<lineLevelCoverageClass mode=\"Pass\" className=\"HELLO/hello.cbl\" sourceFile=\"hello.cbl\" pgmLang=\"6\""
				+ " signatures=\"MAIN-PARA+\" lines=\"#3+222,\" hits=\"M\"/></LLC>");
		Files.writeString(new File(dir, "run1.componentMap").toPath(), "<components><component name=\"HELLO\" hit=\"yes\" debugInfo=\"yes\">"
				+ "<includePackage name=\"hello.cbl\" debugInfo=\"yes\" pgmLang=\"6\"/></component></components>");
		Files.writeString(new File(dir, "info.properties").toPath(), "");
		return TattModelFactory.getInstance().createModel(CCResultsFactory.getInstance().createResult(new String[] { data.getPath() })).getTest(0);
	}

	@Test
	public void theResultIsNotUpdatedWhileTheCellEditorIsOpen() throws Exception {
		ITattTest test = helloTest(tmp);
		// the tests page only opens its cell editor; the user's text is applied later
		Object page = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IWorkbenchPart.class, ITattTestTagEditSupported.class },
				(proxy, method, args) -> null);
		List<String> updated = new ArrayList<String>();
		TattEditTagsHandler handler = new TattEditTagsHandler() {
			@Override
			protected void updateResult(IResultAdapter adapter, ITattTest edited) {
				updated.add(edited.getTags());
			}
		};
		EvaluationContext context = new EvaluationContext(null, Collections.emptyList());
		context.addVariable(ISources.ACTIVE_PART_NAME, page);
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(test));

		handler.execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));

		assertEquals(List.of(), updated);
	}
}
