package com.ibm.pdtools.bjfd.model.setting;

/**
 * Setting for each connection.
 * 1.include/exclude
 * 2.job card, debug options and data sets
 * 
 */
public class Setting {

	public final static String COPY_RIGHT = " Licensed Materials - "
			+ "Property of IBM 5655-W70: Debug Tool for z/OS "
			+ "Copyright IBM Corp. 2009, 2013 "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Job card
	 */
	private String jobCard;
	/**
	 * Session type
	 */
	private String sessionType;
	/**
	 * Invocation method 
	 */
	private String invocationMethod;
	/**
	 * Test type
	 */
	private String testType;
	/**
	 * Test level
	 */
	private String testLevel;
	/**
	 * Promt
	 */
	private String prompt;
	/**
	 * commandDSStr
	 */
	private String commandDSStr;
	/**
	 * prefDSStr
	 */
	private String prefDSStr;
	/**
	 * loadModuleDSStr
	 */
	private String loadModuleDSStr;
	/**
	 * LCModuleDSStr
	 */
	private String LCModuleDSStr;
	/**
	 * @return job card
	 */
	public String getJobCard() {
		return jobCard;
	}
	/**
	 * @param jobCard
	 *            job card
	 */
	public void setJobCard(String jobCard) {
		this.jobCard = jobCard;
	}
	/**
	 * @return session type
	 */
	public String getSessionType() {
		return sessionType;
	}
	/**
	 * @param sessionType
	 *            session type
	 */
	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}
	/**
	 * @return invocation method
	 */
	public String getInvocationMethod() {
		return invocationMethod;
	}
	/**
	 * @param invocationMethod
	 *            invocation method
	 */
	public void setInvocationMethod(String invocationMethod) {
		this.invocationMethod = invocationMethod;
	}
	/**
	 * @return test type
	 */
	public String getTestType() {
		return testType;
	}
	/**
	 * @param testType
	 *            test type
	 */
	public void setTestType(String testType) {
		this.testType = testType;
	}
	/**
	 * @return test level
	 */
	public String getTestLevel() {
		return testLevel;
	}
	/**
	 * @param testLevel
	 *            test level
	 */
	public void setTestLevel(String testLevel) {
		this.testLevel = testLevel;
	}
	/**
	 * @return prompt
	 */
	public String getPrompt() {
		return prompt;
	}
	/**
	 * @param prompt
	 *            prompt
	 */
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	/**
	 * Persisted as the XML attribute "include". It defaults to true. On load, any value other than
	 * "true" (ignoring case) reads as false.
	 */
	public boolean isIncluded() {
		return included;
	}
	public void setIncluded(boolean included) {
		this.included = included;
	}
	/**
	 * Included
	 */
	private boolean included = true;
	/**
	 * SettingManager stores the data set strings as the attributes commandDataset, prefDataset,
	 * loadModuleDataset, lcDataset, userLevelFileDataset and installFileDataset.
	 */
	public void setCommandDSStr(String commandDSStr) {
		this.commandDSStr = commandDSStr;
	}
	public String getCommandDSStr() {
		return commandDSStr;
	}
	public void setPrefDSStr(String prefDSStr) {
		this.prefDSStr = prefDSStr;
	}
	public String getPrefDSStr() {
		return prefDSStr;
	}
	public void setLoadModuleDSStr(String loadModuleDSStr) {
		this.loadModuleDSStr = loadModuleDSStr;
	}
	public String getLoadModuleDSStr() {
		return loadModuleDSStr;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so no this
	 * qualifier is needed.
	 */
	public void setLCModuleDSStr(String lCModuleDSStr) {
		LCModuleDSStr = lCModuleDSStr;
	}
	public String getLCModuleDSStr() {
		return LCModuleDSStr;
	}
	/**
	 * @param userLevelFileDSStr the userLevelFileDSStr to set
	 */
	public void setUserLevelFileDSStr(String userLevelFileDSStr) {
		this.userLevelFileDSStr = userLevelFileDSStr;
	}
	/**
	 * @return the userLevelFileDSStr
	 */
	public String getUserLevelFileDSStr() {
		return userLevelFileDSStr;
	}
	/**
	 * @param installFileDSStr the installFileDSStr to set
	 */
	public void setInstallFileDSStr(String installFileDSStr) {
		this.installFileDSStr = installFileDSStr;
	}
	/**
	 * @return the installFileDSStr
	 */
	public String getInstallFileDSStr() {
		return installFileDSStr;
	}
	/**
	 * @param b the joblog to set
	 */
	public void setJoblog(boolean b) {
		this.joblog = b;
	}
	/**
	 * @return the joblog
	 */
	public boolean getJoblog() {
		return joblog;
	}
	/**
	 * The string fields stay null until a setter or SettingManager.loadFromXml fills them.
	 */
	private String userLevelFileDSStr;
	private String installFileDSStr;
	/**
	 * Defaults to false. Persisted as the attribute "joblog" and read back with
	 * Boolean.parseBoolean, so only "true", ignoring case, gives true.
	 */
	private boolean joblog;
}
