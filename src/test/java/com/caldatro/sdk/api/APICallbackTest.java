/*
 * Checks how APICallback turns Retrofit error responses and transport failures into ErrorModel
 * values, and success bodies into results. One callback records into two lists. The tests call the
 * callback methods directly instead of running requests; one test builds a real Call only so it
 * can cancel it.
 */
package com.caldatro.sdk.api;

import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ErrorModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class APICallbackTest {

    private final List<ErrorModel> errors = new ArrayList<>();
    private final List<ContentModel> results = new ArrayList<>();

    private final APICallback<ContentModel> callback = new APICallback<ContentModel>() {
        @Override
        public void onSuccess(ContentModel response) {
            results.add(response);
        }

        @Override
        public void onFailure(ErrorModel err) {
            errors.add(err);
        }
    };

    /**
     * Clears the error list, feeds one error Response to onResponse with a null Call, and requires
     * exactly one reported failure, so a double report or a fall-through to onSuccess fails here.
     */
    private ErrorModel failWith(int code, String body) {
        errors.clear();
        callback.onResponse(null, Response.<ContentModel>error(code,
                ResponseBody.create(MediaType.parse("application/json"), body)));
        assertEquals(1, errors.size());
        return errors.get(0);
    }

    private static void assertError(ErrorModel err, int httpCode, int errorCode, String message) {
        assertEquals(httpCode, err.getHttpCode());
        assertEquals(errorCode, err.getErrorCode());
        assertEquals(message, err.getMessage());
    }

    @Test
    public void errorBodiesMapToErrorModel() {
        // A body in the error/code/message shape supplies errorCode and message; other JSON keeps
        // the HTTP code, uses 500 as errorCode and the raw body as message; non-JSON or empty
        // bodies give the generic "API Error".
        assertError(failWith(403, "{\"error\":{\"code\":407,\"message\":\"Device not found\"}}"), 403, 407, "Device not found");
        assertError(failWith(404, "{\"detail\":\"gone\"}"), 404, 500, "{\"detail\":\"gone\"}");
        assertError(failWith(502, "<html>bad gateway</html>"), 502, 500, "API Error");
        assertError(failWith(500, ""), 500, 500, "API Error");

        ContentModel content = new ContentModel();
        callback.onResponse(null, Response.success(content));
        assertEquals(content, results.get(0));
    }

    @Test
    public void transportFailuresAndCancelledCalls() {
        Call<ContentModel> call = PrimeTimeServices.getApi().getContent(1);
        callback.onFailure(call, new IOException("timeout"));
        assertError(errors.get(0), 500, 500, "timeout");
        callback.onFailure(call, new IOException());
        assertError(errors.get(1), 500, 500, "API Error");

        // After cancel, a failure for that call adds nothing, so errors keeps only the two entries
        // from the cases above.
        call.cancel();
        callback.onFailure(call, new IOException("Canceled"));
        assertEquals(2, errors.size());
        assertTrue(results.isEmpty());
    }
}
