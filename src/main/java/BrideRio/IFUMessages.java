/*
 * Builds the request bodies for the remote unit and sends them through IFUConnect.sendMessage.
 * Each request that expects a reply first registers its receiver as the config callback, so the
 * reply finds a target when the receive thread handles it. Strings go as a 2-byte length followed
 * by ISO-8859-1 bytes. Sheet and cell IDs go as two 16-bit fields. The enum names every message
 * type in both directions.
 */
package BrideRio;

import gui.Utils;

import java.nio.charset.StandardCharsets;

public final class IFUMessages {

    public static boolean LogonToIFU(Callback receiver, String username, String password) {
        
        // Registered before sending, so the IFU_SENT_LOGGED_ON or IFU_SENT_ERROR reply has a
        // target.
        IFUConnect.registerConfigEvent(receiver);
        
        // in 16-bit packet
        byte[] userLen = new byte[2];
        // ISO-8859-1 encodes one byte per character, with unmappable ones replaced by a single
        // byte, so the character count equals the byte count sent.
        Utils.addShortToBuffer(userLen, 0, (short) username.length());
        byte[] userbytes = username.getBytes(StandardCharsets.ISO_8859_1);
        userbytes = Utils.join(userLen, userbytes);
        
        // in 16-bit packet
        byte[] passLen = new byte[2];
        Utils.addShortToBuffer(passLen, 0, (short) password.length());
        byte[] passbytes = password.getBytes(StandardCharsets.ISO_8859_1);
        passbytes = Utils.join(passLen, passbytes);
        
        byte[] finalMessage = Utils.join(userbytes, passbytes);
        
        return IFUConnect.sendMessage(IFU_MESSAGE.GUI_REQUEST_LOGON, finalMessage);

    }

    public static boolean getConfigListFromIFU(Callback receiver, int user_level) {

        Utils.logger.fine("getConfigListFromIFU : User level " + user_level);
        
        // register to receive the events
        IFUConnect.registerConfigEvent(receiver);
        
        // build data array
        byte[] message = new byte[4];
        
        // The body is the user level as one 4-byte int.
        Utils.addIntToBuffer(message,0, user_level);

        return IFUConnect.sendMessage(IFU_MESSAGE.GUI_REQUEST_CONFIG_LIST, message);

    }
    
    public static boolean getConfigFromIFU(Callback receiver, String layoutName) {
        System.out.println("getConfigFromIFU : " + layoutName);
        
        // register to receive the events
        IFUConnect.registerConfigEvent(receiver);
                
        byte[] nameLen = new byte[2];
        // The layout name is length-prefixed the same way as the logon fields; the reply comes
        // back as IFU_SENT_CONFIG chunks to the same receiver.
        Utils.addShortToBuffer(nameLen,0,(short)layoutName.length());
        byte[] namebytes = layoutName.getBytes(StandardCharsets.ISO_8859_1);
        namebytes = Utils.join(nameLen, namebytes);
    
        return IFUConnect.sendMessage(IFU_MESSAGE.GUI_REQUEST_CONFIG, namebytes);
    }

    public static void registerRuntimeVar(int sheet, int cell) {

        byte[] autoVarRef = new byte[4];
        // Only the low 16 bits are sent, so sheet 70000 goes out as 4464.
        short sheetid = (short) (sheet & 0xFFFF);
        short cellid = (short) (cell & 0xFFFF);

        Utils.addShortToBuffer(autoVarRef, 0, sheetid);
        Utils.addShortToBuffer(autoVarRef, 2, cellid);

        IFUConnect.sendMessage(IFU_MESSAGE.GUI_REGISTER_VARS, autoVarRef);
        try {
            // The short pause spaces out bursts of registration messages.
            Thread.sleep(5);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    public static void unregisterRuntimeVar(int sheet, int cell) {
        
        byte[] autoVarRef = new byte[4];
        short sheetid = (short) (sheet & 0xFFFF);
        short cellid = (short) (cell & 0xFFFF);

        Utils.addShortToBuffer(autoVarRef, 0, sheetid);
        Utils.addShortToBuffer(autoVarRef, 2, cellid);

        // Uses the same 4-byte sheet/cell body as registration.
        IFUConnect.sendMessage(IFU_MESSAGE.GUI_UNREGISTER_VARS, autoVarRef);
        try {
            Thread.sleep(5);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @param sheet : the sheet the value is to be assigned to
     * @param cell : the cell the value is to be assigned to
     * @param value : the value to be assigned
     */
    public static void sendGUIControl(int sheet, int cell, int value) {
        // Eight bytes: sheet at offset 0, cell at 2, and the 4-byte value at 4.
        byte[] controlBuf = new byte[8];    // Allocate a buffer
        
        // set up the sheet and cell we are setting the value for
        short sheetid = (short) (sheet & 0xFFFF);
        short cellid = (short) (cell & 0xFFFF);

        Utils.addShortToBuffer(controlBuf, 0, sheetid);
        Utils.addShortToBuffer(controlBuf, 2, cellid);
        
        // set up value to be sent
        Utils.addIntToBuffer(controlBuf, 4, value);

        IFUConnect.sendMessage(IFU_MESSAGE.GUI_UPDATE_VAR, controlBuf);
    }
    
    /**
     * The first eight constants are reply types, and their ordinals are the offsets the receive
     * side adds to 10000, so reordering them changes which message an incoming ID means. The GUI
     * constants get fixed IDs in sendMessage instead.
     */
    public enum IFU_MESSAGE {

        IFU_SENT_ERROR,
        IFU_SENT_LOGGED_ON,
        IFU_SENT_CONFIG_LIST,
        IFU_SENT_CONFIG,
        IFU_SENT_CONFIG_COMPLETE,
        IFU_SENT_VAR_UPDATE,
        IFU_SENT_DISCONNECT,
        IFU_SENT_PING,
        GUI_REQUEST_LOGON,
        GUI_REQUEST_CONFIG_LIST,
        GUI_REQUEST_CONFIG,
        GUI_REGISTER_VARS,
        GUI_UNREGISTER_VARS,
        GUI_UPDATE_VAR,      
        GUI_REQUEST_DISCONNECT,
        GUI_PING;
    }
}
