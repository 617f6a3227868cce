/*
 * Plays a spelling activity to its end in three setups, with pictures, without pictures and with
 * an empty word slot, all through playWithOneMistake. That routine reads the gapped word from the
 * activity's palabraEscollida field, checks the picture pixel, clicks a wrong box and expects an
 * error, a resume and the same word. It then clicks the right box for both words and waits for the
 * final score. clickBox finds boxes by their labels, read from the opcion fields, so it works
 * whatever order the choices are dealt in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Map;
import org.junit.Test;

public class ArdoraOrtografiaSTest {
    // The right spelling of each word's gap; the boxes are top (y 45-95), middle (100-150) and
    // bottom (155-205), at x 50-150. SumaPun 5, QuitaPun 1.
    static final Map<String, String> RIGHT = Map.of("h-use", "o", "tr-e", "e");
    static final Map<String, Color> PICTURE = Map.of("h-use", Color.red, "tr-e", Color.blue);

    @Test
    public void wordsWithPicturesPlayToTheEnd() throws Exception {
        try (Play play = Play.open("ArdoraOrtografiaS", 700, 350)) {
            playWithOneMistake(play, true);
        }
    }

    @Test
    public void wordsWithoutPicturesPlayToTheEnd() throws Exception {
        try (Play play = Play.open("ArdoraOrtografiaS", "ArdoraOrtografiaS/nopictures", 700, 350)) {
            // Even without pictures, the orange word box must be drawn.
            assertEquals("the word box is drawn", new Color(255, 200, 0), play.pixel(192, 102));
            playWithOneMistake(play, false);
        }
    }

    @Test
    public void anEmptyWordSlotKeepsEachWordWithItsPicture() throws Exception {
        try (Play play = Play.open("ArdoraOrtografiaS", "ArdoraOrtografiaSGap", 700, 350)) {
            playWithOneMistake(play, true);
        }
    }

    private static void playWithOneMistake(Play play, boolean pictures) throws Exception {
        String word = shownWord(play);
        if (pictures) {
            assertEquals("the word's picture", PICTURE.get(word), play.pixel(350, 20));
        } else {
            assertEquals("no picture", Color.white, play.pixel(350, 20));
        }
        clickBox(play, false);
        // One wrong answer at QuitaPun 1 takes the score from 0 to -1.
        assertTrue(play.await("actualizaInfoAct(-1,1,\"erro\")", 3000));
        assertTrue(play.await("actualizaInfoAct(-1,1,\"exec\")", 3000));
        assertEquals("still the same word", word, shownWord(play));

        clickBox(play, true);
        String next = shownWord(play);
        // The next word must be the other entry of RIGHT, not a repeat.
        assertTrue(!next.equals(word) && RIGHT.containsKey(next));
        if (pictures) {
            assertEquals("the next word's picture", PICTURE.get(next), play.pixel(350, 20));
        }
        clickBox(play, true);
        // 9 is two right answers at SumaPun 5 each, minus the 1 lost earlier.
        assertTrue(play.await("actualizaInfoAct(9,1,\"ok\")", 3000));
    }

    /** The word with its gap, as the word box shows it with the pointer off the boxes. */
    private static String shownWord(Play play) throws Exception {
        play.move(600, 300);
        play.pause(200);
        return (String) play.field("palabraEscollida");
    }

    /** Clicks the box that holds the word's right spelling, or one that does not. */
    private static void clickBox(Play play, boolean right) throws Exception {
        String answer = RIGHT.get(shownWord(play));
        // The middle box shows opcion3, so the labels are listed top, middle, bottom to line up
        // with ys, the centres of the boxes at y 45-95, 100-150 and 155-205.
        String[] labels = {(String) play.field("opcion1"), (String) play.field("opcion3"), (String) play.field("opcion2")};
        int[] ys = {70, 125, 180};
        for (int i = 0; i < 3; i++) {
            // Empty labels are skipped, so an unused box is never clicked as the wrong answer;
            // comparing equals(answer) with right picks a matching box or a non-matching one.
            if (!labels[i].isEmpty() && labels[i].equals(answer) == right) {
                play.click(100, ys[i]);
                play.pause(200);
                return;
            }
        }
        throw new AssertionError("no such box among " + String.join(",", labels));
    }
}
