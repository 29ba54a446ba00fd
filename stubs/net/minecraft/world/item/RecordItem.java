// Stand-in for Minecraft's RecordItem with Forge's constructor (plain: comparator value, sound supplier, length).
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    private final int analogOutput;
    private final Supplier<SoundEvent> soundSupplier;
    private final int lengthInTicks;

    public RecordItem(int comparatorValue, Supplier<SoundEvent> soundSupplier, Item.Properties properties, int lengthInTicks) {
        super(properties);
        this.analogOutput = comparatorValue;
        this.soundSupplier = soundSupplier;
        this.lengthInTicks = lengthInTicks;
    }

    /** getAnalogOutput */
    public int m_43049_() { return analogOutput; }

    /** getLengthInTicks */
    public int m_43051_() { return lengthInTicks; }

    /** Forge: the disc's sound. */
    public SoundEvent getSound() { return soundSupplier.get(); }
}
