/*
 * Plays one colouring round: a palette swatch is clicked to take its colour, then a region is
 * clicked to fill it, and pixels are read back to see which regions took which colour. After a
 * wrong fill the palette is still drawn; once the left region is red and the right blue, the
 * palette area turns white.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import org.junit.Test;

public class ArdoraColoreaTest {
    // The palette sits right of the 200-pixel-wide picture: blue, green, red and yellow swatches.
    static final int BLUE_X = 232, BLUE_Y = 22, GREEN_X = 232, GREEN_Y = 52, RED_X = 262, RED_Y = 82;
    static final int YELLOW_X = 322, YELLOW_Y = 82;

    @Test
    public void fillsRegionsAndIsSolvedWhenBothHaveTheirColours() throws Exception {
        try (Play play = Play.open("ArdoraColorea", 700, 400)) {
            play.click(GREEN_X, GREEN_Y);
            play.click(50, 50);
            assertEquals(Color.green, play.pixel(30, 70));
            assertEquals(Color.white, play.pixel(150, 50));
            assertEquals("wrong colour: the palette stays", Color.yellow, play.pixel(YELLOW_X, YELLOW_Y));

            play.click(RED_X, RED_Y);
            play.click(50, 50);
            play.click(BLUE_X, BLUE_Y);
            play.click(150, 50);
            // Gives the last fill time to be painted before any pixel is read.
            play.pause(300);
            assertEquals(Color.red, play.pixel(30, 70));
            assertEquals(Color.blue, play.pixel(170, 30));
            assertEquals("outside the regions", Color.white, play.pixel(100, 95));
            assertEquals("solved: the message replaces the palette", Color.white, play.pixel(YELLOW_X, YELLOW_Y));
        }
    }
}
