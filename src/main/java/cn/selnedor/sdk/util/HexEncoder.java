package cn.selnedor.sdk.util;

/** Bytes as lower-case hex. */
public class HexEncoder {
    public String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Two digits per byte, so 0x0A gives "0a". The mask stops a negative byte from printing as
        // eight digits.
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
