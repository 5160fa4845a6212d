/*
 * Drives the Square program end to end: each test feeds a typed angle through a replaced standard
 * input, captures standard output, and lets Square's animator thread run until it waits on its
 * first move. The TurtleWindow helpers then find the open window, press its buttons and read back
 * the steps and heading it recorded.
 */
package rotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import valsazo.TurtleWindow;

public class SquareTest {

    static final String WRONG = "Wrong value inserted.\nRotation angle is set to 6 degrees";

    /**
     * These are saved when the test instance is built, so restore can put the real streams back
     * after each test.
     */
    InputStream stdin = System.in;
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed;

    // Runs Square as main does, with this input on standard input, until its first move waits.
    Square start(String input) throws Exception {
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        // A fresh buffer on each call means every loop pass in wrongAngleFallsBackToSixDegrees
        // checks only its own output.
        printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, so the checks see all the text
        // printed so far.
        System.setOut(new PrintStream(printed, true));
        Square square = new Square();
        square.Draw();
        TurtleWindow.awaitStep(square.animator, "move(350)");
        return square;
    }

    @After
    public void restore() {
        System.setIn(stdin);
        System.setOut(stdout);
    }

    @Test
    public void angle90DrawsSixSquaresThenTheThreadEnds() throws Exception {
        Square square = start("90\n");
        assertTrue(printed.toString().contains("Square Rotater"));
        assertFalse(printed.toString().contains(WRONG));
        Frame frame = TurtleWindow.showing();
        TurtleWindow.press(frame, "Continuous");
        // The bounded wait means a stuck animator fails the isAlive check below instead of hanging
        // the test.
        square.animator.join(20000);
        frame.dispose();
        assertFalse(square.animator.isAlive());
        assertEquals(24, TurtleWindow.stepCount(frame));
        assertEquals(180, TurtleWindow.turtleOf(frame).direction());
    }

    @Test
    public void wrongAngleFallsBackToSixDegrees() throws Exception {
        for (String input : new String[] {"ten\n", "0\n", "181\n"}) {
            Square square = start(input);
            // Each input opens its own window, and disposing it here lets showing find the next
            // one on the following pass.
            TurtleWindow.showing().dispose();
            assertEquals(input, 6, square.angle);
            assertTrue(input, printed.toString().contains(WRONG));
        }
    }
}
