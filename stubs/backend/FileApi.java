/*
 * Part of the backend replacement (see Backend): file uploads, shared by the profile and assignment screens.
 * An uploaded file is kept in memory and served back by GET at the URL that the upload answered.
 * Its answered path is relative to /FreeApp/, as the assignment list reads it.
 */
package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FileApi {

    /** path -> the file's bytes */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private static final AtomicInteger seq = new AtomicInteger();

    static void register(Backend b) {
        b.on("/FreeApp/service/v1/file/upload", r -> {
            Backend.Part part = r.files.get("file");
            if (part == null) {
                return Collections.singletonMap("errorMsg", "no file");
            }
            String path = "/FreeApp/upload/" + seq.incrementAndGet() + "_" + part.filename;
            files.put(path, part.data);
            b.on(path, get -> files.get(path));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", part.filename);
            data.put("path", path.substring("/FreeApp/".length()));
            data.put("url", "http://127.0.0.1:" + b.port() + path);
            return Collections.singletonMap("data", Collections.singletonList(data));
        });
    }
}
