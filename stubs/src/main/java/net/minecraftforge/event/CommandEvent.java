// Stand-in for Forge 47 (net.minecraftforge.event.CommandEvent): posted before a parsed command runs, cancelable.
package net.minecraftforge.event;

import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks Forge's setParseResults and setException, so handlers can't reroute.
 */
@Cancelable
public class CommandEvent extends Event {
    private ParseResults<CommandSourceStack> parse;

    public CommandEvent(ParseResults<CommandSourceStack> parse) {
        this.parse = parse;
    }

    public ParseResults<CommandSourceStack> getParseResults() {
        return parse;
    }
}
