/*
 * Registers one NeoForge attachment type that holds ComputerData, created with its no-argument
 * constructor, saved through its codec, and kept on player respawn.
 */
package com.lorrivik;

import com.lorrivik.data.ComputerData;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "lorrivik");

    /**
     * Holders resolve only after this register is added to the mod event bus; copyOnDeath carries
     * the data to the respawned player.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ComputerData>> COMPUTER_DATA =
            ATTACHMENT_TYPES.register("computer_data", () -> AttachmentType
                    .builder(ComputerData::new)
                    .serialize(ComputerData.CODEC)
                    .copyOnDeath()
                    .build());
}
