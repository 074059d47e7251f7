/*
 * Encodes an SMS phone payload carrying Cyrillic text and an empty string, decodes it from the
 * same buffer, and checks it equals the sent one with no bytes left.
 */
package velmetia.rpworld.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    @Test
    void cyrillicAndEmptyStringsSurviveTheCodec() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        PhoneDataPayload sent = new PhoneDataPayload(PhoneDataPayload.SMS, "Иван Петров", 5551234, "");
        PhoneDataPayload.CODEC.encode(buf, sent);
        assertEquals(sent, PhoneDataPayload.CODEC.decode(buf));
        assertFalse(buf.isReadable());
    }
}
