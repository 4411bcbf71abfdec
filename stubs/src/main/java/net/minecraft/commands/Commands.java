// Stand-in for Minecraft 1.20.1 (net.minecraft.commands.Commands): the server's command dispatcher, with vanilla's "data modify entity ... set value" form.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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
            source.m_81352_(Component.m_237113_(error.getMessage()));
        } catch (RuntimeException error) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            error.printStackTrace();
        }
        return 0;
    }

    /** The only form of vanilla's data command here: a byte flag in the target's ForgeData. */
    private static int dataModify(CommandSourceStack source, ServerPlayer target, String path, String value) {
        if (!path.startsWith("ForgeData.") || !value.matches("-?\\d+b")) {
            source.m_81352_(Component.m_237113_("Only ForgeData.<Key> set value <n>b is supported here"));
            return 0;
        }
        target.getPersistentData().m_128344_(path.substring("ForgeData.".length()), Byte.parseByte(value.substring(0, value.length() - 1)));
        source.m_288197_(() -> Component.m_237113_("Modified entity data of " + target.m_36316_().getName()), true);
        return 1;
    }
}
