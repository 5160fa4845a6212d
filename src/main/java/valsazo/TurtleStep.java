package valsazo;

// step of a turtle's action to be stored on a list
class TurtleStep {
   TurtleStep( short x, short y, boolean penDown ) {
      this.x = x;
      this.y = y;
      this.penDown = penDown;
   }
   /**
    * Virtual coordinates, 0..1199 on each axis. TurtleFrame scales them to pixels.
    */
   public short x, y;    // (x,y) coords of turtle when the statement is performed
   public boolean penDown;      // whether pen is down as turtle move through the step
}
