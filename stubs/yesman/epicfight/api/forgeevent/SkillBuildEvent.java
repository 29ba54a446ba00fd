// Stand-in for Epic Fight's SkillBuildEvent (posted on the mod bus; workers build skills into SkillManager).
package yesman.epicfight.api.forgeevent;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

public class SkillBuildEvent extends Event {
    public SkillBuildEvent() { }

    public ModRegistryWorker createRegistryWorker(String modid) { return new ModRegistryWorker(modid); }

    public static class ModRegistryWorker {
        private final String modid;

        private ModRegistryWorker(String modid) { this.modid = modid; }

        /** Names the builder "modid:path", constructs the skill with it and registers it in SkillManager. */
        @SuppressWarnings("unchecked")
        public <T extends Skill, B extends SkillBuilder<?>> T build(String path, Function<B, T> constructor, SkillBuilder<?> builder) {
            builder.setRegistryName(new ResourceLocation(modid, path));
            T skill = constructor.apply((B) builder);
            SkillManager.register(skill);
            return skill;
        }
    }
}
