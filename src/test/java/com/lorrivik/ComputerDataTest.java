/*
 * Checks ComputerData's per-player rules on fresh instances stepped by hand, with no game running:
 * compile step length by RAM tier and penalties, hotbar access delay from flash fill, the
 * disk-full, WiFi and antivirus countdowns, the random event timer and the NBT codec. Each
 * countdown is driven one tick call at a time, so each expected firing tick follows from 20 ticks
 * a second. No test shares an instance with another, so no state carries between them.
 */
package com.lorrivik;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrivik.data.ComputerData;

import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import org.junit.jupiter.api.Test;

/** The per-player rules the compile, flash drive, random event, virus and persistence jobs rest on. */
class ComputerDataTest {

    /**
     * The penalties stack in the order applied, with the +50 % truncated before the x5: tier 3
     * gives 5, then 5 x 1.5 = 7.5 becomes 7, then 7 x 5 = 35.
     */
    @Test
    void compileTicksPerStepByRamTierWithRmRfAndFullDisk() {
        // tier: plain, after rm -rf / (+50 %, truncated), and with a full disk on top (x5)
        int[][] expected = {{0, 40, 60, 300}, {1, 20, 30, 150}, {2, 10, 15, 75}, {3, 5, 7, 35}};
        for (int[] e : expected) {
            // A new instance per row keeps one tier's rm -rf and full disk from carrying into the
            // next row.
            ComputerData d = new ComputerData();
            d.setRamTier(e[0]);
            assertEquals(e[1], d.getCompileTicksPerStep(), "tier " + e[0]);
            d.applyRmRf();
            assertEquals(e[2], d.getCompileTicksPerStep(), "tier " + e[0] + " after rm -rf");
            d.triggerDiskFull();
            assertEquals(e[3], d.getCompileTicksPerStep(), "tier " + e[0] + " with a full disk");
        }
    }

    /**
     * The rows fix the mapping at four points: a fill of 55 gives 5 ticks, and any fill from 100
     * upward stays at the 10-tick cap, 250 included.
     */
    @Test
    void hotbarAccessDelayFollowsFillExceptNetherite() {
        ComputerData d = new ComputerData();
        d.setFlashDriveTier(3);
        int[][] fillToDelay = {{0, 0}, {55, 5}, {100, 10}, {250, 10}};
        for (int[] f : fillToDelay) {
            d.setFlashDriveFill(f[0]);
            assertEquals(f[1], d.getHotbarAccessDelay(), "fill " + f[0]);
        }
        // The fill is still 250 here, so a delay of 0 shows that the tier-4 drive overrides the
        // fill.
        d.setFlashDriveTier(4);
        assertEquals(0, d.getHotbarAccessDelay(), "netherite: no delay even when full");
    }

    /**
     * onRmItem returns true only for the removal that ends the disk-full state, and a removal made
     * before the disk is full is not counted at all.
     */
    @Test
    void diskFullEndsAfterFiveRemovalsOrThreeMinutes() {
        ComputerData d = new ComputerData();
        assertFalse(d.onRmItem(), "not counted outside a full disk");
        d.triggerDiskFull();
        // After four removals the counter reads 4 and the disk is still full.
        for (int i = 1; i <= 4; i++) assertFalse(d.onRmItem());
        assertEquals(4, d.getDiskFullItemsRmed());
        assertTrue(d.onRmItem(), "the fifth removal frees the disk");
        // Ending the state by removals also resets the counter, so the next full disk starts again
        // from 0 of 5.
        assertFalse(d.isDiskFull());
        assertEquals(0, d.getDiskFullItemsRmed());

        // 3600 ticks is 3 minutes: calls 1 to 3599 return false and the 3600th returns true.
        d.triggerDiskFull();
        for (int t = 1; t < 3600; t++) assertFalse(d.tickDiskFull(), "tick " + t);
        assertTrue(d.tickDiskFull(), "expires after 3 minutes");
        assertFalse(d.isDiskFull());
        // After expiry further ticks report nothing, so the expiry is reported once.
        assertFalse(d.tickDiskFull());
    }

    @Test
    void wifiReconnectsAfterNinetySeconds() {
        ComputerData d = new ComputerData();
        d.triggerWifiDisconnect();
        // 1800 ticks is 90 seconds, and the reconnect is reported on the 1800th call.
        for (int t = 1; t < 1800; t++) assertFalse(d.tickWifi(), "tick " + t);
        assertTrue(d.tickWifi());
        assertFalse(d.isWifiDisconnected());
    }

    @Test
    void antivirusClearsTheVirusAfterSixtySeconds() {
        ComputerData d = new ComputerData();
        d.setVirusActive(true);
        d.startAntivirus();
        // The scan takes 1200 ticks (60 s). Up to call 1199 both the virus and the scan are still
        // active, and the 1200th call clears both together.
        for (int t = 1; t < 1200; t++) assertFalse(d.tickAntivirus(), "tick " + t);
        assertTrue(d.isVirusActive() && d.isAntivirusRunning());
        assertTrue(d.tickAntivirus());
        assertFalse(d.isVirusActive() || d.isAntivirusRunning());

        // Clearing the virus by hand while a scan is running must stop the scan as well.
        d.setVirusActive(true);
        d.startAntivirus();
        d.setVirusActive(false);
        assertFalse(d.isAntivirusRunning(), "clearing the virus stops the scan");
    }

    @Test
    void randomEventTimerFiresOnceBetweenTenAndTwentyMinutes() {
        ComputerData idle = new ComputerData();
        // Without resetEventTimer the timer never fires, even over 30000 ticks (25 minutes).
        for (int t = 0; t < 30000; t++) assertFalse(idle.tickEventTimer(), "never started");
        // A fixed seed makes the 20 runs repeatable. Each run must fire exactly once, somewhere
        // between tick 12000 (10 min) and tick 24000 (20 min), and not again before tick 30000.
        Random rng = new Random(7);
        for (int run = 0; run < 20; run++) {
            ComputerData d = new ComputerData();
            d.resetEventTimer(rng);
            int fired = 0, at = 0;
            for (int t = 1; t <= 30000; t++) if (d.tickEventTimer()) { fired++; at = t; }
            assertEquals(1, fired);
            assertTrue(at >= 12000 && at <= 24000, "fired at " + at);
        }
    }

    @Test
    void codecRoundTripKeepsTiersFillAndFlagsAndDefaultsMissingFields() {
        ComputerData d = new ComputerData();
        d.setRamTier(3);
        d.setRomTier(2);
        d.setFlashDriveTier(4);
        d.setFlashDriveFill(55);
        d.setBsodActive(true);
        d.setVirusActive(true);
        d.applyRmRf();
        d.setBootAnimSeen(true);
        d.triggerWifiDisconnect();
        d.startCompile("stick", 40);
        // Every tier, the fill and four flags are set, along with a WiFi outage and a running
        // compile, before the instance is encoded to NBT and parsed back.
        var tag = ComputerData.CODEC.encodeStart(NbtOps.INSTANCE, d).result().orElseThrow();
        ComputerData back = ComputerData.CODEC.parse(NbtOps.INSTANCE, tag).result().orElseThrow();
        assertEquals(List.of(3, 2, 4, 55), List.of(back.getRamTier(), back.getRomTier(), back.getFlashDriveTier(), back.getFlashDriveFill()));
        assertEquals(List.of(true, true, true, true),
                List.of(back.isBsodActive(), back.isVirusActive(), back.isRmRfApplied(), back.isBootAnimSeen()));
        // The outage and the compile are set before encoding but come back cleared.
        assertFalse(back.isWifiDisconnected() || back.isCompiling(), "timers are not persisted");

        // A tag that holds only ram_tier must still parse, with every other tier and the fill at 0
        // and every flag false.
        CompoundTag partial = new CompoundTag();
        partial.putInt("ram_tier", 2);
        ComputerData p = ComputerData.CODEC.parse(NbtOps.INSTANCE, partial).result().orElseThrow();
        assertEquals(List.of(2, 0, 0, 0), List.of(p.getRamTier(), p.getRomTier(), p.getFlashDriveTier(), p.getFlashDriveFill()));
        assertFalse(p.isBsodActive() || p.isVirusActive() || p.isRmRfApplied() || p.isBootAnimSeen());
    }
}
