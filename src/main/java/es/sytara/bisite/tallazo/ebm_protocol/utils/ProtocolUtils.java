package es.sytara.bisite.tallazo.ebm_protocol.utils;

/**
 * Byte helpers shared by the binary parsers.
 */
public final class ProtocolUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ProtocolUtils() {
    }

    /**
     * Two upper-case hex digits per byte, no separators: {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] & 0xFF) >>> 4];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Java bytes are signed; this gives 0 to 255, e.g. (byte) 0xC1 gives 193.
     */
    public static int readUnsignedByte(byte b) {
        return b & 0xFF;
    }
}
