/*
 * Hosts an event sink for a web browser automation object and turns its navigation events into
 * listener calls. The constructor builds two COM objects, an IUnknown and a DWebBrowserEvents2
 * dispatch sink, then advises the sink on the browser's connection point and keeps the cookie.
 * When the browser calls Invoke with dispid 250, 252 or 259, the arguments are copied out of
 * DISPPARAMS into Variants, and fireEvent passes the URL, plus the frame object for
 * DocumentComplete, to each registered listener. Teardown unadvises, then disposes both COM
 * objects and the browser, from the last Release or from finalize.
 */
package com.ibm.debug.activescript.api;

import java.util.ArrayList;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.COMObject;
import org.eclipse.swt.internal.ole.win32.DISPPARAMS;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IConnectionPoint;
import org.eclipse.swt.internal.ole.win32.IConnectionPointContainer;
import org.eclipse.swt.internal.ole.win32.IUnknown;
import org.eclipse.swt.internal.win32.OS;

public final class IWebBrowser {
	
	/**
	 * Owned browser object: disposeCOMInterfaces disposes it and sets it to null, after which
	 * disconnect and the null guards skip it.
	 */
	private OleAutomation oleWebBrowser2 = null;
	private COMObject iUnknown;
	private COMObject iDWebBrowserEvents2;
	

	
	/**
	 * Listeners in registration order; fireEvent calls them synchronously in that order.
	 */
	private ArrayList listenersList = new ArrayList();
	
	/** Connection point cookie. 0 = not advised. */
	private int propertyCookie = 0;
	/**
	 * One count shared by both COM identities that QueryInterface hands out; Release tears
	 * everything down when it returns to zero.
	 */
	private int refCount = 0;

	public IWebBrowser(OleAutomation oleWebBrowser2) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " construct");
		if (oleWebBrowser2 == null) throw new NullPointerException("Null object passed");
		
		this.oleWebBrowser2 = oleWebBrowser2;
		// The sink must exist before connect runs, because connect advises the address of
		// iDWebBrowserEvents2.
		this.createCOMInterfaces();
		this.connect();
		
	}
       
   protected void finalize() throws Throwable {
   		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " finalize");
   		// Safe to repeat after an earlier teardown, since disposeCOMInterfaces nulls each field it
   		// releases and guards every dispose.
   		disposeCOMInterfaces();
   		super.finalize();
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " finalize successful");
   }

	/**
	 * Create the COMObject's for each of the following interfaces:
	 * <li> IUnknown
	 * <li> IDWebBrowserEvents2
	 */
	protected void createCOMInterfaces() {
		// Each int array gives the argument count of every vtable slot in order; the first three
		// slots are QueryInterface, AddRef and Release, all forwarded to this class.
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " createCOMInterface");
		//Create each com object 
		iUnknown = new COMObject(new int[]{2, 0, 0}) {
			public int method0(int[] args) {return QueryInterface(args[0], args[1]);}
			public int method1(int[] args) {return AddRef();}
			public int method2(int[] args) {return Release();}
		};
		
		// The counts 1, 3, 5 and 8 fill the four IDispatch slots; only slot 6, Invoke, is
		// overridden, and it forwards its eight raw arguments.
		iDWebBrowserEvents2 = new COMObject(new int[]{2, 0, 0, 1, 3, 5, 8}) {
			public int method0(int[] args) {return QueryInterface(args[0], args[1]);}
			public int method1(int[] args) {return AddRef();}
			public int method2(int[] args) {return Release();}
			public int method6(int[] args) {return Invoke(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);}
		};
   }
   
   public void disposeCOMInterfaces() {	   
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " disposeCOMInterfaces");
		// Unadvise first, while the browser and the sink still exist: disconnect needs the browser
		// to find the connection point.
		disconnect();
		
		if(iUnknown != null) {iUnknown.dispose();}
		iUnknown = null;
		if(iDWebBrowserEvents2 != null) {iDWebBrowserEvents2.dispose();}
		iDWebBrowserEvents2 = null;
       
		if(oleWebBrowser2 != null) {oleWebBrowser2.dispose();}
		oleWebBrowser2 = null;

	}

	protected int QueryInterface(int riid, int ppv) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " QueryInterface");
		// Zero pointers are rejected before any native memory is read or written.
		if (riid == 0 || ppv == 0) return COM.E_INVALIDARG;

		GUID guid = new GUID();
		COM.MoveMemory(guid, riid, GUID.sizeof);
		if (COM.IsEqualGUID(guid, COM.IIDIUnknown)) {
			// Writes the 4-byte native address of the matching COMObject into *ppv and counts the
			// reference, as a successful QueryInterface must.
			OS.MoveMemory(ppv, new int[]{iUnknown.getAddress()}, 4);
			AddRef();
			return COM.S_OK;
		}
		if (COM.IsEqualGUID(guid, DebugCOM.IIDWebBrowserEvents2)) {
			OS.MoveMemory(ppv, new int[]{iDWebBrowserEvents2.getAddress()}, 4);
			AddRef();
			return COM.S_OK;
		}
		// Unknown ids leave a null out pointer along with E_NOINTERFACE.
		OS.MoveMemory(ppv, new int[]{0}, 4);
		return COM.E_NOINTERFACE;
	}

	public int AddRef() {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " AddRef");
		refCount++;
		return refCount;
	}
	
	protected int Release() {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " Release");
		refCount--;
		// Example: QueryInterface raises the count to 1; the caller's Release brings it back to 0,
		// which unadvises and disposes the sink and the browser.
		if (refCount == 0) 
			disposeCOMInterfaces();
		return refCount;
	}
	
	/**
	 * Advise the WebBrowser2 IDispatch IConnectionPoint.
	 */
	private void connect() {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " connect");
		// One-element out buffer, reused for both the container pointer and the connection point
		// pointer.
		int[] container = new int[1];
		//Get a reference to the web brower's connection point container.
		if (((IUnknown)oleWebBrowser2.getAutomationObject()).QueryInterface(COM.IIDIConnectionPointContainer, container) == COM.S_OK) {
		
			final IConnectionPointContainer connectionContainer = new IConnectionPointContainer(container[0]);
			//Get a reference to the IWebBrowser2 events connection point.
			//Open up a connectionpoint with the web browser
			if (connectionContainer.FindConnectionPoint(DebugCOM.IIDWebBrowserEvents2, container) == COM.S_OK) {
			
				final IConnectionPoint point = new IConnectionPoint(container[0]);
				
				//Open up a communication path between us (site) and the web browser.
				//This path allows events from the connection point to be sent to site.
				int[] cookie = new int[1];
				// If Advise fails, propertyCookie stays 0, so disconnect later does nothing.
				if (point.Advise(iDWebBrowserEvents2.getAddress(), cookie) == COM.S_OK) {
					
					//Save the cookie when we set up the connection point 
					//we save this cookie so we can disconnect from the active x control.
					propertyCookie = cookie[0];
				}
				((IUnknown)point).Release();
			}
			((IUnknown)connectionContainer).Release();
		}
	}
	
	/**
	 * Unadvise the WebBrowser2 IConnectionPoint
	 */
	private void disconnect() {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " disconnect");
		// A zero cookie means nothing is advised; a null browser means teardown has already run.
		if ((propertyCookie != 0) && (oleWebBrowser2 != null)) {
			int[] container = new int[1];
			//Get a reference to the web brower's connection point container.
			if (((IUnknown)oleWebBrowser2.getAutomationObject()).QueryInterface(COM.IIDIConnectionPointContainer, container) == COM.S_OK) {
			
				final IConnectionPointContainer connectionContainer = new IConnectionPointContainer(container[0]);
				//Get a reference to the IWebBrowser2 events connection point.
				if (connectionContainer.FindConnectionPoint(DebugCOM.IIDWebBrowserEvents2, container) == COM.S_OK) {
				
					final IConnectionPoint point = new IConnectionPoint(container[0]);
					//Use the previous cookie to break the communication path between our object and the 
					//web browser connection point.
					if (point.Unadvise(propertyCookie) == COM.S_OK) {
						// Cleared only on success, so a failed Unadvise leaves the cookie for a
						// later disconnect to retry.
						propertyCookie = 0;
					}
					((IUnknown)point).Release();
				}
				((IUnknown)connectionContainer).Release();
			}
		}
	}
	

	
	/**
	 * Invoke is used by ActiveX controls which have dispatch interfaces 
	 * to notify clients about events.
	 * This method implements the Invoke call of IDWebBrowserEvents2 interface.
	 */
	final int Invoke(int dispIdMember, int riid, int lcid, int wFlags, int pDispParams, int pVarResult, int pExcepInfo, int puArgErr) {
		
		// Only these three dispids are handled; any other falls through to the clearing at the end
		// and returns E_NOTIMPL.
		switch (dispIdMember) {
			case 250 : { // BeforeNavigate2
		        
		        DISPPARAMS dispParams = new DISPPARAMS();
		        
		        // On 32-bit Windows DISPPARAMS is four 4-byte fields: rgvarg, rgdispidNamedArgs,
		        // cArgs and cNamedArgs, 16 bytes in all.
		        COM.MoveMemory(dispParams, pDispParams, 16);
	            
				Variant[] rgvarg = new Variant[dispParams.cArgs];
				for (int i = 0; i < rgvarg.length; i++){
					rgvarg[i]=new Variant();
				}
				int pVariant1 = dispParams.rgvarg;
				int cArgs1 = dispParams.cArgs;
				int index1 = 0;
				
				// arguments arrive in reverse order
				while (index1 < cArgs1) {
					// VARIANTs are 16 bytes each and stored last parameter first. With cArgs 2,
					// the first VARIANT in memory goes to rgvarg[1] and the second to rgvarg[0],
					// so rgvarg[0] ends up holding the first declared parameter.
					rgvarg[cArgs1 - 1 - index1].setData(pVariant1);
					pVariant1 += 16;
					index1++;
				}
				
				// Clears the first four bytes behind each out pointer the caller supplied, so no
				// result, exception info or argument error is reported.
				if (pVarResult != 0) {
					OS.MoveMemory(pVarResult, new int[]{0}, 4);
				}
				if (pExcepInfo != 0) {
					OS.MoveMemory(pExcepInfo, new int[]{0}, 4);
				}
				if (puArgErr != 0) {
					OS.MoveMemory(puArgErr, new int[]{0}, 4);
				}
				fireEvent(250, rgvarg);
				// This case returns S_OK and does not reach the shared clearing below.
				return COM.S_OK;
			}
			case 252 : { // NavigateComplete2
		       
		        DISPPARAMS dispParams = new DISPPARAMS();
		        
		        COM.MoveMemory(dispParams, pDispParams, 16);
	            
				Variant[] rgvarg = new Variant[dispParams.cArgs];
				for (int i = 0; i < rgvarg.length; i++){
					rgvarg[i]=new Variant();
				}
				int pVariant1 = dispParams.rgvarg;
				int cArgs1 = dispParams.cArgs;
				int index1 = 0;
				
				while (index1 < cArgs1) {
					// Same reverse copy as in BeforeNavigate2, so rgvarg[1] receives the URL
					// parameter.
					rgvarg[cArgs1 - 1 - index1].setData(pVariant1);
					pVariant1 += 16;
					index1++;
				}
				
				if (pVarResult != 0) {
					OS.MoveMemory(pVarResult, new int[]{0}, 4);
				}
				if (pExcepInfo != 0) {
					OS.MoveMemory(pExcepInfo, new int[]{0}, 4);
				}
				if (puArgErr != 0) {
					OS.MoveMemory(puArgErr, new int[]{0}, 4);
				}
				fireEvent(252, rgvarg);
				return COM.S_OK;
			}
			case 259 : { // DocumentComplete
		        
		        DISPPARAMS dispParams = new DISPPARAMS();
		        
		        COM.MoveMemory(dispParams, pDispParams, 16);
	            
				Variant[] rgvarg = new Variant[dispParams.cArgs];
				for (int i = 0; i < rgvarg.length; i++){
					rgvarg[i]=new Variant();
				}
				int pVariant1 = dispParams.rgvarg;
				int cArgs1 = dispParams.cArgs;
				int index1 = 0;
				
				while (index1 < cArgs1) {
					// After the reverse copy, rgvarg[0] is the frame's dispatch object and
					// rgvarg[1] is the URL; fireEvent reads them by those indexes.
					rgvarg[cArgs1 - 1 - index1].setData(pVariant1);
					pVariant1 += 16;
					index1++;
				}
				
				if (pVarResult != 0) {
					OS.MoveMemory(pVarResult, new int[]{0}, 4);
				}
				if (pExcepInfo != 0) {
					OS.MoveMemory(pExcepInfo, new int[]{0}, 4);
				}
				if (puArgErr != 0) {
					OS.MoveMemory(puArgErr, new int[]{0}, 4);
				}
				// fireEvent receives the decoded arguments in rgvarg.
				fireEvent(259, rgvarg);
				return COM.S_OK;
			}
		}
		   
		if (pVarResult != 0) {OS.MoveMemory(pVarResult, new int[] {0}, 4);}
		if (pExcepInfo != 0) {OS.MoveMemory(pExcepInfo, new int[] {0}, 4);}
		if (puArgErr != 0) { OS.MoveMemory(puArgErr, new int[]{0}, 4);	}
		return COM.E_NOTIMPL;
	}
	
	/**
	 * Fire the event to the registered listeners.
	 */
	private void fireEvent(int eventId, Variant[] variantArray) {		
		switch (eventId) {
			case 259 : { // DocumentComplete
				OleAutomation automation = null;
				String urlStr = "";
				// With fewer than two arguments, listeners get a null automation and an empty URL;
				// each slot is also null-checked.
				if (variantArray.length >= 2) {
					if (variantArray[0] != null) {
						automation = variantArray[0].getAutomation();
					}
					if (variantArray[1] != null) {
						urlStr = variantArray[1].getString();
					}
				}								
				for (int i = 0; i < listenersList.size(); i++) {
					((IWebBrowserListener)listenersList.get(i)).DocumentComplete(automation, urlStr);
				}
				break;
			}
			case 252 : { // NavigateComplete2
				String urlStr = "";
				if (variantArray.length >= 2) {
					// Index 1 holds the URL in both NavigateComplete2 and BeforeNavigate2 after
					// the reverse copy in Invoke.
					urlStr = variantArray[1].getString();
				}				
				for (int i = 0; i < listenersList.size(); i++) {
					((IWebBrowserListener)listenersList.get(i)).NavigateComplete(urlStr);
				}
				break;
			}
			case 250 : { // BeforeNavigate2
				String urlStr = "";
				if (variantArray.length >= 2) {
					urlStr = variantArray[1].getString();		
				}		
				for (int i = 0; i < listenersList.size(); i++) {
					((IWebBrowserListener)listenersList.get(i)).BeforeNavigate(urlStr);
				}
				break;
			}
		}
	}

	public void addWebBrowserListener(IWebBrowserListener listener) {
		// contains uses equals, so adding an equal listener twice stores it once.
		if (!listenersList.contains(listener)) {
			if (TraceLogger.TRACE_API) TraceLogger.Log(this + " addWebBrowserListener");
			listenersList.add(listener);
		}
	}

	public void removeWebBrowserListener(IWebBrowserListener listener) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " removeWebBrowserListener");
		// Loops until every equal entry is gone, because remove drops only the first match on each
		// pass.
		while (listenersList.contains(listener)) {
			listenersList.remove(listener);
		}
	}
	
	public int close(){
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " close");
		// Returns what call returns: the invoke result as an int, or 1 if "Quit" cannot be
		// resolved.
		return call("Quit");		
	}
	
	public int refresh(){
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " refresh");
		return call("Refresh");
	}
	
	public String getURL(){
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " getURL");
		Variant locURL = getProperty("LocationURL");
		// A null Variant from getProperty yields null rather than a string.
		if (locURL == null) {return null;}
		return locURL.getString();
	}

	public String getCacheFileName(String URL){
		
		String cacheFileName = null;
		cacheFileName = DebugCOM.RetrieveUrlCacheEntryFileName(URL);
		if (TraceLogger.DEBUG) TraceLogger.Log("IWebBrowser:  getCacheFileName" + cacheFileName);
		return cacheFileName;
	}
	
	public void unlockCacheFile(String cacheFileName){
		
		String retVal = null;
		
		// The result is only logged; the caller gets nothing back.
		retVal = DebugCOM.UnlockCacheFile(cacheFileName);
		if (TraceLogger.DEBUG) TraceLogger.Log("IWebBrowser:  UnlockCacheFile returns  " + retVal);		
	}
	

	private int call(String property) {
		String[] names = new String[1];
		names [0] = property;
		// Resolves the name to a dispid on every call; a null array means the name is unknown, and
		// the method then returns 1.
		int[] ids = oleWebBrowser2.getIDsOfNames(names);
		if (ids != null) {
			int id = ids[0];
			// Invokes with no arguments and reads the result Variant as an int.
			return oleWebBrowser2.invoke(id, null).getInt();
		}
		return 1;
	}
	
	private Variant getProperty(String propName){
		String[] names = new String[1];
		names [0] = propName;
		int id = oleWebBrowser2.getIDsOfNames(names)[0];
		return oleWebBrowser2.getProperty(id);
	}
}
