// Stand-in for Epic Fight's Skill (plain: category, activate type, resource, registry name, hooks).
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.network.client.CPSkillRequest;

public class Skill {
    public enum ActivateType { ONE_SHOT }

    public enum Resource { NONE, STAMINA }

    protected final ResourceLocation registryName;
    protected final SkillCategories category;
    protected final ActivateType activateType;
    protected final Resource resource;

    public Skill(SkillBuilder<?> builder) {
        this.registryName = builder.registryName;
        this.category = builder.category;
        this.activateType = builder.activateType;
        this.resource = builder.resource;
    }

    public ResourceLocation getRegistryName() { return registryName; }

    public SkillCategories getCategory() { return category; }

    /** Plain: any skill may be cast from the slot that holds it (the mod's passive skills run their work per cast). */
    public boolean canExecute(SkillContainer container) {
        return container.getSkill() == this;
    }

    public void onInitiate(SkillContainer container) { }

    public void onRemoved(SkillContainer container) { }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) { }

    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    @Override
    public String toString() { return String.valueOf(registryName); }
}
