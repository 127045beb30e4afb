/*
 * Stand-in for the game engine of the channel-agent game (H4), which is not in the repo: the channel
 * agent's callbacks (InitCallBack, LoginCallBack, LogoutCallBack, doExit) are printed and kept in
 * "received" for the example and the tests.
 */
package stub.engine;

import java.util.ArrayList;
import java.util.List;

public final class GameEngine {

    /** Every callback received, as "name(value)". */
    public static final List<String> received = new ArrayList<>();

    private GameEngine() {
    }

    public static synchronized void receive(String name, String value) {
        String text = name + "(" + value + ")";
        received.add(text);
        System.out.println("[engine] " + text);
    }
}
