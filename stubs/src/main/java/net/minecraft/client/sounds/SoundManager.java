// Stand-in for Minecraft's SoundManager: no audio; records the volume set for each source.
package net.minecraft.client.sounds;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    public void updateSourceVolume(SoundSource source, float volume) { volumes.put(source, volume); }
}
