// Stand-in for the server console: the sender of console commands, which holds every permission,
// and the main that runs the stand-in server. It loads every jar in <folder>/plugins and reads
// lines from standard input:
//   join NAME | join NAME op   a player logs in (op: holds every permission)
//   NAME: text | NAME: /cmd    a player chats or runs a command
//   /cmd args                  a console command
//   tab NAME /cmd args         the completions for the player
//   move NAME                  the player walks one block along x
//   fly NAME                   the player takes off, if its flight is allowed
//   stop                       disables the plug-ins and ends
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Console implements CommandSender {
    private final Server server;

    Console(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("CONSOLE: " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    /**
     * One line as typed at the console.
     */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        int colon = line.indexOf(": ");
        if (line.startsWith("/")) {
            server.dispatchCommand(this, line);
        } else if (words[0].equals("join") && words.length > 1) {
            server.join(words[1], words.length > 2 && words[2].equals("op"));
        } else if (words[0].equals("move") && words.length == 2) {
            Player player = online(words[1]);
            if (player != null) {
                server.move(player);
            }
        } else if (words[0].equals("fly") && words.length == 2) {
            Player player = online(words[1]);
            if (player != null && player.getAllowFlight()) {
                player.setFlying(true);
            } else if (player != null) {
                server.print(player.getName() + " * stays on the ground: flight not allowed");
            }
        } else if (words[0].equals("tab") && words.length > 2 && words[2].startsWith("/")) {
            Player player = online(words[1]);
            if (player != null) {
                server.print("tab: " + String.join(", ", server.tabComplete(player, line.substring(line.indexOf('/')))));
            }
        } else if (colon > 0) {
            Player player = online(line.substring(0, colon));
            String text = line.substring(colon + 2);
            if (player != null && text.startsWith("/")) {
                server.dispatchCommand(player, text);
            } else if (player != null) {
                server.chat(player, text);
            }
        } else if (!line.isBlank()) {
            server.print("Unknown line: " + line);
        }
    }

    private Player online(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            server.print(name + " is not online");
        }
        return player;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "."), System.out);
        server.loadPlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.getConsoleSender().handle(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }
}
