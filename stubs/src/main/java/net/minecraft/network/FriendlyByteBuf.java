// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: the reads and writes the mod uses, over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Unlike Minecraft's FriendlyByteBuf, which extends ByteBuf, this stub only wraps one and forwards
 * the listed reads and writes to it.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public boolean isReadable() {
        return source.isReadable();
    }

    public FriendlyByteBuf writeInt(int v) {
        source.writeInt(v);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        source.writeBoolean(v);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeLong(long v) {
        source.writeLong(v);
        return this;
    }

    public long readLong() {
        return source.readLong();
    }

    public FriendlyByteBuf writeDouble(double v) {
        source.writeDouble(v);
        return this;
    }

    public double readDouble() {
        return source.readDouble();
    }

    public FriendlyByteBuf writeFloat(float v) {
        source.writeFloat(v);
        return this;
    }

    public FriendlyByteBuf writeShort(int v) {
        source.writeShort(v);
        return this;
    }

    public short readShort() {
        return source.readShort();
    }

    public FriendlyByteBuf writeBytes(byte[] b) {
        source.writeBytes(b);
        return this;
    }

    public FriendlyByteBuf readBytes(byte[] b) {
        source.readBytes(b);
        return this;
    }
}
