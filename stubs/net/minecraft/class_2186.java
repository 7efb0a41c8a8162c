// Stand-in for Minecraft's EntityArgumentType.players(): @s, @a or a player's name.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9308() {
        return new class_2186();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_3222 self = context.getSource().method_9207();
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : self.method_51469().method_8503().method_3760().method_14571()) {
            if (selector.equals("@a") || selector.equals("@s") && player == self || selector.equals(player.name)) players.add(player);
        }
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }

    @Override
    public String parse(Deque<String> words) throws CommandSyntaxException {
        String word = words.poll();
        // Other selectors, such as @p or @r, are rejected here, while Minecraft's players()
        // accepts them.
        if (word == null || word.startsWith("@") && !word.equals("@s") && !word.equals("@a")) throw new CommandSyntaxException("Invalid selector " + word);
        return word;
    }
}
