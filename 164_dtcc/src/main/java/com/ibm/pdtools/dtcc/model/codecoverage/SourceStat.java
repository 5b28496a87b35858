package com.ibm.pdtools.dtcc.model.codecoverage;

/**
 * Holds one line of coverage statistics as display text. No value here is derived from another.
 * The percentage is stored as given, not computed from statements and executed.
 */
public class SourceStat {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Co. 5655-W70: Debug Tool for z/OS "                          //$NON-NLS-1$
		                                   +"Copyright Example Co. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights -"         //$NON-NLS-1$
		                                   +" Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";             //$NON-NLS-1$


	/**
	 * All fields start as empty strings, so a statistic that is never set shows blank rather than
	 * null.
	 */
	private String label = "";

	private String statements = "";

	private String executed = "";

	private String percentage = "";

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the statements
	 */
	public String getStatements() {
		return statements;
	}

	/**
	 * @param statements
	 *            the statements to set
	 */
	public void setStatements(String statements) {
		this.statements = statements;
	}

	/**
	 * @return the executed
	 */
	public String getExecuted() {
		return executed;
	}

	/**
	 * @param executed
	 *            the executed to set
	 */
	public void setExecuted(String executed) {
		this.executed = executed;
	}

	/**
	 * @return the percentage
	 */
	public String getPercentage() {
		return percentage;
	}

	/**
	 * @param percentage
	 *            the percentage to set
	 */
	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}
}
