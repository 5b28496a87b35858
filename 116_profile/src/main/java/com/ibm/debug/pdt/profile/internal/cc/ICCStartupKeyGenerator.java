package com.ibm.debug.pdt.profile.internal.cc;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;

/**
 * interface that code coverage client needs to implement in order to generate a codecoverage startup key
 * and to get the configuration information related to it
 */
public interface ICCStartupKeyGenerator
{
	public void setGenPDF(boolean genReport);
	
	public void setIgnoreError(boolean ignoreError);
	
	public void setFilter(String filter);
	
	public void setTestId(String testId);
	
	public void setTestTags(String tags);

	/**
	 * In CodeCoverageUtils the setters above are always called before this method, on a fresh
	 * instance.
	 */
	public String generateStartupKey();
	
	public boolean isCCStartupKey(String key);
	
	public DebugProfile.CodeCoverageOptions getCodeCoverageOptions(String startupKey);

}
