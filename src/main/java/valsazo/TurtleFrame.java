package valsazo;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Vector;

// main turtle window
//   Buffer the turtle steps turtle takes,
//   allow user to continually & single step, exit,
//   and respond to requests to repaint screen or clear screen
class TurtleFrame extends Frame {
   // Constants ----------------------------------------------------------------------------
   static final byte CONVERT_SHIFT = 16;    // fixed point shift for coordinate conversion
   static final byte BUTTON_HEIGHT = 50;    // Single Step, Continuous, Exit buttons
   static final byte TURTLE_BOX_SIZE = 33;  // rotated arrow is in box TURTLE_BOX_SIZE x TURTLE_BOX_SIZE
   static final int FRAME_WIDTH = 300;
   static final int FRAME_HEIGHT = 300;

   // Screen objects ---------------------------------------------------------------------------
   Button btSingleStep = new Button( "Single Step" );    // step next turtle action
   Button btContinuous = new Button( "Continuous" );  // continue turtle till done
   Button btExit = new Button( "Exit" );    // gracefully exit turtle graphics

   // drawing routines ---------------------------------------------------------------------------

   Vector turtleSteps = new Vector(); // turtle's steps for redrawing
   Turtle turtle;
   int lastStepNumber;   // next step number
   Dimension windowSize;      // current dimension of window
   int xConvert, yConvert;    // constant factor to convert virtual screen coords to physical ones

   int buttonHeight = BUTTON_HEIGHT;
   public boolean singleStepMode = true;    // default is to single step
   boolean firstContinuousStep;  // true when the Continuous button is first pressed
   public boolean okToStep;      // something to take a wait at
   boolean justClearedScreen;    // reset so we don't have to erase turtle first time
   String stepName = "";         // name of action currently taking
   public boolean turtleVisible = true;   // default is to draw turtle while drawn

   // data used to erase and redraw the different turtle pointers
   int arrowPointXPrev, arrowPointYPrev, leftTailXPrev, leftTailYPrev, rightTailXPrev, rightTailYPrev;

   public void addStep( TurtleStep nextStep ) {
      turtleSteps.addElement( nextStep );
      repaint();    // allows turtle actions to be displayed in pseudo real time for user
   }

   // class constructor
   TurtleFrame( Turtle turtle ) {
      super( "Turtle Graphics" );
      resize( FRAME_WIDTH, FRAME_HEIGHT + buttonHeight );
      // set buttons on lower of grid-oriented panel (good for laying out evenly-sized components)
      Panel panel = new Panel();
      this.turtle = turtle;
      setBackground( Color.white );
      panel.setLayout( new GridLayout( 1, 0 ) );
      panel.add( btSingleStep );
      panel.add( btContinuous );
      panel.add( btExit );
      add( "South", panel );  // put panel at bottom
      show();                 // show window
   }

   // a shrunken window gets no paint, so each new layout of the buttons repaints
   public void layout() {
      super.layout();
      repaint();
   }

   public void paint( Graphics g ) {
      lastStepNumber = 0;
      update( g );
   }

   public void update( Graphics g ) {
      // (re)draw image if flag is set meaning we're starting a draw again after an erase
      if ( lastStepNumber == 0 || this.size().width != windowSize.width
                                            || this.size().height != windowSize.height ) {
         lastStepNumber = 0;
         windowSize = this.size();    // save new size
         // a resize exposes only the new area, so the whole window is cleared and redrawn
         g.setClip( 0, 0, windowSize.width, windowSize.height );
         g.clearRect( 0, 0, windowSize.width, windowSize.height );
         // After clearRect the old arrow is gone. drawTurtle then skips the XOR erase, which would
         // otherwise draw the old arrow back in.
         justClearedScreen = true;
         // set conversion factor of virtual to real screen coordinates
         xConvert = ( windowSize.width << CONVERT_SHIFT ) / ( Turtle.MAX_COLUMN - Turtle.MIN_COLUMN );
         // The button strip is excluded, so drawing stays above the buttons.
         yConvert = ( ( windowSize.height - buttonHeight ) << CONVERT_SHIFT )
                                                / ( Turtle.MAX_ROW - Turtle.MIN_ROW );
         // reset turtle to it's initial positiion
         physicalHorizPos = (short)( ( 599 * xConvert ) >> CONVERT_SHIFT );
         physicalVertPos = (short)( ( 599 * yConvert ) >> CONVERT_SHIFT );
      }
      // redraw lines from last refresh to current state
      TurtleStep nextStep;
      int physicalX, physicalY;  // where turtle's hooked up to draw line to

      // Only steps added since the last update are drawn. This keeps repaints incremental while
      // the turtle walks.
      for ( int i = lastStepNumber; i < turtleSteps.size(); i++ ) {
         nextStep = (TurtleStep)turtleSteps.elementAt( i );
         physicalX = ( nextStep.x * xConvert ) >> CONVERT_SHIFT;
         physicalY = ( nextStep.y * yConvert ) >> CONVERT_SHIFT;
         // A pen-up step still moves the current point, so the next line starts from there.
         if ( nextStep.penDown )
            g.drawLine( physicalHorizPos, physicalVertPos, physicalX, physicalY );
         physicalHorizPos = (short)physicalX;
         physicalVertPos = (short)physicalY;
      }

      lastStepNumber = turtleSteps.size();   // so we don't do these same steps again
      drawTurtle( g, physicalHorizPos, physicalVertPos );  // turtle graphic on position (x,y), direction dir
      // show the name of the action that waits, in the strip kept free above the buttons
      g.clearRect( 0, windowSize.height - buttonHeight + 1, windowSize.width, buttonHeight );
      g.drawString( stepName, 5, windowSize.height - buttonHeight + 15 );
   }

   // stop at this method we press Single Step or Continuous Step
   public synchronized void takeTurtleStep( String stepName ) {
      this.stepName = stepName;
      repaint();  // show what action taking next
      if ( !okToStep )
         // blocks the calling thread until notified
         try {
            wait();
         } catch ( InterruptedException e ) {
         }
      // Cleared after every step, so each Single Step press releases exactly one action.
      okToStep = false;    // reset for next time around
   }

   // deal with press of single step or continuous button
   public synchronized boolean action( Event evt, Object arg ) {
      if ( evt.target == btSingleStep ) {
         okToStep = true;
         singleStepMode = true;
         notify();   // wake up any waiting threads
         return true;
      }
      else if ( evt.target == btContinuous ) {
         // okToStep is not set here. The notify wakes a waiting step, and turning off
         // singleStepMode keeps later actions from pausing.
         singleStepMode = false;    // clear off the single step stopping
         firstContinuousStep = true;
         notify();   // wake up any waiting threads
         return true;
      }
      if ( evt.target == btExit ) {
         System.exit( 0 );
         return true;
      }
      return false;
   }

   /**
    * Empties the step list but for a pen-up step to where the turtle stands, so the next line
    * starts there. The next update then clears the window and redraws from scratch.
    */
   public void clear() {
      turtleSteps.removeAllElements();   // no steps left
      turtleSteps.addElement( new TurtleStep( turtle.virtualHorizPos, turtle.virtualVertPos, false ) );
      lastStepNumber = 0;   // start over with list
      repaint();
  }

   // mapping of the (x,y) coordinates of the turtle.  (These aren't the bounds of the window.)
   short physicalHorizPos;    // real screen coords to allow drawing with (x,y) coords
   short physicalVertPos;

   void drawTurtle( Graphics g, short turtleX, short turtleY ) {
      // determine where to draw 3-sided turtle
      int boxWidth = ( TURTLE_BOX_SIZE * xConvert ) >> CONVERT_SHIFT;
      int boxHeight = ( TURTLE_BOX_SIZE * yConvert ) >> CONVERT_SHIFT;
      int arrowX, arrowY;    // where turtle's hooked up to draw line to
      int leftTailX, leftTailY;
      int rightTailX, rightTailY;

      if ( turtleVisible ) {
         // determine arrow display points
         long tipOffsetX = ( (long)TurtleTrig.sine[turtle.direction()] * ( boxWidth / 2 ) )
                                                            >> ( TurtleTrig.SIN_COS_FACTOR - 1 );
         if ( ( tipOffsetX & 1 ) == 1 )    // see if number is odd
            arrowX = (int)( turtleX + ( tipOffsetX >> 1 ) + 1 );
         else
            arrowX = (int)( turtleX + ( tipOffsetX >> 1 ) );
         long tipOffsetY = ( (long)TurtleTrig.cosine[turtle.direction()] * ( boxHeight / 2 ) )
                                                            >> ( TurtleTrig.SIN_COS_FACTOR - 1 );
         if ( ( tipOffsetY & 1 ) == 1 )    // see if number is odd
            arrowY = (int)( turtleY - ( tipOffsetY >> 1 ) - 1 );
         else
            arrowY = (int)( turtleY - ( tipOffsetY >> 1 ) );

         // determine left tail display points
         int leftDirection = ( turtle.direction() + 225 ) % 360;
         long leftOffsetX = ( (long)TurtleTrig.sine[leftDirection] * ( boxWidth / 2 ) ) >> ( TurtleTrig.SIN_COS_FACTOR - 1 );
         if ( ( leftOffsetX & 1 ) == 1 )    // see if number is odd
            leftTailX = (int)( turtleX + ( leftOffsetX >> 1 ) + 1 );
         else
            leftTailX = (int)( turtleX + ( leftOffsetX >> 1 ) );
         long leftOffsetY = ( (long)TurtleTrig.cosine[leftDirection] * ( boxHeight / 2 ) )
                                                          >> ( TurtleTrig.SIN_COS_FACTOR - 1 );
         if ( ( leftOffsetY & 1 ) == 1 )    // see if number is odd
            leftTailY = (int)( turtleY - ( leftOffsetY >> 1 ) - 1 );
         else
            leftTailY = (int)( turtleY - ( leftOffsetY >> 1 ) );

         // determine right tail display points
         int rightDirection = ( turtle.direction() + 135 ) % 360;
         long rightOffsetX = ( (long)TurtleTrig.sine[rightDirection] * ( boxWidth / 2 ) ) >> ( TurtleTrig.SIN_COS_FACTOR - 1 );
         if ( ( rightOffsetX & 1 ) == 1 )    // see if number is odd
            rightTailX = (int)( turtleX + ( rightOffsetX >> 1 ) + 1 );
         else
            rightTailX = (int)( turtleX + ( rightOffsetX >> 1 ) );
         long rightOffsetY = ( (long)TurtleTrig.cosine[rightDirection] * ( boxHeight / 2 ) )
                                                          >> ( TurtleTrig.SIN_COS_FACTOR - 1 );
         if ( ( rightOffsetY & 1 ) == 1 )    // see if number is odd
            rightTailY = (int)( turtleY - ( rightOffsetY >> 1 ) - 1 );
         else
            rightTailY = (int)( turtleY - ( rightOffsetY >> 1 ) );

         // draw new turtle by toggling pixels that are currently there
         g.setXORMode( turtle.getTurtleColor() );
         if ( justClearedScreen )
            justClearedScreen = false;   // reset and don't come back in here
         else {
            // erase the last turtle graphic
            g.drawLine( arrowPointXPrev, arrowPointYPrev, leftTailXPrev, leftTailYPrev );
            g.drawLine( arrowPointXPrev, arrowPointYPrev, rightTailXPrev, rightTailYPrev );
         }

         // just draw a line to each of three vertices of an "arrow"
         g.drawLine( arrowX, arrowY, leftTailX, leftTailY );
         g.drawLine( arrowX, arrowY, rightTailX, rightTailY );
         g.setPaintMode();

         // save displayed turtle shape
         arrowPointXPrev = arrowX;
         arrowPointYPrev = arrowY;
         leftTailXPrev = leftTailX;
         leftTailYPrev = leftTailY;
         rightTailXPrev = rightTailX;
         rightTailYPrev = rightTailY;
       }
   }
}
