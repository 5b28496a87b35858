package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.TattErrorCategory;

/**
 * LabelProvider for Errors column which shows errors for a test,
 * the summary category or a single file 
 */
public class TattErrorLabelProvider extends AbstractTattLabelProvider {

	/**
	 * Use the default foreground color for all rows
	 */
	public TattErrorLabelProvider() {
		// Error rows keep the normal text color regardless of coverage.
		setUseDefaultForegroundColor(true);
	}

	@Override
	public String getText(Object element) {
		if (element instanceof ITattTest || element instanceof ITattFile) {
			return getErrorString(((ITattModelItem)element).getErrorMessage());
		}
		else if (element instanceof TattErrorCategory){
			// Error categories are summary rows with no message text of their own.
			return EMPTY_STRING;
		}
		return super.getText(element);
	}

	/**
	 * Construct a string containing all passed errors
	 *
	 * @param errorMessage array containing all error messages to display
	 *
	 * @return string containing all errors
	 */
	private String getErrorString(String[] errorMessage) {
		// Each message starts with a one-character type. I, E and W are stripped, A messages are
		// decoded by CCMessageUtilities, and anything else is shown whole. Every message ends with
		// a newline, so {"Efoo", "bar"} gives "foo\nbar\n" and an empty array gives "".
		final StringBuilder sb=new StringBuilder();
		for (String message : errorMessage) {
			char indicator=message.charAt(0);
			switch (indicator)
			{
			case 'I':
			case 'E':
			case 'W':
				sb.append(message.substring(1));
				break;
			case 'A':
				sb.append(getAPIMessage(message));
				break;
			default:
				sb.append(message);
			}
			sb.append('\n');
		}
		return sb.toString();
	}
	
	/**
	 * Get error message from code coverage
	 * @param message The encoded message
	 * @return The decoded message
	 */
	private String getAPIMessage(String message)
	{
		return CCMessageUtilities.getMessage(message);
	}

}
