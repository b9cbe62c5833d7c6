package me.syberex.knockioffa.managers.elo;

import lombok.Getter;

import me.syberex.knockioffa.Utils;

/**
 * An elo rank from "Elo.Ranks.<name>": reached at min elo, shown by its coloured tag.
 */
@Getter
public class Rank {

    private final String name, rankTag;
    private final int min;

    public Rank(String name, String rankTag, int min) {
        this.name = name;
        this.rankTag = Utils.color(rankTag);
        this.min = min;
    }
}
