/*
 * Keeps a turtle's position, heading and pen state on a 1200 by 1200 virtual grid, and records
 * each move as a step in the turtle's own window, which draws the steps. Each command first calls
 * the window's single-step gate, which may block until a button is pressed, and only then checks
 * its argument. Headings are degrees clockwise from up and index the sine and cosine tables.
 */
package valsazo;

import java.awt.Color;

// Turtle class containing turtle state and method
public class Turtle {

   /**
    * Each turtle creates its own frame, which reads this turtle's heading and position to draw the
    * arrow and to seed a cleared screen.
    */
   TurtleFrame turtleFrame;    // buffer pen steps and draw lines

   public Turtle() {
      turtleFrame = new TurtleFrame(this);
   }

   public void move( int distance ) throws TurtleException {
      short saveVirtualHorizPos = virtualHorizPos;   // save in case off-screen
      short saveVirtualVertPos = virtualVertPos;

      if ( turtleFrame.singleStepMode )
         turtleFrame.takeTurtleStep( "move(" + distance + ")" );

      if ( distance < 1 ) throw new TurtleException( "Distance invalid", distance );

      // The product is shifted one bit less than the table scale, so horizAdjust holds twice the
      // offset. The odd test then rounds halves upward: 7 (3.5) adds 4, and -7 (-3.5) adds -3.
      int horizAdjust = (int)( ( (long)TurtleTrig.sine[currentDirection] * distance )
                                                      >> ( TurtleTrig.SIN_COS_FACTOR - 1 ) );
      if ( ( horizAdjust & 1 ) == 1 )    // see if number is odd
         virtualHorizPos += ( horizAdjust >> 1 ) + 1;
      else
         virtualHorizPos += horizAdjust >> 1;

      // Distance is negated because rows grow downward while heading 0 points up.
      int vertAdjust = (int)( ( (long)TurtleTrig.cosine[currentDirection] * -distance )
                                                  >> ( TurtleTrig.SIN_COS_FACTOR - 1 ) );
      if ( ( vertAdjust & 1 ) == 1 )     // see if number is odd
         virtualVertPos += ( vertAdjust >> 1 ) + 1;
      else
         virtualVertPos += vertAdjust >> 1;

      // An off-grid move restores the saved position and records no step, so the turtle stays put.
      if ( virtualHorizPos < MIN_COLUMN || virtualHorizPos > MAX_COLUMN
                                          || virtualVertPos < MIN_ROW || virtualVertPos > MAX_ROW ) {
         virtualVertPos = saveVirtualVertPos;
         virtualHorizPos = saveVirtualHorizPos;
         throw new TurtleException( "Move offscreen", distance );
      }

      // store each turtles move so it can be drawn
      turtleFrame.addStep( new TurtleStep( virtualHorizPos, virtualVertPos, penNowDown ) );
   }

   public void turnRight( int degrees ) throws TurtleException {
       if ( turtleFrame.singleStepMode )
          turtleFrame.takeTurtleStep( "turnRight(" + degrees + ")" );

      // Turns must be within 0..180; wrapping by 360 keeps the heading within 0..359.
      if ( degrees < 0 || degrees > MAX_TURN )
         throw new TurtleException( "Degrees invalid", degrees );
      currentDirection = (short)( ( currentDirection + degrees ) % 360 );

      if ( turtleFrame.singleStepMode )
         turtleFrame.repaint();
   }

   public void penUp() throws TurtleException {
      if ( turtleFrame.singleStepMode )
          turtleFrame.takeTurtleStep( "penUp" );
      // Calling penUp when the pen is already up is an error rather than a no-op.
      if ( !penNowDown )
         throw new TurtleException( "Pen already up" );
      penNowDown = false;
   }

   public void penDown() throws TurtleException {
      if ( turtleFrame.singleStepMode )
         turtleFrame.takeTurtleStep( "penDown" );
      if ( penNowDown )
         throw new TurtleException( "Pen already down" );
      penNowDown = true;
   }

   public void clearScreen() { turtleFrame.clear(); }

   public int direction() { return currentDirection; }

   public int atRow() { return virtualVertPos; }

   public int atColumn() { return virtualHorizPos; }

   public boolean isPenDown() { return penNowDown; }

   public Color getTurtleColor() { return DEFAULT_TURTLE_COLOR; }

   /**
    * Tries distances 1, 2, 3 and so on, using truncated offsets, until the point leaves the grid.
    * If d is the first off-grid distance, it returns d-2.
    */
   public int maxMove() {
      int maxDistance = 0;
      int x, y;
      while ( true ) {
         maxDistance++;
         x = virtualHorizPos + (int)( ( (long)TurtleTrig.sine[currentDirection] * maxDistance )
                                                             >> TurtleTrig.SIN_COS_FACTOR );
         y = virtualVertPos - (int)( ( (long)TurtleTrig.cosine[currentDirection] * maxDistance )
                                                            >> TurtleTrig.SIN_COS_FACTOR );
         if ( x < MIN_COLUMN || x > MAX_COLUMN || y < MIN_ROW || y > MAX_ROW )
            if ( maxDistance > 0 )
               return maxDistance - 2;
            else
               return 0;
      }
   }

   // constants ----------------------------------------------------------------------------

   final static Color DEFAULT_TURTLE_COLOR = Color.red;   // color of turtle arrow
   static final byte CONVERT_SHIFT = 16;    // fixed point shift for coordinate conversion
   public static final int MIN_COLUMN = 0;
   /**
    * The bounds are inclusive. TurtleFrame scales coordinates by the window size divided by MAX
    * minus MIN.
    */
   public static final int MAX_COLUMN = 1199;
   public static final int MIN_ROW = 0;
   public static final int MAX_ROW = 1199;
   /**
    * Largest single turnRight; Square caps its angle to this.
    */
   public static final int MAX_TURN = 180;

   // turtle's virtual positional and directional data -------------------------

   boolean penNowDown = true;
   short currentDirection = 0;    // up
   /**
    * (1199 - 0) / 2 = 599, the same point TurtleFrame uses as its starting pixel position.
    */
   short virtualHorizPos = ( MAX_COLUMN - MIN_COLUMN ) / 2;    // center of screen
   short virtualVertPos = ( MAX_ROW - MIN_ROW ) / 2;

}
