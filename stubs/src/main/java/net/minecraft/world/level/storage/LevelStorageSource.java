// Stand-in for Minecraft's LevelStorageSource: the world folders in saves/.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public class LevelStorageSource {
    private final Path savesDir;

    public LevelStorageSource(Path savesDir) {
        this.savesDir = savesDir;
    }

    public Path savesDir() { return savesDir; }

    public LevelCandidates findLevelCandidates() {
        List<Path> dirs = new ArrayList<>();
        if (Files.isDirectory(savesDir)) {
            try (Stream<Path> list = Files.list(savesDir)) {
                list.filter(Files::isDirectory).forEach(dirs::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new LevelCandidates(dirs);
    }

    public CompletableFuture<List<LevelSummary>> loadLevelSummaries(LevelCandidates candidates) {
        List<LevelSummary> summaries = new ArrayList<>();
        for (Path dir : candidates.dirs()) {
            try {
                // Name and last-played time come from the folder itself rather than level.dat as
                // in Minecraft, and one unreadable folder fails the whole result.
                summaries.add(new LevelSummary(dir.getFileName().toString(), Files.getLastModifiedTime(dir).toMillis()));
            } catch (IOException e) {
                return CompletableFuture.failedFuture(e);
            }
        }
        return CompletableFuture.completedFuture(summaries);
    }

    public LevelStorageAccess createAccess(String levelId) {
        return new LevelStorageAccess(savesDir.resolve(levelId));
    }

    public record LevelCandidates(List<Path> dirs) {
    }

    public static class LevelStorageAccess implements AutoCloseable {
        private final Path dir;

        LevelStorageAccess(Path dir) {
            this.dir = dir;
        }

        public void deleteLevel() throws IOException {
            try (Stream<Path> walk = Files.walk(dir)) {
                for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }

        /**
         * Does nothing here; Minecraft's close releases the world's session lock.
         */
        @Override
        public void close() {
        }
    }
}
