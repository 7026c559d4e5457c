// Part of the stand-in for the SOA server's deployment client (not available): one request to the
// SOA server's deployer, an HTTP POST to <server>/soa-infra/deployer with the command and its
// values as query parameters, an archive as the body, and basic authentication.
package oracle.integration.platform.blocks.deploy.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class DeployerRequest
{
    final Map<String, String> params = new LinkedHashMap<String, String>();
    byte[] body = null;
    // The answer of a successful request, or its error text.
    byte[] answer = null;
    String errorMsg = null;

    /**
     * Sends the request and returns the HTTP response code, or -1 when the answer was not HTTP.
     */
    int send(URL server, String username, String password) throws IOException
    {
        StringBuffer query = new StringBuffer();
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<String, String> e = it.next();
            if (e.getValue() == null) continue;
            query.append(query.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server, "/soa-infra/deployer" + query)
            .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
            (username + ":" + password).getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/octet-stream");
        OutputStream out = c.getOutputStream();
        try
        {
            if (body != null) out.write(body);
        }
        finally
        {
            out.close();
        }
        int code = c.getResponseCode();
        InputStream in = (code == HttpURLConnection.HTTP_OK) ? c.getInputStream() : c.getErrorStream();
        byte[] b = (in == null) ? new byte[0] : in.readAllBytes();
        if (in != null) in.close();
        if (code == HttpURLConnection.HTTP_OK)
        {
            answer = b;
        }
        else
        {
            errorMsg = (b.length > 0) ? new String(b, StandardCharsets.UTF_8)
                : "The SOA server answered " + code + " " + c.getResponseMessage();
        }
        return code;
    }
}
