// Stand-in for Minecraft's FishingBobberEntity: cast from the player's eye, removed by removeIfInvalid on its tick.
package net.minecraft;

public class class_1536 extends class_1676 {
    public final int luckBonus;
    public final int waitTimeReductionTicks;

    public class_1536(class_1657 thrower, class_1937 world, int luckBonus, int waitTimeReductionTicks) {
        super("fishing_bobber", world, thrower);
        this.luckBonus = luckBonus;
        this.waitTimeReductionTicks = waitTimeReductionTicks;
        thrower.field_7513 = this;
    }

    public class_1657 method_6947() {
        return method_24921() instanceof class_1657 player ? player : null;
    }

    public class_1297 method_26957() {
        return null;
    }

    @Override
    public void method_5773() {
        class_1657 player = method_6947();
        if (player == null) method_31472();
        else method_6959(player);
    }

    public boolean method_6959(class_1657 player) {
        boolean holdsRod = player.method_5998(class_1268.field_5808).method_7909() instanceof class_1787
                || player.method_5998(class_1268.field_5810).method_7909() instanceof class_1787;
        if (player.method_5805() && holdsRod && player.method_73183() == method_73183() && player.method_19538().method_1025(method_19538()) <= 1024.0) {
            return false;
        }
        method_31472();
        return true;
    }

    public int method_6957(class_1799 usedItem) {
        method_31472();
        return 0;
    }

    @Override
    public void method_31472() {
        super.method_31472();
        class_1657 player = method_6947();
        if (player != null) player.field_7513 = null;
    }
}
