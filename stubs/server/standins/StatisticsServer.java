// Stand-in for com.fentenix's statistics upload server (the address LogUploader.uploadTarget names; the code gives
// none). POST /upload, multipart, with the statistics file as "file" and the fields info, app and log, is kept in
// memory, told on the console and answered {"code":0}; an upload without a file answers HTTP 400.
package standins;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StatisticsServer extends StandInServer {
    /** The uploads taken, with the file's text as the parameter "file". */
    public final List<Request> uploads = new ArrayList<>();

    public String uploadUrl() {
        return url() + "/upload";
    }

    @Override
    protected Object answer(Request r) throws Exception {
        if (!r.path.equals("/upload"))
            return null;
        byte[] file = r.files.get("file");
        if (file == null)
            return new Reply(400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8), null);
        r.params.put("file", new String(file, StandardCharsets.UTF_8));
        uploads.add(r);
        System.out.println("StatisticsServer: took statistics (" + r.params.get("file").split("\n").length + " events, info " + r.get("info") + ")");
        return reply(0, "", null);
    }
}
