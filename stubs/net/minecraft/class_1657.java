// Stand-in for Minecraft's PlayerEntity: inventory, hands, fishing hook and chat; what it is sent is printed.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_1657 extends class_1309 {
    public final String name;
    public class_1536 field_7513;
    private final class_1661 inventory = new class_1661();
    private final class_1799 offHand = new class_1799(null);

    public class_1657(class_1937 world, String name) {
        super("player", world);
        this.name = name;
        setUuid(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public class_243 method_33571() {
        return method_19538().method_1031(0, 1.62, 0);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_6047() {
        return inventory.main[inventory.selected];
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : offHand;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println(message.getString().replaceAll("§.", ""));
    }

    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
    }

    public void method_20235(class_1792 item, class_1304 slot) {
    }

    public void method_7259(class_3445<?> stat) {
    }

    public void method_7339(class_2960 stat, int amount) {
    }
}
