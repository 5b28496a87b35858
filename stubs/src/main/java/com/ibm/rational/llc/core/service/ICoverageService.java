// Stand-in for the line-level coverage library's ICoverageService (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.core.service;

public interface ICoverageService {

	ICoverageDataProvider getProvider();
}
