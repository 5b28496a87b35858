package com.ibm.debug.pdt.tatt.internal.ui.dialogs;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattAnnotationUtilities;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattCumulativeAnnotation;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.TattRulerTableUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Dialog that lists the tests that ran the lines of a cumulative ruler annotation, with the
 * coverage each of them has in the annotation's file.
 */
public class TattShowTestsDialog extends Dialog
{
	private final ITextEditor fEditor;
	private final TattCumulativeAnnotation fAnnotation;

	/** First and last line of the annotation, counted from 1; 0 when unknown */
	private int fStartLine;
	private int fEndLine;

	public TattShowTestsDialog(ITextEditor editor, Shell shell, TattCumulativeAnnotation annotation)
	{
		super(shell);
		fEditor = editor;
		fAnnotation = annotation;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		initLines();
	}

	/**
	 * Finds the lines of the annotation from its position in the editor's annotation model.
	 */
	private void initLines()
	{
		IAnnotationModel model = TattAnnotationUtilities.getAnnotationModel(fEditor);
		Position position = (model == null) ? null : model.getPosition(fAnnotation);
		if( position == null )
		{
			return;
		}
		IDocument document = TattAnnotationUtilities.getDocument(fEditor);
		try
		{
			fStartLine = document.getLineOfOffset(position.getOffset()) + 1;
			// The position keeps the newline of its last line, so its end is the start of the next line
			int end = position.getOffset() + Math.max(position.getLength() - 1, 0);
			fEndLine = document.getLineOfOffset(end) + 1;
		}
		catch( BadLocationException e )
		{
			fStartLine = 0;
			fEndLine = 0;
		}
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(TattUILabels.EDITOR_DIALOG_TITLE);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
		ITattFile file = fAnnotation.getFile();
		ITattTest[] tests = getTests();

		Label label = new Label(composite, SWT.WRAP);
		label.setText(getHeader(file));
		GridDataFactory.fillDefaults().grab(true, false).applyTo(label);

		if( tests.length == 0 )
		{
			Label empty = new Label(composite, SWT.WRAP);
			empty.setText(TattUILabels.EMPTY_TEST_FOR_RULER);
			GridDataFactory.fillDefaults().grab(true, false).applyTo(empty);
		}
		else
		{
			TableViewer tableViewer = TattRulerTableUtilities.createTableViewer(fEditor, composite, SWT.NONE, tests.length, true, true);
			tableViewer.setContentProvider(new ArrayContentProvider());
			tableViewer.setInput(tests);
		}
		return composite;
	}

	private String getHeader(ITattFile file)
	{
		String name = (file == null) ? "" : file.getName(); //$NON-NLS-1$
		if( fStartLine <= 0 )
		{
			return NLS.bind(TattUILabels.TEST_FOR_THIS_FILE, name);
		}
		if( fStartLine == fEndLine )
		{
			return NLS.bind(TattUILabels.TEST_FOR_FILE_LINE, name, Integer.valueOf(fStartLine));
		}
		return NLS.bind(TattUILabels.TEST_FOR_FILE_LINES, new Object[] { name, Integer.valueOf(fStartLine), Integer.valueOf(fEndLine) });
	}

	/**
	 * Returns the tests of the annotation, each confined to the annotation's file. When the lines
	 * of the annotation are known and were executed, only the tests that executed at least one of
	 * them are kept.
	 */
	ITattTest[] getTests()
	{
		ITattTest[] tests = fAnnotation.getTests();
		ITattFile file = fAnnotation.getFile();
		List<ITattTest> result = new ArrayList<ITattTest>();
		if( tests == null || file == null )
		{
			return new ITattTest[0];
		}
		for( ITattTest test : tests )
		{
			if( !fAnnotation.isCovered() || fStartLine <= 0 || coversLines(test.getCoveredLines(file)) )
			{
				result.add(test.getTestForFile(file));
			}
		}
		return result.toArray(new ITattTest[result.size()]);
	}

	private boolean coversLines(Integer[] coveredLines)
	{
		for( Integer line : coveredLines )
		{
			if( line.intValue() >= fStartLine && line.intValue() <= fEndLine )
			{
				return true;
			}
		}
		return false;
	}
}
