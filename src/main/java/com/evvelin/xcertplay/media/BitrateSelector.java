package com.evvelin.xcertplay.media;

import java.util.List;

import com.evvelin.xcertplay.hud.SwitchFunction;

import unnamed.MathUtils;
import unnamed.ArrayQueue;
import unnamed.UnaryFunction;

/**
 * Picks a level from a sorted list of levels, either from a measured
 * position or by stepping through the levels every few samples.
 */
public final class BitrateSelector {
    public int sampleCount;
    public Long lastSampleMillis;
    public double lastBass;
    public double lastVolume;
    public Long nextBeatMillis;
    public Long lastBeatMillis;
    public Double estimatedBpm;
    public final PlaybackSpeed config;
    public UnaryFunction indexPolicy;
    public List<Integer> levels;
    /** Index of the level currently in use. */
    public int currentIndex;

    /** Level currently in use. */
    public int currentLevel;

    public double bassAverage;
    public double volumeAverage;

    public Long lastSelectMillis;

    public final ArrayQueue intervals;

    public BitrateSelector(int kbpsOn, List kbpsLevels, PlaybackSpeed config, SwitchFunction indexPolicy) {
        // Throws NullPointerException for a null config.
        config.getClass();
        this.config = config;
        this.indexPolicy = indexPolicy;
        List<Integer> normalized = AmbientMediaUtils.normalizeColors(kbpsOn, kbpsLevels);
        this.levels = normalized;
        // Compared by value after boxing. When kbpsOn is absent, indexOf gives -1 and the start
        // falls back to index 0.
        int onIndex = normalized.indexOf(kbpsOn);

        // Start at kbpsOn, or at the first level if it isn't in the list.
        currentIndex = onIndex < 0 ? 0 : onIndex;

        currentLevel = levels.get(currentIndex);
        bassAverage = 0.01;
        volumeAverage = 0.03;
        intervals = new ArrayQueue();
    }

    /**
     * Counts a sample (at most one per 250 ms) and steps to the next level
     * every {@code config.rotateEverySamples} samples.
     */
    public final void advance(long nowMillis) {
        Long lastSampleTime = lastSampleMillis;
        // Samples closer than 250 ms to the last counted one are dropped and do not move the
        // window.
        if (lastSampleTime == null || nowMillis - lastSampleTime >= 250L) {
            lastSampleMillis = nowMillis;
            // rotateEverySamples must be nonzero. With 4, the 4th, 8th, 12th counted samples each
            // step the level.
            if (++sampleCount % config.rotateEverySamples == 0) {
                int newIndex = nextIndex();
                currentIndex = newIndex;
                currentLevel = levels.get(newIndex);
                lastSelectMillis = nowMillis;
            }
        }
    }

    /**
     * Moves to the level for the given position if it is far enough from the
     * current one and the last change is old enough, and returns the level
     * in use.
     */
    public final int stepByEnergy(long nowMillis, double estimatedKbps) {
        // Map the normalized position onto the sorted-level index.
        int rawIndex = (int) (Math.sqrt(estimatedKbps) * (levels.size() - 1));
        // Example: with 5 levels and an estimate of 0.25, sqrt gives 0.5, times 4 is index 2.
        // Estimates above 1.0 clamp to the last index.
        int targetIndex = MathUtils.clamp(rawIndex, 0, levels.size() - 1);

        // With more than four levels a move needs a two-step difference,
        // otherwise a one-step difference is enough.
        boolean enoughDelta = levels.size() > 4
                ? Math.abs(targetIndex - currentIndex) >= 2
                : Math.abs(targetIndex - currentIndex) >= 1;
        if (enoughDelta) {
            Long lastSelectTime = lastSelectMillis;
            // Shares lastSelectMillis with advance, so a rotation step also restarts this waiting
            // period.
            if (lastSelectTime == null || nowMillis - lastSelectTime >= config.minChangeMillis) {
                // With a policy set, the computed target is not used; the move goes to the
                // policy's index.
                int stepIndex = indexPolicy != null ? nextIndex() : targetIndex;

                currentIndex = stepIndex;
                currentLevel = levels.get(stepIndex);
                lastSelectMillis = nowMillis;
            }
        }

        return currentLevel;
    }

    public final int nextIndex() {
        // With a single level there is nowhere else to go.
        if (levels.size() == 1) {
            return 0;
        }
        UnaryFunction indexPolicy = this.indexPolicy;
        if (indexPolicy != null) {
            // Any index other than the current one.
            int random = MathUtils.clamp(
                    ((Number) indexPolicy.invoke(levels.size() - 1)).intValue(), 0, levels.size() - 2);
            // Example: with 4 levels and current index 1, a policy value of 1 becomes 2 and 0
            // stays 0, so the current index is never returned.
            return random >= currentIndex ? random + 1 : random;
        }
        // Cycles through the levels. With 3 levels, index 2 wraps to 0.
        return (currentIndex + 1) % levels.size();
    }
}
