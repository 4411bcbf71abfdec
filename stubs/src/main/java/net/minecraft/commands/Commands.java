// Stand-in for Minecraft 1.20.1 (net.minecraft.commands.Commands): the server's command dispatcher, with vanilla's "data modify entity ... set value" form and "place template|structure <id> [x y z]".
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("data").requires(source -> source.m_6761_(2))
                .then(m_82127_("modify").then(m_82127_("entity").then(m_82129_("target", EntityArgument.m_91466_())
                        .then(m_82129_("path", StringArgumentType.word()).then(m_82127_("set").then(m_82127_("value")
                                .then(m_82129_("value", StringArgumentType.word()).executes(context -> dataModify(context.getSource(),
                                        EntityArgument.m_91474_(context, "target"), StringArgumentType.getString(context, "path"),
                                        StringArgumentType.getString(context, "value")))))))))));
        dispatcher.register(m_82127_("place").requires(source -> source.m_6761_(2))
                .then(m_82127_("template").then(m_82129_("where", StringArgumentType.greedyString())
                        .executes(context -> place(context.getSource(), "template", StringArgumentType.getString(context, "where")))))
                .then(m_82127_("structure").then(m_82129_("where", StringArgumentType.greedyString())
                        .executes(context -> place(context.getSource(), "structure", StringArgumentType.getString(context, "where"))))));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    /** performPrefixedCommand: strips a leading slash, posts CommandEvent, then runs the command; errors reach sendFailure. */
    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        ParseResults<CommandSourceStack> parse = dispatcher.parse(input, source);
        CommandEvent event = new CommandEvent(parse);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return 0;
        }
        try {
            return dispatcher.execute(event.getParseResults());
        } catch (CommandSyntaxException error) {
            // Only the exception's message text is sent in this stub, while Minecraft also sends a
            // second line that shows where in the input the error was found.
            source.m_81352_(Component.m_237113_(error.getMessage()));
        } catch (RuntimeException error) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            error.printStackTrace();
        }
        return 0;
    }

    /**
     * Vanilla's place command for the templates the host was given: a structure here is the template of the same id.
     * The position is the source's, or x y z, each absolute or ~-relative. Failures throw, as vanilla's do.
     */
    private static int place(CommandSourceStack source, String kind, String where) throws CommandSyntaxException {
        String[] tokens = where.trim().split("\\s+");
        ServerLevel level = source.m_81372_();
        ResourceLocation id = ResourceLocation.m_135820_(tokens[0]);
        StructureTemplate template = id == null ? null : level.m_215082_().m_230407_(id).orElse(null);
        if (template == null) {
            throw new CommandSyntaxException(null, new LiteralMessage("There is no " + kind + " with id \"" + tokens[0] + "\""));
        }
        Vec3 at = source.m_81371_();
        BlockPos origin;
        try {
            // Only absolute and ~ coordinates are read in this stub, while Minecraft's block
            // position also takes ^ local coordinates, which here fail with the "Expected x y z"
            // error.
            origin = tokens.length == 1 ? BlockPos.m_274446_(at) : new BlockPos(coordinate(tokens[1], at.f_82479_),
                    coordinate(tokens[2], at.f_82480_), coordinate(tokens[3], at.f_82481_));
        } catch (RuntimeException malformed) {
            throw new CommandSyntaxException(null, new LiteralMessage("Expected x y z after the id"));
        }
        // Default settings and the level's random are always used here, since this form has none
        // of the rotation, mirror, integrity or seed arguments that Minecraft's place template
        // accepts.
        if (!template.m_230328_(level, origin, origin, new StructurePlaceSettings(), level.f_46441_, 2)) {
            throw new CommandSyntaxException(null, new LiteralMessage("Failed to place " + kind));
        }
        source.m_288197_(() -> Component.m_237113_("Placed " + kind + " \"" + id + "\" at " + origin.m_123341_() + ", "
                + origin.m_123342_() + ", " + origin.m_123343_()), true);
        return 1;
    }

    private static int coordinate(String token, double base) {
        return (int) Math.floor(token.startsWith("~") ? base + (token.length() == 1 ? 0.0 : Double.parseDouble(token.substring(1)))
                : Double.parseDouble(token));
    }

    /** The only form of vanilla's data command here: a byte flag in the target's ForgeData. */
    private static int dataModify(CommandSourceStack source, ServerPlayer target, String path, String value) {
        if (!path.startsWith("ForgeData.") || !value.matches("-?\\d+b")) {
            source.m_81352_(Component.m_237113_("Only ForgeData.<Key> set value <n>b is supported here"));
            return 0;
        }
        // This writes into a player's data, which Minecraft's data modify entity refuses for
        // players with an error.
        target.getPersistentData().m_128344_(path.substring("ForgeData.".length()), Byte.parseByte(value.substring(0, value.length() - 1)));
        source.m_288197_(() -> Component.m_237113_("Modified entity data of " + target.m_36316_().getName()), true);
        return 1;
    }
}
