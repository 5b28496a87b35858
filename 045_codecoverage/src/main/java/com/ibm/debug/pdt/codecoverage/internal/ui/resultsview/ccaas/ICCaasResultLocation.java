/*
 * Result location that also supplies an HttpClient, which CCaasResultAdapter obtains by casting
 * its location.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas;

import com.ibm.commoncomponents.ccaas.core.http.request.HttpClient;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

public interface ICCaasResultLocation extends IResultLocation {

	HttpClient getHttpClient();

}
