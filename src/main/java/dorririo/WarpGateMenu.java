/*
 * Container menu for a warp gate with two modes. Slot mode puts the gate's ten slots in two rows
 * of five above the player's 36 inventory slots. Destination mode adds no slots and only answers
 * buttons. Button 0 toggles the gate's lock. Buttons 100 to 109 teleport the player by the sky
 * pearl in slot id-100, but only if the pearl is bound to the player's current dimension and its
 * stored position still holds an unlocked gate.
 */
package dorririo;

import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraftforge.items.*;

public final class WarpGateMenu extends AbstractContainerMenu {
    public final WarpGateBlockEntity gate;
    public final boolean destinations;

    public WarpGateMenu(int id, Inventory inventory, FriendlyByteBuf buf) {
        // Reads position then flag in the order WarpGateBlock wrote them. The cast assumes the
        // client's block entity at that position is a gate.
        this(id, inventory, (WarpGateBlockEntity) inventory.f_35978_.m_9236_().m_7702_(buf.m_130135_()), buf.readBoolean());
    }

    public WarpGateMenu(int id, Inventory inventory, WarpGateBlockEntity gate, boolean destinations) {
        super(Tinkerer.WARP_GATE_MENU.get(), id);
        this.gate = gate; this.destinations = destinations;
        if (destinations) return;
        // Slot i sits at x=44+(i%5)*18, y=26+(i/5)*18, so slot 7 lands at (80, 44).
        for (int i = 0; i < 10; i++) m_38897_(new SlotItemHandler(gate.items, i, 44 + i % 5 * 18, 26 + i / 5 * 18));
        // Indices 0 to 8 share y=142. The rest use row i/9, so index 9 gets y=84 and index 35 gets
        // y=120.
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + i % 9 * 18, i < 9 ? 142 : 66 + i / 9 * 18));
    }

    @Override public boolean m_6366_(Player player, int id) {
        if (id == 0) { gate.locked = !gate.locked; gate.m_6596_(); return true; }
        // Ids 1 to 99 and 110 or above do nothing.
        if (id < 100 || id >= 110) return false;
        ItemStack pearl = gate.items.getStackInSlot(id - 100);
        if (!pearl.m_150930_(Tinkerer.SKY_PEARL.get()) || !SkyPearlItem.bound(pearl) || !player.m_9236_().m_46472_().m_135782_().equals(SkyPearlItem.dimension(pearl))) return false;
        BlockPos pos = SkyPearlItem.position(pearl);
        if (!(player.m_9236_().m_7702_(pos) instanceof WarpGateBlockEntity target) || target.locked) return false;
        // The player lands centred on the gate, one block above it: gate (20,70,-10) gives (20.5,
        // 71, -9.5).
        player.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
        return true;
    }

    /**
     * Shift-clicking moves nothing.
     */
    @Override public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }
    /**
     * The menu stays valid while m_20275_ to the gate's centre is at most 64.
     */
    @Override public boolean m_6875_(Player player) { BlockPos pos = gate.m_58899_(); return player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D; }
}
