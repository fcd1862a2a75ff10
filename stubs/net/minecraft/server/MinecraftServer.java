// Stand-in for Minecraft's dedicated server: loads the mod from fabric.mod.json and runs console lines as commands.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public class MinecraftServer {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final List<class_3218> worlds = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start();
        class_2168 console = new class_2168(server, 4, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) server.run(line, console);
    }

    public static MinecraftServer start() throws Exception {
        ServerEntityEvents.ENTITY_LOAD.listeners.clear();
        CommandRegistrationCallback.EVENT.listeners.clear();
        try (InputStreamReader manifest = new InputStreamReader(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"))) {
            for (JsonElement entrypoint : JsonParser.parseReader(manifest).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        }
        MinecraftServer server = new MinecraftServer();
        for (String id : List.of("overworld", "the_nether", "the_end")) server.worlds.add(new class_3218(new class_5321(new class_2960(id))));
        // Minecraft's summon takes a position and NBT after the entity, not a world id; here an
        // optional second word picks the world, and the default is overworld.
        server.dispatcher.register(class_2170.method_9247("summon")
            .then(class_2170.method_9244("entity", class_2232.method_9441())
                .executes(context -> server.summon(context, new class_2960("overworld")))
                .then(class_2170.method_9244("world", class_2232.method_9441())
                    .executes(context -> server.summon(context, class_2232.method_9443(context, "world"))))));
        // Fabric hands listeners real registry access and an environment; this server passes null
        // for both.
        for (CommandRegistrationCallback listener : CommandRegistrationCallback.EVENT.listeners) listener.register(server.dispatcher, null, null);
        return server;
    }

    public void run(String line, class_2168 source) {
        try {
            dispatcher.execute(line, source);
        } catch (RuntimeException e) {
            // Every failure, a denied permission included, reaches the source as one line starting
            // with Error:, not as Minecraft's styled error text.
            source.output().accept("Error: " + e.getMessage());
        }
    }

    public class_3218 world(class_2960 id) {
        for (class_3218 world : worlds) if (world.method_27983().method_29177().equals(id)) return world;
        throw new IllegalArgumentException("Unknown world: " + id);
    }

    private int summon(CommandContext<class_2168> context, class_2960 worldId) {
        class_2960 id = class_2232.method_9443(context, "entity");
        class_3218 world = world(worldId);
        class_1299 type = null;
        for (Map.Entry<class_1299, class_2960> entry : class_7923.field_41177.ids.entrySet()) if (entry.getValue().equals(id)) type = entry.getKey();
        if (type == null) throw new IllegalArgumentException("Unknown entity: " + id);
        class_1297 entity = id.toString().equals("minecraft:player") ? new class_1657(type, world) : new class_1297(type, world);
        world.entities.add(entity);
        context.getSource().method_9226(() -> class_2561.method_43470("Summoned " + id + " in " + worldId), false);
        for (ServerEntityEvents.Load listener : ServerEntityEvents.ENTITY_LOAD.listeners) listener.onLoad(entity, world);
        return 1;
    }

    public List<class_5321> method_29435() {
        return worlds.stream().map(class_3218::method_27983).toList();
    }

    public Iterable<class_3218> method_3738() {
        return worlds;
    }
}
