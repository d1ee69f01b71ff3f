/* Stand-in backend (see StandInServer): the file upload (appweb/upload) keeps each file sent and answers the
 * address it is served at. */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.FilePart;
import com.dalvorix.hqg.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.List;

final class Upload {
    private Upload() {
    }

    static void register(StandInServer server) {
        server.route("home", "appweb/upload", req -> {
            if (req.files.isEmpty()) return Reply.fail(1, "请选择文件");
            List<String> urls = new ArrayList<>();
            for (FilePart file : req.files) {
                String path = "static/upload/" + (server.state.uploads.size() + 1) + "-" + file.filename;
                server.state.uploads.put(path, file.bytes);
                urls.add("http://api.example:2015/" + path);
            }
            return Reply.ok(urls);
        });
    }
}
