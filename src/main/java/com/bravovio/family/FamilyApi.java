/*
 * Builds query requests for two family listing endpoints and hands each one to RequestSender with
 * the model class that the reply is parsed into. Results reach the caller only through the
 * callback, tagged with the given request ID.
 */
package com.bravovio.family;

import com.bravovio.family.model.FamilyApps;
import com.bravovio.family.model.Suggestions;
import com.bravovio.web.RequestSender;
import com.bravovio.web.HttpRequest;
import com.bravovio.web.RequestCallback;

class FamilyApi {
    public static void fetchApps(String packageName, boolean isPad, int requestID, RequestCallback callback) {
        // Only the package name and the pad flag change from call to call; the platform parameter
        // is always android.
        HttpRequest request = HttpRequest.create("http://gamecenter.example/api/familyApps/apps").addQuery("platform", "android").addQuery("package_name", packageName).addQuery("is_pad", isPad);
        RequestSender.send(request, FamilyApps.class, callback, requestID, null);
    }

    public static void fetchSuggestions(String packageName, boolean isPad, int requestID, RequestCallback callback) {
        HttpRequest request = HttpRequest.create("http://gamecenter.example/api/familyApps/suggestions").addQuery("platform", "android").addQuery("package_name", packageName).addQuery("is_pad", isPad);
        RequestSender.send(request, Suggestions.class, callback, requestID, null);
    }
}
