package com.game.Lines;

/**
 * One cell of the path search tree: a board position (x, y), its level in the tree and the
 * index of its parent record in the tree.
 */
public class PathRecord {
	
	private int x;
	private int y;
	private int level;
	private int parent;
	
	public PathRecord(int cx, int cy, int lvl, int prnt) {
		
		x = cx;
		y = cy;
		level = lvl;
		parent = prnt;
		
	}
	
	public int x() { return x; }
	public int y() { return y; }
}
