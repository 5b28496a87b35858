/*
 * Represents the local code coverage server as a result location in the results view.
 * refreshResults asks the server for its whole result index as JSON and turns each entry into a
 * CCaasResultAdapter. Adapters whose result ID is already listed are reused, so their state
 * survives a refresh. Adapters missing from the new index are cleaned up before fCCResults is
 * replaced. The location has no file on disk, so exists and isFileSupported return false.
 */
package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ibm.commoncomponents.ccaas.core.model.CCResultIndexSerializable;
import com.ibm.commoncomponents.ccaas.core.server.JettyServerFactory;
import com.ibm.commoncomponents.cchttp.core.client.HttpClientFactory;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProviders;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class CCaasResultLocation extends AbstractResultLocation 
{
	private IResultContentProvider[] fSupportProviders = null;

	public CCaasResultLocation(String path, String tooltip, boolean isDefault, IResultContentProvider provider) 
	{
		super(path, tooltip, isDefault, provider);
	}

	@Override
	public boolean exists() 
	{
		return false;
	}

	@Override
	protected boolean isFileSupported(File file) 
	{
		return false;
	}

	protected IResultContentProvider[] getProviders() 
	{
		// Providers are fetched once, on first use, and then cached.
		if (fSupportProviders == null)
			fSupportProviders = ResultsViewContentProviders.getContentProviders();
		
		return fSupportProviders;
	}

	@Override
	public void refreshResults() 
	{
		ArrayList<IResultAdapter> newResults = new ArrayList<IResultAdapter>();
		// The new list is built before fCCResults is replaced, because checkExitingResult searches
		// the old list while the new one fills.
		getResults(newResults);	
	
		// for results that are no longer in this location, free any resources
		for (int i = 0; i < fCCResults.size(); i++) {
			IResultAdapter adapter = fCCResults.get(i);
			// contains uses equals, and reused adapters are the same objects, so only adapters
			// that were dropped get cleaned up.
			if (!newResults.contains(adapter))	
				adapter.cleanup(false);
		}
		
		fCCResults = newResults;
	}

	private IResultAdapter checkExitingResult(String resultId)
	{
		for (int i = 0; i < fCCResults.size(); i++) {
			// Every entry must be a CCaasResultAdapter, or this cast throws ClassCastException.
			CCaasResultAdapter adapter = (CCaasResultAdapter) fCCResults.get(i);
			if (adapter.getResultId() != null && adapter.getResultId().equals(resultId)) {
				return adapter;
			}
		}
		return null;
	}
	
	private void getResults(ArrayList<IResultAdapter> newResults) 
	{		
		String json = "";
		try {
			String host = JettyServerFactory.getInstance().getHost();
			String port = String.valueOf(JettyServerFactory.getInstance().getPort());
			json = HttpClientFactory.getInstance().performGetAllCCResultIndexesRequest(host, port);
		} catch (IOException ex) {
			// On failure json stays empty and Gson returns null for it. The method then returns
			// with no results, so refreshResults cleans up every previous adapter.
			ResultsViewPlugin.log(ex);
		}

		Gson gson = new Gson();
		// TypeToken keeps the generic element type, so Gson builds CCResultIndexSerializable
		// objects.
		Type collectionType = new TypeToken<List<CCResultIndexSerializable>>(){}.getType();
		List<CCResultIndexSerializable> ccResultsLocationIndex = gson.fromJson(json, collectionType);

		if (ccResultsLocationIndex == null || ccResultsLocationIndex.isEmpty()) {
			return;
		}

		for (CCResultIndexSerializable ccResultIndexSerializable : ccResultsLocationIndex) {
			String resultId = String.valueOf(ccResultIndexSerializable.getId());
			IResultAdapter existingResult = checkExitingResult(resultId);
			if (existingResult != null) {
				newResults.add(existingResult);
				continue;
			}
			IResultAdapter adapter = null;
			// Each text field arrives Base64-encoded and is decoded with the platform default
			// charset. Invalid Base64 makes decode throw IllegalArgumentException.
			String resultPath = new String(Base64.getDecoder().decode(ccResultIndexSerializable.getResultPath()));
			String name = new String(Base64.getDecoder().decode(ccResultIndexSerializable.getName()));
			String date = new String(Base64.getDecoder().decode(ccResultIndexSerializable.getAnalyzedDate()));
			String additionalInfo = new String(Base64.getDecoder().decode(ccResultIndexSerializable.getAdditionalInformation()));
			String tags = new String(Base64.getDecoder().decode(ccResultIndexSerializable.getTags()));
			String testID = new String(Base64.getDecoder().decode(ccResultIndexSerializable.getTestIds()));

			adapter = new CCaasResultAdapter(resultPath, ccResultIndexSerializable.getStatus(), 
					ccResultIndexSerializable.getCoverage(), date, name, additionalInfo, resultId, tags, testID);
			if (adapter != null) {
				// Each new adapter is linked to this location and analyzed before it is listed.
				adapter.setResultLocation(this);
				adapter.analyze(false);
				newResults.add(adapter);
			}
		}
	}
	
	@Override
	public Image getImage() 
	{
		return ResultsViewPlugin.getDefault().getImageRegistry().get("icons/obj16/local_location_obj.gif"); //$NON-NLS-1$
	}
	
	public boolean expandLocationOnRestart() 
	{
		return isDefaultLocation();
	}
	
}
