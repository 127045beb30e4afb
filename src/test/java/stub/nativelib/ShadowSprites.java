/*
 * Stand-in for the game's native library "game" (libgame.so) that com.pelsazo.sprites.Sprites loads in
 * its static initializer. There is no engine to load under Robolectric: the static initializer is
 * replaced by one that prints the load. Registered in robolectric.properties (shadows=...).
 */
package stub.nativelib;

import com.pelsazo.sprites.Sprites;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Sprites.class)
public class ShadowSprites extends ShadowActivity {

    @Implementation
    protected static void __staticInitializer__() {
        System.out.println("[native] System.loadLibrary(\"game\") for " + Sprites.class.getName());
    }
}
