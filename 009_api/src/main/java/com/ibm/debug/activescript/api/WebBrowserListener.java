package com.ibm.debug.activescript.api;

/**
 * A listener for the requesting thread id, the filename and the (web) browser. The listener
 * gets notified when the browser has navigated to a new url.
 */
public class WebBrowserListener implements IWebBrowserListener {

	private Integer fThreadId = null;
	private IWebBrowser fWebBrowser = null;
	private String fFilename;
	private String fURL = null;
	private String toUrl = null;	// set in BeforeNavigate() to indicate next URL to visit
	private boolean removedListener = false;
	
	/**
	 * Constructor for this listener. Registers itself with the given browser.
	 * 
	 * @param threadId The requesting thread id.
	 * @param webBrowser The browser.
	 * @param filename The filename in the cache.
	 */
	WebBrowserListener(Integer threadId, IWebBrowser webBrowser, String filename) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " construct");

		this.fThreadId = threadId;
		this.fWebBrowser = webBrowser;
		// NavigateComplete may later replace this, so getFilename returns the latest page's file.
		this.fFilename = filename;

		// get notified when web browser changes URL
		fWebBrowser.addWebBrowserListener(this);
	}

	/**
	 * Get the requesting thread id.
	 * 
	 * @return The requesting thread id.
	 */
	public Integer getThreadId() {
		return fThreadId;
	}
	
	/**
	 * Get the web browser.
	 * 
	 * @return The web browser.
	 */
	public IWebBrowser getWebBrowser() {
		return fWebBrowser;
	}

	/**
	 * Get the filename in the cache.
	 * 
	 * @return The filename in the cache.
	 */
	public String getFilename() {
		return fFilename;
	}

	/**
	 * Called when the browser has completed loading a document; remembers its URL.
	 */
	public synchronized void DocumentComplete(OleAutomation document, String url)
	{
		if (TraceLogger.TRACE_API) {
			TraceLogger.Log(this + " DocumentComplete");
		}
		// Only the URL changes here; the cache filename stays the one set at construction or by
		// NavigateComplete.
		fURL = url;
	}

	/**
	 * Called when the browser has navigated to a new URL; updates the cache filename and URL.
	 */
    public synchronized void NavigateComplete(String url) {
		if (TraceLogger.TRACE_API) {
			TraceLogger.Log(this + " NavigateComplete");
		}
    	
    	// newly downloaded document will be new file in the cache
		fFilename = fWebBrowser.getCacheFileName(url);
		fURL = url;
    }

	/**
	 * Stop listening to browser events.
	 */
    public void removeListener() {
		if (TraceLogger.TRACE_API) {
			TraceLogger.Log(this + " removeListener");
		}

		// The flag makes repeated calls do nothing. The current cache file stays locked until
		// BeforeNavigate or finalize releases it.
		if ( (fWebBrowser != null) && (removedListener == false) ) {
			if (TraceLogger.TRACE_API) {
				TraceLogger.Log(this + " removeListener removing");
			}
	    	// stop listening to URL changes
	    	fWebBrowser.removeWebBrowserListener(this);
			removedListener = true;

	    	// don't unlock cache file			
		}
	}

    /**
     * For cleanup. Stops listening to the browser and unlocks the current cache file.
     */
	protected void finalize() throws Throwable {
		if (TraceLogger.TRACE_API) {
			TraceLogger.Log(this + " finalize");
		}
		// This skips deregistering when removeListener already did it.
		if (removedListener == false) {
			fWebBrowser.removeWebBrowserListener(this);
			removedListener = true;
		}
		
		// fURL is null until a navigation or document completes, and then there is no cache file
		// to release.
		if ( (fWebBrowser != null) && (fURL != null) ) {
			fWebBrowser.unlockCacheFile( fURL);
		}
		
		fWebBrowser = null;
		super.finalize();
		if (TraceLogger.TRACE_API) {
			TraceLogger.Log(this + " finalize successfully");
		}
	}

	/**
	 * Called before the browser navigates; unlocks the current cache file and stores the target URL.
	 */
	public void BeforeNavigate(String url) {
		if (TraceLogger.TRACE_API) {
			TraceLogger.Log(this + " beforeNavigate");
		}
		
		// fURL still holds the page being left, because it is only overwritten in NavigateComplete
		// and DocumentComplete. So this releases the old page's cache file.
		if ( (fURL != null) && (fWebBrowser != null) ) {
			fWebBrowser.unlockCacheFile( fURL);
		}
		toUrl = url; // store url for getToUrl()
	}
	
	/**
	 * Get the URL the browser is about to navigate to.
	 * @return The URL to navigate to.
	 */
	public String getToUrl() {
		return toUrl;
	}

	/**
	 * Set the "toUrl" (this is also done in BeforeNavigate).
	 *
	 * @param toUrl The URL (the page to navigate to)
	 */
	public void setToUrl(String toUrl){
		this.toUrl = toUrl;
	}

}
