/*
 * Formats bytes as uppercase two-digit hex separated by spaces: {1, -1} gives "01 FF".
 */
package util;

public class ByteUtil {
    public static String ByteArrToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X ", b & 0xFF));
        return sb.toString().trim();
    }
}
