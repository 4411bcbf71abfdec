// Stand-in for Minecraft 1.20.1 (net.minecraft.commands.CommandSource): what a command's output goes to.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    /** sendSystemMessage */
    void m_213846_(Component message);
}
