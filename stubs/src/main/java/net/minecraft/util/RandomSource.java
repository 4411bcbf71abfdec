// Stand-in for Minecraft 1.20.1 (net.minecraft.util.RandomSource): a seeded random source.
package net.minecraft.util;

import java.util.Random;

/**
 * Only four draws here; the real interface also has setSeed, fork, nextBoolean and nextGaussian.
 */
public interface RandomSource {
    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public long m_188505_() {
                return random.nextLong();
            }
        };
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextDouble */
    double m_188500_();

    /** nextFloat */
    float m_188501_();

    /** nextLong */
    long m_188505_();
}
