/*
 * Reports which debug product setup is running and whether licensed features are available. The
 * product checks read the running Eclipse product id and the installed bundles on every call. The
 * two RDz license checks keep their result in static flags, so a quiet call after any earlier
 * check reuses it, while a non-quiet call always asks again. The coverage check queries
 * PDTLicenseCheck each time.
 */
package com.ibm.ftt.debug.internal;

import com.ibm.debug.pdt.internal.core.util.PDTLicenseCheck;
import com.ibm.debug.pdt.launch.internal.zpicl.Activator;
import com.ibm.etools.rdz.license.RDzLicenseRequest;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class DebugProducCheckUtils {
	private static final String IDZ_ADV = "com.ibm.debug.idz.integrations"; //$NON-NLS-1$
	private static final String DEBUG = "com.ibm.debug.pdt.launch.zpicl"; //$NON-NLS-1$
	public static final String PRODUCT_ZDEBUG = "com.ibm.debug.pdt.zdebug"; //$NON-NLS-1$
	private static final String PLUGIN_VERSION = "1.0.0"; //$NON-NLS-1$
	public static final String PRODUCT_IDZ = "com.ibm.rational.developer.systemz.product.ide"; //$NON-NLS-1$
	private static final String IDZ_PLUGIN="com.ibm.debug.pdt.idz.launches.ims.isolation"; //$NON-NLS-1$
	/**
	 * Each license has a pair of flags: checked records that a query ran, and valid holds its
	 * answer, which is set to false when the request throws CoreException.
	 */
	private static boolean IDZ_license_checked = false;
	private static boolean IDZ_license_valid = false;
	private static boolean IDZ_adv_license_checked = false;
	private static boolean IDZ_adv_license_valid = false;
	
	/**
	 * True when the product id is the zdebug product. Otherwise it is true only if the engine
	 * bundle is installed and the IMS isolation bundle is not. For example, with no product,
	 * engine present and isolation present, the result is false.
	 */
	public static boolean isStandaloneDebug(){
		
		// Without a product (a workbench started with no product) only the installed bundles decide.
		String productID = (Platform.getProduct() != null) ? Platform.getProduct().getId() : null;
		Bundle enginePlugin = Platform.getBundle("com.ibm.zdebug.product");
		Bundle idzPlugin = Platform.getBundle(IDZ_PLUGIN);
		boolean imInstall = PRODUCT_ZDEBUG.equals(productID);
		if(!imInstall){
			if(enginePlugin!=null){
				if(idzPlugin!=null){
					return false;
				}
			}
			else{
				return false;
			}
		}
		return true;
	}
	
	public static boolean isIDz(){
		if (Platform.getProduct() == null)
			return false;

		String productID = Platform.getProduct().getId();
		return PRODUCT_IDZ.equals(productID);
	}

	
	public static boolean isCodeCoverageLicense(boolean quiet) {
		// The product id is null when no product is defined, and it is passed on as is.
		String productID = (Platform.getProduct() != null) ? Platform.getProduct().getId() : null;
		return PDTLicenseCheck
				.isLicenceAvailable((short) 10,
						(short) 13,
						(short) -1,
						quiet,
						productID, "coverage");
	}
	
	public static boolean isCodeCoverageLicense() {
		return isCodeCoverageLicense(false);
	}
	
	public static boolean isIDzAdvancedLicense(boolean quiet) {
		// A quiet call queries only when nothing is cached yet, while a non-quiet call always
		// refreshes the cached answer.
		if (!IDZ_adv_license_checked || !quiet) {
			try {
				IDZ_adv_license_valid = RDzLicenseRequest
						.getRDzLicense(Activator.getDefault(), IDZ_ADV,
								PLUGIN_VERSION, quiet);
			} catch (CoreException e) {
				IDZ_adv_license_valid = false;
			}
			IDZ_adv_license_checked = true;
		}
		return IDZ_adv_license_valid;
	}

	/**
	 * Same caching as the advanced check, but for the debug launch feature id and with its own
	 * flags.
	 */
	public static boolean isDebugIDzLicense(boolean quiet){
		if (!IDZ_license_checked || !quiet) {			
			try {
				IDZ_license_valid = RDzLicenseRequest
						.getRDzLicense(Activator.getDefault(), DEBUG,
								PLUGIN_VERSION, quiet);
			} catch (CoreException e) {
				IDZ_license_valid = false;
			}
			IDZ_license_checked = true;
		}
		return IDZ_license_valid;
	}


}
