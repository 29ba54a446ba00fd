// Stand-in for playerAnimator's GeckoLibSerializer: reads GeckoLib animation JSON into KeyframeAnimations.
package dev.kosmx.playerAnim.core.data.gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public final class GeckoLibSerializer {
    /** One KeyframeAnimation per entry of "animations"; animation_length is in seconds (20 ticks each). */
    public static List<KeyframeAnimation> serialize(JsonObject json) {
        if (!json.has("animations") || !json.get("animations").isJsonObject())
            throw new IllegalArgumentException("Not a GeckoLib animation file: no \"animations\" object");
        List<KeyframeAnimation> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("animations").entrySet()) {
            JsonObject anim = e.getValue().getAsJsonObject();
            float seconds = anim.has("animation_length") ? anim.get("animation_length").getAsFloat() : 0f;
            boolean loop = false;
            if (anim.has("loop")) {
                JsonElement l = anim.get("loop");
                loop = l.getAsJsonPrimitive().isBoolean() ? l.getAsBoolean() : "true".equals(l.getAsString());
            }
            // Keeps only the name, length and loop flag; playerAnimator's serializer also reads
            // each bone's keyframes, which are dropped here.
            list.add(new KeyframeAnimation(e.getKey(), Math.round(seconds * 20f), loop));
        }
        return list;
    }
}
