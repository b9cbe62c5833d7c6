/*
 * get looks nothing up and returns the key itself, not a registered entry.
 */
package net.minecraft.server.stubserver;
public class IRegistry { public static final IRegistry PARTICLE_TYPE = new IRegistry(); public Object get(MinecraftKey key) { return key; } }
