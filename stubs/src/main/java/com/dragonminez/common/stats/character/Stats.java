// Stand-in for DragonMineZ (com.dragonminez.common.stats.character.Stats): a player's six core stats.
package com.dragonminez.common.stats.character;

public class Stats {
    private int strength = 5;
    private int strikePower = 5;
    private int resistance = 5;
    private int vitality = 5;
    private int kiPower = 5;
    private int energy = 5;

    public int getStrength() {
        return strength;
    }

    public void setStrength(int value) {
        strength = value;
    }

    public void addStrength(int amount) {
        strength += amount;
    }

    public int getStrikePower() {
        return strikePower;
    }

    public void setStrikePower(int value) {
        strikePower = value;
    }

    public void addStrikePower(int amount) {
        strikePower += amount;
    }

    public int getResistance() {
        return resistance;
    }

    public void setResistance(int value) {
        resistance = value;
    }

    public void addResistance(int amount) {
        resistance += amount;
    }

    public int getVitality() {
        return vitality;
    }

    public void setVitality(int value) {
        vitality = value;
    }

    public void addVitality(int amount) {
        vitality += amount;
    }

    public int getKiPower() {
        return kiPower;
    }

    public void setKiPower(int value) {
        kiPower = value;
    }

    public void addKiPower(int amount) {
        kiPower += amount;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int value) {
        energy = value;
    }

    public void addEnergy(int amount) {
        energy += amount;
    }

    public void copyFrom(Stats other) {
        strength = other.strength;
        strikePower = other.strikePower;
        resistance = other.resistance;
        vitality = other.vitality;
        kiPower = other.kiPower;
        energy = other.energy;
    }
}
