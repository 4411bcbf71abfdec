// Stand-in for Forge 47 (net.minecraftforge.fml.loading.FMLPaths): the game and config folders, under the working directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Paths.get("").toAbsolutePath().normalize().resolve(relative);
    }
}
