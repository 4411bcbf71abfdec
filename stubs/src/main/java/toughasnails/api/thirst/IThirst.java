// Stand-in for Tough As Nails (toughasnails.api.thirst.IThirst): a player's thirst and hydration.
package toughasnails.api.thirst;

public interface IThirst {
    int getThirst();

    void setThirst(int thirst);

    float getHydration();

    void drink(int thirst, float hydrationModifier);
}
