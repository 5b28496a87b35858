package com.ibm.etools.iseries.projects.internal.resources;

public class IPTypeParserResult  {
	private String root = null;
	private String type = null;
	
	/**
	 * @param type the type suffix
	 * @param root the name without the type suffix
	 */
	public IPTypeParserResult(String type, String root) {
		// The constructor takes the type first and the root second, which is the reverse of the
		// field order.
		super();
		this.root = root;
		this.type = type;
		
	}

	/**
	 * @return IPTypeParser for the remaining root
	 */
	public IPTypeParser getRootParser() {
		// This allows repeated stripping: "A.B.C" yields type "C", and the root parser then yields
		// "B".
		return new IPTypeParser(this.root);
	}

	/**
	 * @return the name without the type suffix
	 */
	public String getRoot() {
		return this.root;
	}


	/**
	 * @return the type suffix
	 */
	public String getType() {
		return this.type;
	}
	
}
