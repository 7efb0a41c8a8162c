// Stand-in for Minecraft's Vec3ArgumentType: x y z, each a number or ~ (relative to the source).
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Deque;

public class class_2277 implements ArgumentType<String[]> {
    public static class_2277 method_9737() {
        return new class_2277();
    }

    public static class_243 method_9736(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String[] words = context.getArgument(name, String[].class);
        class_243 origin = context.getSource().method_9207().method_19538();
        return new class_243(coordinate(words[0], origin.field_1352), coordinate(words[1], origin.field_1351), coordinate(words[2], origin.field_1350));
    }

    private static double coordinate(String word, double origin) {
        // A number is used as written; Minecraft's vec3() adds 0.5 to an x or z written without a
        // decimal point and also parses ^ coordinates.
        if (!word.startsWith("~")) return Double.parseDouble(word);
        return word.length() == 1 ? origin : origin + Double.parseDouble(word.substring(1));
    }

    @Override
    public String[] parse(Deque<String> words) throws CommandSyntaxException {
        String[] coordinates = new String[3];
        for (int i = 0; i < 3; i++) {
            coordinates[i] = words.poll();
            try {
                coordinate(coordinates[i], 0);
            } catch (RuntimeException e) {
                throw new CommandSyntaxException("Incomplete or invalid position");
            }
        }
        return coordinates;
    }
}
