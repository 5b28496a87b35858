package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.wsa.internal.core.ILogicalStackframeProvider;
import com.ibm.debug.wsa.internal.core.IWSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.jdt.debug.core.IJavaStackFrame;

/**
 * Implementation of the ILogicalStackFrameProvider interface which provides SCA logical stack frames.
 */
public class SCALogicalStackframeProvider implements ILogicalStackframeProvider {
	
	private int fWeight;
	private String fWASVersion;
	
	/**
	 * Set by every constructor call, so getInstance returns the last instance created, or null
	 * before any exists.
	 */
	private static SCALogicalStackframeProvider instance;
	
	public SCALogicalStackframeProvider()
	{
		instance = this;
	}
	
	/**
	 * Return the most recently created instance of this class.
	 */
	public static SCALogicalStackframeProvider getInstance() {
		return instance;
	}

	/**
	 * Given a list of stack frames return a list of SCA stack frames. This method will convert
	 * stack frames for the component implementation and also stack frames that contain the low level
	 * web services/jms binding code.
	 */
	public List<IWSAStackFrame> getLogicalStackFrames(WSAThread thread, List<IWSAStackFrame> rawStackFrames) {
		
		ILaunch launch = thread.getDebugTarget().getLaunch();
		ArrayList<IProject> deployedSCAProjects = SCAUtils.getServerSCAProjects(launch);
		
		// Don't convert the stack frames if the remote server is an SCA server & 
		// does not have any deployed SCA projects
		if (SCAUtils.getServer(launch) != null && deployedSCAProjects.size() == 0) {
			return rawStackFrames;
		}

		List<IWSAStackFrame> convertedFrames = getConvertedStackFrames(thread, rawStackFrames);
		// Identity check: getConvertedStackFrames returns the very same list object when no SCA
		// frame was found.
		if (convertedFrames != rawStackFrames) {
			return SCADebugPlugin.getDefault().getDebugManager().getLogicalStackFrames(thread, convertedFrames);
		}
	    // The same stack frames were returned, so no SCA stack frame existed.
		return rawStackFrames;
	}
	
	/**
	 * @see com.ibm.debug.wsa.internal.core.ILogicalStackframeProvider#getWeight()
	 */
	public int getWeight() {
		return fWeight;
	}
	
	/**
	 * @see com.ibm.debug.wsa.internal.core.ILogicalStackframeProvider#setWeight(int)
	 */
	public void setWeight(int weight) {
		fWeight = weight;
	}

	/**
	 * @see com.ibm.debug.wsa.internal.core.ILogicalStackframeProvider#getWASVersion()
	 */
	public String getWASVersion() {
		return fWASVersion;
	}
	
	public void setWASVersion(String wasVersion) {
		fWASVersion = wasVersion;
	}

	/**
		 * Convert the raw stack frames to SCA stack frames. Returns the raw list itself
		 * if no SCA frame was found.
		 */
		private List<IWSAStackFrame> getConvertedStackFrames(WSAThread thread, List<IWSAStackFrame> rawStackFrames) {
			SCAStackFrameAdapter adapter = SCAStackFrameAdapter.getInstance();
			
			// Make sure the SCA source lookup participant is installed
			getSourceLookupDirector(thread);
			
			List<IWSAStackFrame> convertedStackFrames = null;
			List<IWSAStackFrame> resultStackFrames = rawStackFrames;

		
			SCADebugManager debugManager = SCADebugPlugin.getDefault().getDebugManager();
			// Frames from the previous call for this thread, used to reuse unchanged frame
			// objects.
			List<IWSAStackFrame> oldStackFrames = debugManager.getOldStackFrames(thread);
	
			for (int i = 0; i < rawStackFrames.size(); i++) {
				IWSAStackFrame wsaFrame = rawStackFrames.get(i);
				IJavaStackFrame javaFrame = wsaFrame.getAdapter(IJavaStackFrame.class);
				IStackFrame subFrame = wsaFrame.getSubStackFrame();
				
				// Depth is counted from the bottom of the stack. With 5 raw frames, i = 1 gives
				// depth 3.
				IWSAStackFrame oldStackFrame = findMatchingOldStackFrame(subFrame, oldStackFrames, rawStackFrames.size() - i - 1);
				IWSAStackFrame convertedFrame = null;
				
				// A matching old frame takes priority over the adapter, so the same frame object
				// survives between calls.
				if (oldStackFrame != null) {
					// Use the previous element to keep element properties alive
					convertedFrame = oldStackFrame;
				} else if (adapter.providesStackFrame(subFrame, thread)) {
					convertedFrame = adapter.getStackFrame(subFrame, thread);					
					if (convertedFrame instanceof SCAStackFrame) {
						((SCAStackFrame)convertedFrame).setWSAStackFrame(wsaFrame);
					}
				} else {
					convertedFrame = wsaFrame;
				}
				
	            boolean isSCAFrame = false;
				// Any replaced frame counts as SCA and is initialized with the current sub frame.
				if (convertedFrame != wsaFrame) {
					convertedFrame.initialize(subFrame);
	                isSCAFrame = true;
				} else {
	                // Determine if this is an SCA binding frame that we will be filtering
	                // out, but that we want to have the same filtering ramifications as
	                // an impl or non-sca-runtime frame
	                if (javaFrame != null) {
	                    // Binding frames are left unconverted but still start conversion, like
	                    // implementation frames.
	                    if(debugManager.isSCAWebServiceBindingFrame(javaFrame) ||
	                        debugManager.isSCAJMSBindingFrame(javaFrame)) {
	                        isSCAFrame = true;
	                    }
	                }
				}
				
	            if (isSCAFrame) {
	                // This is an SCA impl or binding frame
					if (convertedStackFrames == null) {
						// The list is created at the first SCA frame. If that frame is at i = 3,
						// raw frames 0 to 2 are copied, and frame 3 is appended below.
						convertedStackFrames = new ArrayList<IWSAStackFrame>(rawStackFrames.size());
						// Copy all of the elements up to, but not including, this one
						if (i > 0) {
							convertedStackFrames.addAll(rawStackFrames.subList(0, i));
						}
						
						// Start converting
						resultStackFrames = convertedStackFrames;
					}
	                
	            }
				
				// Once conversion has started, every later frame is appended, SCA or not, so the
				// result has the same length as the raw list.
				if (convertedStackFrames != null) {
					convertedStackFrames.add(convertedFrame);
				}
			}
			
			// Save current stack frames as old stack frames
			debugManager.setOldStackFrames(thread, resultStackFrames);
			
			return resultStackFrames;
		}
		
		/**
		 * Given a newly computed subFrame, a list of old stack frames used to compute
	     * the previous set of stack frames, and a depth counted from the bottom of the stack,
	     * return the matching stack frame in the old stack frame list. If the old subFrames
	     * do not match the new subFrames, or no old stack frames exist, return null
	     */
	    protected IWSAStackFrame findMatchingOldStackFrame(IStackFrame stackFrame, List<IWSAStackFrame> oldStackFrames, int depth) {
	        if (oldStackFrames != null && !oldStackFrames.isEmpty()) {
	            int size = oldStackFrames.size();
	            // With 6 old frames and depth 3 the index is 2; this is the fourth frame from the
	            // bottom, the same position as raw index 1 of 5.
	            int index = size - depth - 1;

	            // A depth past the end of the old stack means the stack grew there, so there is no
	            // match.
	            if (index < 0) {
	            	return null;
	            }
	            
	            IWSAStackFrame oldStackFrame = oldStackFrames.get(index);
	            // Sub frames are matched by object identity, not equality.
	            if (oldStackFrame.getSubStackFrame() == stackFrame) {
	            	return oldStackFrame;
	            }
	        }
	        
	        return null;
	    }

		/**
		 * Return the source lookup director of the thread's launch, adding the SCA source
		 * lookup participant to it if not already present. Returns null if the launch has
		 * no source lookup director.
		 */
		private ISourceLookupDirector getSourceLookupDirector(WSAThread thread) {
			IDebugTarget debugTarget = thread.getDebugTarget();
			ISourceLocator sourceLocator = debugTarget.getLaunch().getSourceLocator();
			if (sourceLocator instanceof ISourceLookupDirector) {
			    ISourceLookupDirector director = (ISourceLookupDirector) sourceLocator;
			    ISourceLookupParticipant[] participants = director.getParticipants();
			    boolean hasSCASourceLookupParticipant = false;
			    for (int i = 0; i < participants.length; i++) {
			    	// Checked by type so repeated calls add at most one SCA participant to a
			    	// director.
			    	if (participants[i] instanceof SCASourceLookupParticipant) {
			    		hasSCASourceLookupParticipant = true;
			    		break;
			    	}
			    }
			    if (!hasSCASourceLookupParticipant) {
			    	// Add the SCA source lookup participant if it is not already present
			    	director.addParticipants(new ISourceLookupParticipant[]{new SCASourceLookupParticipant(debugTarget.getLaunch())});
			    }
			    return director;
			} else {
				return null;
			}
	
		}

		/**
		 * @see com.ibm.debug.wsa.internal.core.ILogicalStackframeProvider#removeThread(com.ibm.debug.wsa.internal.core.WSAThread)
		 */
		public void removeThread(WSAThread thread) {
			// Do nothing
		
		}
	}
