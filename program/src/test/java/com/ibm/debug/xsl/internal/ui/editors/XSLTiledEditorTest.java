/*
 * Checks that a tiled editor counts as dirty when only its second inner editor has unsaved
 * changes, and that this editor's saveable is among the tiled editor's own. Inner editors are
 * proxies of IEditorPart and ISaveablesSource that answer from one TestSaveable.
 * innerEditorsCreated is overridden so setChildren can run without a workbench window.
 */
package com.ibm.debug.xsl.internal.ui.editors;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISaveablesSource;
import org.eclipse.ui.Saveable;
import org.junit.Test;

public class XSLTiledEditorTest {

	/**
	 * Fixed dirty state and identity equality, so the contains check matches only the very
	 * instance passed in.
	 */
	private static class TestSaveable extends Saveable {
		private final boolean fDirty;
		TestSaveable(boolean dirty) { fDirty = dirty; }
		@Override public String getName() { return "s"; }
		@Override public String getToolTipText() { return "s"; }
		@Override public ImageDescriptor getImageDescriptor() { return null; }
		@Override public void doSave(IProgressMonitor monitor) { }
		@Override public boolean isDirty() { return fDirty; }
		@Override public boolean equals(Object object) { return this == object; }
		@Override public int hashCode() { return System.identityHashCode(this); }
	}

	private IEditorPart innerEditor(final Saveable saveable) {
		return (IEditorPart) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IEditorPart.class, ISaveablesSource.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getSaveables":
					case "getActiveSaveables": return new Saveable[] { saveable };
					case "isDirty": return saveable.isDirty();
					// Identity hashCode and equals answer here because the default branch's null
					// cannot be unboxed to an int or boolean and would throw.
					case "hashCode": return System.identityHashCode(proxy);
					case "equals": return proxy == args[0];
					// Any other method returns null; one with a primitive return type would throw
					// if called.
					default: return null;
					}
				});
	}

	@Test
	public void dirtyInactiveInnerEditorKeepsTheTiledEditorDirty() {
		Saveable dirty = new TestSaveable(true);
		XSLTiledEditor editor = new XSLTiledEditor() {
			@Override
			protected void innerEditorsCreated() {
				// no title labels without a workbench window
			}
		};
		// the first inner editor is the active one and is clean; the other has unsaved edits
		editor.setChildren(new IEditorPart[] { innerEditor(new TestSaveable(false)), innerEditor(dirty) });

		assertTrue(editor.isDirty());
		assertTrue(Arrays.asList(editor.getSaveables()).contains(dirty));
	}
}
