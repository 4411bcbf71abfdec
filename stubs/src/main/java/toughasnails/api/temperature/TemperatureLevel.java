// Stand-in for Tough As Nails (toughasnails.api.temperature.TemperatureLevel): the five temperature levels.
package toughasnails.api.temperature;

public enum TemperatureLevel {
    ICY, COLD, NEUTRAL, WARM, HOT
}
