// Stand-in for Minecraft's packet buffer over netty's ByteBuf: booleans, longs, var-ints and
// length-prefixed UTF-8 strings capped at a number of characters. Minecraft is served by no
// registry here.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public class class_9129 {
    private final ByteBuf buf = Unpooled.buffer();

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public long readLong() {
        return buf.readLong();
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    public class_9129 method_52964(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public class_9129 method_52974(long value) {
        buf.writeLong(value);
        return this;
    }

    public class_9129 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public class_9129 method_10788(String value, int maxLength) {
        if (value.length() > maxLength) {
            // Minecraft throws netty's EncoderException for a string that is too long; this stub
            // throws IllegalArgumentException instead.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length < 0 || length > maxLength * 3) {
            // Minecraft's buffer throws netty's DecoderException for these length checks; this
            // stub throws IllegalStateException.
            throw new IllegalStateException("The received encoded string is " + length + " bytes long, max " + maxLength * 3);
        }
        String value = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string is " + value.length() + " characters long, max " + maxLength);
        }
        return value;
    }
}
