// Stand-in for Mojang's Brigadier (com.mojang.brigadier): marker for kinds of command syntax errors, written for this project's host stand-in.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
