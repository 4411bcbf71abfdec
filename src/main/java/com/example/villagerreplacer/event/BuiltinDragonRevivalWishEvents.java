/*
 * Puts a command-based revival wish at the top of the shenron and porunga wish lists in the
 * DragonMinez wish registry, after server start and after every datapack sync. install copies the
 * registry's current map, rebuilds both dragons' lists and stores an immutable copy back. The sync
 * handler then sends that same map either to the one syncing player or to everyone on the player
 * list.
 */
package com.example.villagerreplacer.event;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.SyncWishesS2C;
import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;
import com.dragonminez.common.wish.wishes.CommandWish;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer")
public final class BuiltinDragonRevivalWishEvents {
    private static final String WISH_NAME = "Revive One or Everyone";
    private static final String WISH_DESCRIPTION =
            "Type one name to revive that living soul, or Everyone to return every living NPC and player from Heaven or Otherworld.";

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void afterServerStarted(ServerStartedEvent event) {
        install();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void afterDatapackSync(OnDatapackSyncEvent event) {
        // Installing again on every sync makes the wish present in whatever map the registry holds
        // at that moment, and gives the exact map to send.
        Map<String, List<Wish>> wishes = install();
        // A non-null player marks a sync for one player; otherwise every player on the list
        // receives the map.
        if (event.getPlayer() != null) {
            NetworkHandler.sendToPlayer(new SyncWishesS2C(wishes), event.getPlayer());
            return;
        }
        for (ServerPlayer player : event.getPlayerList().m_11314_()) {
            NetworkHandler.sendToPlayer(new SyncWishesS2C(wishes), player);
        }
    }

    private static Map<String, List<Wish>> install() {
        Map<String, List<Wish>> current = DragonWishRegistry.getServerWishes();
        // A null registry map is treated as empty, so each dragon then ends up with a list holding
        // only this wish.
        Map<String, List<Wish>> updated = new LinkedHashMap<>(current == null ? Map.of() : current);
        append(updated, "shenron");
        append(updated, "porunga");

        Map<String, List<Wish>> immutable = Map.copyOf(updated);
        DragonWishRegistry.setServerWishes(immutable);
        return immutable;
    }

    private static void append(Map<String, List<Wish>> wishes, String dragon) {
        List<Wish> list = new ArrayList<>(wishes.getOrDefault(dragon, List.of()));
        // Dropping any wish with the same name, ignoring case, keeps repeated installs from
        // stacking duplicates before the fresh one goes in at index 0.
        list.removeIf(wish -> WISH_NAME.equalsIgnoreCase(wish.getName()));
        list.add(0, new CommandWish(
                WISH_NAME,
                WISH_DESCRIPTION,
                new String[]{"raga beginrevive %player%"}));
        // Both the per-dragon lists and the outer map are stored as unmodifiable copies.
        wishes.put(dragon, List.copyOf(list));
    }

    private BuiltinDragonRevivalWishEvents() {
    }
}
