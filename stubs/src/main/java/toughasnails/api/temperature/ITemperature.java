// Stand-in for Tough As Nails (toughasnails.api.temperature.ITemperature): a player's temperature and the level it moves toward.
package toughasnails.api.temperature;

public interface ITemperature {
    TemperatureLevel getLevel();

    void setLevel(TemperatureLevel level);

    TemperatureLevel getTargetLevel();

    void setTargetLevel(TemperatureLevel level);
}
