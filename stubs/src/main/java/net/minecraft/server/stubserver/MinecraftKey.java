/*
 * Keeps the text as given; the real key adds the minecraft namespace when none is given.
 */
package net.minecraft.server.stubserver;
public class MinecraftKey { final String key; public MinecraftKey(String key) { this.key = key; } public String toString() { return key; } }
