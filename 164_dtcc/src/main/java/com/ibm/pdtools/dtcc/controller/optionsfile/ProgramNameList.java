package com.ibm.pdtools.dtcc.controller.optionsfile;

/**
 * One program name (EXTNAME) of the options file's program list.
 */
public class ProgramNameList {

	private String programName;

	public ProgramNameList(String programName) {
		this.programName = programName;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	@Override
	public String toString() {
		return programName;
	}
}
