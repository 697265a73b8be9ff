/*
 * Sets up the mod's one Forge network channel and binds each packet class to a numeric id along
 * with its encode, decode and handle methods. The channel and the id counter are shared static
 * state, and register must run on both client and server before any packet is sent, so both sides
 * hold the same table. The channel calls each packet's static methods in a fixed flow: encode on
 * the sending side, then decode and handle on the receiving side.
 */
package com.brilalor.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {

    /**
     * Both sides test the other's string with equals, so a client on "1" and a server on "2" are
     * refused on this channel; raising it marks every peer still on the old string as
     * incompatible.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The supplier gives this side's version; the two predicates then judge a remote client's
     * version and a remote server's version, in that order.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("brilalor", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    /**
     * Ids come from the order of the calls below, not from the classes, so inserting or reordering
     * a line shifts every later id, and two sides running different orders would decode packets as
     * the wrong class.
     */
    private static int nextId = 0;

    private NetworkHandler() {}

    /**
     * Call once. There are twenty-two packets with ids 0 to 21, and nextId is never reset, so a
     * second call would continue from 22.
     */
    public static void register() {
        // Each call reads nextId and then increments it, so DroneControlPacket gets 0 and
        // DroneWeaponSlotPacket gets 21; a packet appended after the last call leaves all existing
        // ids unchanged.
        CHANNEL.registerMessage(nextId++, DroneControlPacket.class,
                DroneControlPacket::encode, DroneControlPacket::decode, DroneControlPacket::handle);
        CHANNEL.registerMessage(nextId++, FPVTogglePacket.class,
                FPVTogglePacket::encode, FPVTogglePacket::decode, FPVTogglePacket::handle);
        CHANNEL.registerMessage(nextId++, COCardPacket.class,
                COCardPacket::encode, COCardPacket::decode, COCardPacket::handle);
        CHANNEL.registerMessage(nextId++, FPVExitRequestPacket.class,
                FPVExitRequestPacket::encode, FPVExitRequestPacket::decode, FPVExitRequestPacket::handle);
        CHANNEL.registerMessage(nextId++, DroneConnectionLostPacket.class,
                DroneConnectionLostPacket::encode, DroneConnectionLostPacket::decode, DroneConnectionLostPacket::handle);
        CHANNEL.registerMessage(nextId++, PlayerSettingsPacket.class,
                PlayerSettingsPacket::encode, PlayerSettingsPacket::decode, PlayerSettingsPacket::handle);
        CHANNEL.registerMessage(nextId++, OpenDroneHubPacket.class,
                OpenDroneHubPacket::encode, OpenDroneHubPacket::decode, OpenDroneHubPacket::handle);
        CHANNEL.registerMessage(nextId++, DroneHubOpenBagPacket.class,
                DroneHubOpenBagPacket::encode, DroneHubOpenBagPacket::decode, DroneHubOpenBagPacket::handle);
        CHANNEL.registerMessage(nextId++, DroneHubOpenUpgradesPacket.class,
                DroneHubOpenUpgradesPacket::encode, DroneHubOpenUpgradesPacket::decode, DroneHubOpenUpgradesPacket::handle);
        CHANNEL.registerMessage(nextId++, PlayerReloadPacket.class,
                PlayerReloadPacket::encode, PlayerReloadPacket::decode, PlayerReloadPacket::handle);
        CHANNEL.registerMessage(nextId++, PlayerFirePacket.class,
                PlayerFirePacket::encode, PlayerFirePacket::decode, PlayerFirePacket::handle);
        CHANNEL.registerMessage(nextId++, PlayerAimPacket.class,
                PlayerAimPacket::encode, PlayerAimPacket::decode, PlayerAimPacket::handle);
        // PlayerAimPacket's handler sends this sync packet out, so both must live on this same
        // channel.
        CHANNEL.registerMessage(nextId++, PlayerAimSyncPacket.class,
                PlayerAimSyncPacket::encode, PlayerAimSyncPacket::decode, PlayerAimSyncPacket::handle);
        CHANNEL.registerMessage(nextId++, MinigunTriggerPacket.class,
                MinigunTriggerPacket::encode, MinigunTriggerPacket::decode, MinigunTriggerPacket::handle);
        CHANNEL.registerMessage(nextId++, SmithingForgeCraftPacket.class,
                SmithingForgeCraftPacket::encode, SmithingForgeCraftPacket::decode, SmithingForgeCraftPacket::handle);
        CHANNEL.registerMessage(nextId++, SniperScopePacket.class,
                SniperScopePacket::encode, SniperScopePacket::decode, SniperScopePacket::handle);
        CHANNEL.registerMessage(nextId++, WeaponLaserPacket.class,
                WeaponLaserPacket::encode, WeaponLaserPacket::decode, WeaponLaserPacket::handle);
        CHANNEL.registerMessage(nextId++, DroneDefensePacket.class,
                DroneDefensePacket::encode, DroneDefensePacket::decode, DroneDefensePacket::handle);
        CHANNEL.registerMessage(nextId++, DroneDefenseSyncPacket.class,
                DroneDefenseSyncPacket::encode, DroneDefenseSyncPacket::decode, DroneDefenseSyncPacket::handle);
        CHANNEL.registerMessage(nextId++, OpenDroneDefensePacket.class,
                OpenDroneDefensePacket::encode, OpenDroneDefensePacket::decode, OpenDroneDefensePacket::handle);
        CHANNEL.registerMessage(nextId++, DroneFollowPacket.class,
                DroneFollowPacket::encode, DroneFollowPacket::decode, DroneFollowPacket::handle);
        CHANNEL.registerMessage(nextId++, DroneWeaponSlotPacket.class,
                DroneWeaponSlotPacket::encode, DroneWeaponSlotPacket::decode, DroneWeaponSlotPacket::handle);
    }
}
