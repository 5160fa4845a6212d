/*
 * Checks Turtle's movement, heading, pen and drawing rules through a real TurtleFrame. Most tests
 * take a turtle whose Continuous button is already pressed, so each action runs at once. The
 * single-step test instead drives a turtle from a second thread and watches it block between
 * actions. Drawing is checked by repainting the frame into an image and sampling pixels at virtual
 * points.
 */
package valsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class TurtleTest {

   Turtle turtle;

   /**
    * Every test assigns turtle, which lets this close the window that each test opened.
    */
   @After
   public void closeWindow() { turtle.turtleFrame.dispose(); }

   /**
    * It is its own interface because Runnable.run cannot throw the checked TurtleException.
    */
   interface Action { void run() throws TurtleException; }

   // the action must throw a TurtleException with this message and bad value
   static void assertRejected( String message, int value, Action action ) {
      try {
         action.run();
         fail( "no TurtleException: " + message );
      } catch ( TurtleException e ) {
         assertEquals( message, e.getMessage() );
         assertEquals( value, e.getValue() );
      }
   }

   // a full repaint, as on an expose, into an image of the window's size
   BufferedImage repaint() throws Exception {
      TurtleFrame frame = turtle.turtleFrame;
      BufferedImage image = new BufferedImage( frame.getWidth(), frame.getHeight(),
                                               BufferedImage.TYPE_INT_RGB );
      Graphics2D g = image.createGraphics();
      // A new TYPE_INT_RGB image starts all black, and setBackground only sets what clearRect
      // fills with; inked counts any non-white pixel as drawn.
      g.setBackground( Color.white );
      g.setColor( Color.black );
      // invokeAndWait runs paint on the event thread and returns only once it has finished, so the
      // image is complete when it is returned.
      EventQueue.invokeAndWait( () -> frame.paint( g ) );
      return image;
   }

   // whether anything is drawn at or next to the pixel of this virtual point
   static boolean inked( BufferedImage image, int column, int row ) {
      // Scales virtual coordinates to pixels, with rows using only the height above the button
      // strip.
      int x = column * image.getWidth() / Turtle.MAX_COLUMN;
      int y = row * ( image.getHeight() - TurtleFrame.BUTTON_HEIGHT ) / Turtle.MAX_ROW;
      // A 3x3 neighbourhood tolerates a pixel of rounding in where a line lands.
      for ( int dx = -1; dx <= 1; dx++ )
         for ( int dy = -1; dy <= 1; dy++ )
            if ( ( image.getRGB( x + dx, y + dy ) & 0xFFFFFF ) != 0xFFFFFF )
               return true;
      return false;
   }

   // the pixels of the strip kept free above the buttons
   int[] strip() throws Exception {
      BufferedImage image = repaint();
      int top = image.getHeight() - TurtleFrame.BUTTON_HEIGHT + 1;
      // Passing null makes getRGB allocate the array, which it fills row by row with the image
      // width as the scan size.
      return image.getRGB( 0, top, image.getWidth(), image.getHeight() - top, null, 0, image.getWidth() );
   }

   @Test
   public void moveGoesAlongTheHeadingRoundedToWholeUnits() throws Exception {
      turtle = TurtleWindow.continuous();
      turtle.move( 100 );
      assertEquals( 599, turtle.atColumn() );
      assertEquals( 499, turtle.atRow() );
      turtle.turnRight( 45 );
      // From 599,499 at heading 45, each axis moves 100 times 0.7071, so column 669.71 rounds to
      // 670 and row 428.29 rounds to 428.
      turtle.move( 100 );    // 70.71 each way
      assertEquals( 670, turtle.atColumn() );
      assertEquals( 428, turtle.atRow() );
   }

   @Test
   public void moveRejectsBadDistancesAndOffscreenMovesInPlace() throws Exception {
      turtle = TurtleWindow.continuous();
      assertRejected( "Distance invalid", 0, () -> turtle.move( 0 ) );
      // From row 599, a move of 600 would end at row -1, and the turtle must stay where it is.
      assertRejected( "Move offscreen", 600, () -> turtle.move( 600 ) );
      assertEquals( 599, turtle.atColumn() );
      assertEquals( 599, turtle.atRow() );
   }

   @Test
   public void turnRightKeepsHeadingIn0To359AndRejectsOthers() throws Exception {
      turtle = TurtleWindow.continuous();
      turtle.turnRight( 90 );
      turtle.turnRight( 180 );
      assertEquals( 270, turtle.direction() );
      turtle.turnRight( 180 );
      // 270 plus 180 is 450, which is kept in range as 90.
      assertEquals( 90, turtle.direction() );
      assertRejected( "Degrees invalid", 181, () -> turtle.turnRight( 181 ) );
      assertRejected( "Degrees invalid", -1, () -> turtle.turnRight( -1 ) );
      assertEquals( 90, turtle.direction() );
   }

   @Test
   public void penUpAndPenDownRejectRepeats() throws Exception {
      turtle = TurtleWindow.continuous();
      assertRejected( "Pen already down", 0, () -> turtle.penDown() );
      turtle.penUp();
      assertFalse( turtle.isPenDown() );
      assertRejected( "Pen already up", 0, () -> turtle.penUp() );
   }

   @Test
   public void maxMoveIsAMoveToTheEdge() throws Exception {
      turtle = TurtleWindow.continuous();
      turtle.turnRight( 30 );
      turtle.move( turtle.maxMove() );
      // Heading 30 from 599,599 must end at the top edge, and the margin of 2 rows allows for
      // rounding.
      assertTrue( turtle.atRow() <= 2 );
   }

   @Test
   public void singleStepLetsOneActionThroughPerPressAndShowsItsName() throws Exception {
      // With no Continuous press, each action blocks in takeTurtleStep until a button is pressed.
      turtle = new Turtle();
      Thread walker = new Thread( () -> {
         try {
            turtle.move( 100 );
            turtle.turnRight( 90 );
            turtle.move( 50 );
         } catch ( TurtleException e ) {
            throw new AssertionError( e );
         }
      } );
      walker.start();
      TurtleWindow.awaitStep( walker, "move(100)" );
      // While it waits on move(100) the move has not happened yet, because the step name is shown
      // before the action runs.
      assertEquals( 599, turtle.atRow() );
      int[] moveShown = strip();
      TurtleWindow.press( turtle.turtleFrame, "Single Step" );
      TurtleWindow.awaitStep( walker, "turnRight(90)" );
      assertEquals( 499, turtle.atRow() );
      assertEquals( 0, turtle.direction() );
      int[] turnShown = strip();
      // The strip shows the waiting step's name, so it holds ink and changes when the name
      // changes.
      assertTrue( Arrays.stream( moveShown ).anyMatch( pixel -> ( pixel & 0xFFFFFF ) != 0xFFFFFF ) );
      assertFalse( Arrays.equals( moveShown, turnShown ) );

      TurtleWindow.press( turtle.turtleFrame, "Continuous" );   // lets the waiting move(50) and the rest run
      walker.join( 10000 );
      assertFalse( walker.isAlive() );
      // After the turn to heading 90, move(50) takes the column from 599 to 649.
      assertEquals( 649, turtle.atColumn() );
   }

   @Test
   public void fullRepaintDrawsTheStoredLinesButNoneForPenUpMoves() throws Exception {
      turtle = TurtleWindow.continuous();
      turtle.move( 200 );        // 599,599 to 599,399
      turtle.penUp();
      turtle.turnRight( 90 );
      turtle.move( 200 );        // to 799,399, not drawn
      turtle.penDown();
      turtle.turnRight( 90 );
      turtle.move( 200 );        // to 799,599
      BufferedImage image = repaint();
      assertTrue( inked( image, 599, 499 ) );
      // This is the midpoint of the pen-up move, which must leave no line.
      assertFalse( inked( image, 699, 399 ) );
      assertTrue( inked( image, 799, 499 ) );
   }

   @Test
   public void clearScreenErasesAndTheNextLineStartsWhereTheTurtleStands() throws Exception {
      turtle = TurtleWindow.continuous();
      turtle.move( 200 );
      turtle.turnRight( 90 );
      turtle.move( 200 );        // to 799,399
      turtle.clearScreen();
      turtle.move( 100 );        // to 899,399
      assertEquals( 899, turtle.atColumn() );
      assertEquals( 90, turtle.direction() );
      BufferedImage image = repaint();
      assertFalse( inked( image, 599, 499 ) );   // erased
      // 749,499 is the midpoint of a line from 599,599 to 899,399, which would appear if the next
      // line started from the old start point.
      assertFalse( inked( image, 749, 499 ) );   // no line from the centre
      assertTrue( inked( image, 849, 399 ) );
   }
}
