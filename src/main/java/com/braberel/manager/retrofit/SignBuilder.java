/*
 * Builds a request signature and returns a copy of the request with it added as a "sign" header.
 * Values are collected into one key-sorted map, in order of precedence: listed headers, then URL
 * query parameters, then form fields or non-image multipart parts. A name already present is never
 * replaced. The map is joined as key=value& pairs, a fixed key pair is appended, and the string is
 * hashed with SHA-1 into lowercase hex.
 */
package com.braberel.manager.retrofit;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class SignBuilder {
    /**
     * Only headers whose names match one of these strings exactly, with the same case, go into the
     * signature; all other headers are ignored.
     */
    private static final List<String> COMMON_HEADERS = Arrays.asList(
            "companyCode",
            "appVersion",
            "mobileName",
            "mobileNo",
            "mobileType",
            "mobileVersion",
            "time",
            "token",
            "version",
            "defCommunityId",
            "defRoomId",
            "regionId");

    public static Request newRequest(Request request) throws IOException {
        SortedMap<String, String> params = new TreeMap<>();

        //headers
        Headers headers = request.headers();
        if (headers != null) {
            Set<String> headerNameSet = new HashSet<>(headers.names());
            // Keeps the intersection of the request's header names with the list above; for a
            // repeated header only its first value is signed.
            headerNameSet.retainAll(COMMON_HEADERS);
            for (String headerName : headerNameSet) {
                List<String> values = headers.values(headerName);
                if (!values.isEmpty()) {
                    params.put(headerName, values.get(0));
                }
            }
        }
        //query
        HttpUrl url = request.url();
        for (String name : url.queryParameterNames()) {
            // Headers were added first, so a query parameter with the same name as a signed header
            // is skipped. queryParameter gives only the first value of a repeated name.
            if (!params.containsKey(name)) {
                params.put(name, url.queryParameter(name));
            }
        }

        //body
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    String name = formBody.name(i);
                    if (!params.containsKey(name)) {
                        params.put(name, formBody.value(i));
                    }
                }
            } else if (requestBody instanceof MultipartBody) {
                try {
                    MultipartBody multipartBody = (MultipartBody) requestBody;
                    List<MultipartBody.Part> parts = multipartBody.parts();
                    for (MultipartBody.Part part : parts) {
                        RequestBody partBody = part.body();
                        if (isImgMediaType(partBody.contentType())) {
                            //图片
                            continue;
                        }
                        //获取part参数值
                        Buffer buffer = new Buffer();
                        partBody.writeTo(buffer);
                        String params2 = buffer.readUtf8();

                        //获取part参数名(key)
                        String name = "";
                        Headers partHeaders = part.headers();
                        if (partHeaders != null) {
                            List<String> values = partHeaders.values("Content-Disposition");
                            if (!values.isEmpty()) {
                                name = getPartNameFrom(values.get(0));
                            }
                        }
                        if (!params.containsKey(name)) {
                            params.put(name, params2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The TreeMap keeps keys in sorted order, so {b=2, a=1} always joins to "a=1&b=2&" before
        // the key pair is appended and hashed.
        String sign = encryptToSHA(getSign(params));

        // addHeader adds a value rather than replacing one, and the builder returns a new Request,
        // leaving the original unchanged.
        request = request
                .newBuilder()
                .addHeader("sign", sign)
                .build();
        return request;
    }

    private static String getPartNameFrom(String partHeader) {
        try {
            // The word boundary before name= stops a match inside filename=; from form-data;
            // name="mobile"; filename="x" the capture is mobile.
            Pattern pattern = Pattern.compile("\\bname=\"([^\"]*)\"");
            Matcher matcher = pattern.matcher(partHeader);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static boolean isImgMediaType(MediaType mediaType) {
        // A part with no content type counts as not an image, so it is signed.
        return mediaType != null && mediaType.type().equals("image");
    }

    private static String encryptToSHA(String info) {
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so non-ASCII values hash as bytes in
            // that charset.
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If SHA-1 is unavailable the digest stays null, and byte2hex turns it into an empty sign.
        String rs = byte2hex(digesta);
        return rs;
    }

    private static String byte2hex(byte[] b) {
        StringBuilder hs = new StringBuilder("");
        if (b == null || b.length <= 0) {
            return "";
        }
        String stmp;
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops sign extension, and one-digit results get a leading zero:
            // byte -1 gives "ff" and byte 10 gives "0a".
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() < 2) {
                hs.append("0");
            }
            hs.append(stmp);
        }
        return hs.toString();
    }

    private static String join(SortedMap<String, String> map) {
        StringBuilder builder = new StringBuilder();
        // Each entry is followed by '&', including the last one; a null value is written as the
        // text "null".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("&");
        }
        return builder.toString();
    }

    private static String getSign(SortedMap<String, String> methodParams) {
        // The key pair goes right after the trailing '&' from join, giving for example
        // "a=1&b=2&key=..." as the string to hash.
        return join(methodParams) + "key=YOUR_SIGN_KEY";
    }


}
