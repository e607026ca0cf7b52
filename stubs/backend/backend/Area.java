// Part of the backend replacement: one area of the API, kept in its own file.
package backend;

import java.util.Map;

/** Answers the paths of one area of the API, under the Backend's lock; null for paths that are not its own. */
interface Area {
    Map<String, Object> route(String path, Form f);
}
