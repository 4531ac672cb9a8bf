/*
 * Keeps a two-socket link with a remote unit: outgoing frames go through sendMessage on a client
 * socket to port 25100, while IFUReceive runs a server on port 25101 that reads replies and passes
 * each to processData. Replies reach the GUI through callbacks: configCallBack holds the one
 * pending request/response target, and runtimeVars maps a sheet/cell key to every listener for
 * live variable updates. IFUPing sends a ping every second and counts unanswered ones in
 * PingBalance; incoming pings reset the count, and a reply after a loss triggers a resync.
 * sheetList and cellList record every runtime registration, so reregisterAllAutoVars can replay
 * them.
 */
package BrideRio;

import gui.ConfigurationView;
import gui.GUIDrawArea;
import gui.Main;
import gui.Utils;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class IFUConnect {

    /**
     * A single TimerTask instance is shared by every start and stop; the timerEnabled flag, not
     * cancellation, decides whether a tick does anything.
     */
    public static IFUPing pingThread = new IFUPing();
    private static Timer pingTimer = new Timer();
    private static int currentRevision = 0;
    /**
     * Counts pings sent since the last reply; it is written by the timer thread and the receive
     * thread, hence volatile.
     */
    private static volatile int PingBalance = 0;
    private static String remoteIP, remoteUsername, remotePassword;

    public static class IFUPing extends TimerTask {

        /**
         * Static, so a stop or start from any caller pauses or resumes the one scheduled task.
         */
        private static boolean timerEnabled = false;       

        /**
         * The task is scheduled at a 5 s delay and a 1 s period; a TimerTask can be scheduled only
         * once, so a later start throws inside schedule and the empty catch leaves it with only
         * the flag set back to true.
         */
        public void start() {
            timerEnabled = true;
            try {
                pingTimer.schedule(pingThread, 5000, 1000);
            } catch (Exception e) {
            }
        }

        public void stop() {
            timerEnabled = false;
        }

        /**
         * Each tick sends GUI_PING with a 4-byte body holding 1 and then bumps PingBalance whether
         * the send worked or not. An IFU_SENT_PING reply resets the count, so the link is declared
         * lost on the fourth tick without a reply.
         */
        public void run() {
            if (timerEnabled == false) {
                return;
            }

            try {
                byte messageData[] = new byte[4];
                Utils.addIntToBuffer(messageData, 0, 1);

                try {
                    IFUConnect.sendMessage(IFUMessages.IFU_MESSAGE.GUI_PING, messageData);
                    System.out.println("Ping sent to STM");

                } catch (Exception e) {
                }

                PingBalance++;
                if (PingBalance > 3) {
                    Main.mainWindow.stopAllWindows();
                    Main.mainWindow.disableDownload();
                    Utils.reportError("Lost connection with " + remoteIP);
                    // Clearing txconnected makes the next sendDataToSTM call, which is usually the
                    // next ping, open a fresh connection.
                    txconnected = false;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads frames on the GUI port: a 2-byte unsigned message ID, a 2-byte unsigned body length,
     * then that many body bytes.
     */
    protected static class IFUReceive extends Thread {

        public ServerSocket rxSocket = null;
        private Socket dataSocket = null;
        private DataInputStream inputDataStream = null;
        private volatile boolean exit = false;
        private boolean serverrequired = true;

        /**
         * Closing the server socket makes a blocked accept throw; with serverrequired cleared
         * first, the outer loop then ends.
         */
        public void reset() {
            try {
                rxSocket.close();
            } catch (IOException ex) {
                System.out.println("IFUReceive - Exception during server reset");
            }
        }

        public void stopserver() {
            serverrequired = false;
        }

        public void run() {
            int messageID;
            byte messageData[];
            int dataLength;

            System.out.println("IFUReceive - Thread running");

            try {
                rxSocket = new ServerSocket(GUI_PORT_NUMBER);
                // A timeout of 0 makes accept block until a peer connects or the socket is closed.
                rxSocket.setSoTimeout(0); // wait forever for a connection
            } catch (Exception exp) {
                System.out.println("IFUReceive - Failed to setup server socket");
            }

            try {
                while (serverrequired) {
                    // We have had a disconnect due to an error so wait for a reconnection
                    try {
                        System.out.println("IFUReceive - Waiting for a connection");
                        
                        dataSocket = rxSocket.accept();
                        System.out.println("IFUReceive - Accepted connection");
                        
                        exit = false;
                        inputDataStream = new DataInputStream(new BufferedInputStream(dataSocket.getInputStream()));          

                        // This loop only ends by an exception, such as end of stream when the peer
                        // closes or a bad message index. The catch below then drops the data
                        // socket, and the outer loop goes back to accept.
                        while (true) {                        
                            messageID = inputDataStream.readUnsignedShort();

                            System.out.println("IFUReceive - Valid message received");

                            dataLength = inputDataStream.readUnsignedShort();
                            // A zero length leaves the body null, so handlers that index data must
                            // only be reached for messages that carry a body.
                            messageData = null;
                            if (dataLength > 0) {
                                messageData = new byte[dataLength];
                                inputDataStream.readFully(messageData);
                            }

                            // Received IDs are 10000 plus the enum ordinal, for example 10005
                            // gives index 5, IFU_SENT_VAR_UPDATE. An index past the enum's end
                            // throws and ends this connection.
                            if (messageID >= MESSAGE_OFFSET) {
                                messageID -= MESSAGE_OFFSET;
                                processData(IFUMessages.IFU_MESSAGE.values()[messageID], messageData);
                            } else {
                                Utils.logger.warning("IFUReceive - Unexpected message with id " + messageID);
                            }
                        }
                                                
                    } catch (Exception exp) {
                        System.out.println("IFUReceive - Exception during receive loop");
                        dataSocket.close();
                    }                    
                }
            } catch (Exception exp) {
                System.out.println("IFUReceive - Exception during connect loop");
            } finally {
                try {
                    if (dataSocket != null) {
                        dataSocket.close();
                    }
                    if (rxSocket != null) {
                        rxSocket.close();
                    }
                } catch (Exception exp) {
                    System.out.println("IFUReceive - Exception during thread shutdown");
                }
                System.out.println("IFUReceive - Thread killed");
            }
        }
    }

    /**
     * Stores value of revision allocated to data download.
     * The gui will handle resyncs etc to maintiain integrity.
     */
    private static int revision;
    /**
     * Set by createGUIServer; stopGUIServer goes through it to end the receive thread.
     */
    private static IFUReceive receiveThread;

    /**
     * This constructor prevents the class being instantiated.
     * All the functions are static.
     */
    protected IFUConnect() {
        
    }

    /**
     * Process data received from IFU
     * Gui assumes valid data only and that the messages are in the correct order.
     *
     * @param message the type of the received message
     * @param data a byte array containing the data
     */
    protected static void processData(IFUMessages.IFU_MESSAGE message, byte[] data) {
        // Runs on the receive thread, so every callback below is invoked on that thread, and the 3
        // s pause in the ping case holds up all other incoming messages.
        Utils.logger.fine("Message received");
                
        try {
            switch (message) {
                case IFU_SENT_ERROR: // error message received
                    
                    if (configCallBack!=null) {
                        // The callback is cleared before it is invoked, so the error handler can
                        // register a new callback without it being wiped afterwards.
                        Callback temp = configCallBack;
                        configCallBack=null;
                        temp.receivedError(data);
                    }
                    break;

                case IFU_SENT_LOGGED_ON: // returned from a logon request

                    // pass the data to the initial target
                    if (configCallBack == null) {
                        Utils.logger.warning("INTERNAL ERROR : logon message received but no target available for event");
                    } else {
                        // Logon and config-list replies are one-shot: the target gets a single
                        // event and is then unregistered.
                        configCallBack.receivedEvent(data);
                        configCallBack = null;
                        Utils.reportMessage("Connected");
                    }
                    break;

                case IFU_SENT_CONFIG_LIST: // returned from GUI_REQUEST_CONFIG_LIST
                    // pass the data to the initial target
                    if (configCallBack == null) {
                        Utils.logger.warning("INTERNAL ERROR : config list message received but no target available for event");
                    } else {
                        configCallBack.receivedEvent(data);
                        configCallBack = null;
                    }
                    break;

                case IFU_SENT_CONFIG_COMPLETE: // end of a GUI_REQUEST_CONFIG download
                {
                    Utils.logger.fine("Recieved config complete");

                    // what to do when we receive a complete message from the STM
                    pingThread.stop();

                    int offset = 0;
                    // The completion body carries three 2-byte fields: width at offset 0, height
                    // at 2 and object count at 4.
                    int minimumWidth = Utils.processByte2(data, offset);
                    offset += 2;
                    int minimumHeight = Utils.processByte2(data, offset);
                    offset += 2;
                    int objectCount = Utils.processByte2(data, offset);
                    offset += 2;

                    Utils.logger.fine("Setting preferred size (" + minimumWidth + ", " + minimumHeight + ")");

                    if (configCallBack == null) {
                        Utils.logger.warning("INTERNAL ERROR : Config complete recieved but no target available for event");
                        pingThread.start();
                        break;
                    }

                    // Retrieve the new config window
                    ConfigurationView cv = null;
                    try {
                        // Only a ConfigurationView can finish a download, because the window it
                        // built is shown here.
                        cv = (ConfigurationView) configCallBack;
                    } catch (ClassCastException cce) {
                        Utils.logger.warning("INTERNAL ERROR : Config complete recieved but target is not a configurationView");
                        Main.logException(cce);

                        pingThread.start();

                        break;
                    }

                    configCallBack = null;

                    GUIDrawArea da = cv.getDrawArea();

                    int actual_count = da.getComponentCount();
                    // The earlier IFU_SENT_CONFIG chunks should have added objectCount components;
                    // a mismatch is only logged and the window still opens.
                    if (actual_count != objectCount) {
                        Utils.logger.warning("Failed to load all objects. Got " + actual_count + "/" + objectCount);
                    }

                    // need to do this to resize the window
                    da.setPreferredSize(new Dimension(minimumWidth, minimumHeight));
                    cv.pack();

                    Main.mainWindow.addWindow(cv);
                    da.getGUIWindow().setRunMode(true);

                    pingThread.start();
                    break;
                }
                case IFU_SENT_CONFIG: // Data component of configuration download message received
                {
                    Utils.logger.fine("Recieved config data");
                    // pass the data to the initial target                
                    if (configCallBack == null) {
                        Utils.logger.warning("INTERNAL ERROR : Config data recieved but no target available for event");
                    } else {
                        // Unlike the other replies the callback stays registered, since a download
                        // arrives as many IFU_SENT_CONFIG chunks ended by
                        // IFU_SENT_CONFIG_COMPLETE.
                        configCallBack.receivedEvent(data);
                    }
                    break;
                }
                case IFU_SENT_VAR_UPDATE: // Received an update request
                {
                    // get the update message anyway
                    int sheet = Utils.processByte2(data, 0);
                    int cell = Utils.processByte2(data, 2);
                    
                    int key = generateKey(sheet,cell);
                    
                    // broadcast the event to everyone if they requested it
                    synchronized (IFUConnect.class) {
                        if (runtimeVars.isEmpty() == false && runtimeVars.containsKey(key)) {
                            LinkedList<Callback> ll = runtimeVars.get(key);
                            for (Callback cb : ll) {
                                cb.receivedEvent(data);
                            }
                        } else {
                            Utils.logger.warning("WARNING: Received an event but no objects have requested it for ( sheet: " + sheet + ", cell: " + cell + ", key: " + key + ")");
                        }
                    }

                    break;
                }
                // ignored
                case GUI_UPDATE_VAR:
                    break;
                // received a disconnect command from the STM, ignored
                case IFU_SENT_DISCONNECT:
                    break;

                case IFU_SENT_PING: // Received a ping from the STM
                    // Only the first body byte is read as the revision; the first ping seen sets
                    // the baseline that later resyncs compare with.
                    revision = Utils.toInt(data[0]);

                    if (currentRevision == 0) {
                        currentRevision = revision;
                    }

                    // A count above 3 means the ping task has already declared the link lost, so
                    // this reply starts a resync.
                    if (PingBalance > 3) {

                        pingThread.stop();
                     
                        PingBalance = 0;                    
                        
                        Utils.reportMessage("Resyncing to " + remoteIP);

                        Thread.sleep(3000); // let things settle out                        

                        // If the revision is unchanged the existing windows simply restart;
                        // otherwise they are reloaded and the new revision becomes the baseline.
                        if (revision == currentRevision) {
                            Main.mainWindow.startAllWindows();
                        } else {
                            Main.mainWindow.reloadAllWindows();
                            currentRevision = revision;
                        }
                        Main.mainWindow.enableDownload();

                        Utils.reportMessage("Reconnected to " + remoteIP);

                        pingThread.start();
                    }                    

                    PingBalance = 0; // reset the ping balance
                    break;
                default:
                    Utils.logger.warning("INTERNAL ERROR: Unexpected GUI message received " + message);
            }

        } catch (java.lang.Exception excpt) {
            Utils.reportError("There was an error processing an network message");
            Utils.logger.severe("Invalid message: " + message + " values " + Arrays.toString(data));
            Main.logException(excpt);
            configCallBack = null;
        }
    }

    public static void setConnectionInfo(String IPaddress, String username, String passwd) {
        remoteIP = IPaddress;
        remoteUsername = username;
        remotePassword = passwd;
    }

    /**
     * Returns true only if the receive thread has made its server socket within the 100 ms wait; a
     * slower start also reports false.
     */
    public static boolean createGUIServer() {
        receiveThread = new IFUReceive();
        receiveThread.start();

        //Wait for ServerSocket to boot up, or it isn't ready to make a connection
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
            Logger.getLogger(IFUConnect.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        if (receiveThread.rxSocket == null) {
            // With no server socket, the flag is cleared so the receive thread does not keep
            // waiting for connections.
            receiveThread.stopserver();
            return false;
        } else {
            return true;
        }
    }

    public static void stopGUIServer() {
        try {
            receiveThread.stopserver();
            receiveThread.reset();
        } catch (java.lang.Exception ex) {
            System.out.println("Failed to send kill to receive thread");
        }
    }

    /**
     * Close the connections with the STM
     */
    public static void disconnectFromSTM() {
        System.out.println("Disconnecting from STM");

        // the keep-alive stops also when the link is already lost
        pingThread.stop();
        PingBalance = 0;

        if (txconnected) {
            // The receive server stops before the disconnect request goes out, so no further
            // replies are handled.
            stopGUIServer();

            byte[] data = new byte[4];
            Utils.addIntToBuffer(data, 0, 1);
            sendMessage(IFUMessages.IFU_MESSAGE.GUI_REQUEST_DISCONNECT, data);
            txconnected = false;

            // wait for 100ms to allow message to get to STM
            try {
                Thread.sleep(MESSAGE_SLEEP_TIME);
            } catch (InterruptedException ex) {
                Logger.getLogger(IFUConnect.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                txSocket.close();
                txSocket = null;
            } catch (java.lang.Exception ex) {
                Logger.getLogger(IFUConnect.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        System.out.println("Disconnected from STM");
    }
    /* Sending data to STM */
    private static Socket txSocket = null;
    private static OutputStream txDataStream = null;
    private static boolean txconnected = false;

    /**
     * Open socket for sending
     */
    public static boolean connectToSTM() {
        System.out.println("Connecting to STM");
        try {
            if (txSocket != null) txSocket.close();
            txSocket = new Socket();
            txSocket.connect(new InetSocketAddress(remoteIP, IFU_PORT_NUMBER), 5000);
            txDataStream = txSocket.getOutputStream();

            System.out.println("Connected to STM");

            txconnected = true;
            return true;
        } catch (java.lang.Exception ex) {
            System.out.println("Unable to connect to STM");
            return false;
        }
    }

    //This function attempts to send data over a socket to the STM gui
    private static boolean sendDataToSTM(byte[] data) {
        // Sending opens the connection lazily, so the first message or the first one after a
        // failure reconnects.
        if (txconnected == false) {
            if (!connectToSTM()) return false;
        }

        try {
            // the first four header bytes carry the local address in reverse order
            byte[] addr = txSocket.getLocalAddress().getAddress();

            data[0] = addr[3];
            data[1] = addr[2];
            data[2] = addr[1];
            data[3] = addr[0];

            txDataStream.write(data);
            txDataStream.flush();
            // A 10 ms pause after each frame spaces out bursts such as reregisterAllAutoVars.
            Thread.sleep(10);
            System.out.println("Sent message OK");
        } catch (java.lang.Exception ex) {
            // log the exception
            System.out.println("Error when sending data to STM");

            try {
                txDataStream.close();
                txSocket.close();
                // Clearing the flag makes the next send try a fresh connection instead of reusing
                // this closed socket.
                txconnected = false;
            } catch (IOException ex1) {
                Logger.getLogger(IFUConnect.class.getName()).log(Level.SEVERE, null, ex1);
            }

            return false;
        }
        return true;
    }
    
    /**
     * Builds an 8-byte header, whose first four bytes sendDataToSTM fills with the local address,
     * then the ID at offset 4 and body length at offset 6, each byte-swapped before
     * Utils.addShortToBuffer writes it. Returns false when no connection can be made or the write
     * fails.
     */
    public static boolean sendMessage(IFUMessages.IFU_MESSAGE messageType, byte[] messageBody) {
        System.out.println("sendMessage( " + messageType + " )");

        // build data array
        byte[] messageHeader = new byte[MESSAGE_HEADER_SIZE];

        short messageID = 0;
        switch (messageType) {  // select correct message ID
            case IFU_SENT_ERROR:
            case IFU_SENT_LOGGED_ON:
            case IFU_SENT_CONFIG_LIST:
            case IFU_SENT_CONFIG_COMPLETE:
            case IFU_SENT_CONFIG:
            case IFU_SENT_VAR_UPDATE:
            case IFU_SENT_DISCONNECT:
            case IFU_SENT_PING:
                // Reply types are numbered as on the receive side, 10000 plus ordinal, so
                // IFU_SENT_PING becomes 10007.
                messageID = (short) (IFUConnect.MESSAGE_OFFSET + messageType.ordinal());
                break;
            // Request types use fixed numbers from 10100 rather than their ordinals;
            // GUI_UPDATE_VAR has ordinal 13 but is sent as 10105.
            case GUI_UPDATE_VAR:    
                messageID = GUI_MESSAGE_OFFSET + 5;
                break;
            case GUI_REQUEST_LOGON:
                messageID = GUI_MESSAGE_OFFSET + 0;
                break;
            case GUI_REQUEST_CONFIG_LIST:
                messageID = GUI_MESSAGE_OFFSET + 1;
                break;
            case GUI_REQUEST_CONFIG:
                messageID = GUI_MESSAGE_OFFSET + 2;
                break;
            case GUI_REGISTER_VARS:
                messageID = GUI_MESSAGE_OFFSET + 3;
                break;
            case GUI_UNREGISTER_VARS:
                messageID = GUI_MESSAGE_OFFSET + 4;
                break;
            case GUI_REQUEST_DISCONNECT:
                messageID = GUI_MESSAGE_OFFSET + 6;
                break;
            case GUI_PING:
                messageID = GUI_MESSAGE_OFFSET + 7;
                break;
            default:
                // An unknown type is still sent, with ID 0.
                System.out.println("Unknown message type");
                break;
        }

        short dataLen = 0;
        if(messageBody != null)
        {
            // The cast keeps bodies up to 32767 bytes intact; longer lengths wrap.
            dataLen = (short)messageBody.length;
        }
        
        Utils.addShortToBuffer(messageHeader, 4, Short.reverseBytes(messageID));
        Utils.addShortToBuffer(messageHeader, 6, Short.reverseBytes(dataLen));
   
        if (messageBody!=null) {
            byte[] finalMessage = Utils.join(messageHeader, messageBody);
            return sendDataToSTM(finalMessage);           
        } else {
            return sendDataToSTM(messageHeader);
        }
    }

    /**
     * Configuration call so does not need sheet of cell reference
     * @param cb
     */
    public static void registerConfigEvent(Callback cb) {
        // Only one pending config target exists; registering replaces any earlier one, which then
        // gets no further events.
        configCallBack = cb;
    }

    public static boolean isConfigEventRegistered() {
        return configCallBack != null;
    }

    /**
     * Each call adds one entry to the parallel sheet/cell lists and sends a register message, even
     * when the key already has listeners.
     */
    public synchronized static void registerRuntimeEvent(int sheetId, int cellId, Callback cb) {

        int key = generateKey(sheetId, cellId);

        sheetList.add(sheetId);
        cellList.add(cellId);

        System.out.println("registerRuntimeEvent (" + sheetId + ", " + cellId + ") : key = " + key);

        LinkedList<Callback> ll = null;

        // The first listener for a key creates its list, which IFU_SENT_VAR_UPDATE later walks.
        if (runtimeVars.isEmpty() == false && runtimeVars.containsKey(key)) {
            ll = runtimeVars.get(key);
        } else {
            ll = new LinkedList<Callback>();
            runtimeVars.put(key, ll);
        }
        
        IFUMessages.registerRuntimeVar(sheetId, cellId);
        
        ll.add(cb);
    }

    /**
     * Removes one callback; only when the last listener for a key goes is the key dropped and the
     * remote side told to stop sending it.
     */
    public synchronized static void unregisterRuntimeEvent(int sheetId, int cellId, Callback cb) {

        int key = generateKey(sheetId, cellId);

        System.out.println("unregisterRuntimeEvent (" + sheetId + ", " + cellId + ") : key = " + key);

        if (runtimeVars.isEmpty() == false && runtimeVars.containsKey(key)) {
            LinkedList<Callback> ll = runtimeVars.get(key);
            ll.remove(cb);

            // if the list is now empty, need to delete the whole key to stop it getting
            // large with the sheets that have now been deleted
            if (ll.isEmpty()) {
                runtimeVars.remove(key);
                IFUMessages.unregisterRuntimeVar(sheetId, cellId);
            }

            // forget one registration of this variable, so that a resync does not register it again
            for (int i = 0; i < sheetList.size(); i++) {
                if (sheetList.get(i) == sheetId && cellList.get(i) == cellId) {
                    sheetList.remove(i);
                    cellList.remove(i);
                    break;
                }
            }

        } else {
            Utils.logger.warning("INTERNAL ERROR: System cannot unregister " + cb);
        }
    }

    /**
     * Unregisters then re-registers every recorded pair with a 10 ms gap, so a pair registered
     * twice is sent twice each way.
     */
    public synchronized static void reregisterAllAutoVars() {

        // once all the windows are loaded, register all the automatic variable changes
        for (int i = 0; i < sheetList.size(); i++) {
            IFUMessages.unregisterRuntimeVar(sheetList.get(i), cellList.get(i));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag so callers can still see the interrupt after the
                // loop.
                Thread.currentThread().interrupt();
            }
        }

        for (int i = 0; i < sheetList.size(); i++) {
            IFUMessages.registerRuntimeVar(sheetList.get(i), cellList.get(i));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Shifts the sheet 12 bits above the cell: sheet 2, cell 5 gives 8192 | 5 = 8197. Keys stay
     * distinct only while cell is below 4096.
     */
    private static int generateKey(int sheet, int cell) {
        return ((sheet << 12) | cell);    // key is unique for each sheet and cell combination                
    }

    // callback for configuration messages
    private static Callback configCallBack = null;
    /**
     * Maps each key to its listeners in registration order; it is read and changed under the class
     * lock.
     */
    private static HashMap<Integer, LinkedList<Callback>> runtimeVars = new HashMap<Integer, LinkedList<Callback>>();
    private static Vector failsList = new Vector();
    
    /**
     * Kept index-aligned with sheetList: entry i of both lists forms one registration.
     */
    private static List<Integer> cellList = new ArrayList<Integer>();
    private static List<Integer> sheetList = new ArrayList<Integer>();
    
    private static final int MESSAGE_HEADER_SIZE = 8;
    private static final int RECEIVED_HEADER_SIZE = 4;
    private static final int MESSAGE_OFFSET = 10000;
    private static final int GUI_MESSAGE_OFFSET = 10100;    
    private static final int MESSAGE_TIMEOUT = 100;
    private static final int MESSAGE_SLEEP_TIME = 100;
    private static final int IFU_PORT_NUMBER = 25100;
    private static final int GUI_PORT_NUMBER = 25101;
}
