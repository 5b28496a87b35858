package com.ibm.pdtools.bjfd.ui.wizards;

/**
 * The job step chosen for the debug session (step 1) and the step after it (step 2), each with
 * its step name, program and number.
 */
public class StepMembers {
	private String stepName1;
	private String programName1;
	private int stepNum1;
	private String stepName2;
	private String programName2;
	private int stepNum2;

	public String getStepName1() { return stepName1; }
	public void setStepName1(String stepName1) { this.stepName1 = stepName1; }
	public String getProgramName1() { return programName1; }
	public void setProgramName1(String programName1) { this.programName1 = programName1; }
	public int getStepNum1() { return stepNum1; }
	public void setStepNum1(int stepNum1) { this.stepNum1 = stepNum1; }
	public String getStepName2() { return stepName2; }
	public void setStepName2(String stepName2) { this.stepName2 = stepName2; }
	public String getProgramName2() { return programName2; }
	public void setProgramName2(String programName2) { this.programName2 = programName2; }
	public int getStepNum2() { return stepNum2; }
	public void setStepNum2(int stepNum2) { this.stepNum2 = stepNum2; }
}
