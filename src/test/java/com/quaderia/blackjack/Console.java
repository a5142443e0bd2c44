package com.quaderia.blackjack;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

/**
 * The stand-in server in a folder, with this plugin loaded from the test classpath as the server
 * loads a plugin jar; lines are run on its console and what it printed comes back.
 */
class Console {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Path dir;
    private int mark;
    StandInServer server;

    Console(Path dir, boolean vault) {
        this.dir = dir;
        start(vault);
    }

    void start(boolean vault) {
        server = new StandInServer(dir.toFile(), new PrintStream(bytes, true, UTF_8), vault);
        server.loadPlugin(Console.class.getClassLoader());
    }

    /** Runs the lines and returns what the console printed for them. */
    String run(String... lines) {
        for (String line : lines)
            server.run(line);
        String all = bytes.toString(UTF_8);
        String out = all.substring(mark);
        mark = all.length();
        return out;
    }

    double balance(String player) {
        Matcher m = Pattern.compile(player + " balance (\\S+)").matcher(run(player + " balance"));
        m.find();
        return Double.parseDouble(m.group(1));
    }

    Path data(String file) {
        return dir.resolve("plugins/Blackjack/" + file);
    }

    /** Right-clicks the seat until a round opens the menu; a natural settles at once, so the player leaves and sits again. */
    String sit(String player, int x) {
        return sit(player, x, "29 LIME_STAINED_GLASS_PANE - HIT");
    }

    /** Right-clicks the seat until the menu of a first deal shows that line; after any other deal the player leaves and sits again. */
    String sit(String player, int x, String shown) {
        for (int i = 0; i < 200; i++) {
            String out = run(player + " use " + x + " 64 4", player + " gui");
            if (out.contains(shown))
                return out;
            run(player + " dismount");
        }
        throw new AssertionError("no deal showed " + shown + " in 200 tries");
    }
}
