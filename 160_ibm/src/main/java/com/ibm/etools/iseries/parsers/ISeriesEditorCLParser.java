package com.ibm.etools.iseries.parsers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.graphics.Image;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.language.model.ISeriesEditorCLModel;
import com.ibm.lpex.core.LpexView;

/**
 * The editor's parser of CL source. It fills the CL outline model with the labels and the
 * subroutines (SUBR commands) of the document.
 */
public class ISeriesEditorCLParser extends ISeriesEditorParser
{
	/** A label ends in a colon ahead of the command of a statement. */
	private static final Pattern LABEL = Pattern.compile("^\\s*([A-Za-z@#$][A-Za-z0-9@#$_]*)\\s*:"); //$NON-NLS-1$
	/** SUBR SUBR(name), SUBR name, optionally after a label. */
	private static final Pattern SUBR = Pattern.compile("^\\s*(?:[A-Za-z@#$][A-Za-z0-9@#$_]*\\s*:\\s*)?SUBR\\s+(?:SUBR\\s*\\(\\s*)?([A-Za-z@#$][A-Za-z0-9@#$_]*)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	private ISeriesEditorCLModel _model = null;

	public ISeriesEditorCLParser(LpexView view)
	{
		super(view);
	}

	/** Sets the outline model this parser fills. */
	public void setModel(ISeriesEditorCLModel model)
	{
		_model = model;
	}

	public void parseAll()
	{
		populateModel();
	}

	/** The outline image of the given name from the edit plug-in's icons, or null outside the workbench. */
	public Image getImage(String imageName)
	{
		IBMiEditPlugin plugin = IBMiEditPlugin.getDefault();
		if (plugin == null)
			return null;
		plugin.getImageDescriptor(imageName);
		return plugin.getImageRegistry().get(imageName);
	}

	/**
	 * Adds each label and each subroutine of the document to the model, with its element number.
	 * Lines that continue a statement (the previous line ends in + or -) and comment lines are skipped.
	 */
	public void populateModel()
	{
		LpexView view = view();
		if (_model == null || view == null)
			return;
		boolean continued = false;
		for (int element = 1; element <= view.elements(); element++)
		{
			if (view.show(element))
				continue;
			String text = view.elementText(element);
			if (text == null)
				text = ""; //$NON-NLS-1$
			String code = stripComments(text);
			if (!continued)
			{
				Matcher subr = SUBR.matcher(code);
				if (subr.find())
					_model.addSubroutineToOutlineView(subr.group(1).toUpperCase(), element);
				Matcher label = LABEL.matcher(code);
				if (label.find())
					_model.addLabelToOutlineView(label.group(1).toUpperCase(), element);
			}
			String trimmed = code.trim();
			continued = trimmed.endsWith("+") || trimmed.endsWith("-"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** @return the text with its /* ... * / comments blanked out */
	private static String stripComments(String text)
	{
		StringBuilder result = new StringBuilder(text);
		int start = text.indexOf("/*"); //$NON-NLS-1$
		while (start >= 0)
		{
			int end = text.indexOf("*/", start + 2); //$NON-NLS-1$
			int stop = end < 0 ? text.length() : end + 2;
			for (int i = start; i < stop; i++)
				result.setCharAt(i, ' ');
			start = end < 0 ? -1 : text.indexOf("/*", stop); //$NON-NLS-1$
		}
		return result.toString();
	}
}
