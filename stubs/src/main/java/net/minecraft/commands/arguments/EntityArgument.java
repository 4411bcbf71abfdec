// Stand-in for Minecraft 1.20.1 (net.minecraft.commands.arguments.EntityArgument): a player named in a command.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    /** A player name, or @s for the source itself. */
    public record Selector(String name) {
    }

    /** player */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        boolean self = reader.canRead() && reader.peek() == '@';
        if (self) {
            reader.skip();
        }
        String name = reader.readUnquotedString();
        return new Selector(self ? "@" + name : name);
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Selector selector = context.getArgument(name, Selector.class);
        CommandSourceStack source = context.getSource();
        // Only @s and exact player names resolve in this stub, while Minecraft also takes @p, @a,
        // @r, @e and selector arguments; any other @ form is looked up here as a name and fails.
        ServerPlayer player = selector.name().equals("@s") && source.m_81373_() instanceof ServerPlayer self ? self
                : source.m_81377_().m_6846_().m_11255_(selector.name());
        if (player == null) {
            throw NO_PLAYERS.create();
        }
        return player;
    }
}
