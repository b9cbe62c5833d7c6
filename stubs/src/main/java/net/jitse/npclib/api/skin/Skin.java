// Stand-in for NPCLib (net.jitse.npclib): only what this project calls.
package net.jitse.npclib.api.skin;

public class Skin {

    private final String value, signature;

    public Skin(String value, String signature) {
        this.value = value;
        this.signature = signature;
    }
}
