/*
 * Runs the mod end to end on the stub server: each test sets up the rules file under config, boots
 * a fresh server that loads the mod, types console lines, then checks which entities remain in
 * each world, the saved JSON and the feedback text. boot must come first, since run and mobs use
 * the server and console it sets. Every source built here writes into the one shared feedback
 * list.
 */
package cyvotix.sofx.modmobblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ModmobblockerTest {
    /**
     * Relative to the working directory, like the stub config folder; every test shares this one
     * file, so boot resets it first.
     */
    static final Path RULES = Path.of("config/mobs_desactivados_v2.json");
    final List<String> feedback = new ArrayList<>();
    MinecraftServer server;
    class_2168 console;

    void boot(String rules) throws Exception {
        Files.deleteIfExists(RULES);
        if (rules != null) {
            Files.createDirectories(RULES.getParent());
            Files.writeString(RULES, rules);
        }
        // The file must be in place before start, which is when the mod's entrypoint runs.
        server = MinecraftServer.start();
        // Level 4 clears the level-2 check the mod's commands need.
        console = new class_2168(server, 4, feedback::add);
    }

    void run(String... lines) {
        for (String line : lines) server.run(line, console);
    }

    List<String> mobs(String world) {
        // Maps each entity back to its registry id, so a summoned cow reads as minecraft:cow; the
        // list keeps summon order.
        return server.world(new class_2960(world)).entities.stream().map(entity -> class_7923.field_41177.method_10221(entity.method_5864()).toString()).toList();
    }

    @Test
    void startWritesAMissingRulesFileLoadsAnExistingOneWithKeysLowercasedAndKeepsAMalformedOne() throws Exception {
        boot(null);
        assertEquals("{}", Files.readString(RULES));
        boot("{\"GLOBAL\": [\"minecraft:cow\"]}");
        run("summon cow");
        assertEquals(List.of(), mobs("overworld"));
        // A malformed file is left exactly as written rather than replaced with {}.
        boot("{");
        assertEquals("{", Files.readString(RULES));
    }

    @Test
    void blockedEntitiesAreDiscardedAsTheyLoadButNeverPlayers() throws Exception {
        boot("{\"global\": [\"minecraft:zombie\", \"minecraft:player\"]}");
        run("summon zombie", "summon cow", "summon player");
        assertEquals(List.of("minecraft:cow", "minecraft:player"), mobs("overworld"));
    }

    @Test
    void blockmobSavesGlobalClearsEveryWorldAndFalseAllowsAgain() throws Exception {
        boot(null);
        // The zombies exist before the block, so the command itself must discard them in the
        // overworld and the_end.
        run("summon zombie", "summon cow", "summon zombie the_end", "blockmob minecraft:zombie true");
        assertEquals(Map.of("global", List.of("minecraft:zombie")), new Gson().fromJson(Files.readString(RULES), Map.class));
        assertEquals(List.of("minecraft:cow"), mobs("overworld"));
        assertEquals(List.of(), mobs("the_end"));
        // Read from the end because each summon also appends a Summoned line.
        assertEquals("§e[MobBlocker] §fEl estado GLOBAL de minecraft:zombie ahora es: §cBLOQUEADO", feedback.get(feedback.size() - 1));
        // Bare zombie reads as minecraft:zombie through the identifier argument.
        run("blockmob zombie false", "summon zombie");
        assertEquals(List.of("minecraft:cow", "minecraft:zombie"), mobs("overworld"));
    }

    @Test
    void blockmobworldBlocksInTheNamedWorldOnly() throws Exception {
        boot(null);
        // The first nether pig predates the block, yet it must be gone too.
        run("summon pig the_nether", "summon pig", "blockmobworld minecraft:the_nether pig true", "summon pig the_nether");
        assertEquals(List.of(), mobs("the_nether"));
        assertEquals(List.of("minecraft:pig"), mobs("overworld"));
    }

    @Test
    void reloadAppliesEditedRulesAndClearsMatches() throws Exception {
        boot(null);
        run("summon skeleton the_end");
        Files.writeString(RULES, "{\"minecraft:the_end\": [\"minecraft:skeleton\"]}");
        run("blockmob reload");
        assertEquals(List.of(), mobs("the_end"));
        assertEquals("§a[MobBlocker] Configuración recargada y mundos limpiados.", feedback.get(feedback.size() - 1));
    }

    @Test
    void suggestionsOfferRegistryAndWorldIdsNarrowedByWhatWasTyped() throws Exception {
        boot(null);
        // Registry order is player zombie skeleton creeper cow pig, so the prefix minecraft:c
        // leaves creeper then cow; the reload literal doesn't match that prefix.
        assertEquals(List.of("minecraft:creeper", "minecraft:cow"), server.dispatcher.getCompletionSuggestions("blockmob minecraft:c", console).join());
        assertEquals(List.of("minecraft:the_nether", "minecraft:the_end"), server.dispatcher.getCompletionSuggestions("blockmobworld minecraft:the", console).join());
    }

    @Test
    void commandsNeedPermissionLevelTwo() throws Exception {
        boot(null);
        class_2168 player = new class_2168(server, 1, feedback::add);
        server.run("blockmob cow true", player);
        server.run("blockmobworld overworld cow true", player);
        run("summon cow");
        assertEquals(List.of("minecraft:cow"), mobs("overworld"));
        // Counts only Error lines, since the console summon adds a Summoned line to the same list.
        assertEquals(2, feedback.stream().filter(line -> line.startsWith("Error")).count());
    }

    @Test
    void globalBlockWinsOverAWorldEntryAndAnEmptyFileClearsTheRules() throws Exception {
        boot(null);
        run("blockmob cow true", "blockmobworld minecraft:overworld cow false", "summon cow");
        assertEquals(List.of(), mobs("overworld"));
        // Unlike a malformed file, an empty one yields no rules on reload, so the cow survives.
        Files.writeString(RULES, "");
        run("blockmob reload", "summon cow");
        assertEquals(List.of("minecraft:cow"), mobs("overworld"));
    }
}
