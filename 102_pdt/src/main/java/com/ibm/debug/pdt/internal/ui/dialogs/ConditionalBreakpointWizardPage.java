package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The optional parameters page of the breakpoint wizards: the thread the breakpoint stops in, its
 * frequency (every, from, to), the conditional expression, the action and whether all threads are
 * suspended. Only the fields the debug target supports are shown. The values are handed to the
 * wizard as an OptionalBreakpointData (getPageData); a page that is never shown gives the values
 * of the breakpoint being edited, or the defaults.
 */
public class ConditionalBreakpointWizardPage extends BreakpointWizardPage
{
	private Breakpoint fExistingBP;

	private boolean fSupportsExpressionField = true;
	private boolean fSupportsActionField = false;

	private Combo fThreadField = null;
	private Text fEveryField = null;
	private Text fFromField = null;
	private Text fToField = null;
	private Text fExpressionField = null;
	private Text fActionField = null;
	private Button fSuspendAllButton = null;

	/** The thread ids in the order of the thread combo; index 0 is "any thread" (id 0). */
	private int[] fThreadIds = new int[] { 0 };

	// The page values; they start from the breakpoint being edited or the defaults
	private String fExpression;
	private String fAction;
	private int fThreadId;
	private int fEveryValue;
	private int fFromValue;
	private int fToValue;
	private boolean fStopSynchronous;

	public ConditionalBreakpointWizardPage(String pageName, String title, ImageDescriptor titleImage,
			PDTDebugTarget tgt, Breakpoint existingBP)
	{
		super(pageName, title, titleImage, tgt, existingBP != null);
		fExistingBP = existingBP;

		OptionalBreakpointData data = (existingBP != null) ? new OptionalBreakpointData(existingBP)
				: new OptionalBreakpointData();
		fExpression = data.getConditionalExpression();
		fAction = data.getBreakpointAction();
		fThreadId = data.getThreadId();
		fEveryValue = data.getEveryVal();
		fFromValue = data.getFromVal();
		fToValue = data.getToVal();
		fStopSynchronous = data.isStopSynchronous();
	}

	/**
	 * Whether the conditional expression field is offered (default: true).
	 */
	public void setSupportsExpressionField(boolean supports)
	{
		fSupportsExpressionField = supports;
	}

	/**
	 * Whether the breakpoint action field is offered (default: false).
	 */
	public void setSupportsActionField(boolean supports)
	{
		fSupportsActionField = supports;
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

		ModifyListener validator = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				validatePage();
			}
		};

		if (fDebugTarget == null || fDebugTarget.supportsThreadOnConditionalBkp())
		{
			new Label(composite, SWT.NONE).setText(PICLLabels.picl_BP_thread);
			fThreadField = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			fThreadField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			fillThreads();
		}

		if (fDebugTarget == null || fDebugTarget.supportsFreqOnConditionalBkp())
		{
			Label freqLabel = new Label(composite, SWT.NONE);
			freqLabel.setText(PICLLabels.picl_BP_frequency);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			freqLabel.setLayoutData(gd);
			fEveryField = createNumberField(composite, PICLLabels.picl_BP_every, fEveryValue, validator);
			fFromField = createNumberField(composite, PICLLabels.picl_BP_from, fFromValue, validator);
			fToField = createNumberField(composite, PICLLabels.picl_BP_to, fToValue, validator);
		}

		if (fSupportsExpressionField && (fDebugTarget == null || fDebugTarget.supportsExpressionOnConditionalBkp()))
		{
			new Label(composite, SWT.NONE).setText(PICLLabels.picl_location_BP_cond_exp);
			fExpressionField = new Text(composite, SWT.SINGLE | SWT.BORDER);
			fExpressionField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			if (fExpression != null)
				fExpressionField.setText(fExpression);
		}

		if (fSupportsActionField)
		{
			new Label(composite, SWT.NONE).setText(ConditionalBreakpointLabels.ConditionalBreakpointWizardPage_action);
			fActionField = new Text(composite, SWT.SINGLE | SWT.BORDER);
			fActionField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			if (fAction != null)
				fActionField.setText(fAction);
		}

		if (fDebugTarget == null || fDebugTarget.supportsBreakpointSyncAsyncStopControl())
		{
			fSuspendAllButton = new Button(composite, SWT.CHECK);
			fSuspendAllButton.setText(PICLLabels.picl_BP_suspend_all);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			fSuspendAllButton.setLayoutData(gd);
			fSuspendAllButton.setSelection(fStopSynchronous);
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
		labels.add(ConditionalBreakpointLabels.ConditionalBreakpointWizardPage_anyThread);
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

	/**
	 * Checks the frequency fields: every and from are whole numbers above 0, to is 0 (no limit)
	 * or not below from.
	 */
	private void validatePage()
	{
		String error = null;
		if (fEveryField != null)
		{
			int every = parse(fEveryField.getText());
			int from = parse(fFromField.getText());
			int to = parse(fToField.getText());
			if (every < 1)
				error = ConditionalBreakpointLabels.ConditionalBreakpointWizardPage_error_every;
			else if (from < 1)
				error = ConditionalBreakpointLabels.ConditionalBreakpointWizardPage_error_from;
			else if (to < 0 || (to != 0 && to < from))
				error = ConditionalBreakpointLabels.ConditionalBreakpointWizardPage_error_to;
		}
		setErrorMessage(error);
		setPageComplete(error == null);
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

	/**
	 * @return the values of the page; fields that are not shown keep the values of the
	 *         breakpoint being edited, or the defaults
	 */
	public OptionalBreakpointData getPageData()
	{
		String expression = fExpression;
		String action = fAction;
		int threadId = fThreadId;
		int every = fEveryValue;
		int from = fFromValue;
		int to = fToValue;
		boolean stopSynchronous = fStopSynchronous;

		if (fExpressionField != null && !fExpressionField.isDisposed())
			expression = fExpressionField.getText().trim();
		if (fActionField != null && !fActionField.isDisposed())
			action = fActionField.getText().trim();
		if (fThreadField != null && !fThreadField.isDisposed() && fThreadField.getSelectionIndex() >= 0)
			threadId = fThreadIds[fThreadField.getSelectionIndex()];
		if (fEveryField != null && !fEveryField.isDisposed())
		{
			every = parse(fEveryField.getText());
			from = parse(fFromField.getText());
			to = parse(fToField.getText());
		}
		if (fSuspendAllButton != null && !fSuspendAllButton.isDisposed())
			stopSynchronous = fSuspendAllButton.getSelection();

		if (expression != null && expression.length() == 0)
			expression = null;
		if (action != null && action.length() == 0)
			action = null;

		OptionalBreakpointData data = new OptionalBreakpointData(expression, action, threadId, every, from, to, stopSynchronous);
		if (fExistingBP != null)
			data.setUserLabel(fExistingBP.getUserLabel());
		return data;
	}
}
