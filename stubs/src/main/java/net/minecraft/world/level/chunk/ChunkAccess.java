// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.chunk.ChunkAccess): a chunk's sections and saved flag.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
    protected final LevelChunkSection[] sections;
    private boolean unsaved;

    protected ChunkAccess(LevelChunkSection[] sections) {
        this.sections = sections;
    }

    /** getSections */
    public LevelChunkSection[] m_7103_() {
        return sections;
    }

    /** setUnsaved / isUnsaved */
    public void m_8092_(boolean value) {
        unsaved = value;
    }
}
