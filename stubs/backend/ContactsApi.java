/*
 * Part of the backend replacement (see Backend): the handlers of the app's contacts, departments and friends paths.
 */
package backend;

class ContactsApi {

    static void register(Backend b) {
    }
}
