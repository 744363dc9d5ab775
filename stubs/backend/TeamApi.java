/*
 * Part of the backend replacement (see Backend): the handlers of the app's teams, departments and members paths.
 */
package backend;

class TeamApi {

    static void register(Backend b) {
    }
}
