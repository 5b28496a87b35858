package com.ibm.pdtools.bjfd.ui.wizards;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pages of the debug session wizard share: the JCL data set (and member) chosen, its
 * type ("PAR" for a partitioned data set), the session type ("TIM" or "GUI"), the invocation method
 * ("C", "E" or "A") and the job steps chosen.
 */
public class DebugSessionWizardFields {
	private String dataSetName = ""; //$NON-NLS-1$
	private String memberName = ""; //$NON-NLS-1$
	private String datasetType = ""; //$NON-NLS-1$
	private String sessionType;
	private String invMethod;
	private List<StepMembers> stepMembers = new ArrayList<StepMembers>();

	public String getDataSetName() { return dataSetName; }
	public void setDataSetName(String dataSetName) { this.dataSetName = dataSetName; }
	public String getMemberName() { return memberName; }
	public void setMemberName(String memberName) { this.memberName = memberName; }
	public String getDatasetType() { return datasetType; }
	public void setDatasetType(String datasetType) { this.datasetType = datasetType; }
	public String getSessionType() { return sessionType; }
	public void setSessionType(String sessionType) { this.sessionType = sessionType; }
	public String getInvMethod() { return invMethod; }
	public void setInvMethod(String invMethod) { this.invMethod = invMethod; }
	public List<StepMembers> getStepMembers() { return stepMembers; }
	public void setStepMembers(List<StepMembers> stepMembers) { this.stepMembers = stepMembers; }
}
