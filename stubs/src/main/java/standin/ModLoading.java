// Stand-in for Forge's mod loading: finds each mod by its META-INF/mods.toml, constructs its @Mod class and registers its @Mod.EventBusSubscriber classes.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ModLoading {
    /**
     * Mod ids come from this pattern, which only finds a modId written with double quotes at the
     * start of a line. Forge instead parses mods.toml as TOML, so ids written in another valid
     * TOML form are missed here.
     */
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);

    /** A mod found on the classpath: its ids and every file under its root, by path. */
    public record FoundMod(List<String> ids, Map<String, byte[]> files) {
    }

    private ModLoading() {
    }

    /** Every classpath root that holds a META-INF/mods.toml. */
    public static List<FoundMod> discover() throws IOException {
        List<FoundMod> mods = new ArrayList<>();
        for (URL url : Collections.list(ModLoading.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Map<String, byte[]> files = read(url);
            String toml = new String(files.get("META-INF/mods.toml"), StandardCharsets.UTF_8);
            List<String> ids = new ArrayList<>();
            Matcher matcher = MOD_ID.matcher(toml);
            while (matcher.find()) {
                ids.add(matcher.group(1));
            }
            mods.add(new FoundMod(ids, files));
        }
        return mods;
    }

    private static Map<String, byte[]> read(URL tomlUrl) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        if (tomlUrl.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) tomlUrl.openConnection();
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (!entry.isDirectory()) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            files.put(entry.getName(), in.readAllBytes());
                        }
                    }
                }
            }
            return files;
        }
        Path root;
        try {
            root = Paths.get(tomlUrl.toURI()).getParent().getParent();
        } catch (URISyntaxException error) {
            throw new IOException(error);
        }
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path file : walk.filter(Files::isRegularFile).toList()) {
                files.put(root.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
            }
        }
        return files;
    }

    /** Constructs each @Mod class, then registers its subscribers on the game or mod bus, honouring their side. */
    public static void load(FoundMod mod) throws ReflectiveOperationException {
        mod.ids().forEach(ModList.get()::markLoaded);
        List<Class<?>> classes = new ArrayList<>();
        for (String path : mod.files().keySet()) {
            if (path.endsWith(".class") && !path.equals("module-info.class")) {
                classes.add(Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false, ModLoading.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            Mod entry = type.getAnnotation(Mod.class);
            if (entry != null && mod.ids().contains(entry.value())) {
                type.getDeclaredConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)
                    || !subscriber.modid().isEmpty() && !mod.ids().contains(subscriber.modid())) {
                continue;
            }
            if (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD) {
                FMLJavaModLoadingContext.get().getModEventBus().register(type);
            } else {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
    }
}
