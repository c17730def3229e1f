/*
 * Blocking HTTP helpers built on HttpURLConnection. API_HTTP posts up to two form fields, which
 * getPostDataString URL-encodes. API_HTTP_GET sends a plain GET. Both return a two-element array
 * holding the status code as a string and the body text. Any exception is caught and printed, so
 * callers detect failure by a code of "0" or a body of "". Network access on Android's main thread
 * throws, so callers must run these off it.
 */
package solveren.infoanoir.com.solveren.app;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Tools {

    /**
     * Returns {code, body}. A null field name skips that pair. A non-null field with a null arg
     * makes URLEncoder.encode throw, which is caught, so the result is {"0", ""}.
     */
    public static String[] API_HTTP(String REQ_URL, String field1, String arg1, String field2, String arg2) {

        String response = "";
        int responseCode = 0;
        String[] strings = new String[2];
        try {
            URL url = new URL(REQ_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 15-second limits on connect and read. A timeout is caught and leaves the code at 0.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);


            HashMap<String, String> params = new HashMap<>();
            if (field1 != null) {
                params.put(field1, arg1);
            }
            if (field2 != null) {
                params.put(field2, arg2);
            }

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(params));

            writer.flush();
            writer.close();
            os.close();
            // getResponseCode sends the request and reads the status. Since the code is stored
            // before the body is read, a failure while reading yields the real status with a
            // partial body.
            responseCode = conn.getResponseCode();
            String line;
            // Bodies of any status other than 200 are not read, so for redirects or errors the
            // body stays "".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // readLine drops line breaks, so a response "a\nb" comes back as "ab".
                while ((line = br.readLine()) != null) {
                    response += line;

                }
                br.close();
            }
            conn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A code of 0 means no HTTP status was ever obtained.
        strings[0] = String.valueOf(responseCode);
        strings[1] = response;

        return strings;
    }

    /**
     * GET counterpart of API_HTTP with the same timeouts, the same 200-only body reading and the
     * same {code, body} result.
     */
    public static String[] API_HTTP_GET(String requestURL) {
        String response = ""; //String buffer for response
        int responseCode = 0;
        try {
            URL obj = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");


            responseCode = conn.getResponseCode();
            String line;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
                br.close();
            }
            conn.disconnect();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return new String[]{String.valueOf(responseCode), response};
    }

    /**
     * Joins each entry as key=value with '&' between pairs, encoding both sides as UTF-8 form
     * data. For example {"q":"a b"} becomes "q=a+b". Order follows HashMap iteration rather than
     * insertion, and an empty map gives "".
     */
    public static String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }
}
