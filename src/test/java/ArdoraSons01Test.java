import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import org.junit.Test;

public class ArdoraSons01Test {
    // Four pictures, each above its text button: the heard word's picture (dog red, then cat
    // blue) and three grey ones. SumaPun 5, QuitaPun 0; errors play bad.wav, the end ok.wav.
    static final int[][] PICTURE = {{100, 30}, {460, 30}, {100, 170}, {460, 170}};
    static final int[][] BUTTON = {{135, 125}, {495, 125}, {135, 265}, {495, 265}};

    @Test
    public void picksTheHeardWordsWithOneMistake() throws Exception {
        try (Play play = Play.open("ArdoraSons01", 700, 350)) {
            play.click(315, 195);
            assertTrue("the word is heard", play.await(played("word.wav"), 2000));

            // Looked up by colour, so the test does not rely on where each picture lies.
            int other = slotShowing(play, Color.gray);
            play.click(BUTTON[other][0], BUTTON[other][1]);
            assertTrue(play.await("actualizaInfoAct(0,1,\"erro\")", 3000));
            assertTrue(play.await(played("bad.wav"), 3000));
            assertTrue(play.await("actualizaInfoAct(0,1,\"exec\")", 3000));

            int dog = slotShowing(play, Color.red);
            play.click(BUTTON[dog][0], BUTTON[dog][1]);
            // Blue is looked up only after the dog is answered, as the cat is heard second.
            int cat = slotShowing(play, Color.blue);
            play.click(BUTTON[cat][0], BUTTON[cat][1]);
            // 10 is two right words at SumaPun 5; with QuitaPun 0 the mistake takes nothing off.
            assertTrue(play.await("actualizaInfoAct(10,1,\"ok\")", 3000));
            assertTrue(play.await(played("ok.wav"), 3000));
        }
    }

    /** The line the host prints when the activity plays one of its sounds. */
    static String played(String name) throws Exception {
        // Built like the host's folder URL, so it equals the printed line exactly.
        return "play " + new File("src/test/resources/ArdoraSons01/" + name).getAbsoluteFile().toURI().toURL();
    }

    /** The first slot whose picture has the colour, waiting for the pictures to load. */
    static int slotShowing(Play play, Color colour) {
        // About three seconds, 30 tries of 100 ms, for the pictures to load.
        for (int tries = 0; tries < 30; tries++) {
            for (int slot = 0; slot < 4; slot++) {
                if (colour.equals(play.pixel(PICTURE[slot][0], PICTURE[slot][1]))) {
                    return slot;
                }
            }
            play.pause(100);
        }
        throw new AssertionError("no picture in " + colour);
    }
}
