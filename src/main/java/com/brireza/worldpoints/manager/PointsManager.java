package com.brireza.worldpoints.manager;

import com.brireza.worldpoints.objects.PlayerPoints;

import java.util.List;

public class PointsManager {

    private final List<PlayerPoints> players;

    public PointsManager(List<PlayerPoints> players) {
        this.players = players;
    }

    /** The entry of the player with this name, or null when there is none. */
    public PlayerPoints getPlayerPoints(String name) {
        for (PlayerPoints points : players) {
            if (points.getName().equals(name)) {
                return points;
            }
        }
        return null;
    }

    public void addPlayerPoints(PlayerPoints points) {
        players.add(points);
    }

    public List<PlayerPoints> getPlayers() {
        return players;
    }
}
