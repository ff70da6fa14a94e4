// Stand-in for Forge's loot modifier manager: reads each mod's global_loot_modifiers.json, decodes
// the listed modifiers by their "type" through the registered serializer codecs, and applies them
// to a chest's loot (which the stand-in starts empty).
package net.minecraftforge.common.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {
    }

    public static ObjectArrayList<ItemStack> generate(ResourceLocation table, RandomSource random) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        LootContext context = new LootContext(table, random);
        for (IGlobalLootModifier modifier : modifiers()) loot = modifier.apply(loot, context);
        return loot;
    }

    /**
     * Modifiers are read once and cached for the whole JVM, unlike Forge, which reads them again
     * on every data reload.
     */
    private static synchronized List<IGlobalLootModifier> modifiers() {
        if (modifiers != null) return modifiers;
        List<IGlobalLootModifier> found = new ArrayList<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // Every list found is merged and its "replace" flag is not read, whereas in Forge a
            // list with replace set to true drops the lists loaded before it.
            for (URL list : Collections.list(loader.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
                for (JsonElement entry : read(list.openStream()).getAsJsonArray("entries")) {
                    ResourceLocation id = ResourceLocation.tryParse(entry.getAsString());
                    InputStream in = loader.getResourceAsStream("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
                    if (in == null) throw new IllegalStateException("Missing loot modifier " + id);
                    JsonObject json = read(in);
                    ResourceLocation type = ResourceLocation.tryParse(json.get("type").getAsString());
                    MapCodec<? extends IGlobalLootModifier> codec =
                            ForgeRegistries.get(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).getValue(type);
                    if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + type);
                    found.add(codec.codec().parse(JsonOps.INSTANCE, json).result()
                            .orElseThrow(() -> new IllegalStateException("Bad loot modifier " + id)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        modifiers = found;
        return found;
    }

    private static JsonObject read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
