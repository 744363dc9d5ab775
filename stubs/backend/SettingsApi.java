/*
 * Part of the backend replacement (see Backend): the handlers of the app's settings, profile, feedback and version paths.
 */
package backend;

class SettingsApi {

    static void register(Backend b) {
    }
}
