/*
 * Binds a pearl to a warp gate. Using the pearl on a block whose entity is a WarpGateBlockEntity
 * writes that level's dimension id into the stack's tag under "dim", and the block coordinates
 * under "x", "y" and "z". The static readers let WarpGateMenu check a stack and recover its
 * target.
 */
package dorririo;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;

public final class SkyPearlItem extends Item {
    public SkyPearlItem() { super(new Properties().m_41487_(1)); }

    /**
     * Only "dim" is checked, so call this first: dimension and position read the tag without
     * checking that it exists.
     */
    public static boolean bound(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128441_("dim"); }
    public static ResourceLocation dimension(ItemStack stack) { return new ResourceLocation(stack.m_41783_().m_128461_("dim")); }
    public static BlockPos position(ItemStack stack) { CompoundTag tag = stack.m_41783_(); return new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z")); }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_(); BlockPos pos = context.m_8083_();
        // Any other block passes, so the pearl never binds to a plain position. Using it on
        // another gate overwrites the earlier target.
        if (!(level.m_7702_(pos) instanceof WarpGateBlockEntity)) return InteractionResult.PASS;
        // The tag is written only when f_46443_ is false, so it changes on one side only.
        if (!level.f_46443_) {
            CompoundTag tag = context.m_43722_().m_41784_();
            tag.m_128359_("dim", level.m_46472_().m_135782_().toString());
            tag.m_128405_("x", pos.m_123341_()); tag.m_128405_("y", pos.m_123342_()); tag.m_128405_("z", pos.m_123343_());
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
