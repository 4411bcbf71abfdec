// Stand-in for DragonMineZ (com.dragonminez.common.wish.wishes.CommandWish): a wish that runs commands for the wisher.
package com.dragonminez.common.wish.wishes;

import java.util.List;

import com.dragonminez.common.wish.Wish;

public class CommandWish extends Wish {
    private final List<String> commands;

    public CommandWish(String name, String description, String[] commands) {
        super(name, description);
        this.commands = List.of(commands);
    }

    public List<String> getCommands() {
        return commands;
    }
}
