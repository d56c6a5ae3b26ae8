/*
 * A player's name, fixed at construction, and a mutable points value that starts at 0.
 */
package com.brireza.worldpoints.objects;

public class PlayerPoints {

    private final String name;
    private double points;

    public PlayerPoints(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }
}
