package com.mivivik.formation.librairies.google.map.utils.direction;

import com.mivivik.formation.librairies.google.map.utils.direction.model.GDirection;

import java.util.List;

/**
 * Callback of {@link GDirectionsApiUtils#getDirection(DCACallBack, com.mivivik.formation.librairies.google.map.utils.direction.util.GDirectionData)}.
 *
 */
public interface DCACallBack {

    /**
     * Called on the UI thread once the Directions answer is parsed.
     * 
     * @param directions
     *            one {@link GDirection} per route found; empty (never null) when the request
     *            failed or no route was found
     */
    void onDirectionLoaded(List<GDirection> directions);
}
