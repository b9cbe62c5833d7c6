// Stand-in for NPCLib (net.jitse.npclib): only what this project calls.
package net.jitse.npclib.api.state;

public enum NPCSlot {
    MAINHAND, OFFHAND, HELMET, CHESTPLATE, LEGGINGS, BOOTS
}
