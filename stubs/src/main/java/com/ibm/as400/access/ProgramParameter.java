// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a parameter of a
// program call, with the bytes passed in and the length of the bytes the program returns.
package com.ibm.as400.access;

public class ProgramParameter {

	private byte[] inputData;
	private int outputDataLength;
	private byte[] outputData;

	public ProgramParameter(int outputDataLength) {
		this(null, outputDataLength);
	}

	public ProgramParameter(byte[] inputData) {
		this(inputData, 0);
	}

	public ProgramParameter(byte[] inputData, int outputDataLength) {
		this.inputData = inputData;
		this.outputDataLength = outputDataLength;
	}

	public byte[] getInputData() {
		return inputData;
	}

	public int getOutputDataLength() {
		return outputDataLength;
	}

	/** The bytes the program returned in this parameter; null until a call has run. */
	public byte[] getOutputData() {
		return outputData;
	}
}
