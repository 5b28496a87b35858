package com.ibm.debug.team.client.ui.internal.io;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.model.EDebugConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.IStreamListener;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.debug.core.model.IStreamsProxy;
import org.eclipse.debug.core.model.IStreamsProxy2;

/**
 * This class is responsible for setting up the input, output and error I/O of the process and the 
 * socket channel connections between the debugger and RTC.
 * 
 */
public class ProcessIOConnection {
    
    /**
     * This is the size of the single reused read buffer; input longer than 512 bytes arrives over
     * several selector passes.
     */
    private static int BUFFER_SIZE = 512;
    
    /**
     * The channel arrays are indexed by position in fProcesses; entries for processes that are not
     * connected, or whose connection failed, stay null.
     */
    private org.eclipse.debug.core.model.IProcess[] fProcesses; 
    private EDebugConnection fEConnection;
    private HashMap<SocketChannel, org.eclipse.debug.core.model.IProcess> fSocketToProcessMap;
    private SocketChannel[] fStdOutChannels;
    private SocketChannel[] fStdErrChannels;
    private SocketChannel[] fStdInChannels;
    private String fEncoding;
    private Selector fSelector;
    private ByteBuffer fBuffer;
    private CharsetDecoder fDecoder;
    private boolean fMultiProcessIOSupported;
    /**
     * Used as an index into fProcesses and the channel arrays, so it must be in the range 0 to
     * processes.length - 1.
     */
    private int fPreferredProcessID;
    
    
    /**
     * Initialize the connection of IO
     * 
     * @param processes list of processes to establish IO connection
     * @param connection to pass on debug configuration parameters
     * @param encoding The encoding used to write input to the process console and
     *          read output and error from the process console.
     * @param multiProcessIOsupported true if IO can be sent to all the processes
     * @param preferredProcessID preferred process id  
     */
    public ProcessIOConnection(IProcess[] processes, EDebugConnection connection, 
            String encoding, boolean multiProcessIOsupported, int preferredProcessID) {
        
        fProcesses = processes;
        fEConnection = connection;
        fEncoding = encoding;
        fMultiProcessIOSupported = multiProcessIOsupported;
        fPreferredProcessID = preferredProcessID;
        
        // Charset.forName throws on a null, illegal or unsupported name; the decoder for incoming
        // input stays fixed even if getBytes later changes fEncoding.
        Charset charset = Charset.forName(fEncoding);
        fDecoder = charset.newDecoder();
        
        // a map from the SocketChannel to the process
        // it is needed when reading from the input channel how to write it 
        // out to a particular process' input stream.
        fSocketToProcessMap = new HashMap<SocketChannel, IProcess>();
        
        // initialize the process out, err and in channels
        fStdOutChannels = new SocketChannel[processes.length];
        fStdErrChannels = new SocketChannel[processes.length];
        fStdInChannels = new SocketChannel[processes.length];
    }
    
    /**
     * Starts the process of listening for process IO messages.
     * It will receive the IO messages from the server and will write the 
     * an input message to the process or send an output/error message to 
     * the eclipse client.
     */
    public void startReading() {
        // store some info that we're going to need later to create the connections
        // to the processes.
        String host = fEConnection.getAttributes().get("host"); //$NON-NLS-1$
        // The port stays a string here; createChannel parses it and logs a non-numeric value,
        // leaving that channel null.
        String port = fEConnection.getAttributes().get("targetPort"); //$NON-NLS-1$
       
        StringBuffer keyProcessID = new StringBuffer();
        
        if (fMultiProcessIOSupported) {
            for (int i = 0; i < fProcesses.length; i++) {
                
                int processID = i;
            
                if (fMultiProcessIOSupported) {
                    keyProcessID.setLength(0);
                    keyProcessID.append("processID"); //$NON-NLS-1$
                    keyProcessID.append("_");   //$NON-NLS-1$
                    keyProcessID.append(i);
                    
                    // The server-side ID of the i-th process comes from attribute processID_<i>,
                    // for example processID_0; a missing or non-numeric value makes parseInt throw
                    // out of startReading.
                    processID = Integer.parseInt(fEConnection.getAttributes().get(keyProcessID.toString()));
                }

                IStreamsProxy streamProxyMulti = fProcesses[i].getStreamsProxy();
        
                // stream types: 1 = stdout, 2 = stderr, 4 = stdin
                if (streamProxyMulti != null) {
                    // Each process gets three separate connections, each sending its own header;
                    // stdout and stderr forward text from their monitors, while stdin has no
                    // monitor and is read by the selector.
                    fStdOutChannels[i] = createChannel(host, port, fProcesses[i], streamProxyMulti.getOutputStreamMonitor(), (byte) 1, processID);
                    fStdErrChannels[i] = createChannel(host, port, fProcesses[i], streamProxyMulti.getErrorStreamMonitor(), (byte) 2, processID);
                    fStdInChannels[i] = createChannel(host, port, fProcesses[i], null, (byte) 4, processID);
                } else {
                    // this will occur when the input need to be read from the console
                    fStdOutChannels [i] = createChannel(host, port, fProcesses[i], null, (byte) 1, processID);
                    fStdErrChannels [i] = createChannel(host, port, fProcesses[i], null, (byte) 2, processID);
                    fStdInChannels [i] = createChannel(host, port, fProcesses[i], null, (byte) 4, processID);
                }
                
                // create a mapping between a socket channel and the process
                // this will be used to read the IO from the process passed from the server
                // and map it to the in, out, or err of that process.
                fSocketToProcessMap.put(fStdInChannels[i], fProcesses[i]);
            }
        } else {
            // Only the preferred process is connected; the other array slots stay null and are
            // skipped by the selector registration and by channelsClosed.
            IStreamsProxy streamProxySingle = fProcesses[fPreferredProcessID].getStreamsProxy();
            // read the system input, output and error
            if (streamProxySingle != null) {
                fStdOutChannels [fPreferredProcessID] = createChannel(host, port, fProcesses[fPreferredProcessID], streamProxySingle.getOutputStreamMonitor(), (byte) 1, fPreferredProcessID);
                fStdErrChannels [fPreferredProcessID] = createChannel(host, port, fProcesses[fPreferredProcessID], streamProxySingle.getErrorStreamMonitor(), (byte) 2, fPreferredProcessID);
                fStdInChannels [fPreferredProcessID] = createChannel(host, port, fProcesses[fPreferredProcessID], null, (byte) 4, fPreferredProcessID);
            } else {
                // this will occur when the input need to be read from the console
                fStdOutChannels [fPreferredProcessID] = createChannel(host, port, fProcesses[fPreferredProcessID], null, (byte) 1, fPreferredProcessID);
                fStdErrChannels [fPreferredProcessID] = createChannel(host, port, fProcesses[fPreferredProcessID], null, (byte) 2, fPreferredProcessID);
                fStdInChannels [fPreferredProcessID] = createChannel(host, port, fProcesses[fPreferredProcessID], null, (byte) 4, fPreferredProcessID);
            }
            
            fSocketToProcessMap.put(fStdInChannels[fPreferredProcessID], fProcesses[fPreferredProcessID]);
          
        }
            
        // hook up the input to the inner ide process
        hookSocketChannelToInputStream(fStdInChannels);
    }
    
    /**
     * Create a socket to the server to read the I/O associated with the process
     * @param host to connect
     * @param port to connect to
     * @param process to associate with the channel
     * @param monitor the stream to read from 
     * @param type of socket (std in, out or error)
     * @param processID process ID sent to the server with the stream type
     * @return the socket channel
     */
    private SocketChannel createChannel(String host, String port, IProcess process, IStreamMonitor monitor, byte type, int processID) {
        
        
        try {
        
           // SocketChannel.open with an address connects in blocking mode, so this waits for the
           // connection, and finishConnect then returns true at once.
           SocketChannel channel = SocketChannel.open(new InetSocketAddress(host, Integer.valueOf(port).intValue()));
           
           
           hookSocketChannelToMonitor(channel, process, monitor, type, processID);

           return channel;
        } catch (NumberFormatException e) {
            TeamDebugUIUtil.logError(e);
        } catch (IOException e) {
            TeamDebugUIUtil.logError(e);
        }
        
        // Returned on a bad port or a failed connection; callers store the null and later null
        // checks skip it.
        return null;
    }
    
    
    /**
     * Init the desired stream, so that when the eclipse client decodes the message it knows which stream we are reading data for.
     * The data of the monitored stream is also written to the socket.
     * @param channel that was opened for a specific process 
     * @param process that is associated with the monitor.
     * @param monitor either the error or output stream
     * @param type flag indicating which stream is being the monitoring
     * @param processID process ID sent to the server with the stream type
     */
    private void hookSocketChannelToMonitor(final SocketChannel channel, final IProcess process, IStreamMonitor monitor, byte type, int processID) {
        
        try {
            boolean connected = channel.finishConnect();
            
            if (connected) {
                // write the header identifying the stream (and the process in multi-process mode)
                byte[] bytes;
                
                
                // Multi-process header is 6 bytes: 8, the stream type, then the process ID
                // big-endian; for example, stderr of ID 258 sends 8, 2, 0, 0, 1, 2. Single mode
                // sends only the type byte.
                if(fMultiProcessIOSupported){
                    bytes = new byte[6];
                    bytes[0] = 8;
                    bytes[1] = type;
                    bytes[2] = (byte)(processID >>> 24);
                    bytes[3] = (byte)(processID >>> 16);
                    bytes[4] = (byte)(processID >>> 8);
                    bytes[5] = (byte)(processID >>> 0);
                }else{
                    bytes = new byte[1];
                    bytes[0] = type;
                }
                
                // Written while the channel still blocks and before the stream listener is added,
                // so the header precedes all stream text.
                channel.write(ByteBuffer.wrap(bytes));
                
                // hook up the monitor to the channel 
                if (monitor != null) {
                    monitor.addListener(new IStreamListener() {
                       // Text is encoded with the current fEncoding; after one failed write the
                       // listener removes itself, so later output for this stream is dropped.
                       public void streamAppended(String text, IStreamMonitor monitor) {
                           
                           // when a stream is appended send the data to the connection
                           ByteBuffer buffer = ByteBuffer.wrap(getBytes(text));
                           
                           try {
                               if (channel != null) {
                                   channel.write(buffer);
                               }
                           } catch (IOException e) {
                               // if the channel is closed then we don't need to 
                               // write it out.
                               monitor.removeListener(this);
                           }
                       }
                    });
                }
                
                // hook up the channel to the debug handler
                // to close the channel when the debug process has terminated
                DebugPlugin.getDefault().addDebugEventListener(new IDebugEventSetListener() {
                    // One such listener exists per channel and removes itself after closing its
                    // channel; the wakeup makes listenForProcessInput re-check whether all stdout
                    // channels are closed.
                    public void handleDebugEvents(DebugEvent[] events) {
                        // if the terminate event was received 
                        // for this process then close this channel.
                        for(int i =0;i<events.length;i++){
                            if (events[i].getKind() == DebugEvent.TERMINATE && events[i].getSource() == process) {
                                try {
                                    if (channel != null) {
                                        channel.close();
                                    }
                                    if (fSelector != null && fSelector.isOpen()) {
                                        fSelector.wakeup();
                                    }
                                    
                                    // remove the listener for this process
                                    DebugPlugin.getDefault().removeDebugEventListener(this);
                                    
                                } catch (IOException e) {
                                    TeamDebugUIUtil.logError(e);
                                }
                            }
                        }
                    }
                });
            }
            
        } catch (NumberFormatException e) {
            TeamDebugUIUtil.logError(e);
        } catch (UnknownHostException e) {
            TeamDebugUIUtil.logError(e);
        } catch (IOException e) {
            TeamDebugUIUtil.logError(e);
        }
    }
    
    /**
     * Hook up the channels so that they can listen for I/O for Input Stream. 
     * When Input I/O occurs then write it to the input stream of the process
     * @param channels
     */
    private void hookSocketChannelToInputStream(SocketChannel[] channels) {
        // open a selector
       
        try {
            // Only the stdin channels are passed in and registered; non-blocking mode is required
            // before a channel can be registered with a selector.
            fSelector = Selector.open();
            
            for(int i = 0; i< channels.length; i++){
                if(channels[i] != null){
                    channels[i].configureBlocking(false);
                    
                    // register the read operation
                    channels[i].register(fSelector, SelectionKey.OP_READ);
                }
            }
            
            Job job = new Job("Listen for Input Job") { //$NON-NLS-1$
                protected IStatus run(IProgressMonitor monitor) {
                    return listenForProcessInput();
                }
            };
            
            // A system job is hidden from the user; it runs until the selector is closed.
            job.setSystem(true);
            job.schedule();
        
        } catch (ClosedChannelException e) {
            TeamDebugUIUtil.logError(e);
        } catch (IOException e) {
            TeamDebugUIUtil.logError(e);
        }
    }
    
    
    /**
     * @return the string as a byte array using the specified encoding
     */
    private byte[] getBytes(String text) {
        // The fallback order is fEncoding, then the workspace encoding, then the platform default
        // (fEncoding set to null); the change persists for later calls.
        try {
            if (fEncoding != null) {
                return text.getBytes(fEncoding);
            }
            return text.getBytes();
        } catch (UnsupportedEncodingException e) {
            // fall back to the workspace encoding, then to the platform default
            if (!fEncoding.equals(ResourcesPlugin.getEncoding())) {
                fEncoding = ResourcesPlugin.getEncoding();
            } else {
                fEncoding = null;
            }
            return getBytes(text);
        }
    }
    
    /**
     * Gets the Byte Buffer that will be written to the input stream.
     * @return byte buffer
     */
    private ByteBuffer getByteBuffer() {
        // Allocated once and shared by every read in the listening job; it is compacted after each
        // non-empty read.
        if (fBuffer == null) {
            fBuffer = ByteBuffer.allocate(BUFFER_SIZE);
        }
        return fBuffer;
    }
    
    
    /**
     * The loop ends only when the selector closes: here, once all stdout channels or all stdin
     * channels are closed. A failed read closes its channel; any other IOException is ignored and
     * the loop continues.
     */
    private IStatus listenForProcessInput() {
        
        // loop until closed
        while (fSelector.isOpen()) {         
            try {
                // block until something is ready
                fSelector.select();
                
                if (!fSelector.isOpen()) {
                    return Status.OK_STATUS;
                }
                
                // The stdout channels are closed by the terminate listeners, so when all are
                // closed every connected process has ended.
                if(channelsClosed(fStdOutChannels))
                {
                    fSelector.close();
                    return Status.OK_STATUS;
                }
                
                Iterator<SelectionKey> iter = fSelector.selectedKeys().iterator();
     
                while (iter.hasNext()) {
                    SelectionKey selKey = iter.next();
                    // The key is removed so that the next select does not report it again.
                    iter.remove();
                    
                    if (selKey.isValid()) {
                        
                        SocketChannel selectedChannel = (SocketChannel)selKey.channel();
                        ByteBuffer buffer = getByteBuffer();
         
                        // Any result other than a positive byte count is treated as the end of
                        // this stream.
                        int numBytes;
                        try {
                            numBytes = selectedChannel.read(buffer);
                        } catch (IOException e) {
                            TeamDebugUIUtil.logError(e);
                            numBytes = -1;
                        }
                        
                        // process the data is received for
                        IProcess process = fSocketToProcessMap.get(selectedChannel);
                        
                        if (numBytes > 0) {
                            // Flip makes the bytes just read available to the decoder.
                            buffer.flip();
                        
                            // decode this here otherwise we could end up 
                            // with encoding exceptions if we pass byte arrays around
                         
                            CharBuffer chars = CharBuffer.allocate(BUFFER_SIZE);
                            fDecoder.decode(buffer, chars, false);
                            chars.flip();
                            String str = chars.toString();
                            // write this to the input stream
                            
                            
                            IStreamsProxy inputProxy = process != null ? process.getStreamsProxy() : null;
                            if (inputProxy != null) {
                                inputProxy.write(str);
                            }
                            
                            // keep any incomplete character for the next read
                            buffer.compact();
                            
                        } else {
                            // connection was terminated by the other side.
                            selectedChannel.close();
                            
                            // close the process's input stream as well
                            IStreamsProxy proxy = process != null ? process.getStreamsProxy() : null;
                            // closeInputStream exists only on IStreamsProxy2; other proxies keep
                            // their input open.
                            if (proxy instanceof IStreamsProxy2) {
                                ((IStreamsProxy2)proxy).closeInputStream();
                            }
                            
                            // Closing the selector once every stdin channel is closed ends the
                            // outer loop.
                            if(channelsClosed(fStdInChannels))
                                fSelector.close();
                        }
                    }
                }
            } catch (IOException e) {
                // ignored, keep listening while the selector is open
            }
        }
        
        return Status.OK_STATUS;
    }

    /**
     * 
     * @param channels from which it is checked if any of them is 
     * still open or not.
     * @return true if all the channels are closed 
     */
    private boolean channelsClosed(SocketChannel[] channels){
        // Null entries are skipped, so an array holding only nulls counts as closed.
        boolean closed = true;
        for(int i=0;i<channels.length;i++){
            if(channels[i] == null){
                continue;
            }
            if(channels[i].isOpen()){
                closed = false;
                break;
            }
        }
       
        return closed;
    }
}
