/*
 * Holds a mutable grid position x, y with a dist counter starting at 0; sameCell compares only its
 * two arguments, never this instance.
 */
package com.game.Lines;

public class Coordinates {
	
	private int x;
	private int y;
	private int dist;
	
	public Coordinates(int cx, int cy) {
		
		x = cx;
		y = cy;
		dist = 0;
		
	}
	
	public int x() { return x; }
	public int y() { return y; }
	public int dist() { return dist; }
	public void setDist(int d) { dist = d; }
	public void setX(int cx) { x = cx; }
	public void setY(int cy) { y = cy; }
	public boolean sameCell(Coordinates c1, Coordinates c2) {
		return ((c1.x() == c2.x()) && (c1.y() == c2.y()));
	}
}
