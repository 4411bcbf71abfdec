// Stand-in host's console server: starts the mod in the host with the optional mods named on the command line; Dev types commands and chat, "Name: text" speaks as another player, "tick N" advances the game, "template <id>" hands the host a one-block template.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Host host = Host.start(System.out::println, args);
        ServerPlayer dev = host.join("Dev", 4);
        System.out.println("Dev (permission level 4) is online in " + dev.m_284548_().m_46472_().m_135782_() + ".");
        System.out.println("Type a /command or a chat line as Dev, 'Name: text' as another player (permission level 0), "
                + "'tick N' to advance the game, 'template <id>' to hand the host a one-block template, 'quit' to stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty()) {
                continue;
            }
            // 'stop' ends the loop here rather than running the game's stop command; the saveAll
            // after the loop still runs.
            if (line.equals("quit") || line.equals("stop")) {
                break;
            }
            if (line.matches("tick \\d+")) {
                host.tick(Integer.parseInt(line.substring(5)));
                System.out.println("Advanced " + line.substring(5) + " ticks.");
                continue;
            }
            ResourceLocation template = line.matches("template \\S+") ? ResourceLocation.m_135820_(line.substring(9)) : null;
            if (template != null) {
                host.handTemplate(template);
                System.out.println("Handed the host a one-block template " + template + ".");
                continue;
            }
            ServerPlayer speaker = host.player("Dev");
            int colon = line.indexOf(": ");
            if (colon > 0 && line.substring(0, colon).matches("\\w{1,16}")) {
                String name = line.substring(0, colon);
                speaker = host.player(name) != null ? host.player(name) : host.join(name, 0);
                line = line.substring(colon + 2).strip();
            }
            if (line.startsWith("/")) {
                host.command(speaker, line);
            } else {
                host.chat(speaker, line);
            }
        }
        host.server().saveAll();
    }
}
