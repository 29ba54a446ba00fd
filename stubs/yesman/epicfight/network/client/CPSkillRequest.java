// Stand-in for Epic Fight's CPSkillRequest (client to server: slot, work type and the skill's argument bytes).
package yesman.epicfight.network.client;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import yesman.epicfight.skill.SkillSlots;

public class CPSkillRequest {
    public enum WorkType { ACTIVATE, DEACTIVATE, CAST, CANCEL }

    private final SkillSlots slot;
    private final WorkType workType;
    private final FriendlyByteBuf buffer;

    public CPSkillRequest(SkillSlots slot, WorkType workType, FriendlyByteBuf buffer) {
        this.slot = slot;
        this.workType = workType;
        this.buffer = buffer;
    }

    public SkillSlots getSlot() { return slot; }

    public WorkType getWorkType() { return workType; }

    public FriendlyByteBuf getBuffer() { return buffer; }

    public static void toBytes(CPSkillRequest msg, FriendlyByteBuf out) {
        out.writeInt(msg.slot.ordinal());
        out.writeInt(msg.workType.ordinal());
        byte[] args = new byte[0];
        if (msg.buffer != null) {
            args = new byte[msg.buffer.readableBytes()];
            msg.buffer.unwrap().getBytes(msg.buffer.readerIndex(), args);
        }
        out.writeInt(args.length);
        out.writeBytes(args);
    }

    public static CPSkillRequest fromBytes(FriendlyByteBuf in) {
        SkillSlots slot = SkillSlots.values()[in.readInt()];
        WorkType workType = WorkType.values()[in.readInt()];
        byte[] args = new byte[in.readInt()];
        in.readBytes(args);
        return new CPSkillRequest(slot, workType, new FriendlyByteBuf(Unpooled.wrappedBuffer(args)));
    }
}
