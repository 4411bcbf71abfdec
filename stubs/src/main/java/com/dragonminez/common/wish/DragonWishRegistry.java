// Stand-in for DragonMineZ (com.dragonminez.common.wish.DragonWishRegistry): the wishes each dragon offers on the server.
package com.dragonminez.common.wish;

import java.util.List;
import java.util.Map;

public final class DragonWishRegistry {
    private static Map<String, List<Wish>> serverWishes = Map.of();

    public static Map<String, List<Wish>> getServerWishes() {
        return serverWishes;
    }

    public static void setServerWishes(Map<String, List<Wish>> wishes) {
        serverWishes = wishes;
    }

    private DragonWishRegistry() {
    }
}
