// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.BlockBehaviour): block properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        boolean air;
        boolean replaceable;
        boolean water;
        boolean solid = true;
        int light;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /**
         * Also marks the block replaceable and not solid, where Minecraft's air() sets only the
         * air flag.
         */
        public Properties air() {
            air = true;
            replaceable = true;
            solid = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties water() {
            water = true;
            replaceable = true;
            solid = false;
            return this;
        }

        public Properties notSolid() {
            solid = false;
            return this;
        }

        public Properties light(int level) {
            light = level;
            return this;
        }
    }
}
