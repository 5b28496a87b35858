package com.ibm.etools.iseries.perspective.internal.ui;

import com.ibm.etools.iseries.perspective.internal.util.Answer;
import com.ibm.etools.iseries.perspective.internal.util.Oracle;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is used as a user-prompting oracle.
 * It queries the user with a dialog, appropriate for a UI-interactive
 * world.
 * It can cache the answer for potential repeated use, if the user
 * checks the "apply to all" check box.
 *
 * This class does not prompt by default. It prompts only
 * when queryFor is called and no "apply to all" answer has been given yet.
 */
public class OracleDialog
             extends Oracle
{
	public static final String Copyright =
          "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$
	
	private Shell shell;
	private SystemMessage question;	
	/**
	 * Null until the first prompt. It is shared by all queryFor overloads, so an apply-to-all
	 * answer from one overload suppresses prompts in the others.
	 */
	private Answer lastAnswer = null;
	private boolean appliesToList;

    /**
     * Constructor used when there's a single question to ask and pass along to any number of resources.
	 * @param    question         - question, with %1 as substitution variable
	 * @param    appliesToList    - any "apply to all" check boxes generated on the dialog should 
	 *                              say this is "for each item in the list".
     */
	public OracleDialog(SystemMessage question, boolean appliesToList, Shell shell)
	{
		this.question = question;
		this.shell = shell;
		this.appliesToList = appliesToList;
	}
	
	/**
     * This prompt the user as to whether or not this individual qualified name should be included
     * in the current operation that we are processing.
	 * @param    data   - array of substitution objects to substitute in place of %n in the
	 *                    question message text.
	 */
	public Answer queryFor(Object[] data)
	{
		// Once an apply-to-all answer is cached, it is returned without prompting and without any
		// substitution.
		if (lastAnswer == null || // on first call
		    !lastAnswer.appliesToAll()) // or has not previously responded "always" or "never"
		{
			// This changes the question object passed to the constructor, so its text carries the
			// latest substitution.
			question.makeSubstitution(data);
		    QuestionDialog d = new QuestionDialog(shell, question, 2, appliesToList, true);
		    lastAnswer = d.open();
		}
		return lastAnswer;			
	}

	/**
	 * This is the base behavior of this class.  It does not prompt each time.
     * Instead it prompts the user until an "apply to all" answer is given, and then remembers that answer.
     *
     * @param question    - the question to ask the user
     */
	public Answer queryFor(SystemMessage question)
	{				
		// Uses the question passed in here, not the one given to the constructor.
		if (lastAnswer == null || // on first call
		    !lastAnswer.appliesToAll()) // or has not previously responded "always" or "never"
		{
		    QuestionDialog d = new QuestionDialog(shell, question, 2, appliesToList, true);
		    lastAnswer = d.open();
		}
		return lastAnswer;			
	}

	/**
	 * @param    question      - the question to ask the user
	 * @param    tableItems    - items to populate the message table with.
     *							 If this field  is null, it assumes that there is no table.
	 * @param    f1ContextId   - context help id for the dialog
	 * @param    title         - the dialog title
	 */
	public Answer queryFor(SystemMessage question, Object[] tableItems, String f1ContextId, String title)
	{
		// With table items, the dialog opens unless the cached answer applies to all and is a no.
		// lastAnswer is set to NO only when nothing was cached yet.
		if (tableItems != null &&
			(lastAnswer == null || 
			(!lastAnswer.appliesToAll() || !lastAnswer.isNo()))) { // on first call or if we have yet to return "no" or "no_all"
			QuestionDialog d = new QuestionDialog(shell, question, 0, false, true, tableItems, f1ContextId, title);
			d.open();
			// default to "no" when no answer has been given yet
			if (lastAnswer == null)
				lastAnswer = Answer.NO;
		}
		else if (lastAnswer == null || // on first call if there is not table
		    !lastAnswer.appliesToAll()) // or has not previously responded "always" or "never"
		{
			QuestionDialog d = new QuestionDialog(shell, question, 2, appliesToList, false, tableItems, f1ContextId, title);
		    lastAnswer = d.open();
		}
		return lastAnswer;			
	}

	/**
	 * Returns true if this oracle applies to a list of items in a folder, rather than a single item member.
	 */
	public boolean appliesToList()
	{
		return appliesToList;
	}
}
