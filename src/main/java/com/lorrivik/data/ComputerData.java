package com.lorrivik.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

/**
 * Per-player state; only tiers, fill and four flags are persisted, and timers reset on every load.
 */
public class ComputerData {
    private int ramTier;
    private int romTier;
    private int flashDriveTier;
    private int flashDriveFill;
    private boolean bsodActive;
    private boolean virusActive;
    private boolean rmRfApplied;
    private boolean bootAnimSeen;

    private int antivirusTicksLeft;
    private int compileProgress;
    private int compileTotalTicks;
    private String compilingRecipe = "";
    private int hotbarDelay;

    /** Ticks left in the current WiFi disconnect (0 = connected). */
    private int wifiDisconnectedTicks;
    /** Ticks left under disk-full restriction (0 = normal). */
    private int diskFullTicks;
    /** Number of items rm'd during the current disk-full session (need 5 to restore). */
    private int diskFullItemsRmed;

    /** Countdown to the next random computer event (0 = timer not running). */
    private int nextEventTicks;

    public ComputerData() {
        this.ramTier = 0;
        this.romTier = 0;
        this.flashDriveTier = 0;
        this.flashDriveFill = 0;
        this.bsodActive = false;
        this.virusActive = false;
        this.antivirusTicksLeft = 0;
        this.compileProgress = 0;
        this.compileTotalTicks = 0;
        this.compilingRecipe = "";
        this.hotbarDelay = 0;
    }

    // ── RAM ───────────────────────────────────────────────────────────────────

    public int getRamTier() { return ramTier; }
    public void setRamTier(int tier) { this.ramTier = tier; }

    /** RAM amount in MB (0 = none, 1 = 2 MB basic, 2 = 4 MB advanced, 3 = 8 MB elite). */
    public int getRamMB() {
        // Tiers outside 1..3 give 0 MB, the same as no RAM.
        return switch (ramTier) {
            case 1 -> 2;
            case 2 -> 4;
            case 3 -> 8;
            default -> 0;
        };
    }

    /** Ticks per recipe step during crafting simulation. */
    public int getCompileTicksPerStep() {
        // Example: tier 1 with rm -rf and disk full gives 20 to 30 to 150 ticks per step; tier 3
        // gives 5 to 7 (truncated) to 35.
        int base = switch (ramTier) {
            case 1 -> 20;
            case 2 -> 10;
            case 3 -> 5;
            default -> 40;
        };
        // RmRf makes crafting take 50% longer
        if (rmRfApplied) base = (int)(base * 1.5);
        // Disk full slows crafting fivefold
        if (diskFullTicks > 0) base *= 5;
        // The base is never below 5, so this floor only matters if the table changes.
        return Math.max(1, base);
    }

    public int getMaxRecipeComplexity() {
        return switch (ramTier) {
            case 1 -> 3;
            case 2 -> 6;
            case 3 -> 9;
            default -> 0;
        };
    }

    // ── ROM ───────────────────────────────────────────────────────────────────

    public int getRomTier() { return romTier; }
    public void setRomTier(int tier) { this.romTier = tier; }

    /**
     * No ROM chip still grants 9 slots; each tier adds 9.
     */
    public int getRomSlots() {
        return switch (romTier) {
            case 1 -> 18;
            case 2 -> 27;
            case 3 -> 36;
            default -> 9;
        };
    }

    // ── Flash Drive ───────────────────────────────────────────────────────────

    public int getFlashDriveTier() { return flashDriveTier; }
    public void setFlashDriveTier(int tier) { this.flashDriveTier = tier; }

    /**
     * Get the number of slots allocated in the flash drive
     */
    public int getFlashDriveSlots() {
        return switch (flashDriveTier) {
            case 1 -> 3;   // Stone Flash Drive
            case 2 -> 6;   // Iron Flash Drive
            case 3 -> 9;   // Diamond Flash Drive
            case 4 -> 9;   // Netherite Flash Drive — 9 Slots, instant access
            default -> 2;  // No flash drive
        };
    }

    public int getFlashDriveFill() { return flashDriveFill; }
    /**
     * Fill is clamped to 0..100; the codec path writes the field directly and bypasses this clamp.
     */
    public void setFlashDriveFill(int fill) { this.flashDriveFill = Math.max(0, Math.min(100, fill)); }

    // ── Special status flags ──────────────────────────────────────────────────

    public boolean isBsodActive() { return bsodActive; }
    public void setBsodActive(boolean active) { this.bsodActive = active; }

    public boolean isVirusActive() { return virusActive; }

    public boolean isRmRfApplied() { return rmRfApplied; }
    public void applyRmRf() { this.rmRfApplied = true; }

    public boolean isBootAnimSeen() { return bootAnimSeen; }
    public void setBootAnimSeen(boolean seen) { this.bootAnimSeen = seen; }

    // ── WiFi disconnect ───────────────────────────────────────────────────────

    public boolean isWifiDisconnected() { return wifiDisconnectedTicks > 0; }
    public int getWifiTicksLeft() { return wifiDisconnectedTicks; }

    /** Trigger a WiFi disconnect for ~90 seconds. */
    public void triggerWifiDisconnect() { this.wifiDisconnectedTicks = 1800; } // 90 s

    /** Cancel the disconnect early. */
    public void fixWifi() { this.wifiDisconnectedTicks = 0; }

    /** Tick WiFi disconnect — returns true exactly when it just reconnected. */
    public boolean tickWifi() {
        if (wifiDisconnectedTicks > 0) {
            wifiDisconnectedTicks--;
            return wifiDisconnectedTicks == 0;
        }
        return false;
    }

    // ── Disk full ─────────────────────────────────────────────────────────────

    public boolean isDiskFull() { return diskFullTicks > 0; }
    public int getDiskFullTicksLeft() { return diskFullTicks; }
    public int getDiskFullItemsRmed() { return diskFullItemsRmed; }

    /**
     * Trigger a "disk full" event.
     * During this period crafting is very slow.
     * The player can restore normal speed by rm-ing 5 items.
     */
    public void triggerDiskFull() {
        // 3600 ticks at 20 per second.
        this.diskFullTicks    = 20 * 60 * 3; // 3 minutes
        this.diskFullItemsRmed = 0;
    }

    /**
     * Called when the player successfully runs "rm" on an item.
     * Returns true (and clears the disk-full state) once 5 items have been rm'd.
     */
    public boolean onRmItem() {
        // Outside a disk-full session rm calls are not counted.
        if (diskFullTicks > 0) {
            diskFullItemsRmed++;
            if (diskFullItemsRmed >= 5) {
                this.diskFullTicks    = 0;
                this.diskFullItemsRmed = 0;
                return true;
            }
        }
        return false;
    }

    /** Tick disk-full; returns true exactly when it just expired. */
    public boolean tickDiskFull() {
        if (diskFullTicks > 0) {
            diskFullTicks--;
            return diskFullTicks == 0;
        }
        return false;
    }

    /** Force-clear disk-full. */
    public void forceClearDiskFull() {
        this.diskFullTicks    = 0;
        this.diskFullItemsRmed = 0;
    }

    /** Takes the server's outage timers and removal count, as sent to the client by a sync. */
    public void applySyncedTimers(int wifiTicksLeft, int diskFullTicksLeft, int diskFullItemsRmed) {
        this.wifiDisconnectedTicks = wifiTicksLeft;
        this.diskFullTicks = diskFullTicksLeft;
        this.diskFullItemsRmed = diskFullItemsRmed;
    }

    // ── Random event timer ────────────────────────────────────────────────────

    private static final int EVENT_MIN_TICKS = 20 * 60 * 10;  // 10 min
    private static final int EVENT_MAX_TICKS = 20 * 60 * 20;  // 20 min

    /** Schedule the next random event with a random delay. */
    public void resetEventTimer(Random rng) {
        // nextInt excludes its bound, so the delay lies in 12000..23999 ticks.
        nextEventTicks = EVENT_MIN_TICKS + rng.nextInt(EVENT_MAX_TICKS - EVENT_MIN_TICKS);
    }

    /** Tick the event timer; returns true once when the timer fires. Call resetEventTimer() after. */
    public boolean tickEventTimer() {
        // A zero timer stays idle until resetEventTimer is called, so the event fires once per
        // reset.
        if (nextEventTicks <= 0) return false;
        nextEventTicks--;
        return nextEventTicks == 0;
    }

    public void setVirusActive(boolean active) {
        this.virusActive = active;
        // Clearing the virus also stops a running antivirus countdown.
        if (!active) antivirusTicksLeft = 0;
    }

    public void startAntivirus() {
        antivirusTicksLeft = 20 * 60; // 1 Minute (60s = 1200 ticks)
    }

    public boolean isAntivirusRunning() { return antivirusTicksLeft > 0; }
    public int getAntivirusTicksLeft() { return antivirusTicksLeft; }

    public boolean tickAntivirus() {
        if (antivirusTicksLeft > 0) {
            antivirusTicksLeft--;
            if (antivirusTicksLeft == 0) {
                // Finishing the antivirus clears the virus flag directly, without the reset done
                // in setVirusActive.
                virusActive = false;
                return true;
            }
        }
        return false;
    }

    // ── Compile ───────────────────────────────────────────────────────────────

    public boolean isCompiling() {
        // An empty recipe name means idle; a finished compile still holds its recipe until
        // finishCompile.
        return !compilingRecipe.isEmpty() && compileProgress < compileTotalTicks;
    }

    public String getCompilingRecipe() { return compilingRecipe; }

    public int getCompileProgress() { return compileProgress; }
    public int getCompileTotalTicks() { return compileTotalTicks; }

    /**
     * A totalTicks of 0 or less makes isCompiling false at once.
     */
    public void startCompile(String recipe, int totalTicks) {
        this.compilingRecipe = recipe;
        this.compileProgress = 0;
        this.compileTotalTicks = totalTicks;
    }

    public void tickCompile() {
        if (isCompiling()) {
            compileProgress++;
        }
    }

    public void finishCompile() {
        compilingRecipe = "";
        compileProgress = 0;
        compileTotalTicks = 0;
    }

    // ── Hotbar access delay ───────────────────────────────────────────────────

    public int getHotbarAccessDelay() {
        // Netherite flash drive has instant access — no delay regardless of fill
        if (flashDriveTier == 4) return 0;
        // Example: fill 55 gives 5.5, truncated to 5; fill 100 gives 10.
        return (int)((flashDriveFill / 100.0) * 10);
    }

    public int getHotbarDelay() { return hotbarDelay; }

    public void setHotbarDelay(int delay) {
        this.hotbarDelay = delay;
    }

    public void tickHotbarDelay() {
        if (hotbarDelay > 0) {
            hotbarDelay--;
        }
    }

    // ── Codec ─────────────────────────────────────────────────────────────────

    /** Persists the hardware tiers and status flags; missing fields fall back to defaults. */
    public static final Codec<ComputerData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.optionalFieldOf("ram_tier", 0).forGetter(ComputerData::getRamTier),
            Codec.INT.optionalFieldOf("rom_tier", 0).forGetter(ComputerData::getRomTier),
            Codec.INT.optionalFieldOf("flash_drive_tier", 0).forGetter(ComputerData::getFlashDriveTier),
            Codec.INT.optionalFieldOf("flash_drive_fill", 0).forGetter(ComputerData::getFlashDriveFill),
            Codec.BOOL.optionalFieldOf("bsod_active", false).forGetter(ComputerData::isBsodActive),
            Codec.BOOL.optionalFieldOf("virus_active", false).forGetter(ComputerData::isVirusActive),
            Codec.BOOL.optionalFieldOf("rm_rf_applied", false).forGetter(ComputerData::isRmRfApplied),
            Codec.BOOL.optionalFieldOf("boot_anim_seen", false).forGetter(ComputerData::isBootAnimSeen)
    ).apply(inst, (ram, rom, flash, fill, bsod, virus, rmRf, bootSeen) -> {
        // Starting from the defaults keeps non-persisted fields at zero and the recipe empty.
        ComputerData d = new ComputerData();
        d.ramTier = ram;
        d.romTier = rom;
        d.flashDriveTier = flash;
        d.flashDriveFill = fill;
        d.bsodActive = bsod;
        d.virusActive = virus;
        d.rmRfApplied = rmRf;
        d.bootAnimSeen = bootSeen;
        // compile/antivirus timers are transient — never persisted
        return d;
    }));
}
