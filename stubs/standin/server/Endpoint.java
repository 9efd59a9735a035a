// Stand-in for the app's server: one route of StandInServer, answering the whole JSON envelope.
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;

public interface Endpoint {

    /**
     * @param params   query-string and form-encoded body parameters, URL-decoded (body values win on a clash)
     * @param jsonBody the request body when it is a JSON object, else an empty JsonObject
     * @param server   the running server; its records() are the data to read and change
     * @return the whole envelope {"status", "msg", "data"}
     */
    JsonObject handle(Map<String, String> params, JsonObject jsonBody, StandInServer server);
}
