package com.ibm.debug.workbench.tests;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

import com.ibm.debug.sqlj.internal.actions.ManageSQLJBreakpointRulerAction;
import com.ibm.debug.sqlj.internal.actions.SQLJEnableDisableBreakpointRulerAction;

/** The SQLJ ruler actions of a .sqlj file in the Text Editor, on the line the user clicked. */
class SqljChecks {

	/**
	 * Toggle SQLJ Breakpoint on line 3 of a .sqlj file sets a breakpoint there (listed by the
	 * breakpoint manager), and Enable/Disable SQLJ Breakpoint, offered on that line, disables it.
	 */
	static String toggleAndDisable() throws Exception {
		IFile file = LaunchChecks.file(LaunchChecks.project("sqlj"), "Orders.sqlj",
				"public class Orders {\n\tint count() {\n\t\t#sql { DELETE FROM ORDERS };\n\t\treturn 0;\n\t}\n}\n");
		IVerticalRulerInfo line3 = (IVerticalRulerInfo) Proxy.newProxyInstance(SqljChecks.class.getClassLoader(), new Class<?>[] { IVerticalRulerInfo.class },
				(p, m, a) -> m.getName().equals("getLineOfLastMouseButtonActivity") ? Integer.valueOf(2) : null);
		ITextEditor[] editor = new ITextEditor[1];
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				editor[0] = (ITextEditor) page.openEditor(new FileEditorInput(file), "org.eclipse.ui.DefaultTextEditor");
				new ManageSQLJBreakpointRulerAction(line3, editor[0]).run();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Thread.sleep(1000); // the editor's annotation model takes in the new marker
		String[] result = new String[1];
		Display.getDefault().syncExec(() -> {
			SQLJEnableDisableBreakpointRulerAction enablement = new SQLJEnableDisableBreakpointRulerAction(editor[0], line3);
			enablement.update();
			if (enablement.isEnabled())
				enablement.run();
			try {
				for (IBreakpoint b : DebugPlugin.getDefault().getBreakpointManager().getBreakpoints())
					if (file.equals(b.getMarker().getResource())) {
						IJavaLineBreakpoint breakpoint = (IJavaLineBreakpoint) b;
						result[0] = breakpoint.getTypeName() + " line " + breakpoint.getLineNumber() + ", offered " + enablement.isEnabled()
								+ ", enabled " + breakpoint.isEnabled();
						breakpoint.delete();
					}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			editor[0].close(false);
		});
		return result[0];
	}

	/**
	 * The Text Editor's ruler menu, as a right click on the ruler shows it, holds the SQLJ items on a
	 * .sqlj file and none on a plain text file.
	 */
	static String rulerItems() throws Exception {
		IFile text = LaunchChecks.file(LaunchChecks.project("sqlj"), "notes.txt", "plain text\n");
		IFile sqlj = LaunchChecks.project("sqlj").getFile("Orders.sqlj"); // toggleAndDisable's
		List<String> shown = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			for (IFile file : new IFile[] { text, sqlj }) {
				try {
					ITextEditor editor = (ITextEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.openEditor(new FileEditorInput(file), "org.eclipse.ui.DefaultTextEditor");
					Menu menu = editor.getAdapter(IVerticalRulerInfo.class).getControl().getMenu();
					menu.notifyListeners(SWT.Show, new Event());
					List<String> items = new ArrayList<>();
					for (MenuItem item : menu.getItems())
						if (item.getText().contains("SQLJ"))
							items.add(item.getText());
					menu.notifyListeners(SWT.Hide, new Event());
					shown.add(file.getName() + " " + items);
					editor.close(false);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return String.join(", ", shown);
	}
}
