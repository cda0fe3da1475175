package com.game.Lines;

import android.content.Context;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GameField {
	private static final String TAG = "GameActivity";
	GameActivity parentActivity;
	 
	CellClickListener listener; 
		 
    //Tags for next colors 
    private static final int BLUE = 1; 
    private static final int GREEN = 2; 
    private static final int ORANGE = 3; 
    private static final int PINK = 4; 
    private static final int YELLOW = 5; 
    // A virtual field of cells 
    private Cell[][] gameCells = new Cell[9][9]; 
     
    TextView scoreText;  
    private int totalPoints = 0; 
     
    private int emptyCells = 81; 
     
    ImageView[] nextCells = new ImageView[3];
    private int[] nextColors = new int[3]; 
    private int[][] nextCoords = new int[3][2]; 
    private int nextCellsNum; 
     
    private boolean puttingNext = false; 
     
    private boolean selected = false; 
    int[] selectedXY = new int[2]; 
    private int[][] stepbackCells = new int[9][9];
    private int[][] stepbackNextCoords = new int[3][2]; 
    private int[] stepbackNextColors = new int[3]; 
    private int stepbackPoints; 
    private List<Cell> listCells; // objects holding references to each vacant cell
     
    /* Variables describing path tree */
    ArrayList<PathRecord> pathTree; 
	
    private final class CellClickListener implements View.OnClickListener { 
 
        @Override 
        public void onClick(View v) { 
        	// The listener is only attached to Cell views in the constructor, so the clicked view
        	// is a Cell.
        	Cell c = (Cell)v; 
        	handleCellClick(c.getRowX(), c.getColY()); 
            return; 
        } 
     
    } 
 
	private final class DistComparator implements Comparator<Coordinates> {

		@Override
		public int compare(Coordinates o1, Coordinates o2) {
			// The subtraction cannot overflow: on a 9x9 field, even one step outside it, distances
			// stay below 20.
			return o1.dist()-o2.dist();
		}
		
	}

    public GameField(GameActivity form, Context context, int cellWidth, int cellHeight, int[] shiftXY) { 
 
        this.setTotalPoints(0); // 0 points on start 
        this.parentActivity=form; // save GameActivity instance to later use in method calls 
        this.listCells = new ArrayList<Cell>();
        this.pathTree = new ArrayList<PathRecord>(); 		 
        listener = new CellClickListener(); 
        setScoreText(getTotalPoints()); // put 0 scores on start 
         
        RelativeLayout rl=(RelativeLayout)parentActivity.findViewById(R.id.myLayout);
         
        /* Filling up both logical game field (array) and graphical view with cells */ 
        for(int i=0;i<gameCells.length;i++) { 
            for(int j=0; j<gameCells[i].length; j++) { 
            	gameCells[i][j]=new Cell(context, i, j, shiftXY[0], shiftXY[1], cellWidth, cellHeight); 
            	rl.addView(gameCells[i][j]);     
            	gameCells[i][j].setOnClickListener(listener); 
                listCells.add(gameCells[i][j]); // make too an object in list 
            } 
        } 
         
        Random random = new Random(); 
        for(int i=0; i<3; i++) { 
            // nextInt(5)+1 yields 1..5, the BLUE..YELLOW tags.
            this.nextColors[i]=random.nextInt(5)+1;
            if (this.nextColors[i]==0) this.nextColors[i]=BLUE; 
            if (this.nextColors[i]>YELLOW) this.nextColors[i]=YELLOW; 
        } 
         
        /* Show PREV field */ 
        putPrev(); 
         
        /* show NEXT cells */ 
        putNext(); 
        // Order matters: putPrev picks spots, putNext fills them as the first three balls, then
        // showNext draws fresh colours and reserves the next spots.
        showNext(parentActivity); 
         
    } 
     
    //cell click handler 
    public void handleCellClick(int x, int y) { 
    	//if  the cell is empty-- it could be a valid destination 
        if(gameCells[x][y].isEmpty()&&isSelected()) { 
            // The destination is empty and the source holds a ball, so the search only walks
            // through empty cells between them.
            if(pathExists(selectedXY[0],selectedXY[1],x,y)) {
                this.setSelected(false);//cell must be unselected
                // The snapshot is taken before the move, so step back restores the field and score
                // as they were before this move, including any lines it removes.
                preserve();//write out vital data for step back.
                // The colour is copied before the source is cleared.
                gameCells[x][y].setColorType(gameCells[selectedXY[0]][selectedXY[1]].getColorType());// move cell color 
                gameCells[selectedXY[0]][selectedXY[1]].setEmpty(true);//source cell must be made empty
                // Keeps listCells in step: the vacated source becomes available and the
                // destination is dropped below.
                listCells.add(gameCells[selectedXY[0]][selectedXY[1]]);//preserve source cell
                //search in listCells for a non-empty location that must be deleted  
                synchronized(listCells) { 
                    Iterator<Cell> i = listCells.iterator(); 
                    while(i.hasNext()) { 
                        Cell item = i.next(); 
                        if(item.getColY()==y&&item.getRowX()==x) i.remove(); 
                    } 
                } 
                // if no lines were made, new cells arrive
                if(!removeLines(x,y)) {
                    putNext(); 
                    showNext(parentActivity); 
                } 
            } 
         } 
        else if(!gameCells[x][y].isEmpty()) { 
            this.setSelected(true);//cell must be selected
            selectedXY[0]=x;//save X 
            selectedXY[1]=y;//save Y 
        } 
    } 
     
    //filling cells with next/just came into view colors 
    public int putNext() { 
        // removeLines reads this flag to tell freshly placed balls apart from reserved spots.
        this.puttingNext=true;//we are changing colors
        int x, y; 
        boolean put; 
        Random random = new Random(); 
        for(int i=0;i<this.nextCellsNum&&this.emptyCells>0;i++) { 
            put=false; 
            x=this.nextCoords[i][0]; 
            y=this.nextCoords[i][1]; 
            //search prev coords in list first: 
            for(int j=0;j<this.listCells.size();j++) { 
                if(this.listCells.get(j).getColY()==y&&this.listCells.get(j).getRowX()==x) { 	                	 
                    put=true; 
                    this.listCells.remove(j);//remove from list--it's not empty anymore 
                    this.emptyCells--;//modify our field population 
                    this.gameCells[x][y].setColorType(this.nextColors[i]); 
                    Log.d(TAG,"Putting cell on: "+String.valueOf(x)+String.valueOf(y)+"\n"); 
                    Log.d(TAG,"Number  of empty cells: "+String.valueOf(emptyCells)+"\n");             	 
                }     	 
            } 
 
                 
            // This relies on emptyCells matching listCells.size(), so nextInt never gets a zero
            // bound.
            if(!put&&emptyCells>0) { //Can we put them at all? 
                int r=random.nextInt(this.listCells.size()); 
                x=this.listCells.get(r).getRowX(); 
                y=this.listCells.get(r).getColY(); 
                this.nextCoords[i][0]=x; 
                this.nextCoords[i][1]=y;
                this.listCells.remove(r);//forget it 
                this.emptyCells--;//modify emptiness 
                Log.d(TAG,"Putting cell on random: "+String.valueOf(x)+String.valueOf(y)+"\n"); 
                Log.d(TAG,"Number  of empty cells: "+String.valueOf(emptyCells)+"\n");             	 
                this.gameCells[x][y].setColorType(this.nextColors[i]); 
            } 
        } 
 
        int result=0; // possible number of lines 
        for(int i=0;i<this.nextCellsNum;i++) { //check previous cells for lines 
            x=this.nextCoords[i][0]; 
            y=this.nextCoords[i][1]; 
            // A line removed at an earlier coordinate may already have emptied this one, so empty
            // cells are skipped. result counts coordinates that triggered a removal, not lines.
            if(!this.gameCells[x][y].isEmpty()&&removeLines(x,y)) result++; 
        } 
         
        this.puttingNext=false;//unset flag for putting new cells 
        // Runs after line removal, so a placement that completes a line and frees cells does not
        // end the game.
        if(this.emptyCells==0) parentActivity.gameOverAlert(); //no free cells remaining 
        return result; 
    } 
     
    //operations during arriving cells 
    public void putPrev() { 
        int x, y; 
        Random random = new Random(); 
        nextCellsNum=0; 
        // Each pick is removed from listCells before the next draw, so the up to three reserved
        // spots are always distinct cells.
        for(int i=0;i<3&&this.emptyCells>0;i++) { //don't put more  than 3 cells 
            int r=random.nextInt(this.listCells.size()); 
            x=this.listCells.get(r).getRowX(); 
            y=this.listCells.get(r).getColY(); 
        	nextCellsNum++; //increment only when we can actually put something
            this.listCells.remove(r);//forget it 
            this.emptyCells--; //adjust emptiness 
            this.nextCoords[i][0]=x; 
            this.nextCoords[i][1]=y; 
            this.gameCells[x][y].setPrevColorType(this.nextColors[i]);
        }
        // The reserved cells go back into listCells and emptyCells, so the count is unchanged.
        // They stay empty, and the player can still move onto them until putNext fills them.
        for(int j=0;j<nextCellsNum;j++) {//Frame the locations of future cells
            x=this.nextCoords[j][0]; 
            y=this.nextCoords[j][1]; 
            this.listCells.add(this.gameCells[x][y]); 
        	this.emptyCells++;
        }
        Log.d(TAG,"Number  of empty cells: "+String.valueOf(emptyCells)+"\n");        	 
        Log.d(TAG,"Number  of empty cells in list: "+String.valueOf(listCells.size())+"\n"); 
    } 
     
    //Show NEXT cell pictures on its dedicated ImageViews 
    public void showNext(GameActivity activity) { 
        int i; 
        Random random = new Random(); 
        // Colours are redrawn before putPrev runs at the end, because putPrev marks the reserved
        // cells with nextColors.
        for(i=0; i<3; i++) { 
            this.nextColors[i]=random.nextInt(5)+1; 
            if (this.nextColors[i]==0) this.nextColors[i]=BLUE; 
            if (this.nextColors[i]>YELLOW) this.nextColors[i]=YELLOW; 
        }  
             
        // Show "next" colors on their ImageViews 
        nextCells[0]=(ImageView)activity.findViewById(R.id.next1); 
        nextCells[1]=(ImageView)activity.findViewById(R.id.next2); 
        nextCells[2]=(ImageView)activity.findViewById(R.id.next3); 
             
        for(i=0; i<3; i++) { 
            Matrix matrix; 
            switch (this.nextColors[i]) 
            { 
            case BLUE:  nextCells[i].setImageResource(R.drawable.blue); 
            break; 
            case GREEN: nextCells[i].setImageResource(R.drawable.green); 
            break; 
            case ORANGE:nextCells[i].setImageResource(R.drawable.orange); 
            break; 
            case PINK: nextCells[i].setImageResource(R.drawable.pink); 
            break; 
            case YELLOW:nextCells[i].setImageResource(R.drawable.yellow); 
            break; 
            } 
            //rotate the image by a random angle around its center
            matrix = new Matrix();
            // measure(0,0) gives a measured size before layout, so the rotation pivots on the
            // image centre. For example, a 48x48 view pivots at (24,24).
            nextCells[i].measure(0,0);
            nextCells[i].setScaleType(ImageView.ScaleType.MATRIX);
            matrix.setRotate(random.nextInt(360),
            		(nextCells[i].getMeasuredWidth()/2),(nextCells[i].getMeasuredHeight()/2));
            nextCells[i].setImageMatrix(matrix);
        } 
 		// Every showNext call also reserves new spots, so putNext must run before it, or the
 		// current reservations are replaced without being used.
 		this.putPrev(); 
    } 
     
    /* path search: true if the destination was reached from the source */ 
    public boolean pathExists(int x1, int y1, int x2, int y2) { 
        pathTree.clear(); 
        Coordinates c=new Coordinates(x1,y1); 
        // Seeding pathTree with the source keeps beenChecked from treating it as a free neighbour.
        // shortCut then records it again at level 1.
        pathTree.add(new PathRecord(x1,y1,0,0)); 
        shortCut(x1, y1, x2, y2, 0, 0, c); 
        // The destination is reachable exactly when it was recorded in pathTree.
        return beenChecked(x2,y2); 
    } 
     
    //depth-first search over empty cells, trying neighbours closest to the destination first 
    public boolean shortCut(int x1, int y1, int x2, int y2, int l, int prnt, Coordinates parent) { 
        boolean fin=false; 
        Coordinates north = new Coordinates(x1, y1-1); 
        Coordinates south = new Coordinates(x1, y1+1); 
        Coordinates west = new Coordinates(x1-1, y1); 
        Coordinates east = new Coordinates(x1+1, y1);
        // Manhattan distance from each neighbour to the destination. Example: from (2,3) toward
        // (5,3), east (3,3) gets 2, while north, south and west get 4.
        north.setDist(Math.abs(north.x()-x2)+Math.abs(north.y()-y2));
        south.setDist(Math.abs(south.x()-x2)+Math.abs(south.y()-y2));
        west.setDist(Math.abs(west.x()-x2)+Math.abs(west.y()-y2));
        east.setDist(Math.abs(east.x()-x2)+Math.abs(east.y()-y2));
        DistComparator comparator = new DistComparator(); 
        ArrayList<Coordinates> fourPoints = new ArrayList<Coordinates>(); 
        Coordinates wouldBeParent=new Coordinates(x1,y1); 
        int myIndex; 
        PathRecord thisRec=new PathRecord(x1,y1,l+1,prnt); 
 
        // Every visited cell, dead ends included, stays in pathTree. beenChecked uses it as a
        // visited set, so an explored cell is not offered again as a neighbour.
        pathTree.add(thisRec);//registering myself as a discovered cell--add myself in path tree 
        myIndex=pathTree.lastIndexOf(thisRec); //my own position in the path tree 
         
        Log.d(TAG,"("+String.valueOf(x1)+String.valueOf(y1)+")new path cell from: "+String.valueOf(parent.x())+","+String.valueOf(parent.y())+"["+String.valueOf(myIndex)+"]\n"); 
 
 
        //collecting all neighbouring points
        if(north.x()<=8 && north.y()<=8 && north.x()>=0 && north.y()>=0) {//we are within the field 
            // Bounds are tested before indexing gameCells, so border cells never index outside
            // 0..8.
            if(this.gameCells[north.x()][north.y()].isEmpty()&&!north.sameCell(north, parent)&&!beenChecked(north.x(),north.y())) { 
                //add a link if it has never been visited before and is empty
                fourPoints.add(north); 
            } 
        } 
 
        if(south.x()<=8 && south.y()<=8 && south.x()>=0 && south.y()>=0) {//we are within the field 
            if(this.gameCells[south.x()][south.y()].isEmpty()&&!south.sameCell(south, parent)&&!beenChecked(south.x(),south.y())) { 
                //add a link if it has never been visited before and is empty
            	fourPoints.add(south); 
            } 
        } 
 
        if(east.x()<=8 && east.y()<=8 && east.x()>=0 && east.y()>=0) {//we are within the field 
            if(this.gameCells[east.x()][east.y()].isEmpty()&&!east.sameCell(east, parent)&&!beenChecked(east.x(),east.y())) { 
                //add a link if it has never been visited before and is empty
            	fourPoints.add(east); 
            } 
        } 
 
        if(west.x()<=8 && west.y()<=8 && west.x()>=0 && west.y()>=0) {//we are within the field 
            if(this.gameCells[west.x()][west.y()].isEmpty()&&!west.sameCell(west, parent)&&!beenChecked(west.x(),west.y())) { 
                //add a link if it has never been visited before and is empty
                fourPoints.add(west); 
            } 
        } 
         
        // Check If there is my own location in "List to find!" and use comparator to sort array.  
        if(x1==x2&&y1==y2) { //if destination have been reached
            Log.d(TAG,"("+String.valueOf(x1)+String.valueOf(y1)+")final destination from: "+String.valueOf(parent.x())+","+String.valueOf(parent.y())+"["+String.valueOf(l+1)+"]"+"\n"); 
            fin=true; 
        }   
        else { 
            if(!fourPoints.isEmpty()) {  //we have something to apply algorithm to
                try { 
                    Collections.sort(fourPoints, comparator); 
                } 
                catch(Exception e) { 
                	Log.d(TAG,"Comparator exception caught: "+e+"\n"); 
                } 
                for(int i=0;i<fourPoints.size();i++) { 
                    Coordinates c=fourPoints.get(i);
                    // Depth-first: the first neighbour whose branch reaches the destination ends
                    // the search. The route found need not be the shortest, and recursion depth is
                    // bounded by the number of empty cells.
                    if(shortCut(c.x(),c.y(), x2, y2, l+1, myIndex, wouldBeParent)) { 
                        fin=true; 
                        i=fourPoints.size();//break cycle 
                    } 
                } 
            } 
        } 
        return fin; 
    }     
     
    /* search for lines of the cell's color running through the cell
     * and remove those of five or more cells */ 
    public boolean removeLines(int x, int y) { 
        boolean result = false; 
 
        ArrayList<Coordinates> northWest = new ArrayList<Coordinates>(); 
        ArrayList<Coordinates> southEast = new ArrayList<Coordinates>(); 
        ArrayList<Coordinates> northEast = new ArrayList<Coordinates>(); 
        ArrayList<Coordinates> southWest = new ArrayList<Coordinates>(); 
        ArrayList<Coordinates> north = new ArrayList<Coordinates>(); 
        ArrayList<Coordinates> south = new ArrayList<Coordinates>(); 
        ArrayList<Coordinates> west = new ArrayList<Coordinates>(); 
        ArrayList<Coordinates> east = new ArrayList<Coordinates>(); 
        int coltype; 
         
        coltype=this.gameCells[x][y].getColorType(); 
        // 0 is the value onStepback treats as an empty cell, so an empty cell never forms a line.
        if(coltype==0) return false; 
         
        Coordinates xy; 
        xy=new Coordinates(x,y);
        
        //collect same-colored cells NW of the cell 
        xy.setX(x-1);//x coord travels left
        xy.setY(y-1);//y coord travels top
        while(xy.x()>=0 && xy.y()>=0 && this.gameCells[xy.x()][xy.y()].getColorType()==coltype) { 
        	Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Neighbour cell: "+String.valueOf(xy.x())+","+String.valueOf(xy.y())+"\n"); 
            northWest.add(new Coordinates(xy.x(), xy.y())); 
            xy.setX(xy.x()-1);//x coord travels left
            xy.setY(xy.y()-1);//y coord travels top
        } 
         
        //collect same-colored cells SE of the cell 
        xy.setX(x+1);//x coord travels right
        xy.setY(y+1);//y coord travels bottom
        while(xy.x()<=8&&xy.y()<=8&&this.gameCells[xy.x()][xy.y()].getColorType()==coltype) { 
        	Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Neighbour cell: "+String.valueOf(xy.x())+","+String.valueOf(xy.y())+"\n"); 
            southEast.add(new Coordinates(xy.x(), xy.y())); 
            xy.setX(xy.x()+1);//x coord travels right
            xy.setY(xy.y()+1);//y coord travels bottom
        } 
         
        //collect same-colored cells SW of the cell 
        xy.setX(x-1);//x coord travels left
        xy.setY(y+1);//y coord travels bottom
        while(xy.x()>=0&&xy.y()<=8&&this.gameCells[xy.x()][xy.y()].getColorType()==coltype) { 
        	Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Neighbour cell: "+String.valueOf(xy.x())+","+String.valueOf(xy.y())+"\n"); 
            southWest.add(new Coordinates(xy.x(), xy.y())); 
            xy.setX(xy.x()-1);//x coord travels left
            xy.setY(xy.y()+1);//y coord travels bottom
        } 
         
        //collect same-colored cells NE of the cell 
        xy.setX(x+1);//x coord travels right
        xy.setY(y-1);//y coord travels top
        while(xy.x()<=8&&xy.y()>=0&&this.gameCells[xy.x()][xy.y()].getColorType()==coltype) { 
        	Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Neighbour cell: "+String.valueOf(xy.x())+","+String.valueOf(xy.y())+"\n"); 
            northEast.add(new Coordinates(xy.x(), xy.y())); 
            xy.setX(xy.x()+1);//x coord travels right
            xy.setY(xy.y()-1);//y coord travels top
        } 
         
 
        //collect same-colored cells N of the cell 
        xy.setX(x);//x coord is not changed
        xy.setY(y-1);//y coord travels top
        while(xy.y()>=0&&this.gameCells[xy.x()][xy.y()].getColorType()==coltype) { 
        	Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Neighbour cell: "+String.valueOf(xy.x())+","+String.valueOf(xy.y())+"\n"); 
            north.add(new Coordinates(xy.x(), xy.y())); 
            xy.setY(xy.y()-1);//y coord travels top
        } 
         
        //collect same-colored cells S of the cell (kept in the same list as N) 
        xy.setX(x);//x coord is not changed
        xy.setY(y+1);//y coord travels bottom
        while(xy.y()<=8&&this.gameCells[xy.x()][xy.y()].getColorType()==coltype) { 
        	Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Neighbour cell: "+String.valueOf(xy.x())+","+String.valueOf(xy.y())+"\n"); 
            // Cells below also go into north, so south stays empty and the vertical line is
            // counted once, through north.size().
            north.add(new Coordinates(xy.x(), xy.y())); 
            xy.setY(xy.y()+1);//y coord travels bottom
        } 
         
        //collect same-colored cells W of the cell 
        xy.setX(x-1);//x coord travels left
        xy.setY(y);//y coord is not changed
        while(xy.x()>=0&&this.gameCells[xy.x()][xy.y()].getColorType()==coltype) { 
        	Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Neighbour cell: "+String.valueOf(xy.x())+","+String.valueOf(xy.y())+"\n"); 
            west.add(new Coordinates(xy.x(), xy.y())); 
            xy.setX(xy.x()-1);//x coord travels left
        } 
         
        //collect same-colored cells E of the cell 
        xy.setX(x+1);//x coord travels right
        xy.setY(y);//y coord is not changed
        while(xy.x()<=8&&this.gameCells[xy.x()][xy.y()].getColorType()==coltype) { 
        	Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Neighbour cell: "+String.valueOf(xy.x())+","+String.valueOf(xy.y())+"\n"); 
            east.add(new Coordinates(xy.x(), xy.y())); 
            xy.setX(xy.x()+1);//x coord travels right
        } 
    
        
        // total starts at 1 for the cell at (x, y). Every direction that forms a line adds its
        // neighbours, so crossing lines count the shared cell once.
        int c,total=1;//total up to removal 
        Coordinates diagonalCell;
        Coordinates straightCell;
        c=northWest.size()+southEast.size();
        // More than 3 same-coloured neighbours plus the cell itself make a line of at least 5.
        if(c>3) {  
            result = true;
            total+=c;
        	for(int i=0;i<northWest.size();i++) { 
        		diagonalCell=northWest.get(i);
                Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Remove cell: "+String.valueOf(diagonalCell.x())+","+String.valueOf(diagonalCell.y())+"\n"); 
        		gameCells[diagonalCell.x()][diagonalCell.y()].setEmptyAnimated(true);
        		listCells.add(gameCells[diagonalCell.x()][diagonalCell.y()]);
        		emptyCells++;
        	}
        	for(int i=0;i<southEast.size();i++) { 
        		diagonalCell=southEast.get(i);
            	Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Remove cell: "+String.valueOf(diagonalCell.x())+","+String.valueOf(diagonalCell.y()+"\n")); 
        		gameCells[diagonalCell.x()][diagonalCell.y()].setEmptyAnimated(true);
        		listCells.add(gameCells[diagonalCell.x()][diagonalCell.y()]);
        		emptyCells++;
        	}
        }

        c=northEast.size()+southWest.size();
        if(c>3) {  
            result = true;
            total+=c;
        	for(int i=0;i<northEast.size();i++) { 
        		diagonalCell=northEast.get(i);
        		Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Remove cell: "+String.valueOf(diagonalCell.x())+","+String.valueOf(diagonalCell.y())+"\n"); 
        		gameCells[diagonalCell.x()][diagonalCell.y()].setEmptyAnimated(true);
        		listCells.add(gameCells[diagonalCell.x()][diagonalCell.y()]);
        		emptyCells++;
        	}
        	for(int i=0;i<southWest.size();i++) { 
        		diagonalCell=southWest.get(i);
        		Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Remove cell: "+String.valueOf(diagonalCell.x())+","+String.valueOf(diagonalCell.y())+"\n"); 
        		gameCells[diagonalCell.x()][diagonalCell.y()].setEmptyAnimated(true);
        		listCells.add(gameCells[diagonalCell.x()][diagonalCell.y()]);
        		emptyCells++;
        	}
        }
        
        c=north.size()+south.size();
        if(c>3) {  
            result = true;
            total+=c;
        	for(int i=0;i<north.size();i++) { 
        		straightCell=north.get(i);
        		Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Remove cell: "+String.valueOf(north.get(i).x())+","+String.valueOf(north.get(i).y())+"\n"); 
        		gameCells[straightCell.x()][straightCell.y()].setEmptyAnimated(true);
        		listCells.add(gameCells[straightCell.x()][straightCell.y()]);
        		emptyCells++;
        	}
        	for(int i=0;i<south.size();i++) { 
        		straightCell=south.get(i);
                Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Remove cell: "+String.valueOf(straightCell.x())+","+String.valueOf(straightCell.y())+"\n"); 
        		gameCells[straightCell.x()][straightCell.y()].setEmptyAnimated(true);
        		listCells.add(gameCells[straightCell.x()][straightCell.y()]);
        		emptyCells++;
        	}
        }
        c=west.size()+east.size();
        if(c>3) {  
            result = true;
            total+=c;
            Log.d(TAG,"Cells to remove: "+String.valueOf(c)+"\n"); 
            synchronized(west) {
            	for(int i=0;i<west.size();i++) { 
            		straightCell=west.get(i);
                    Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Remove cell: "+String.valueOf(straightCell.x())+","+String.valueOf(straightCell.y())+"\n"); 
            		gameCells[straightCell.x()][straightCell.y()].setEmptyAnimated(true);
            		listCells.add(gameCells[straightCell.x()][straightCell.y()]);
            		emptyCells++;
            	}
            }
            synchronized(east) {
            	for(int i=0;i<east.size();i++) { 
            		straightCell=east.get(i);
                    Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Remove cell: "+String.valueOf(straightCell.x())+","+String.valueOf(straightCell.y())+"\n"); 
            		gameCells[straightCell.x()][straightCell.y()].setEmptyAnimated(true);
            		listCells.add(gameCells[straightCell.x()][straightCell.y()]);
            		emptyCells++;
            	}
            }
        }
        northWest.clear();
        southEast.clear();
        northEast.clear();
        southWest.clear();
        north.clear();
        south.clear();
        west.clear();
        east.clear();
        
        if(result) {//now that we are on selected cell, remove itself
        	boolean prev=false;
        	for(int i=0;i<nextCellsNum;i++) {
                // Only outside putNext: if the player's ball landed on a reserved spot and
                // completed a line, the spot is emptied and gets its upcoming-colour marker back,
                // so putNext can still fill it next turn. During putNext these coordinates hold
                // the balls just placed and are simply cleared.
                if(nextCoords[i][0]==x && nextCoords[i][1]==y && (!puttingNext)) {
        		this.gameCells[x][y].setEmpty(true);
        		this.gameCells[x][y].setPrevColorType(this.nextColors[i]); 
    			prev=true;
        		}
        	}
        	if(!prev) this.gameCells[x][y].setEmptyAnimated(true);
    		listCells.add(gameCells[x][y]);
    		emptyCells++;
        	
        	
    		Log.d(TAG,"("+String.valueOf(x)+String.valueOf(y)+")Remove cell: "+String.valueOf(x)+","+String.valueOf(y)+"\n"); 

    		//score is the number of removed cells times (that number - 4)
    		int coef=total-4;
    		total=total*coef;
    		setTotalPoints(this.getTotalPoints()+total); 
    		setScoreText(getTotalPoints());
        }
        return result; 
    } 
     
    //check if cell on field has already been visited
    public boolean beenChecked(int cx, int cy) { 
        boolean bChecked=false; 
        PathRecord pr; 
        for(int i=0;i<pathTree.size();i++) { 
            pr=pathTree.get(i); 
            if(pr.x()==cx&&pr.y()==cy) { 
                bChecked=true; 
            } 
        } 
        return bChecked; 
    } 
     
    /* scores display */ 
    public void setScoreText(int score) { 
        String str=String.valueOf(score); 
        int len=str.length(); 
        char[] ch = str.toCharArray(); 
     
        scoreText = (TextView)parentActivity.findViewById(R.id.scores); 
        scoreText.setText(ch, 0, len); 
    } 
     
    //properties 
    public boolean isSelected() { 
        return selected; 
    } 
 
    public void setSelected(boolean selected) { 
        this.selected = selected; 
    } 
 
    public int getTotalPoints() { 
        return totalPoints; 
    } 
     
    public void setTotalPoints(int totalPoints) { 
        this.totalPoints = totalPoints; 
    } 
     
    /* Operations for step back */ 
    public void preserve(){ 
        for(int i=0;i<9;i++) { 
            for(int j=0;j<9;j++) { 
                this.stepbackCells[i][j]=this.gameCells[i][j].getColorType(); 
            } 
        } 
        this.stepbackPoints=this.getTotalPoints(); 
    } 
 
    /**
     * Returns the internal array itself, so changes by the caller alter the snapshot.
     */
    public int[][] getStepbackCells() { 
        return this.stepbackCells;         
    } 
     
    /**
     * Copies element by element, so the caller's array is not kept. It must be at least 9x9.
     */
    public void setStepbackCells(int[][] stepback) { 
        for(int i=0;i<9;i++) { 
            for(int j=0;j<9;j++) { 
                this.stepbackCells[i][j]=stepback[i][j]; 
            } 
        } 
         
    } 
 
    public int getStepbackPoints() { 
        return this.stepbackPoints;         
    } 
     
    public void setStepbackPoints(int s) { 
        this.stepbackPoints=s;         
    } 
     
    public void onStepback() { 
        // Rebuilds listCells and emptyCells from the snapshot, 0 meaning empty, so emptyCells
        // again matches listCells.size().
        this.emptyCells=0; 
        this.listCells.clear(); 
        for(int i=0;i<9;i++) { 
            for(int j=0;j<9;j++) { 
                if(this.stepbackCells[i][j]==0) { 
                    this.gameCells[i][j].setEmpty(true); 
                    this.listCells.add(this.gameCells[i][j]); 
                    this.emptyCells++; 
                } 
                else { 
                    this.gameCells[i][j].setColorType(this.stepbackCells[i][j]);                     
                } 
            } 
        } 
        this.totalPoints=this.stepbackPoints; 
        this.setScoreText(getTotalPoints()); 
        this.setSelected(false);//a selected cell may have just been emptied
 
        // The previous upcoming colours and spots are not restored; fresh ones are drawn and
        // reserved.
        this.showNext(parentActivity); 
    } 
}
