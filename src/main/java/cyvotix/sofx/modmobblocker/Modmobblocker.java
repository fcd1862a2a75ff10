/*
 * Blocks chosen entity types on a Fabric server, either in every world or in one world. A
 * DataManager keeps a map from a target key ("global" or a world key string) to entity type ids,
 * and loads and saves it as JSON in the config directory. Each entity that loads on the server,
 * except instances of class_1657, is checked against this map, and method_31472 is called on it if
 * it is blocked. Two commands edit the map. Reloading, or blocking a type, also sweeps the
 * entities already present in each world returned by method_3738 with the same check.
 */
package cyvotix.sofx.modmobblocker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public class Modmobblocker implements ModInitializer {

    /**
     * Read by the event and command lambdas. It is assigned in onInitialize before either is
     * registered, so it is set before any of those callbacks can run.
     */
    private static DataManager dataManager;

    @Override
    public void onInitialize() {
        File configDir = FabricLoader.getInstance().getConfigDir().toFile();
        // The constructor loads the JSON at once, or creates the file if it is missing.
        dataManager = new DataManager(configDir);

        registerCommands();
        registerEvents();
        
        System.out.println("[MobBlocker] Mod activado. Bloqueo estricto y limpieza instantánea habilitados.");
    }

    private void registerEvents() {
        // Evento que se dispara cada vez que CUALQUIER entidad carga en un servidor
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Ignoramos a los jugadores
            if (entity instanceof class_1657) return;

            // The type's registry key as a string. isBlocked lowercases it before comparing, so
            // stored entries must be in the same namespaced form.
            String entityKey = class_7923.field_41177.method_10221(entity.method_5864()).toString();
            // The per-world map key. The mundo argument of /blockmobworld must stringify to the
            // same text for a per-world rule to match here.
            String worldName = world.method_27983().method_29177().toString();

            // Verificamos si debe bloquearse
            if (dataManager.isBlocked(worldName, entityKey)) {
                // Descartamos la entidad del mundo
                entity.method_31472();
            }
        });
    }

    private void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Suggests every key of the class_7923.field_41177 registry as a string.
            SuggestionProvider<class_2168> entitySuggestions = (context, builder) -> 
                class_2172.method_9264(class_7923.field_41177.method_10235().stream().map(Object::toString), builder);
                
            // Suggests the key strings of the server's worlds, the form that per-world rules are
            // matched against.
            SuggestionProvider<class_2168> worldSuggestions = (context, builder) -> 
                class_2172.method_9264(context.getSource().method_9211().method_29435().stream().map(k -> k.method_29177().toString()), builder);

            // 1. /blockmob
            dispatcher.register(class_2170.method_9247("blockmob")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("reload")
                    .executes(context -> {
                        // The map is reloaded from disk first, so the sweep that follows applies
                        // the reloaded rules.
                        dataManager.load();
                        // También limpiamos al hacer reload
                        limpiarEntidadesExistentes(context.getSource().method_9211().method_3738()); 
                        context.getSource().method_9226(() -> class_2561.method_43470("§a[MobBlocker] Configuración recargada y mundos limpiados."), false);
                        return 1;
                    })
                )
                .then(class_2170.method_9244("entidad", class_2232.method_9441())
                    .suggests(entitySuggestions)
                    .then(class_2170.method_9244("bloquear", BoolArgumentType.bool())
                        .executes(context -> {
                            // Lowercased to match the lowercasing that setBlocked and isBlocked
                            // apply.
                            String entityStr = class_2232.method_9443(context, "entidad").toString().toLowerCase();
                            boolean block = BoolArgumentType.getBool(context, "bloquear");

                            // isBlocked checks the "global" set for every world, so this rule
                            // applies everywhere alongside any per-world rules.
                            dataManager.setBlocked("global", entityStr, block);

                            String estado = block ? "§cBLOQUEADO" : "§aPERMITIDO";
                            
                            // Si se bloqueó, procedemos a eliminar al mob de todos los mundos
                            if (block) {
                                // The sweep runs only when blocking. Passing false only changes
                                // the stored set.
                                limpiarEntidadesExistentes(context.getSource().method_9211().method_3738());
                            }

                            context.getSource().method_9226(() -> class_2561.method_43470("§e[MobBlocker] §fEl estado GLOBAL de " + entityStr + " ahora es: " + estado), false);
                            return 1;
                        })
                    )
                )
            );

            // 2. /blockmobworld
            dispatcher.register(class_2170.method_9247("blockmobworld")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("mundo", class_2232.method_9441())
                    .suggests(worldSuggestions)
                    .then(class_2170.method_9244("entidad", class_2232.method_9441())
                        .suggests(entitySuggestions)
                        .then(class_2170.method_9244("bloquear", BoolArgumentType.bool())
                            .executes(context -> {
                                String worldStr = class_2232.method_9443(context, "mundo").toString().toLowerCase();
                                String entityStr = class_2232.method_9443(context, "entidad").toString().toLowerCase();
                                boolean block = BoolArgumentType.getBool(context, "bloquear");

                                // Stored under the world key. Running /blockmob with false clears
                                // only the "global" entry, so a per-world entry keeps the type
                                // blocked in that world.
                                dataManager.setBlocked(worldStr, entityStr, block);

                                String estado = block ? "§cBLOQUEADO" : "§aPERMITIDO";
                                
                                // Si se bloqueó, procedemos a eliminar al mob de todos los mundos
                                if (block) {
                                    // The sweep checks every stored rule in every world, not only
                                    // the rule just added.
                                    limpiarEntidadesExistentes(context.getSource().method_9211().method_3738());
                                }

                                context.getSource().method_9226(() -> class_2561.method_43470("§e[MobBlocker] §fEl estado de " + entityStr + " en §b" + worldStr + " §fahora es: " + estado), false);
                                return 1;
                            })
                        )
                    )
                )
            );
        });
    }

    // --- MOTOR DE LIMPIEZA EXISTENTE ---
    // Escanea todos los mundos y elimina los mobs bloqueados que ya estén en ellos
    private void limpiarEntidadesExistentes(Iterable<class_3218> mundos) {
        for (class_3218 world : mundos) {
            // The same key form as in the ENTITY_LOAD handler, so both paths match the same rules.
            String worldName = world.method_27983().method_29177().toString();
            
            // Usamos una lista para evitar errores de concurrencia al borrar
            List<class_1297> entidades = new java.util.ArrayList<>();
            world.method_27909().forEach(entidades::add);

            for (class_1297 entity : entidades) {
                // Same class_1657 exemption as the load handler.
                if (entity instanceof class_1657) continue;

                String entityKey = class_7923.field_41177.method_10221(entity.method_5864()).toString();
                
                if (dataManager.isBlocked(worldName, entityKey)) {
                    entity.method_31472(); // Eliminamos del mundo
                }
            }
        }
    }

    /**
     * Owns the blocking rules and their file. Every change through setBlocked is written to disk
     * at once, and load replaces the in-memory map from the file.
     */
    public static class DataManager {
        private final File file;
        private final Gson gson;
        /**
         * Maps a target key to entity ids. Keys are lowercase because both load and setBlocked
         * lowercase them.
         */
        private Map<String, Set<String>> blockedMobs;

        public DataManager(File dataFolder) {
            this.file = new File(dataFolder, "mobs_desactivados_v2.json");
            this.gson = new GsonBuilder().setPrettyPrinting().create();
            this.blockedMobs = new HashMap<>();
            // Loading in the constructor means the file exists after startup, even on first run.
            load();
        }

        public void load() {
            if (!file.exists()) {
                // A missing file is written from the current map, which is empty on first run. If
                // the file is deleted before a reload, the entries in memory are kept and written
                // back instead of being cleared.
                save(); 
                return;
            }
            try (Reader reader = new FileReader(file)) {
                // Gson maps JSON null or an empty file to a null map, so the current entries are
                // cleared and nothing is added in that case. An IOException or malformed JSON keeps
                // the old map unchanged.
                Map<String, Set<String>> loaded = gson.fromJson(reader, new TypeToken<Map<String, Set<String>>>(){}.getType());
                blockedMobs.clear();
                if (loaded != null) {
                    for (Map.Entry<String, Set<String>> entry : loaded.entrySet()) {
                        // Each set is copied into a fresh HashSet, so setBlocked can add to and
                        // remove from it.
                        blockedMobs.put(entry.getKey().toLowerCase(), new HashSet<>(entry.getValue()));
                    }
                }
            } catch (IOException | JsonParseException e) { e.printStackTrace(); }
        }

        public void save() {
            try {
                // Creates the config directory if it is absent, so FileWriter does not fail on a
                // missing parent.
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                // FileWriter truncates the file, so each save rewrites the whole map as
                // pretty-printed JSON.
                try (Writer writer = new FileWriter(file)) {
                    gson.toJson(blockedMobs, writer);
                }
            } catch (IOException e) { e.printStackTrace(); }
        }

        /**
         * Example: isBlocked("World_A", "Mod:Mob") becomes "world_a" and "mod:mob". It returns
         * true if the "global" set or the "world_a" set contains "mod:mob", otherwise false.
         */
        public boolean isBlocked(String worldName, String entityKey) {
            String lowerKey = entityKey.toLowerCase();
            String lowerWorld = worldName.toLowerCase();
            if (blockedMobs.containsKey("global") && blockedMobs.get("global").contains(lowerKey)) return true;
            if (blockedMobs.containsKey(lowerWorld) && blockedMobs.get(lowerWorld).contains(lowerKey)) return true;
            return false;
        }

        public void setBlocked(String target, String entityKey, boolean block) {
            String lowerTarget = target.toLowerCase();
            String lowerEntity = entityKey.toLowerCase();

            // Creates an empty set on first use. Unblocking in a target that was never blocked
            // leaves an empty set, which is then saved. Adding an id twice changes nothing.
            blockedMobs.putIfAbsent(lowerTarget, new HashSet<>());
            if (block) blockedMobs.get(lowerTarget).add(lowerEntity);
            else blockedMobs.get(lowerTarget).remove(lowerEntity);

            // Saves after every change, so rules survive a restart without a separate save step.
            save();
        }
    }
}
