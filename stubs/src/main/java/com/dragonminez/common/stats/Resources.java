// Stand-in for DragonMineZ's resources (com.dragonminez.common.stats): a player's training points.
package com.dragonminez.common.stats;

public class Resources {
    private float trainingPoints;

    public float getTrainingPoints() {
        return trainingPoints;
    }

    public void setTrainingPoints(float value) {
        trainingPoints = value;
    }

    public void removeTrainingPoints(float amount) {
        trainingPoints = Math.max(0.0F, trainingPoints - amount);
    }
}
