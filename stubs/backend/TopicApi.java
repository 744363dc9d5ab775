/*
 * Part of the backend replacement (see Backend): the handlers of the app's topics, replies, praises and locations paths.
 */
package backend;

class TopicApi {

    static void register(Backend b) {
    }
}
