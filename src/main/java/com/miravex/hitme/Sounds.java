/*
 * Integer ids 0 to 5 for the game's sound events; the abstract class only holds these constants.
 */
package com.miravex.hitme;

public abstract class Sounds {
	public final static int TICK=0;
	public final static int PLAYER_OPPONENT_COLLISION=1;
	public final static int OPPONENT_OPPONENT_COLLISION=2;
    public final static int PLAY=3;
    public final static int WON=4;
    public final static int LOST=5;
}
