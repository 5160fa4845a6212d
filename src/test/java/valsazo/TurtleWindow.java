package valsazo;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.util.Arrays;

// Test helper: finds the turtle window that is open, presses its buttons as AWT does, and reads
// the turtle and steps it holds.
public class TurtleWindow {

   // a new turtle whose Continuous button is pressed, so its actions run without pausing
   public static Turtle continuous() throws Exception {
      Turtle turtle = new Turtle();
      press( turtle.turtleFrame, "Continuous" );
      return turtle;
   }

   // the turtle window that is open (each test disposes the ones it opened)
   public static Frame showing() {
      for ( Frame frame : Frame.getFrames() )
         if ( frame instanceof TurtleFrame && frame.isDisplayable() )
            return frame;
      throw new AssertionError( "no turtle window open" );
   }

   // dispatches the button's ActionEvent on the event thread, which hands it on to action
   public static void press( Frame frame, String label ) throws Exception {
      // Expects the button panel to be the frame's first component, with only Buttons in it.
      for ( Component button : ( (Panel)frame.getComponent( 0 ) ).getComponents() )
         if ( ( (Button)button ).getLabel().equals( label ) )
            EventQueue.invokeAndWait( () -> button.dispatchEvent(
                  new ActionEvent( button, ActionEvent.ACTION_PERFORMED, label ) ) );
   }

   // waits until the thread stands in takeTurtleStep, waiting for a press on the named action
   public static void awaitStep( Thread thread, String stepName ) throws InterruptedException {
      // Gives up after 200 checks 50 ms apart, about 10 seconds.
      for ( int i = 0; i < 200; i++ ) {
         // WAITING alone is not enough. The thread must be parked inside takeTurtleStep, and the
         // window must show the expected step, not an earlier or later one.
         if ( thread.getState() == Thread.State.WAITING
               && Arrays.stream( thread.getStackTrace() )
                        .anyMatch( e -> e.getMethodName().equals( "takeTurtleStep" ) )
               && ( (TurtleFrame)showing() ).stepName.equals( stepName ) )
            return;
         Thread.sleep( 50 );
      }
      throw new AssertionError( "no wait on " + stepName );
   }

   public static Turtle turtleOf( Frame frame ) { return ( (TurtleFrame)frame ).turtle; }

   public static int stepCount( Frame frame ) { return ( (TurtleFrame)frame ).turtleSteps.size(); }
}
