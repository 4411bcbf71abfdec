// Stand-in host: boots the stand-in of Forge and Minecraft as the game would, with the mod and the optional mods it is given, then runs the integrated server and its client.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import com.dragonminez.common.DragonMineZ;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelContents;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Host {
    /** The levels of DragonMineZ and its addons, beside the vanilla three; dmzplus:heaven only with dmzplus. */
    private static final List<String> MOD_LEVELS = List.of("dragonminez:otherworld", "dragonminez:time_chamber", "dragonminez:namek",
            "dmzsuper:planet_surface");
    private static final List<String> OVERWORLD_BIOMES = List.of("minecraft:plains", "minecraft:desert", "minecraft:forest", "minecraft:taiga");
    /** The overworld's default biomes change every this many blocks, in squares, so each connected area is bounded. */
    private static final int BIOME_SQUARE = 256;

    private static Host instance;
    private final MinecraftServer server;
    private final Minecraft client;
    private final EntityRenderersEvent.RegisterRenderers renderers;

    private Host(MinecraftServer server, Minecraft client, EntityRenderersEvent.RegisterRenderers renderers) {
        this.server = server;
        this.client = client;
        this.renderers = renderers;
    }

    /** The host of this process, once started. */
    public static Host get() {
        return instance;
    }

    /** Loads the mods as Forge does, then starts the server with its levels and the client. */
    public static synchronized Host start(Consumer<String> output, String... optionalMods) throws IOException, ReflectiveOperationException {
        if (instance != null) {
            throw new IllegalStateException("The host has already started in this process");
        }
        for (String id : List.of("minecraft", "forge", DragonMineZ.MOD_ID)) {
            ModList.get().markLoaded(id);
        }
        for (String id : optionalMods) {
            ModList.get().markLoaded(id);
        }
        Class.forName(Blocks.class.getName());
        Class.forName(Items.class.getName());
        Class.forName(EntityType.class.getName());
        Class.forName(MobEffects.class.getName());
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        DragonMineZ.load(modBus);
        Map<String, String> dataFiles = new LinkedHashMap<>();
        for (ModLoading.FoundMod mod : ModLoading.discover()) {
            ModLoading.load(mod);
            mod.files().forEach((path, bytes) -> {
                if (path.startsWith("data/") && path.endsWith(".json")) {
                    dataFiles.put(path, new String(bytes, StandardCharsets.UTF_8));
                }
            });
        }
        // RegisterEvent is posted for these four registries only, whereas Forge posts one for
        // every registry, so a deferred register of mob effects never fills here.
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.BLOCK_ENTITY_TYPES)) {
            modBus.post(new RegisterEvent(registry));
        }

        RegistryAccess access = new RegistryAccess();
        MappedRegistry<Biome> biomes = access.add(Registries.f_256952_);
        List<String> vanillaBiomes = new ArrayList<>(OVERWORLD_BIOMES);
        vanillaBiomes.addAll(List.of("minecraft:nether_wastes", "minecraft:the_end"));
        for (String id : vanillaBiomes) {
            // Each vanilla biome here has precipitation and temperature 0.8, whereas the game's
            // own data makes the desert, for one, hot and dry.
            biomes.register(new ResourceLocation(id), new Biome(true, 0.8F));
        }
        dataFiles.forEach((path, json) -> {
            String[] parts = path.split("/", 5);
            if (parts.length == 5 && parts[2].equals("worldgen") && parts[3].equals("biome")) {
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                biomes.register(new ResourceLocation(parts[1], parts[4].substring(0, parts[4].length() - 5)),
                        new Biome(root.get("has_precipitation").getAsBoolean(), root.get("temperature").getAsFloat()));
            }
        });
        MappedRegistry<DamageType> damageTypes = access.add(Registries.f_268580_);
        DamageTypes.MESSAGE_IDS.forEach((key, messageId) -> damageTypes.m_255290_(key, new DamageType(messageId)));

        MinecraftServer server = new MinecraftServer(new ServerAdvancementManager(dataFiles), output);
        List<String> levels = new ArrayList<>(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"));
        levels.addAll(MOD_LEVELS);
        if (ModList.get().isLoaded("dmzplus")) {
            levels.add("dmzplus:heaven");
        }
        for (String id : levels) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
            // Each level's seed is its id's hash code, whereas the game gives all levels of a
            // world one seed.
            server.addLevel(new ServerLevel(server, new LevelContents(key, access, defaultBiomes(id, biomes)), id.hashCode()));
        }
        ServerLifecycleHooks.setCurrentServer(server);

        Minecraft client = Minecraft.start(server);
        modBus.post(new RegisterKeyMappingsEvent(client.keyMappings()));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);

        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        instance = new Host(server, client, renderers);
        return instance;
    }

    private static Function<BlockPos, Holder<Biome>> defaultBiomes(String level, MappedRegistry<Biome> biomes) {
        if (level.equals("minecraft:overworld")) {
            List<Holder<Biome>> squares = OVERWORLD_BIOMES.stream()
                    .map(id -> (Holder<Biome>) biomes.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id)))).toList();
            // Biomes follow a grid of 256-block squares instead of the game's noise; if the first
            // coordinate read is 300 and the second -10, the index is 1 + 2 × -1 = -1, and
            // floorMod 4 gives 3, taiga.
            return pos -> squares.get(Math.floorMod(Math.floorDiv(pos.m_123341_(), BIOME_SQUARE) + 2 * Math.floorDiv(pos.m_123343_(), BIOME_SQUARE), squares.size()));
        }
        // Every other level, the mod's included, has one biome throughout, whereas the game takes
        // a level's biome source from its dimension data.
        String id = level.equals("minecraft:the_nether") ? "minecraft:nether_wastes" : level.equals("minecraft:the_end") ? "minecraft:the_end" : "minecraft:plains";
        Holder<Biome> only = biomes.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id)));
        return pos -> only;
    }

    public MinecraftServer server() {
        return server;
    }

    public Minecraft client() {
        return client;
    }

    /** The renderers the mods registered. */
    public EntityRenderersEvent.RegisterRenderers renderers() {
        return renderers;
    }

    /** A player joins; the first one to join is the client's player. */
    public ServerPlayer join(String name, int permissionLevel) {
        ServerPlayer player = server.m_6846_().join(name, permissionLevel);
        if (client.serverPlayer() == null) {
            client.bind(player);
        }
        return player;
    }

    /** The online player of that name, or null. */
    public ServerPlayer player(String name) {
        return server.m_6846_().m_11255_(name);
    }

    /** The player types a command, with or without its slash. */
    public int command(ServerPlayer player, String command) {
        return server.m_129892_().m_230957_(player.m_20203_(), command);
    }

    /** The server runs a command as itself, as the wish system does. */
    public int serverCommand(String command) {
        return server.m_129892_().m_230957_(server.m_129893_(), command);
    }

    /** The player says a line in chat. */
    public void chat(ServerPlayer player, String text) {
        server.chat(player, text);
    }

    /** Advances the game: each tick the server, then the client. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server and client tick in turn on this one thread, whereas the game runs the
            // integrated server on a thread of its own.
            server.tick();
            client.tick();
        }
    }

    /** Hands the host a one-block template under an id; the mod ships no structures (they are scenes). */
    public void handTemplate(ResourceLocation id) {
        server.getStructureManager().put(id, new StructureTemplate(new BlockPos(1, 1, 1),
                List.of(new StructureTemplate.StructureBlockInfo(BlockPos.f_121853_, Blocks.STONE.m_49966_(), null))));
    }

    public ServerLevel level(String id) {
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)));
    }
}
