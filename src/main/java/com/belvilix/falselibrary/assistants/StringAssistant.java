/*
 * Text helpers that read and write strings through streams and private app files, URL-encode text,
 * and join values with a divider. The generate overloads underlie the URL builders, which join
 * name-value pairs with "&" and attach them to a base with "?". Empty parts are skipped, so a base
 * with no parameters gets no "?".
 */
package com.belvilix.falselibrary.assistants;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StringAssistant {
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, e.g. "  " returns true.
        return str == null || str.trim().length() == 0;
    }

    public static String getFromStream(InputStream stream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        String read;
        StringBuilder sb = new StringBuilder();
        // readLine drops line terminators, so "a\nb" comes back as "ab"; bytes are decoded with
        // the platform default charset.
        while ((read = in.readLine()) != null) {
            sb.append(read);
        }
        return sb.toString();
    }

    public static void saveToStream(OutputStream stream, String str) throws IOException {
        // Encodes with the platform default charset, the same one getFromStream decodes with.
        stream.write(str.getBytes());
    }

    public static String getFromFile(Context context, String name) throws IOException {
        FileInputStream inputStream = context.openFileInput(name);
        try {
            return StringAssistant.getFromStream(inputStream).trim();
        } finally {
            inputStream.close();
        }
    }

    public static void saveToFile(Context context, String name, String str) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name.
        FileOutputStream outputStream = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            saveToStream(outputStream, str);
        } finally {
            outputStream.close();
        }
    }

    public static String encodeUtf8String(String source) {
        try {
            return URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("everyone knows utf8", ex);
        }
    }

    public static String generate(String divider, Object... values) {
        StringBuilder sb = new StringBuilder();
        if (values != null && values.length > 0) {
            boolean isFirst = true;
            for (Object value : values) {
                // Each value must be non-null, since toString is called on it. Values whose text
                // is blank are skipped and get no divider, e.g. generate(",", "a", " ", "b") gives
                // "a,b".
                String str = value.toString();
                if (isEmpty(str)) {
                    continue;
                }
                if (!isFirst) {
                    sb.append(divider);
                }
                sb.append(str);
                isFirst = false;
            }
        }
        return sb.toString();
    }

    public static String generate(String divider, List values) {
        return generate(divider, values.toArray());
    }

    public static String generateUrlParams(NameValuePair... params) {
        // Each pair is rendered by its own toString, so values must already be encoded; see
        // encodeUtf8Value.
        return StringAssistant.generate("&", (Object[])params);
    }

    public static String generateUrlParams(List<NameValuePair> params) {
        return generateUrlParams(params.toArray(new NameValuePair[0]));
    }

    public static String generateUrlPath(String urlBase, String urlParams) {
        // E.g. "/items" and "x=1" give "/items?x=1", while an empty parameter string gives just
        // "/items".
        return StringAssistant.generate("?", urlBase, urlParams);
    }

    public static String generateUrlPath(String urlBase, NameValuePair... params) {
        return generateUrlPath(urlBase, generateUrlParams(params));
    }

    public static String generateUrlPath(String urlBase, List<NameValuePair> params) {
        return generateUrlPath(urlBase, generateUrlParams(params));
    }

    public static NameValuePair[] encodeValue(NameValuePair[] params, String contentEncodingName) throws UnsupportedEncodingException {
        // Returns a new array of the same length; the input pairs are not changed.
        NameValuePair[] rParams = new NameValuePair[params.length];
        for (int i = 0; i < params.length; i++) {
            NameValuePair parameter = params[i];
            // Names are kept as they are and only values are encoded; URLEncoder turns spaces into
            // "+", so "a b" becomes "a+b".
            BasicNameValuePair nvp = new BasicNameValuePair(parameter.getName(), URLEncoder.encode(parameter.getValue(), contentEncodingName));
            rParams[i] = nvp;
        }
        return rParams;
    }

    public static NameValuePair[] encodeUtf8Value(NameValuePair[] params) {
        try {
            return encodeValue(params, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("everyone knows utf8", ex);
        }
    }
}
