package com.ibm.debug.pdt.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.junit.Test;

/** The debugger's source viewers: which editor a session's source opens in, and the commands of their menus. */
public class EditorMappingTest
{
	@Test
	public void zosSourcesOfTheLpexEditorOpenInTheZosSourceViewerAndCobolInTheCobolViewer() throws Exception
	{
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("com.ibm.debug.pdt.ui.defaulteditor") == null) //$NON-NLS-1$
			contribute(registry, "com.ibm.debug.pdt.ui", "../103_ui/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		contribute(registry, "com.ibm.debug.pdt.editors", "../088_editors/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		contribute(registry, "com.ibm.debug.pdt.editors.rdz", "../091_rdz/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("com.ibm.debug.pdt.editors.SystemzLpex", EditorMapping.getMappedEditorId("com.ibm.ftt.lpex.systemz.SystemzLpex", "ZDZ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("com.ibm.debug.pdt.editors.CobolEditor", EditorMapping.getMappedEditorId("com.ibm.systemz.cobol.editor.jface.editor.CobolEditor", "ZDZ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("org.eclipse.ui.DefaultTextEditor", EditorMapping.getMappedEditorId("org.eclipse.ui.DefaultTextEditor", "ZDZ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void anEditorLookedUpWithoutAnEngineKeyGetsItsMappingForEveryEngine() throws Exception
	{
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("com.ibm.debug.pdt.ui.defaulteditor") == null) //$NON-NLS-1$
			contribute(registry, "com.ibm.debug.pdt.ui", "../103_ui/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		contribute(registry, "com.ibm.debug.pdt.editors", "../088_editors/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		contribute(registry, "com.ibm.debug.pdt.editors.rdz", "../091_rdz/plugin.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("com.ibm.debug.pdt.editors.SystemzLpex", EditorMapping.getMappedEditorId("com.ibm.ftt.lpex.systemz.SystemzLpex", (String) null)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** 102's editor actions name commands that are declared, and 089's commands stay out of the wrapper viewers, whose own actions they would repeat greyed. */
	@Test
	public void editorActionCommandsAreDeclaredAndHiddenInWrapperViewers() throws Exception
	{
		String ui = read("../103_ui/plugin.xml"); //$NON-NLS-1$
		for (String id : new String[] { "runToLocationAction", "jumpToLocationAction", "monitorExpressionAction" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(id, ui.contains("<command id=\"com.ibm.debug.pdt.ui." + id + "\"")); //$NON-NLS-1$ //$NON-NLS-2$
		Matcher visibleWhen = Pattern.compile("<visibleWhen checkEnabled=\"false\">(.*?)</visibleWhen>", Pattern.DOTALL) //$NON-NLS-1$
				.matcher(read("../089_rdp/plugin.xml")); //$NON-NLS-1$
		int count = 0;
		for (; visibleWhen.find(); count++)
			assertTrue(visibleWhen.group(1), visibleWhen.group(1).trim().startsWith("<and>") && visibleWhen.group(1).contains("<not><test property=\"com.ibm.debug.pdt.editors.rdp.isWrapperEditor\"/></not>")); //$NON-NLS-1$
		assertTrue(count > 0);
	}

	private static String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	private static void contribute(IExtensionRegistry registry, String id, String path) throws Exception
	{
		try (InputStream in = new FileInputStream(path))
		{
			registry.addContribution(in, new RegistryContributor(id, id, null, null), false, id, null, TestRegistry.TOKEN);
		}
	}
}
