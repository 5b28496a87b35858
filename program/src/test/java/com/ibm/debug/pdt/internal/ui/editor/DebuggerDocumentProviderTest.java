package com.ibm.debug.pdt.internal.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IEncodedStorage;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * More lines of a view loaded into the debugger editor (as Start Code Coverage loads the whole file)
 * reload its document through the provider's changed(): the document then holds them and the
 * editor is not marked changed (no '*' in its title, no question to save on close), and the arrow
 * and highlight of the current line stay on their line.
 */
public class DebuggerDocumentProviderTest
{
	/** The lines of the view loaded so far */
	private static class LoadedLines extends PlatformObject implements IEncodedStorage
	{
		String fText = "line one\n"; //$NON-NLS-1$

		public InputStream getContents() { return new ByteArrayInputStream(fText.getBytes(StandardCharsets.UTF_8)); }
		public String getCharset() { return "UTF-8"; } //$NON-NLS-1$
		public IPath getFullPath() { return new Path("prog.txt"); } //$NON-NLS-1$
		public String getName() { return "prog.txt"; } //$NON-NLS-1$
		public boolean isReadOnly() { return true; }
	}

	private static class ViewInput extends PlatformObject implements IStorageEditorInput
	{
		final LoadedLines fLines = new LoadedLines();

		public IStorage getStorage() { return fLines; }
		public boolean exists() { return false; }
		public ImageDescriptor getImageDescriptor() { return null; }
		public String getName() { return "prog.txt"; } //$NON-NLS-1$
		public IPersistableElement getPersistable() { return null; }
		public String getToolTipText() { return "prog.txt"; } //$NON-NLS-1$
	}

	private static Object set(Object object, Class<?> type, String field, Object value) throws Exception
	{
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(object, value);
		return value;
	}

	private static Object made(Class<?> type) throws Exception
	{
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe"); //$NON-NLS-1$
		unsafe.setAccessible(true);
		return unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), type); //$NON-NLS-1$
	}

	@Before
	public void makeWorkspace() throws Exception
	{
		// the provider takes the workspace's rule factory as it is made: no workspace runs outside the
		// platform, so the resources plug-in gets one made without its constructor for this test
		Class<?> customizer = Class.forName("org.eclipse.core.resources.ResourcesPlugin$WorkspaceInitCustomizer"); //$NON-NLS-1$
		Object plugin = made(ResourcesPlugin.class);
		Object workspace = set(set(plugin, ResourcesPlugin.class, "workspaceInitCustomizer", made(customizer)), //$NON-NLS-1$
				customizer, "workspace", made(Workspace.class)); //$NON-NLS-1$
		set(workspace, Workspace.class, "ruleFactory", Proxy.newProxyInstance(getClass().getClassLoader(), //$NON-NLS-1$
				new Class<?>[] { IResourceRuleFactory.class }, (proxy, method, args) -> null));
		set(null, ResourcesPlugin.class, "plugin", plugin); //$NON-NLS-1$
	}

	@After
	public void dropWorkspace() throws Exception
	{
		set(null, ResourcesPlugin.class, "plugin", null); //$NON-NLS-1$
	}

	@Test
	public void reloadedLinesLeaveTheEditorUnchanged() throws Exception
	{
		DebuggerDocumentProvider provider = new DebuggerDocumentProvider();
		ViewInput input = new ViewInput();
		provider.connect(input);
		// more lines of the view loaded, as Start Code Coverage loads the whole file
		input.fLines.fText = "line one\nline two\nline three\n"; //$NON-NLS-1$
		provider.changed(input);
		assertEquals("line one\nline two\nline three\n", provider.getDocument(input).get()); //$NON-NLS-1$
		assertFalse(provider.canSaveDocument(input));
		provider.disconnect(input);
	}

	@Test
	public void reloadedLinesKeepTheInstructionPointerOnItsLine() throws Exception
	{
		// the view's annotation model, where the debug UI puts the current line's arrow and highlight (in
		// the workbench a DebuggerMarkerAnnotationModel, which works on the workbench's display: a plain one here)
		DebuggerDocumentProvider provider = new DebuggerDocumentProvider()
		{
			protected IAnnotationModel createAnnotationModel(Object element) { return new AnnotationModel(); }
		};
		ViewInput input = new ViewInput();
		input.fLines.fText = "line one\nline two\n"; //$NON-NLS-1$
		provider.connect(input);
		IDocument document = provider.getDocument(input);
		IAnnotationModel model = provider.getAnnotationModel(input);
		// as the editor's viewer shows the document
		model.connect(document);
		Annotation pointer = new Annotation(IDebugUIConstants.ANNOTATION_TYPE_INSTRUCTION_POINTER_CURRENT, false, null);
		model.addAnnotation(pointer, new Position(document.getLineOffset(1), "line two".length())); //$NON-NLS-1$
		// the whole file loaded, as Start Code Coverage does, while the program stops at line two
		input.fLines.fText = "line one\nline two\nline three\n"; //$NON-NLS-1$
		provider.changed(input);
		Position position = model.getPosition(pointer);
		assertFalse(position.isDeleted());
		assertEquals(new Position(document.getLineOffset(1), "line two".length()), position); //$NON-NLS-1$
		model.disconnect(document);
		provider.disconnect(input);
	}

	@Test
	public void shorterReloadPutsTheInstructionPointerOnItsLastLine() throws Exception
	{
		DebuggerDocumentProvider provider = new DebuggerDocumentProvider()
		{
			protected IAnnotationModel createAnnotationModel(Object element) { return new AnnotationModel(); }
		};
		ViewInput input = new ViewInput();
		input.fLines.fText = "line one\nline two\nline three\n"; //$NON-NLS-1$
		provider.connect(input);
		IDocument document = provider.getDocument(input);
		IAnnotationModel model = provider.getAnnotationModel(input);
		model.connect(document);
		Annotation pointer = new Annotation(IDebugUIConstants.ANNOTATION_TYPE_INSTRUCTION_POINTER_CURRENT, false, null);
		model.addAnnotation(pointer, new Position(document.getLineOffset(2), "line three".length())); //$NON-NLS-1$
		// the engine sends fewer lines than the line the program stopped at
		input.fLines.fText = "line one\nline two"; //$NON-NLS-1$
		provider.changed(input);
		assertEquals(new Position(document.getLineOffset(1), "line two".length()), model.getPosition(pointer)); //$NON-NLS-1$
		model.disconnect(document);
		provider.disconnect(input);
	}
}
