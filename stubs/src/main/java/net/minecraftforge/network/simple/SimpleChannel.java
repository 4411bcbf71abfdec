// Stand-in for Forge 47 (net.minecraftforge.network.simple.SimpleChannel): carries each message through its encoder and decoder, client to server and back.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        }
        Codec<M> codec = new Codec<>(index, encoder, decoder, handler);
        byType.put(type, codec);
        byIndex.put(index, codec);
    }

    @SuppressWarnings("unchecked")
    private <M> Object roundTrip(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        // The message is encoded and decoded in this one buffer, where Forge sends the bytes over
        // a connection.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(codec.index());
        codec.encoder().accept(message, buf);
        Codec<Object> decoder = (Codec<Object>) byIndex.get(buf.m_130242_());
        Object decoded = decoder.decoder().apply(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        }
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private void handle(Object decoded, NetworkEvent.Context context) {
        Codec<Object> codec = (Codec<Object>) byType.get(decoded.getClass());
        // The handler runs at once on the calling thread; Forge calls it on the network thread
        // when the bytes arrive.
        codec.handler().accept(decoded, () -> context);
    }

    /** From the client to the server: the sender is the client's player. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = Minecraft.m_91087_().serverPlayer();
        handle(roundTrip(message), new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    /** To each player of the target; the client's own player has the message handled on the client. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            Object decoded = roundTrip(message);
            player.f_8906_.record(decoded);
            Minecraft client = Minecraft.m_91087_();
            // Other players' copies are only recorded on their connection; in Forge every
            // receiving client would run the handler.
            if (client != null && client.serverPlayer() == player) {
                handle(decoded, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            }
        }
    }
}
