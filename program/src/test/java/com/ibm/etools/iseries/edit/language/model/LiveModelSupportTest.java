package com.ibm.etools.iseries.edit.language.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.text.Document;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;

import com.ibm.etools.iseries.parsers.IISeriesConnectionAccess;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;

/**
 * The live model of an opened ILE RPG source: its first parse reaches a parse listener (the unused-variable scan's).
 */
public class LiveModelSupportTest
{
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Object... nameValues)
	{
		return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			for (int i = 0; i < nameValues.length; i += 2)
				if (method.getName().equals(nameValues[i]))
					return nameValues[i + 1];
			return null;
		});
	}

	/** The first parse, scheduled as the editor opens, may end before the listener is added; it still gets that model. */
	@Test
	public void firstParseEndedBeforeListenerReachesIt() throws Exception
	{
		IEditorInput input = proxy(IEditorInput.class, "getName", "SAMPLE.RPGLE"); //$NON-NLS-1$ //$NON-NLS-2$
		IDocumentProvider provider = proxy(IDocumentProvider.class, "getDocument", new Document("**FREE\ndcl-s unused char(10);\n")); //$NON-NLS-1$ //$NON-NLS-2$
		ITextEditor editor = proxy(ITextEditor.class, "getEditorInput", input, "getDocumentProvider", provider); //$NON-NLS-1$ //$NON-NLS-2$
		LiveModelSupport support = new LiveModelSupport(RPGParseController.LANGUAGE_NAME, editor, false, true, proxy(IISeriesConnectionAccess.class));
		RPGModel model = support.waitForCurrentModel();

		assertNotNull(model);
		BlockingQueue<RPGModel> parsed = new LinkedBlockingQueue<RPGModel>();
		support.addLiveModelParseListener(parsed::add);
		assertSame(model, parsed.poll(30, TimeUnit.SECONDS));
		support.dispose();
	}
}
