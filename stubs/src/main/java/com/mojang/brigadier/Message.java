// Stand-in for Mojang's Brigadier (com.mojang.brigadier): a text message carried by command errors, written for this project's host stand-in.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
