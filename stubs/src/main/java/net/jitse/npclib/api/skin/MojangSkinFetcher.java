// Stand-in for NPCLib (net.jitse.npclib): only what this project calls.
package net.jitse.npclib.api.skin;

// No network: the skin carries the id as its value.
public class MojangSkinFetcher {

    public static Skin fetchSkinFromIdSync(String id) {
        return new Skin(id, "");
    }
}
