/*
 * Records the packet stream that a debug session writes into a pipe. It keeps the first five
 * conversations and a ring of the latest ones so they can be read back later. getOutputStream
 * creates the pipe and hands out its write end. startSession starts a daemon thread that reads
 * each packet, rebuilds it as a byte array and files it under the current conversation, while the
 * synchronized getters copy the recorded packets out. The reader thread and the getters share the
 * conversation arrays and positions under the instance lock, and getOutputStream must be called
 * before startSession because the thread reads the stream it sets up.
 */
package com.ibm.debug.service;

import com.ibm.debug.internal.common.CommonUtils;
import com.ibm.debug.internal.pdt.EPDCFormatter;
import com.ibm.debug.internal.pdt.PICLDebugTarget;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.LinkedList;

/**
 * Formatter that keeps the first conversations of a session and a rolling
 * buffer of the most recent ones.
 */
public class RollingEPDCFormatter extends EPDCFormatter
{
    /**
     * Wraps one recorded packet, with its rebuilt header, as stored by the session thread.
     */
    public class EPDCPacket
    {
        public byte [] byteArray;
        public EPDCPacket(byte [] byteArray)
        {
            this.byteArray = byteArray;
        }
    }

    /**
     * Holds the packets of one conversation in arrival order; a conversation begins with a type 0
     * packet and takes each following packet until the next type 0.
     */
    public class EPDCConversation
    {
        private LinkedList packets;

        public EPDCConversation()
        {
            this.packets = new LinkedList();
        }

        public void addPacket(EPDCPacket packet)
        {
            packets.add(packet);
        }

        public EPDCPacket getPacket(int i)
        {
            return (EPDCPacket)packets.get(i);
        }
        
        public int size()
        {
            return packets.size();
        }
        
        public void clear()
        {
            packets.clear();
        }
        
        /**
         * Returns the internal list itself; the getters only read it, through addAll into their
         * own new lists.
         */
        public LinkedList getPackets()
        {
            return packets;
        }
    }

    // List used to keep track of all the formatters in the system
    static LinkedList rollingEPDCFormatterList = new LinkedList();

    /**
     * Returns null for an index outside 0 to size minus one instead of throwing.
     */
    static RollingEPDCFormatter getRollingEPDCFormatter(int i)
    {
        if (i < 0 || i >= rollingEPDCFormatterList.size())
            return null;

        return (RollingEPDCFormatter)rollingEPDCFormatterList.get(i);
    }

    /**
     * Each constructed formatter registers itself here, and the contains check keeps a formatter
     * from being listed twice.
     */
    static void addRollingEPDCFormatter(RollingEPDCFormatter formatter)
    {
        if (!rollingEPDCFormatterList.contains(formatter))
            rollingEPDCFormatterList.add(formatter);
    }
    
    static int getNumFormatters()
    {
        return rollingEPDCFormatterList.size();
    }

    // Constants
    private static final int ID = 125;
    private final int startConversationArraySize = 5;
    /**
     * The ring has ten slots, but headPos always marks the empty slot for the next conversation,
     * so at most nine recent conversations can be read back.
     */
    private final int conversationArraySize = 10;

    // Variables
    private DataInputStream fInputStream = null; // {appl -> formatter} communication
    private EPDCConversation conversationArray[] = null;
    private EPDCConversation startConversationArray[] = null;
    /**
     * Slot of the oldest conversation that can still be read from the ring.
     */
    private int tailPos;
    /**
     * Slot that the next new ring conversation will take.
     */
    private int headPos;
    /**
     * Index of the latest start conversation: -1 until the first type 0 packet, and 5 or more once
     * the start buffer is full, which sends later conversations to the ring.
     */
    private int startConversationPos;
    private PICLDebugTarget fDebugTarget;

    /**
     * Volatile so that a change made by endSession on another thread is seen by the reader loop.
     */
    private volatile boolean isDumping;
    Thread runitThread;

    public RollingEPDCFormatter()
    {
        super();
        conversationArray = new EPDCConversation[conversationArraySize];
        startConversationArray = new EPDCConversation[startConversationArraySize];
        tailPos = 0;
        headPos = 0;
        startConversationPos = -1;
	
        addRollingEPDCFormatter(this);
    }

    /**
     * Return a linked list of the byte array read and timestamped from the input stream
     * @return the packets of the buffered conversations, or null
     */
    public synchronized LinkedList getEPDCPackets()
    {
        if (conversationArray == null)
            return null;
        
        LinkedList epdcPackets = new LinkedList();
        // Walks the ring from tailPos, wrapping modulo its length, and stops at the headPos
        // slot, the one the next conversation goes to.
        for (int i = 0, position = tailPos; i < conversationArray.length; i++, position++, position %= conversationArray.length)
        {
            // With no ring conversations yet, headPos equals tailPos, so the loop ends at once and
            // returns an empty list rather than null.
            if (position == headPos)
                break;

            if (conversationArray[position] == null)
                return null;
                
            epdcPackets.addAll(conversationArray[position].getPackets());
        }
        
        return epdcPackets;
    }
    
    public PICLDebugTarget getDebugTarget()
    {
        return fDebugTarget;
    }

    /**
     * Return the linked list of the byte array for the conversations at the
     * start of the connection
     * @return the packets of the start conversations, or null
     */
    public synchronized LinkedList getStartEPDCPackets()
    {
        if (startConversationArray == null)
            return null;
        LinkedList epdcPackets = new LinkedList();
        // Unused slots stay null and are skipped, so fewer than five start conversations give a
        // shorter list.
        for (int i = 0; i < startConversationArray.length; i++)
        {
            if (startConversationArray[i] != null)
                epdcPackets.addAll(startConversationArray[i].getPackets());
        }
        return epdcPackets;
    }

    /**
     * Starts a daemon thread that reads packets from the input stream and
     * records them in the start and rolling conversation buffers.
     */
    public int startSession(PICLDebugTarget debugTarget)
    {
        fDebugTarget = debugTarget;

        isDumping = true;

        class Runit extends Thread
        {
            public Runit()
            {
                super();

                // Resets the positions when the thread object is created, on the caller's thread
                // and before the reader starts, so each session records into the start buffer
                // again.
                headPos = 0;
                tailPos = 0;
                startConversationPos = -1;
            }

            @Override
            public void run()
            {

                int lastIndex = 0;
                byte []		byteArray;
                byte		b;
                byte		partNum;
                byte		partCount;
                byte		packetType;
                int		length;
                int		_timeStamp;
                int		totalLength;
                int		byteArrayPos;

                for (;;)
                {
                    if (!isDumping)
                        break;

                    try
                    {
                        totalLength = 0;

                        // Read the packet header
                        if (isDumping)
                        {
                            b = fInputStream.readByte();
                            totalLength++;

                            partNum    = fInputStream.readByte();
                            totalLength++;
                            partCount = fInputStream.readByte();
                            totalLength++;

                            packetType = fInputStream.readByte();
                            totalLength++;

                            length = fInputStream.readInt();
                            totalLength += 4;
                            // totalLength is 8 here, so the check keeps 8 + length + 4 (for the
                            // time stamp) within an int; the largest accepted length is
                            // Integer.MAX_VALUE - 12, and negative lengths are rejected too.
                            if (length < 0 || length > Integer.MAX_VALUE - totalLength - 4)
                                throw new IOException("Invalid packet length: " + length); //$NON-NLS-1$
                            totalLength += length;

                            // Read the time stamp
                            _timeStamp = fInputStream.readInt();
                            totalLength += 4;
			
                            // The record holds 12 header bytes plus the payload: four single
                            // bytes, then the length and the time stamp, each written as a
                            // big-endian int.
                            byteArray = new byte[totalLength];
			
                            byteArrayPos = 0;
			
                            byteArray[byteArrayPos++] = b;
			
                            byteArray[byteArrayPos++] = partNum;
                            byteArray[byteArrayPos++] = partCount;
			
                            byteArray[byteArrayPos++] = packetType;
			
                            byteArrayPos = intcpy(byteArray, byteArrayPos, length);

                            // A time stamp of -1 is not copied, so the payload is then read in
                            // directly after the length field.
                            if (_timeStamp != -1)
                            {
                                byteArrayPos = intcpy(byteArray, byteArrayPos, _timeStamp);
                            } //_timeStamp != -1

                            // readFully blocks until all length payload bytes arrive and throws
                            // EOFException if the stream ends first.
                            fInputStream.readFully(byteArray, byteArrayPos, length);

                            // Buffer updates happen under the instance lock so that the
                            // synchronized getters never see a half-updated ring.
                            synchronized (RollingEPDCFormatter.this)
                            {
                            // Packet type 0 starts a new conversation
                            if (packetType == 0)
                            {
                                // Example: the sixth type 0 packet makes startConversationPos 5,
                                // which no longer fits the start buffer, so that conversation
                                // takes ring slot headPos instead.
                                lastIndex = ++startConversationPos;

                                if (lastIndex < startConversationArraySize)
                                {
                                    startConversationArray[lastIndex] = new EPDCConversation();
                                }
                                else
                                {
                                    lastIndex = headPos;
                                    conversationArray[lastIndex] = new EPDCConversation();

                                    headPos++;
                                    headPos %= conversationArraySize;
                                    // When the ring is full the head catches the tail, so the tail
                                    // moves on and the oldest conversation drops out; with tailPos
                                    // 0, the tenth ring conversation goes to slot 9, headPos wraps
                                    // to 0 and tailPos becomes 1.
                                    if (headPos == tailPos)
                                    {
                                        tailPos++;
                                        tailPos %= conversationArraySize;
                                    }
                                }
                            }

                            // Packets that are not type 0 join the conversation opened last, and
                            // lastIndex keeps that ring slot across iterations; this relies on a
                            // type 0 packet having come first, so that startConversationPos is at
                            // least 0.
                            if (startConversationPos < startConversationArraySize)
                                startConversationArray[startConversationPos].addPacket(new EPDCPacket(byteArray));
                            else
                                conversationArray[lastIndex].addPacket(new EPDCPacket(byteArray));
                            }
                        }
                        else
                        {
                            break;
                        }
                    }
                    catch (IOException e)
                    {
                        // Any read error, including the end of the pipe, ends the session, and the
                        // loop exits at the next isDumping check.
                        isDumping = false;
                        CommonUtils.logError(e);
                    }
                }
            }

        }

        // Daemon, so a reader left blocked on the pipe does not keep the JVM alive.
        runitThread = new Runit();
        runitThread.setDaemon(true);
        runitThread.start();

        return ID;
    }
	
    /**
     * Writes element big-endian at pos and returns pos + 4; for example, 0x01020304 becomes bytes
     * 01 02 03 04, the same order readInt reads.
     */
    private int intcpy(byte []array, int pos, int element)
    {
        array[pos++] = (byte)(element >>> 24);
        array[pos++] = (byte)(element >>> 16);
        array[pos++] = (byte)(element >>> 8);
        array[pos++] = (byte)(element >>> 0);

        return pos;
    }

    public OutputStream getOutputStream(int executableId)
    {
        OutputStream os = null;
        PipedOutputStream outputStream = null;
        PipedInputStream inputStream = null;

        try
        {
            // The write end goes to the caller, and the read end, wrapped for readByte and
            // readInt, is what the reader thread consumes; null is returned if connecting the pipe
            // fails.
            outputStream     = new PipedOutputStream();
            inputStream      = new PipedInputStream(outputStream);
            fInputStream	 = new DataInputStream(inputStream);
            os = outputStream;
        }
        catch (IOException e)
        {
        }

        return os;
    }

    /**
     * Stops the reading thread.
     */
    public void endSession(PICLDebugTarget debugTarget)
    {
        // The reader checks this flag only between packets, so a thread blocked on the pipe ends
        // only after its current read completes or fails.
        isDumping = false;
    }

    /**
     * Returns the same constant as startSession, whatever the target.
     */
    public int getID(PICLDebugTarget debugTarget)
    {
        return ID;
    }

}
