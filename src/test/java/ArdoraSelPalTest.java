import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ArdoraSelPalTest {
    // "The sun and the sea" on line 1 (text size 28, word boxes y 15..48): "sun" is group 1 and
    // "sea" group 2. Below: group buttons 1 at (20,91) and 2 at (20,116); "?" at x 610..690.
    static final Color SKY = new Color(255, 255, 0), WATER = new Color(0, 255, 255);
    static final int CHECK_X = 650, CHECK_Y = 110;

    @Test
    public void oneWordColouredIsAnErrorAndAllWordsInTheirGroupsSolveIt() throws Exception {
        try (Play play = Play.open("ArdoraSelPal", 700, 350)) {
            // "The sun and the sea" gives five spans: index 1 is "sun" and 4 is "sea".
            List<int[]> words = words(play);
            assertEquals(5, words.size());
            int[] sun = words.get(1), sea = words.get(4);

            // Midpoint of the word's span; y 35 lies inside the word boxes, 15 to 48.
            play.click((sun[0] + sun[1]) / 2, 35); // group 1 is selected at start
            play.move(400, 250);
            play.pause(300);
            // Samples 2 px inside the box's left edge near its top, where the group colour shows
            // rather than letters.
            assertEquals(SKY, play.pixel(sun[0] + 2, 18));
            play.click(CHECK_X, CHECK_Y);
            // One word coloured of the two needed is scored -2.
            assertTrue(play.await("actualizaInfoAct(-2,1,\"erro\")", 3000));
            assertTrue("play resumes", play.await("actualizaInfoAct(-2,1,\"exec\")", 3000));

            // Group 2's button must be selected before "sea" is clicked.
            play.click(20, 116);
            play.click((sea[0] + sea[1]) / 2, 35);
            play.move(400, 250);
            play.pause(300);
            assertEquals(WATER, play.pixel(sea[0] + 2, 18));
            // Index 2 is "and", which belongs to no group.
            assertEquals("the other words stay plain", Color.white, play.pixel(words.get(2)[0] + 2, 18));
            play.click(CHECK_X, CHECK_Y);
            assertTrue(play.await("actualizaInfoAct(8,1,\"ok\")", 3000));
        }
    }

    @Test
    public void aCompletedLessonRestoredFromTheLmsEnds() throws Exception {
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "8");
        try (Play play = Play.open("ArdoraSelPal", "ArdoraSelPal/scorm", 700, 350)) {
            boolean opened = false;
            // Polls every 50 ms, for at most 60 rounds, about 3 seconds.
            for (int i = 0; i < 60 && !opened; i++) {
                play.pause(50);
                opened = play.lines().stream().anyMatch(l -> l.endsWith("/done.htm _blank"));
            }
            assertTrue("the end link opens", opened);
        }
    }

    @Test
    public void aRepaintAfterTheEndDoesNotOpenTheEndLinkAgain() throws Exception {
        Play.lms("cmi.core.lesson_status", "completed");
        Play.lms("cmi.core.score.raw", "8");
        try (Play play = Play.open("ArdoraSelPal", "ArdoraSelPal/scormquiet", 700, 350)) {
            for (int i = 0; i < 60 && opened(play) == 0; i++) {
                play.pause(50);
            }
            assertEquals("the end link opens", 1, opened(play));
            for (int i = 0; i < 3; i++) {
                play.applet.repaint(); // as the system does when a covering window closes
                play.pause(200);
            }
            assertEquals("the end link opens once", 1, opened(play));
        }
    }

    private static long opened(Play play) {
        return play.lines().stream().filter(l -> l.endsWith("/done.htm _blank")).count();
    }

    /** Left and right x of each word of line 1: runs of inked columns split by gaps of 6 px. */
    private static List<int[]> words(Play play) throws Exception {
        BufferedImage shot = play.screen(0, 0, 600, 50);
        List<int[]> words = new ArrayList<>();
        // Starting above 6 makes the first inked column always begin a word.
        int gap = 99;
        for (int x = 0; x < 600; x++) {
            boolean ink = false;
            for (int y = 16; y < 48 && !ink; y++) {
                Color c = new Color(shot.getRGB(x, y));
                // Only dark pixels count, so coloured backgrounds such as yellow (255 + 255 + 0 =
                // 510) are not ink.
                ink = c.getRed() + c.getGreen() + c.getBlue() < 200;
            }
            // A new word starts only after at least 6 blank columns; narrower gaps, such as those
            // between letters, just extend the current word.
            if (ink && gap >= 6) {
                words.add(new int[] {x, x});
            }
            if (ink) {
                // Every inked column moves the current word's right edge to x.
                words.get(words.size() - 1)[1] = x;
            }
            // Counts the blank columns since the last ink, resetting to 0 on ink.
            gap = ink ? 0 : gap + 1;
        }
        return words;
    }
}
