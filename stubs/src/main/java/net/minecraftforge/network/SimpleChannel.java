// Stand-in for Forge's SimpleChannel, as a loopback: a message is encoded into a buffer, decoded on
// the other side and handled on that side's main thread.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private final ResourceLocation name;
    private final int version;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    SimpleChannel(ResourceLocation name, int version) {
        this.name = name;
        this.version = version;
    }

    /**
     * The id is only checked for duplicates and never written into the buffer, whereas Forge sends
     * it to tell messages apart.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(M message, PacketDistributor.PacketTarget target) {
        MessageBuilder<M> type = (MessageBuilder<M>) messages.get(message.getClass());
        if (type == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        NetworkDirection wanted = target.toServer() ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        if (type.direction != wanted) throw new IllegalStateException(type.type.getSimpleName() + " cannot be sent " + wanted);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        type.encoder.accept(message, buf);
        if (target.toServer()) {
            IntegratedServer server = IntegratedServer.get();
            // The sender is always the integrated server's one player, whichever client sent the
            // message.
            server.execute(() -> type.consumer.accept(type.decoder.apply(buf), new CustomPayloadEvent.Context(server.getPlayer())));
        } else {
            Minecraft.getInstance().execute(() -> type.consumer.accept(type.decoder.apply(buf), new CustomPayloadEvent.Context(null)));
        }
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) { this.consumer = consumer; return this; }

        public void add() {
            for (MessageBuilder<?> other : messages.values())
                if (other.id == id) throw new IllegalStateException("Duplicate message id " + id + " on " + name);
            messages.put(type, this);
        }
    }
}
