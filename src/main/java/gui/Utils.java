package gui;

import java.awt.Color;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static helpers and is not meant to be instantiated.
 */
public abstract class Utils {
   public static final Logger logger = Logger.getLogger("GUI");

/**
 * This method reports errors via java's logging functionality and to the GUI status bar.
 * 
 * @param errorMsg String errorMsg The error
 */
   public static void reportError(String errorMsg) {
      // A null message is replaced so logging and the status bar always get text.
      if(errorMsg == null) errorMsg = "Unknown error";
      logger.severe(errorMsg);
      errorMsg = ERROR_TEXT + ": " + errorMsg;
      MainWindow.setStatusText(errorMsg, Color.RED);
   }
/**
 * This method reports warnings via java's logging functionality and to the GUI status bar.
 * 
 * @param warningMsg String warningMsg The warning
 */
   public static void reportWarning(String warningMsg) {
      if(warningMsg == null) warningMsg = "Unknown warning";
      logger.warning(warningMsg);
      warningMsg = WARNING_TEXT + ": " + warningMsg;
      MainWindow.setStatusText(warningMsg, Color.BLACK);
   }

   public static void reportMessage(String msg) {
      logger.info(msg);
      MainWindow.setStatusText(msg);
   }

   public static void addShortToBuffer(byte[] buffer, int index, short s) {
      // Big-endian: 0x1234 gives buffer[index]=0x12 and buffer[index+1]=0x34. index+1 must lie
      // inside the buffer.
      buffer[index] = (byte)(s>>8);
      buffer[index+1] = (byte)s;
   }

   public static void addIntToBuffer(byte[] buffer, int index, int i) {
      // Big-endian: 0x01020304 gives bytes 01 02 03 04 from index on. Four bytes must fit.
      buffer[index] = (byte)(i>>24);
      buffer[index+1] = (byte)(i>>16);
      buffer[index+2] = (byte)(i>>8);
      buffer[index+3] = (byte)i;
   }

/**
 * Adds byte array 2 to byte array 1
 * @param array1 Byte array to be added to
 * @param array2 Byte array to add
 * @return New concatenanted byte array
 */
   public static byte[] join(byte[] array1, byte[] array2) {
      // If either array is null, the other array itself is returned rather than a copy. Both null
      // gives null.
      if (array1 == null) return array2;
      if (array2 == null) return array1;
      byte[] joined = new byte[array1.length + array2.length];
      for(int i=0;i<array1.length;i++) {
         joined[i]=array1[i];
      }
      for(int i=0;i<array2.length;i++) {
         joined[array1.length+i]=array2[i];
      }
      return joined;
    }
/**
 * Converts byte to int but takes care to convert negative numbers to positive ones.
 * 
 * @param b Byte to convert
 * @return int representation of byte.
 */
   public static int toInt(byte b) {
      int val = b;
      // Maps the signed range onto 0..255, e.g. (byte)0xFF, which is -1, becomes 255.
      if(val<0) val += 256;
      return val;
   }

/**
 * Dumps byte array to the logging output.
 * 
 * @param byteArray byte array to output
 * @param message prefix message for output line
 */
   public static void dump(byte[] byteArray, String message) {
      // The check skips building the string when FINE is not enabled.
      if (logger.isLoggable(Level.FINE)) {
         logger.fine(message + ": " + Arrays.toString(byteArray) + ".");
      }

   }
/**
 * Converts 2 bytes in the data array starting at index into an int
 * @param data array to process
 * @param index index into array
 * @return int value
 */
   public static int processByte2(byte[] data, int index) {
      int b1 = Utils.toInt(data[index]);
      int b2 = Utils.toInt(data[index+1]);
      // Big-endian unsigned value from 0 to 65535, e.g. {0x01, 0x02} gives 258.
      b1 = b1 << 8;
      return b1 + b2;
   }
   
/**
 * Converts 4 bytes in the data array starting at index into an int
 * @param data array to process
 * @param index index into array
 * @return int value
 */
   public static int processByte4(byte[] data, int index) {
      int b0 = Utils.toInt(data[index]);
      int b1 = Utils.toInt(data[index+1]);
      int b2 = Utils.toInt(data[index+2]);
      int b3 = Utils.toInt(data[index+3]);
      // A first byte of 0x80 or above yields a negative int, e.g. {0xFF,0,0,0} gives -16777216;
      // {0,0,1,0} gives 256.
      return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
   }

/**
 * Converts  the data byte array starting at index into a string. The first
 * 2 bytes convey the length.
 * @param data array to process
 * @param index index into array 
 * @return string value of all bytes (2 length + length actual data)
 */
   public static String processByteToString(byte[] data, int index) {
      // Layout: a 2-byte big-endian length followed by that many bytes, e.g.
      // {0x00,0x03,'a','b','c'} gives "abc".
      int length = processByte2(data, index);
      index += 2;
      return(processByteToString(data, index, length));
   }
   
/**
 * Converts length bytes of the data byte array starting at index into a string.
 * @param data array to process
 * @param index index into array
 * @param length length of string
 * @return string value of byte
 */
   public static String processByteToString(byte[] data, int index, int length) {
      StringBuffer sb = new StringBuffer(length);
       for (int i=0;i<length;i++) {
          // Each byte becomes the char of the same value, 0..255.
          char c = (char)toInt(data[index+i]);
          sb.append(c);
       }
      return sb.toString();
   }

   /**
    * Prefixes put before status-bar messages by reportError and reportWarning.
    */
   public static final String ERROR_TEXT = "<ERROR>";
   public static final String WARNING_TEXT = "<WARNING>";
}
