/*
 * Holds a gate's ten item slots and its lock flag, saves and loads both in NBT, and sends the same
 * data to clients. A slot change, or any call to m_6596_, marks the entity changed and asks the
 * level for a block update, so clients get new pearls and lock state.
 */
package dorririo;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraftforge.items.*;

public final class WarpGateBlockEntity extends BlockEntity {
    /**
     * Ten slots match the ten SlotItemHandlers in WarpGateMenu and its teleport button ids 100 to
     * 109.
     */
    public final ItemStackHandler items = new ItemStackHandler(10) { @Override protected void onContentsChanged(int slot) { m_6596_(); } };
    /**
     * Package-private so WarpGateMenu's button 0 can flip it directly.
     */
    boolean locked;

    public WarpGateBlockEntity(BlockPos pos, BlockState state) { super(Tinkerer.WARP_GATE_ENTITY.get(), pos, state); }
    public boolean locked() { return locked; }

    @Override protected void m_183515_(CompoundTag tag) { tag.m_128365_("items", items.serializeNBT()); tag.m_128379_("locked", locked); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); items.deserializeNBT(tag.m_128469_("items")); locked = tag.m_128471_("locked"); }
    /**
     * The client update tag is the full saved data, so the packet carries both items and lock.
     */
    @Override public CompoundTag m_5995_() { return m_187480_(); }
    @Override public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    /**
     * f_58857_ is null until the entity is in a level, so the update is skipped then.
     */
    @Override public void m_6596_() { super.m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
}
