// Stand-in for Minecraft 1.21.1's FoodData: the food level, 0..20.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }
}
