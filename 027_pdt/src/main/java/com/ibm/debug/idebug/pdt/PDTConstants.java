/*
 * Defines the plugin and product identifiers and, for each product, an array of EngineIdentifier
 * values naming the debug engine connections it supports. PlatformAdvisor.postStartup compares the
 * running product's ID with the four product constants, picks the matching profile array, and
 * registers each non-null entry with PICLDebugTarget. Each EngineIdentifier is built from three
 * short values. The profile arrays are protected but mutable, so code in this package that writes
 * into them changes what postStartup registers.
 */
package com.ibm.debug.idebug.pdt;

import com.ibm.debug.internal.pdt.EngineIdentifier;

/**
 * PDT Constants definitions.
 */
public class PDTConstants {
	// Plugin ID and Resource locations
	public static final String ID_PLUGIN ="com.ibm.debug.idebug.pdt";	

	public static final String RESOURCE_BUNDLE_BASE_NAME ="com.ibm.debug.idebug.pdt.PDTPluginResources";
	
	public static final String PRODUCT_CONFIGURATION_KEY = "configId";
	
	
	// Products List
	public static final String ID_PRODUCT_DEVELOPMENT = "com.ibm.debug.idebug.product.dev.standalone";
	/**
	 * Matched with String.equals against the running product's ID; an ID matching none of these
	 * four falls through to the empty profile.
	 */
	public static final String ID_PRODUCT_TPF_TOOLKIT = "com.ibm.debug.idebug.product.tpf.standalone";
	public static final String ID_PRODUCT_CPP_FOR_AIX = "com.ibm.debug.idebug.product.cpp.standalone";
	public static final String ID_PRODUCT_FOR_ZSERIES = "com.ibm.debug.idebug.product.zseries.standalone";
	
	
	// -1 matches any connection type, platform or architecture
	protected static final EngineIdentifier 	ANY_DAEMON_CONNECTION_TYPE = 		new EngineIdentifier ((short) -1, 
		                                                       						  (short) -1,
		                                                       						  (short) -1);
	protected static final EngineIdentifier 	DAEMON_CONNECTION_TYPE_ZTPF = 		new EngineIdentifier ((short) 11, 
		                                                       						  (short) 12,
		                                                       						  (short) 4);
	/**
	 * Only the first value is fixed here; the other two are -1, as in the catch-all identifier
	 * above.
	 */
	protected static final EngineIdentifier 	DAEMON_CONNECTION_TYPE_DEBUGTOOL = 	new EngineIdentifier ((short) 10, 
		                                                       						  (short) -1,
		                                                       						  (short) -1);
	/**
	 * The PICL identifiers share 4 as their first value and differ in the second, so a profile
	 * listing several of them registers one engine per entry.
	 */
	protected static final EngineIdentifier		DAEMON_CONNECTION_TYPE_PICL_MVS =   new EngineIdentifier ( ((short) 4), 
																				  (short) 2,  					// MVS
																				  (short) -1);
	protected static final EngineIdentifier		DAEMON_CONNECTION_TYPE_PICL_VM370 =	new EngineIdentifier ( ((short) 4), 
																				  (short) 3,					// VM/CMS
																				  (short) -1);
	protected static final EngineIdentifier		DAEMON_CONNECTION_TYPE_PICL_ZOS   =	new EngineIdentifier ( ((short) 4), 
																				  (short) 13,					// z/OS
																				  (short) -1);
	protected static final EngineIdentifier		DAEMON_CONNECTION_TYPE_AIX   =		new EngineIdentifier ( ((short) 4), 
																				  (short) 5,  					// AIX
																				  (short) -1);
	protected static final EngineIdentifier 	DAEMON_CONNECTION_TYPE_WIN =		new EngineIdentifier ( ((short) 4), 
																				  (short) 6,					// WIN
																				  (short) -1);
	/**
	 * The two Linux identifiers share their first and second values and differ only in the third,
	 * 5 versus 6.
	 */
	protected static final EngineIdentifier 	DAEMON_CONNECTION_TYPE_LINUX_PPC32 = new EngineIdentifier ( ((short) 4), 
																				  (short) 10,					// LINUX
																				  (short) 5);			// PPC
	protected static final EngineIdentifier 	DAEMON_CONNECTION_TYPE_LINUX_PPC64 = new EngineIdentifier ( ((short) 4), 
																				  (short) 10,					// LINUX
																				  (short) 6);			// PPC
		

	//  Daemon Connections supported by each product
	protected static final EngineIdentifier DAEMON_CONNECTION_PROFILE_DEVELOPMENT[]	 = { ANY_DAEMON_CONNECTION_TYPE };					 
	/**
	 * Single-element profiles make postStartup register exactly one engine.
	 */
	protected static final EngineIdentifier DAEMON_CONNECTION_PROFILE_TPF_TOOLKIT[]  = { DAEMON_CONNECTION_TYPE_ZTPF };
	protected static final EngineIdentifier DAEMON_CONNECTION_PROFILE_CPP_FOR_AIX[] = { DAEMON_CONNECTION_TYPE_AIX }; 
	/**
	 * Four entries, so selecting this profile makes postStartup call addSupportedEngine four
	 * times.
	 */
	protected static final EngineIdentifier DAEMON_CONNECTION_PROFILE_FOR_ZSERIES[]	 = { DAEMON_CONNECTION_TYPE_DEBUGTOOL,
																						 DAEMON_CONNECTION_TYPE_PICL_MVS,
																						 DAEMON_CONNECTION_TYPE_PICL_VM370,
																						 DAEMON_CONNECTION_TYPE_PICL_ZOS };
	/**
	 * Empty, so the registration loop runs zero times; postStartup uses it both when no product is
	 * defined and when the product ID is unrecognized.
	 */
	protected static final EngineIdentifier DAEMON_CONNECTION_PROFILE_NO_DMN_CONN[]  = {  };					 
}
