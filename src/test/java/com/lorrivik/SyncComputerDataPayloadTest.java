/*
 * Round-trips two payloads through encode and decode on one FriendlyByteBuf. The two payloads flip
 * every boolean against each other, which catches fields swapped in wire order. Afterwards the
 * decoded record must equal the sent one and the buffer must be fully read.
 */
package com.lorrivik;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrivik.network.SyncComputerDataPayload;

import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class SyncComputerDataPayloadTest {

    @Test
    void encodeDecodeRoundTripInWireOrder() {
        for (SyncComputerDataPayload sent : new SyncComputerDataPayload[] {
                new SyncComputerDataPayload(3, 2, 4, 55, true, false, true, 1234, false, 3500, 4, true, false),
                new SyncComputerDataPayload(1, 0, 2, 0, false, true, false, 0, true, 17, 0, false, true)}) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            SyncComputerDataPayload.encode(sent, buf);
            // 34 bytes holds only if each int takes a fixed 4 bytes. A variable-length form would
            // write 55 in a single byte.
            assertEquals(7 * 4 + 6, buf.readableBytes(), "7 ints and 6 booleans");
            assertEquals(sent, SyncComputerDataPayload.decode(buf));
            assertEquals(0, buf.readableBytes());
        }
    }
}
