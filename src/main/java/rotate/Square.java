/*
 * Reads a rotation angle from standard input, then starts a background thread that repeatedly
 * draws a square with a turtle and turns it by that angle, so the squares fan out around one
 * corner. Draw must run first, because it sets angle before starting animator. The turtle window
 * starts in single-step mode, so each move and turn waits for a button press until the user clicks
 * Continuous.
 */
package rotate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import valsazo.TurtleException;

public class Square implements Runnable {

    /**
     * Degrees turned after each square; Draw keeps it within 1..180, so the division in run never
     * divides by zero.
     */
    int angle;
    Thread animator = new Thread(this);
    String strAngle;

    public Square() {
    }

    public static void main(String[] args) throws TurtleException, IOException {
        new Square().Draw();

    }

    // Thread to continiously rotate square
    public void run() {
        // Counts loop passes; it also grows when a draw throws and the turn is skipped.
        int i = 0;
        SquareDrawer dsq = new SquareDrawer();
        while (true) {
            try {
                animator.sleep(100);  // delay between steps
                i++;
                dsq.drawSquare(350);
                dsq.turnRight(angle);

            } catch (TurtleException e) {
                System.out.println(e);

            } catch (InterruptedException e) {
                System.out.println(e);
            }

            // With angle 6, 360/6+1 = 61, so the thread stops after the 62nd square, a little past
            // one full turn.
            if (i > (360 / angle) + 1) {
                animator.stop();   // stop the thread after one complete round
            }

        }
    }

    public void Draw() throws TurtleException, IOException {


        System.out.println("*************************************************");
        System.out.println("                Square Rotater                  ");
        System.out.println("                                                ");
        System.out.println("                               By Jordan Sample");
        System.out.println("*************************************************");
        System.out.println();
        System.out.println("Use a non decimal value rotating angle\nfor square in degrees between 1-180.");
        System.out.println();
        System.out.println("#################################################");
        System.out.print("Enter the rotation angle ");
        strAngle = new BufferedReader(new InputStreamReader(System.in)).readLine();
        System.out.println("#################################################");
        System.out.println();
        System.out.println();
        System.out.println();

        try {

            // A null line at end of input also lands in the catch, since parseInt rejects null
            // with NumberFormatException.
            angle = Integer.parseInt(strAngle);    // convert string to integer
        } catch (NumberFormatException e) {
            System.out.println("Wrong value inserted.\nRotation angle is set to 6 degrees");
            angle = 6;   // default value
        }

        // 180 is the largest turn Turtle.turnRight accepts.
        if (angle <= 0 || angle >= 181) {
            System.out.println("Wrong value inserted.\nRotation angle is set to 6 degrees");
            angle = 6;  // default value
        }

        animator.start();
        System.out.println("#################################################");
        System.out.println("Click Continuous Button on Turtle Graphics Window");
        System.out.println("#################################################");

    }
}
