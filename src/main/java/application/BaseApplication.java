/*
 * The application class that the app's own application object builds on.
 */
package application;

import android.app.Application;

public class BaseApplication extends Application {
}
