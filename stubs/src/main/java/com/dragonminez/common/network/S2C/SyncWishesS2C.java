// Stand-in for DragonMineZ (com.dragonminez.common.network.S2C.SyncWishesS2C): the dragons' wish lists sent to a client.
package com.dragonminez.common.network.S2C;

import java.util.List;
import java.util.Map;

import com.dragonminez.common.wish.Wish;

public record SyncWishesS2C(Map<String, List<Wish>> wishes) {
}
