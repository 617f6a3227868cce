import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArdoraAforcadoTest {
    // Hangman with the words SOL and LUA (8 slots: the first "#" opens the list), played in that
    // order; SumaPun 5.

    @Test
    public void wrongLetterCountsATryThenTypedWordsWin() throws Exception {
        try (Play play = Play.open("ArdoraAforcado", 700, 300)) {
            // "x" is in neither word: one error at score 0, then play resumes.
            play.type("x");
            assertTrue(play.await("actualizaInfoAct(0,1,\"erro\")", 3000));
            assertTrue(play.await("actualizaInfoAct(0,1,\"exec\")", 3000));

            play.type("sol");
            play.type("lua");
            // Both words are typed: 10 points, 5 per word at SumaPun 5.
            assertTrue(play.await("actualizaInfoAct(10,0,\"ok\")", 3000));
        }
    }

    @Test
    public void timeRunningOutWhileTheWrongLetterMessageShowsEndsTheGame() throws Exception {
        // ArdoraAforcadoTime: PanelTempo 1 with TempoInicial 3 seconds, the wrong-letter message
        // shows for 4 seconds (TempoMensa 40).
        try (Play play = Play.open("ArdoraAforcado", "ArdoraAforcadoTime", 700, 300)) {
            play.type("x");
            assertTrue(play.await("actualizaInfoAct(0,1,\"erro\")", 1000));
            // The 3-second time runs out while the 4-second message is still shown, so the wait
            // allows 7 s.
            assertTrue(play.lines().toString(), play.await("actualizaInfoAct(0,1,\"temp\")", 7000));
        }
    }
}
