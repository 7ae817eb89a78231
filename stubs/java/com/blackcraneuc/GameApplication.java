/*
 * Stand-in for the channel SDK's application class, which the game's application extends. The
 * real channel SDK can't be had here; this one adds nothing to Application.
 */
package com.blackcraneuc;

import android.app.Application;

public class GameApplication extends Application {
}
