/*
 * Gathers the constants that PlatformAdvisor.postStartup reads: the plugin ID used in error
 * statuses, product IDs compared with Platform.getProduct().getId(), engine identifiers for daemon
 * connection types, the per-product arrays of those identifiers, and command-line option names.
 * postStartup picks one profile array by exact string match on the product ID. It then registers
 * each non-null identifier in it with PICLDebugTarget.addSupportedEngine. A missing or
 * unrecognised product ID gets the empty profile, so no engine is registered.
 */
package com.ibm.debug.idebug.pdt;

import com.ibm.debug.internal.pdt.EngineIdentifier;

public class PDTConstants
{
    //This is the ID for the plugin
    public final static String ID_PLUGIN = "com.ibm.debug.idebug.pdt"; //$NON-NLS-1$
    
    //The resource bundle which holds the PDT translations.
    public final static String RESOURCE_BUNDLE_BASE_NAME = 
        "com.ibm.debug.idebug.pdt.PDTPluginResources"; //$NON-NLS-1$
    
    //The ids of the known products, compared against the value returned 
    //by:
    // Platform.getProduct().getId().
    public final static String PRODUCT_CONFIGURATION_KEY = "configId"; //$NON-NLS-1$
    /**
     * Each product ID is matched with equals, so case or spacing differences fall through to the
     * empty profile.
     */
    public final static String ID_PRODUCT_DEVELOPMENT = 
        "com.ibm.debug.idebug.product.dev.standalone"; //$NON-NLS-1$
    public final static String ID_PRODUCT_TPF_TOOLKIT = 
        "com.ibm.debug.idebug.product.tpf.standalone"; //$NON-NLS-1$
    /**
     * Also checked by LocalAixPiclArgProcessor, together with the OS name, to decide whether that
     * processor applies.
     */
    public final static String ID_PRODUCT_CPP_FOR_AIX = 
        "com.ibm.debug.idebug.product.cpp.standalone"; //$NON-NLS-1$
    public final static String ID_PRODUCT_FOR_ZSERIES = 
        "com.ibm.debug.idebug.product.zseries.standalone"; //$NON-NLS-1$
    
    //The various types of daemon connections that can be used.
    protected final static EngineIdentifier ANY_DAEMON_CONNECTION_TYPE = 
        new EngineIdentifier(
        (short) -1, 
        (short) -1, 
        (short) -1);
    
    protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_ZDBX = 
        new EngineIdentifier(
        (short) 3, 
        (short) 13,
        (short) -1);
    
    /**
     * Together with the two Linux PPC types, one of the few identifiers whose third value is not
     * -1.
     */
    protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_ZTPF = 
        new EngineIdentifier(
        (short) 11,
        (short) 12,
        (short) 4);    
    
	/**
	 * Only the first value is set here; the other two are -1, as with the SLD type.
	 */
	protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_DEBUGTOOL = 
        new EngineIdentifier(
        (short) 10, 
        (short) -1,
        (short) -1);    
     
    protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_PICL_MVS = 
        new EngineIdentifier(
        (short) 4, 
        (short) 2,
        (short) -1);
    
    protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_PICL_VM370 = 
        new EngineIdentifier(
        (short) 4, 
        (short) 3,
        (short) -1);

    /**
     * Shares the second value 13 with DAEMON_CONNECTION_TYPE_ZDBX; the two differ only in the
     * first value (4 versus 3).
     */
    protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_PICL_ZOS = 
        new EngineIdentifier(
        (short) 4, 
        (short) 13,
        (short) -1);
    
    protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_AIX = 
        new EngineIdentifier(
        (short) 4, 
        (short) 5,
        (short) -1);
    
    protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_WIN = 
        new EngineIdentifier(
        (short) 4, 
        (short) 6,
        (short) -1);
    
    /**
     * Identical to DAEMON_CONNECTION_TYPE_LINUX_PPC64 except for the third value (5 versus 6).
     * Neither is placed in any profile array below.
     */
    protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_LINUX_PPC32 = 
        new EngineIdentifier(
        (short) 4, 
        (short) 10,
        (short) 5);
    
    protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_LINUX_PPC64 = 
        new EngineIdentifier(
        (short) 4, 
        (short) 10,
        (short) 6);
    
	protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_SLD = 
        new EngineIdentifier(
        (short) 2, 
        (short) -1,
        (short) -1);

    //These are the various listeners that are started for the different
    //classes of products.
    protected final static EngineIdentifier[] DAEMON_CONNECTION_PROFILE_DEVELOPMENT = 
        {
        ANY_DAEMON_CONNECTION_TYPE
        };
        
    /**
     * The trailing comma is legal in an array initializer and adds no element, so this profile
     * holds one identifier.
     */
    protected final static EngineIdentifier[] DAEMON_CONNECTION_PROFILE_TPF_TOOLKIT = 
        {
        DAEMON_CONNECTION_TYPE_ZTPF,
        };
        
    protected final static EngineIdentifier[] DAEMON_CONNECTION_PROFILE_CPP_FOR_AIX 
        = {
        DAEMON_CONNECTION_TYPE_AIX
        };
        
    /**
     * postStartup registers these six identifiers one by one in array order, skipping any null
     * entry.
     */
    protected final static EngineIdentifier[] 
    		DAEMON_CONNECTION_PROFILE_FOR_ZSERIES = 
        {
        DAEMON_CONNECTION_TYPE_DEBUGTOOL,
        DAEMON_CONNECTION_TYPE_PICL_MVS,
        DAEMON_CONNECTION_TYPE_PICL_VM370,
        DAEMON_CONNECTION_TYPE_PICL_ZOS,
        //xdb/dbx
        DAEMON_CONNECTION_TYPE_ZDBX,
        //sld
        DAEMON_CONNECTION_TYPE_SLD
        };
    
    /**
     * An empty array makes the registration loop in postStartup do nothing. It is chosen when the
     * product ID is null, when the lookup throws a RuntimeException, or when no known ID matches.
     */
    protected final static EngineIdentifier[] DAEMON_CONNECTION_PROFILE_NO_DMN_CONN = {};
        
    //Command-line arguments
    protected final static String QPORT = "-qport"; //$NON-NLS-1$
    /**
     * The value of this option is sent to the local engine unchanged. It is used only when
     * ATTACH_ARG is absent.
     */
    protected final static String DEBUGGEENAME_ARG = "-debuggeenameandargs"; //$NON-NLS-1$
    /**
     * When present, this option wins over DEBUGGEENAME_ARG. Its value is prefixed with "-a "
     * before being sent to the engine.
     */
    protected final static String ATTACH_ARG = "-a"; //$NON-NLS-1$
    
}
