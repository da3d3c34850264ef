/*
 * A block that owns a WarpGateBlockEntity and opens that gate's menu when used. A plain use opens
 * the destination view, and a use while m_6144_ is true opens the slot view. The block position
 * and the mode flag are also written to the open-screen buffer, so the client-side menu rebuilds
 * the same view.
 */
package dorririo;

import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.minecraftforge.network.*;

public final class WarpGateBlock extends Block implements EntityBlock {
    public WarpGateBlock() { super(Properties.m_284310_()); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new WarpGateBlockEntity(pos, state); }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the side where f_46443_ is false opens the screen, and the cast to ServerPlayer
        // relies on that.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof WarpGateBlockEntity gate) {
            boolean destinations = !player.m_6144_();
            // The buffer order, position then boolean, must match the order WarpGateMenu's buffer
            // constructor reads them.
            NetworkHooks.openScreen((ServerPlayer) player, new SimpleMenuProvider((id, inventory, p) -> new WarpGateMenu(id, inventory, gate, destinations), Component.m_237115_("block.thaumic_tinkerer.warp_gate")), buf -> { buf.m_130064_(pos); buf.writeBoolean(destinations); });
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
