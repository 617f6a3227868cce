import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JTextField;
import org.junit.Test;

public class ArdoraAlbumTest {
    // Two cells: pictures 150x115 at x 0 and 155, their labels 150x30 below at y 120; "?" at x 315.
    static final Color SUN = new Color(255, 200, 0);
    static final int CHECK_X = 355, CHECK_Y = 280;

    @Test
    public void wrongBoardIsAnErrorAndSwappingTheLabelsSolvesIt() throws Exception {
        try (Play play = Play.open("ArdoraAlbum", 700, 350)) {
            // Point (75,57) is the middle of the first picture and (230,57) the middle of the
            // second. Only one of them shows the sun, whichever way the shuffle went.
            assertTrue(SUN.equals(play.pixel(75, 57)) != SUN.equals(play.pixel(230, 57)));
            // The board must start wrong, so the first check can be an error.
            if (labelsMatch(play)) {
                swapLabels(play); // the shuffle dealt the right board: the player puts it wrong
            }
            assertFalse(labelsMatch(play));
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
            assertTrue("play resumes", play.await("actualizaInfoAct(-1,1,\"exec\")", 3000));

            swapLabels(play);
            assertTrue(labelsMatch(play));
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(9,1,\"ok\")", 3000));
            // Only the first check logs an error; the right board adds none.
            assertEquals(1, play.count("actualizaInfoAct(-1,1,\"erro\")"));
        }
    }

    @Test
    public void listsOfTwoItemsNotPaddedToEightGiveABoardOfTwo() throws Exception {
        try (Play play = Play.open("ArdoraAlbum", "ArdoraAlbumShort", 700, 350)) {
            assertTrue(SUN.equals(play.pixel(75, 57)) != SUN.equals(play.pixel(230, 57)));
            // Cells are 155 px apart, so x 385 would be the middle of a third cell. White there
            // means only two cells are drawn.
            assertEquals(Color.white, play.pixel(385, 57));
        }
    }

    @Test
    public void timeUpOnATypedAlbumOfFourWritesEveryWordIntoItsField() throws Exception {
        // ArdoraAlbumTyped: TipoAlbum 2 with four items on a 2x2 board, PanelTempo 1, TempoInicial
        // 1 and PanelOpcionTempo 2 (time-up shows the solution).
        try (Play play = Play.open("ArdoraAlbum", "ArdoraAlbumTyped", 700, 350)) {
            assertTrue(play.await("actualizaInfoAct(0,0,\"temp\")", 5000));
            Set<String> words = new HashSet<>(Arrays.asList("Sun", "Melon", "Moon", "Star"));
            Set<String> shown = new HashSet<>();
            // Polls up to 30 times, 100 ms apart, because the fields are filled some time after
            // the time-up call.
            for (int tries = 0; tries < 30 && !shown.equals(words); tries++) {
                play.pause(100);
                shown.clear();
                for (Component c : ((javax.swing.JApplet) play.applet).getContentPane().getComponents()) {
                    if (c instanceof JTextField && c.isVisible()) {
                        shown.add(((JTextField) c).getText());
                    }
                }
            }
            assertEquals(words, shown);
        }
    }

    /** Picks the first cell's label and drops it on the second picture. */
    private static void swapLabels(Play play) {
        // Point (75,135) is in the first label (y 120..150); (230,57) is on the second picture.
        play.click(75, 135);
        play.click(230, 57);
        // Lets the dropped label be redrawn before its pixels are read.
        play.pause(300);
    }

    /** True when the sun picture has the short label "Sun" and the melon the long "Watermelon". */
    private static boolean labelsMatch(Play play) {
        // True when the sun is in the first cell with a short label, or the melon is there with
        // the long one.
        return SUN.equals(play.pixel(75, 57)) != longLabel(play, 0);
    }

    /** Only "Watermelon" reaches the right half of its label box with ink. */
    private static boolean longLabel(Play play, int cellX) {
        // Scans x 50..144 of the label at rows 132, 134 and 136. A pixel whose channels sum to
        // under 200 counts as ink.
        for (int x = cellX + 50; x < cellX + 145; x++) {
            for (int y = 132; y <= 136; y += 2) {
                Color c = play.pixel(x, y);
                if (c.getRed() + c.getGreen() + c.getBlue() < 200) {
                    return true;
                }
            }
        }
        return false;
    }
}
