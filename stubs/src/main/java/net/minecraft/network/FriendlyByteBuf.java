// Stand-in for Minecraft's FriendlyByteBuf: a growable big-endian byte buffer for packets.
package net.minecraft.network;

import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[16];
    private int readerIndex;
    private int writerIndex;

    /**
     * Vanilla's FriendlyByteBuf wraps a Netty ByteBuf given to its constructor; this one owns a
     * 16-byte array that doubles when full.
     */
    public FriendlyByteBuf() {}

    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        checkReadable(4);
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | data[readerIndex++] & 0xFF;
        return value;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        checkReadable(1);
        return data[readerIndex++] != 0;
    }

    private void writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
    }

    private void checkReadable(int length) {
        if (readableBytes() < length)
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + length
                    + ") exceeds writerIndex(" + writerIndex + ")");
    }
}
