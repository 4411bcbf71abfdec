// Stand-in for DragonMineZ's status (com.dragonminez.common.stats): flight mode and whether the player is alive.
package com.dragonminez.common.stats;

public class Status {
    private int flightMode;
    private boolean alive = true;

    public int getFlightMode() {
        return flightMode;
    }

    public void setFlightMode(int value) {
        flightMode = value;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean value) {
        alive = value;
    }
}
