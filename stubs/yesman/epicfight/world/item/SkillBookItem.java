// Stand-in for Epic Fight's SkillBookItem (plain: using it teaches the skill named by its "skill" tag).
package yesman.epicfight.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillBookItem extends Item {
    public SkillBookItem(Item.Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Unlike Epic Fight, whose skill book opens a screen on the client where the player
        // confirms learning, this stub teaches the skill directly on the server.
        if (level.f_46443_) return InteractionResultHolder.m_19098_(stack);
        CompoundTag tag = stack.m_41783_();
        Skill skill = tag != null && tag.m_128441_("skill") ? SkillManager.getSkill(tag.m_128461_("skill")) : null;
        if (skill == null) {
            player.m_213846_(Component.m_237113_("This skill book teaches no known skill."));
            return InteractionResultHolder.m_19098_(stack);
        }
        PlayerPatch<?> patch = EpicFightMod.getPlayerPatch(player);
        if (patch == null) return InteractionResultHolder.m_19098_(stack);
        SkillSlots slot = SkillSlots.of(skill.getCategory());
        if (patch.getSkill(slot).getSkill() == skill) {
            player.m_213846_(Component.m_237113_("You already know " + skill.getRegistryName() + "."));
            return InteractionResultHolder.m_19098_(stack);
        }
        EpicFightMod.learn(player, skill);
        if (!player.m_7500_()) stack.m_41774_(1);
        player.m_213846_(Component.m_237113_("Learned skill " + skill.getRegistryName() + " (" + slot.name().toLowerCase() + " slot)."));
        return InteractionResultHolder.m_19090_(stack);
    }
}
