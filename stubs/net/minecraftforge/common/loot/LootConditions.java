// Stand-in for the loot condition types Forge data files use here ("forge:loot_table_id", "minecraft:any_of").
package net.minecraftforge.common.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public final class LootConditions {
    /** True when the loot table being rolled is the given one. */
    public static final class LootTableIdCondition implements LootItemCondition {
        private final String idText;
        private final ResourceLocation tableId;

        /** idText is the "ns:path" the data file gave; it is written back as is. */
        public LootTableIdCondition(String idText) {
            this.idText = idText;
            this.tableId = parseId(idText).getOrThrow(false, e -> { });
        }

        public boolean test(LootContext context) {
            return tableId.equals(context.getQueriedLootTableId());
        }
    }

    /** True when any of its terms holds. */
    public static final class AnyOfCondition implements LootItemCondition {
        private final LootItemCondition[] terms;

        public AnyOfCondition(LootItemCondition[] terms) { this.terms = terms; }

        public boolean test(LootContext context) {
            for (LootItemCondition t : terms) {
                if (t.test(context)) return true;
            }
            return false;
        }
    }

    public static final Codec<LootItemCondition[]> ARRAY_CODEC = new Codec<LootItemCondition[]>() {
        @Override
        public <T> DataResult<LootItemCondition[]> decode(DynamicOps<T> ops, T input) {
            return ops.getStream(input).flatMap(stream -> {
                List<LootItemCondition> out = new ArrayList<>();
                int i = 0;
                for (T element : (Iterable<T>) stream::iterator) {
                    DataResult<LootItemCondition> r = decodeOne(ops, element);
                    if (r.isError()) return DataResult.error("Condition " + i + ": " + r.error().get().message());
                    out.add(r.result().get());
                    i++;
                }
                return DataResult.success(out.toArray(new LootItemCondition[0]));
            });
        }

        @Override
        public <T> DataResult<T> encode(LootItemCondition[] value, DynamicOps<T> ops, T prefix) {
            List<T> out = new ArrayList<>();
            for (LootItemCondition c : value) {
                DataResult<T> r = encodeOne(ops, c);
                if (r.isError()) return r;
                out.add(r.result().get());
            }
            return DataResult.success(ops.createList(out.stream()));
        }
    };

    private static <T> DataResult<LootItemCondition> decodeOne(DynamicOps<T> ops, T input) {
        return ops.getMapValues(input).flatMap(map -> {
            T type = map.get("condition");
            if (type == null) return DataResult.error("Missing \"condition\" in " + input);
            return ops.getStringValue(type).flatMap(typeName -> switch (typeName) {
                case "forge:loot_table_id" -> {
                    T id = map.get("loot_table_id");
                    if (id == null) yield DataResult.error("Missing \"loot_table_id\" in " + input);
                    yield ops.getStringValue(id).flatMap(text -> parseId(text)
                            .map(rl -> (LootItemCondition) new LootTableIdCondition(text)));
                }
                case "minecraft:any_of" -> {
                    T terms = map.get("terms");
                    if (terms == null) yield DataResult.error("Missing \"terms\" in " + input);
                    yield ARRAY_CODEC.decode(ops, terms).map(t -> (LootItemCondition) new AnyOfCondition(t));
                }
                // Only the two types above decode; Minecraft and Forge register many more
                // condition types, which here give this error.
                default -> DataResult.error("Unknown loot condition type " + typeName);
            });
        });
    }

    private static <T> DataResult<T> encodeOne(DynamicOps<T> ops, LootItemCondition c) {
        Map<String, T> map = new LinkedHashMap<>();
        if (c instanceof LootTableIdCondition l) {
            map.put("condition", ops.createString("forge:loot_table_id"));
            // The text is written back as given, so a bare path stays bare; Forge writes the
            // parsed id with its namespace.
            map.put("loot_table_id", ops.createString(l.idText));
        } else if (c instanceof AnyOfCondition a) {
            DataResult<T> terms = ARRAY_CODEC.encode(a.terms, ops, ops.empty());
            if (terms.isError()) return terms;
            map.put("condition", ops.createString("minecraft:any_of"));
            map.put("terms", terms.result().get());
        } else {
            return DataResult.error("Cannot encode loot condition " + c.getClass().getName());
        }
        return DataResult.success(ops.createMap(map));
    }

    /** "ns:path" or "path" (namespace minecraft). */
    static DataResult<ResourceLocation> parseId(String s) {
        int colon = s.indexOf(':');
        String ns = colon < 0 ? "minecraft" : s.substring(0, colon);
        String path = colon < 0 ? s : s.substring(colon + 1);
        if (ns.isEmpty() || path.isEmpty() || !ns.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            return DataResult.error("Not a valid resource location: " + s);
        }
        return DataResult.success(new ResourceLocation(ns, path));
    }
}
