package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.pdt.common.GenericLineBreakpoint;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;

import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The optional page of the breakpoint wizards: the thread the breakpoint stops in, its frequency
 * (every, from, to) and its conditional expression. Only the fields the wizard says are supported
 * are shown; the others keep the values of the breakpoint being edited, or the defaults (any
 * thread, every hit from the first on, no expression). The wizards of this UI send no breakpoint
 * action, so no action field is shown.
 */
public class ConditionalBreakpointWizardPage extends BreakpointWizardPage
{
	// Marker attributes of the source line breakpoints, as SourceLineBPWizard writes them
	private static final String THREAD_ATTRIBUTE = "threadNumber"; //$NON-NLS-1$
	private static final String EVERY_ATTRIBUTE = "everyValue"; //$NON-NLS-1$
	private static final String FROM_ATTRIBUTE = "fromValue"; //$NON-NLS-1$
	private static final String TO_ATTRIBUTE = "toValue"; //$NON-NLS-1$
	private static final String EXPRESSION_ATTRIBUTE = "condtionalExpression"; //$NON-NLS-1$

	private boolean fExpressionSupported;
	private boolean fFrequencySupported;
	private boolean fThreadSupported;

	private Combo fThreadField = null;
	private Text fEveryField = null;
	private Text fFromField = null;
	private Text fToField = null;
	private Text fExpressionField = null;

	/** The thread ids in the order of the thread combo; index 0 is "any thread" (id 0). */
	private int[] fThreadIds = new int[] { 0 };

	private String fExpression;
	private int fThreadId;
	private int fEveryValue;
	private int fFromValue;
	private int fToValue;

	/**
	 * Page for a breakpoint of the engine of a debug target.
	 */
	public ConditionalBreakpointWizardPage(String pageName, String title, ImageDescriptor titleImage,
			PICLDebugTarget tgt, boolean expressionSupported, boolean actionSupported, boolean frequencySupported,
			boolean threadSupported, Breakpoint existingBP)
	{
		super(pageName, title, titleImage, tgt, existingBP != null);
		setSupported(expressionSupported, frequencySupported, threadSupported);
		setValues(existingBP != null ? new OptionalBreakpointData(existingBP) : new OptionalBreakpointData());
	}

	/**
	 * Page for a source line breakpoint, which keeps its values in its marker.
	 */
	public ConditionalBreakpointWizardPage(String pageName, String title, ImageDescriptor titleImage,
			boolean expressionSupported, boolean actionSupported, boolean frequencySupported, boolean threadSupported,
			GenericLineBreakpoint existingBP)
	{
		super(pageName, title, titleImage, null, existingBP != null);
		setSupported(expressionSupported, frequencySupported, threadSupported);
		OptionalBreakpointData defaults = new OptionalBreakpointData();
		IMarker marker = existingBP != null ? existingBP.getMarker() : null;
		if (marker == null)
		{
			setValues(defaults);
		}
		else
		{
			setValues(new OptionalBreakpointData(marker.getAttribute(EXPRESSION_ATTRIBUTE, null), null,
					marker.getAttribute(THREAD_ATTRIBUTE, defaults.getThreadId()),
					marker.getAttribute(EVERY_ATTRIBUTE, defaults.getEveryVal()),
					marker.getAttribute(FROM_ATTRIBUTE, defaults.getFromVal()),
					marker.getAttribute(TO_ATTRIBUTE, defaults.getToVal()), false));
		}
	}

	private void setSupported(boolean expressionSupported, boolean frequencySupported, boolean threadSupported)
	{
		fExpressionSupported = expressionSupported;
		fFrequencySupported = frequencySupported;
		fThreadSupported = threadSupported;
	}

	private void setValues(OptionalBreakpointData data)
	{
		fExpression = data.getConditionalExpression();
		fThreadId = data.getThreadId();
		fEveryValue = data.getEveryVal();
		fFromValue = data.getFromVal();
		fToValue = data.getToVal();
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		setDescription(PICLMessages.BreakpointWizard_optional_description);

		ModifyListener validator = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				validatePage();
			}
		};

		if (fThreadSupported)
		{
			new Label(composite, SWT.NONE).setText(PICLMessages.BreakpointWizard_optional_threadLabel);
			fThreadField = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			fThreadField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			fillThreads();
		}

		if (fFrequencySupported)
		{
			Label freqLabel = new Label(composite, SWT.NONE);
			freqLabel.setText(PICLMessages.BreakpointWizard_optional_frequencyLabel);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			freqLabel.setLayoutData(gd);
			fEveryField = createNumberField(composite, PICLMessages.BreakpointWizard_optional_everyLabel, fEveryValue, validator);
			fFromField = createNumberField(composite, PICLMessages.BreakpointWizard_optional_fromLabel, fFromValue, validator);
			fToField = createNumberField(composite, PICLMessages.BreakpointWizard_optional_toLabel, fToValue, validator);
		}

		if (fExpressionSupported)
		{
			new Label(composite, SWT.NONE).setText(PICLMessages.BreakpointWizard_optional_expressionLabel);
			fExpressionField = new Text(composite, SWT.SINGLE | SWT.BORDER);
			fExpressionField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			if (fExpression != null)
				fExpressionField.setText(fExpression);
		}

		setControl(composite);
		validatePage();
	}

	private Text createNumberField(Composite parent, String label, int value, ModifyListener listener)
	{
		new Label(parent, SWT.NONE).setText(label);
		Text field = new Text(parent, SWT.SINGLE | SWT.BORDER);
		field.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		field.setText(Integer.toString(value));
		field.addModifyListener(listener);
		return field;
	}

	/**
	 * Fills the thread combo with "any thread" and the threads of the target's process, and
	 * selects the thread of the page values.
	 */
	private void fillThreads()
	{
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		labels.add(PICLMessages.BreakpointWizard_optional_defaultEvery);
		ids.add(Integer.valueOf(0));
		if (fDebugTarget != null && fDebugTarget.getProcess() instanceof DebuggeeProcess)
		{
			DebuggeeThread[] threads = ((DebuggeeProcess) fDebugTarget.getProcess()).getThreads();
			if (threads != null)
			{
				for (int i = 0; i < threads.length; i++)
				{
					labels.add(threads[i].getLabel());
					ids.add(Integer.valueOf(threads[i].getId()));
				}
			}
		}
		fThreadIds = new int[ids.size()];
		int selection = 0;
		for (int i = 0; i < fThreadIds.length; i++)
		{
			fThreadIds[i] = ids.get(i).intValue();
			if (fThreadIds[i] == fThreadId)
				selection = i;
		}
		fThreadField.setItems(labels.toArray(new String[labels.size()]));
		fThreadField.select(selection);
	}

	private void validatePage()
	{
		String error = null;
		if (fEveryField != null)
			error = frequencyError(parse(fEveryField.getText()), parse(fFromField.getText()), parse(fToField.getText()));
		setErrorMessage(error);
		setPageComplete(error == null);
	}

	/**
	 * @return the error of a frequency, or null if it is valid: every and from are whole numbers
	 *         above 0, to is 0 (no last hit) or not below from
	 */
	static String frequencyError(int every, int from, int to)
	{
		if (every < 1)
			return PICLMessages.BreakpointWizard_optional_everyError;
		if (from < 1)
			return PICLMessages.BreakpointWizard_optional_fromError;
		if (to < 0 || (to != 0 && to < from))
			return PICLMessages.BreakpointWizard_optional_toError;
		return null;
	}

	/** @return the value of the text, or -1 if it is not a whole number */
	private static int parse(String text)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	private static boolean isShown(Text field)
	{
		return field != null && !field.isDisposed();
	}

	/**
	 * @return the conditional expression, or null for none
	 */
	public String getExpression()
	{
		String expression = isShown(fExpressionField) ? fExpressionField.getText().trim() : fExpression;
		return expression != null && expression.length() == 0 ? null : expression;
	}

	/**
	 * @return the id of the thread the breakpoint stops in; 0 for any thread
	 */
	public int getThreadId()
	{
		if (fThreadField != null && !fThreadField.isDisposed() && fThreadField.getSelectionIndex() >= 0)
			return fThreadIds[fThreadField.getSelectionIndex()];
		return fThreadId;
	}

	/**
	 * @return the number of the thread the breakpoint stops in; 0 for any thread
	 */
	public int getThreadValueAsInt()
	{
		return getThreadId();
	}

	public int getEveryValue()
	{
		return isShown(fEveryField) ? parse(fEveryField.getText()) : fEveryValue;
	}

	public int getFromValue()
	{
		return isShown(fFromField) ? parse(fFromField.getText()) : fFromValue;
	}

	public int getToValue()
	{
		return isShown(fToField) ? parse(fToField.getText()) : fToValue;
	}
}
